/*
 * Hosts five news tabs, each a PubItemFragment, in a ViewPager linked to a scrollable TabLayout.
 * initData refills the static fragment list with keys "1" to "5" and the title list in the same
 * order. It then sets ArticleAdapter, which reads both lists by position, so their orders must
 * line up. The selected tab is drawn with the item_tab layout; unselected tabs drop back to the
 * default tab view.
 */
package com.zalrinex.apps.UI.Main.Publication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrinex.apps.R;
import com.zalrinex.apps.UI.Basic.BasicFragment;

import java.util.ArrayList;

public class PublicationFragment extends BasicFragment {

    private TabLayout mTabLayout;
    private ViewPager mVpContent;
    private ArrayList<String> mTitles = new ArrayList<>();
    /**
     * Static, so it is shared by every PublicationFragment; initData clears and refills it each
     * time a view is built.
     */
    private static ArrayList<PubItemFragment> mFragments = new ArrayList<>();
    /**
     * These values become each PubItemFragment's key, which that fragment uses minus one to pick
     * its url entry.
     */
    public static final String ALL = "1";
    public static final String ALL_2 = "2";
    public static final String ALL_3= "3";
    public static final String ALL_4= "4";
    public static final String ALL_5= "5";

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters come from the container that
        // later receives it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_publication, null);
        mTabLayout = view.findViewById(R.id.tl_my_article_title);
        mVpContent = view.findViewById(R.id.vp_content);
        initData();
        return view;
    }

    @Override
    public void reShow() {


    }

    @Override
    public void onClick(View v) {

    }

    private void initData() {
        mFragments.clear();
        mTitles.clear();
        mFragments.add(PubItemFragment.newInstance(ALL));
        mFragments.add(PubItemFragment.newInstance(ALL_2));
        mFragments.add(PubItemFragment.newInstance(ALL_3));
        mFragments.add(PubItemFragment.newInstance(ALL_4));
        mFragments.add(PubItemFragment.newInstance(ALL_5));
        // Title order must match the fragment order above, since getPageTitle and getItem use the
        // same position.
        mTitles.add("今日头条");
        mTitles.add("生意经");
        mTitles.add("加盟政策");
        mTitles.add("产品展示");
        mTitles.add("店铺欣赏");
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.gray), ContextCompat.getColor(getContext(), R.color.white));
        // With five pages and a limit of five, every page stays within range, so all five
        // fragments are created and start their first requests together.
        mVpContent.setOffscreenPageLimit(5);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        mVpContent.setAdapter(new ArticleAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mVpContent);
        // The selected tab shows a custom view; unselected tabs fall back to the default one
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        tab.setCustomView(R.layout.item_tab);
        ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(tab.getText());
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setCustomView(R.layout.item_tab);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(tab.getText().toString());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view puts the tab back to TabLayout's default text view.
                tab.setCustomView(null);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public class ArticleAdapter extends FragmentPagerAdapter {
        public ArticleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances already built in initData instead of creating new ones.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}

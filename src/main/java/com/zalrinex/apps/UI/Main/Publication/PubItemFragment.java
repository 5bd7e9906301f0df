/*
 * Shows one tab of news items, picked by a 1-based key, with paging and pull-to-refresh.
 * newInstance stores the key as a string argument. initView parses it and loads page 1 from the
 * matching entry of url. Pull-to-refresh clears zxdata, resets page and reloads page 1. Load-more
 * rewrites the page parameter and appends the next page. Each response is parsed with Gson on the
 * network thread. It is appended to zxdata on the UI thread and passed to the adapter. A tap opens
 * DetailsActivity with the item's link and title taken from zxdata.
 */
package com.zalrinex.apps.UI.Main.Publication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrinex.apps.Adapter.ZiXunAdapter;
import com.zalrinex.apps.NetWork.respond.ZiXunData;
import com.zalrinex.apps.NetWork.Api;
import com.zalrinex.apps.R;
import com.zalrinex.apps.UI.Basic.BasicFragment;
import com.zalrinex.apps.UI.Main.Home.DetailsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PubItemFragment extends BasicFragment {

    private SmartRefreshLayout srf_content;
    private RecyclerView rv_content;
    // One news list URL per tab; the "key" argument selects it (1-based)
    private String[] url={
            Api.HOST+"/index.php/api/content/newslist?category=1&p=1&random=4354&ver=20190315&api_source=YOUR_API_SOURCE&date=1605677345649&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/content/newslist?category=2&p=1&random=6310&ver=20190315&api_source=YOUR_API_SOURCE&date=1605679101142&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/content/newslist?category=13&p=1&random=3183&ver=20190315&api_source=YOUR_API_SOURCE&date=1605679166541&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/content/newslist?category=14&p=1&random=5702&ver=20190315&api_source=YOUR_API_SOURCE&date=1605679177270&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/content/newslist?category=15&p=1&random=9497&ver=20190315&api_source=YOUR_API_SOURCE&date=1605679188839&token=YOUR_TOKEN"
    };
    private ZiXunAdapter adapter;
    /**
     * Tab number parsed from the arguments in initView; the refresh and load-more handlers reuse
     * it to index url.
     */
    private int key;
    // The last page loaded into zxdata
    private int page=1;
    /**
     * Positions in this list match adapter positions, which the item click listener relies on.
     */
    private ArrayList<ZiXunData.ResultBean> zxdata=new ArrayList<>();

    private static final String ARG_KEY = "key";

    /**
     * The key travels as a string in the arguments; it must parse as an integer from 1 to 5 for a
     * list to load.
     */
    public static PubItemFragment newInstance(String key) {
        PubItemFragment fragment = new PubItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_list_3,container,false);
        // A key that is not a number makes parseInt throw NumberFormatException here, before any
        // view is bound.
        key=Integer.parseInt(getArguments().getString(ARG_KEY));
        rv_content=view.findViewById(R.id.rv_content);
        srf_content=view.findViewById(R.id.srf_content);
        rv_content.setNestedScrollingEnabled(false);
        initAdapter();
        // A view made again, as after its parent's, loads its list afresh from page 1
        zxdata.clear();
        page=1;
        getShoppingData(key);
        return view;
    }

    @Override
    public void reShow() {

    }

    @Override
    public void onClick(View v) {

    }

    private void getShoppingData(int key){

        // Every case makes the same call; a key outside 1 to 5 starts no request and leaves the
        // list empty.
        switch (key){
            case 1:
                getZiXun(url[key-1]);
                break;
            case 2:
                getZiXun(url[key-1]);
                break;
            case 3:
                getZiXun(url[key-1]);
                break;
            case 4:
                getZiXun(url[key-1]);
                break;
            case 5:
                getZiXun(url[key-1]);
                break;
            default:break;
        }
    }

    private void getZiXun(String url){
        // A fresh client per request, so refresh and load-more calls do not share connections or
        // state.
        OkHttpClient client=new OkHttpClient();
        Request request=new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json=response.body().string();
                Type type=new TypeToken<ZiXunData>(){}.getType();
                // Parsing happens on the background thread; zxdata itself is only touched on the
                // UI thread, inside the posted Runnable.
                ZiXunData data1= new Gson().fromJson(json,type);
                Activity activity=getActivity();
                // The screen may be gone before the answer comes
                if (activity==null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appending is what lets load-more pages accumulate; refresh and initView
                        // clear the list first so page 1 is not doubled.
                        zxdata.addAll(data1.getResult());
                        adapter.setDatas(zxdata);
                    }
                });
            }
        });
    }
    private void initAdapter(){
        srf_content.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        srf_content.setOnMultiListener(new SimpleMultiListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied at once, and page is reset so the next load-more asks for
                // page 2.
                zxdata.clear();
                page=1;
                getZiXun(url[key-1]);
                // The refresh animation ends after 1000 ms whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(1000);
            }
            // page is pre-incremented before the URL is built. For example, after the first load
            // page is 1, so ++page gives 2 and "&p=1&" becomes "&p=2&". The replace works because
            // each url entry contains "&p=1&" between other parameters.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the next page, and the result is appended.
                getZiXun(url[key-1].replace("&p=1&","&p="+(++page)+"&"));
                refreshLayout.finishLoadMore(1000);
            }
        });
        rv_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new ZiXunAdapter(getActivity(), new ZiXunAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                // position indexes zxdata directly, so the clicked row's link and title are read
                // from the same list the adapter shows.
                startActivity(new Intent(getActivity(), DetailsActivity.class)
                        .putExtra("url",zxdata.get(position).getLink())
                        .putExtra("title",zxdata.get(position).getTitle()));
            }
        });
        rv_content.setAdapter(adapter);
    }
}

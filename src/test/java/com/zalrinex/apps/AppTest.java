/*
 * Drives the news launcher, the details screen and the trade screen under Robolectric against the
 * ApiStub HTTP server on port 8765. The server is started once for the class. Failure tests stop
 * it and start it again on the same port. Network answers arrive on other threads, so checks poll
 * through waitUntil, which advances the main looper and sleeps in real time. Most tests reach the
 * news list through newsList or the trade screen through trade before acting.
 */
package com.zalrinex.apps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.zalrinex.apps.UI.Main.Home.DetailsActivity;
import com.zalrinex.apps.UI.Main.MainActivity;
import com.zalrinex.apps.UI.Main.Publication.ChangJiaInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.ApiStub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's jobs against the stand-in API (stubs/ApiStub.java), which api.host points at. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Titles of the news tab with key 3, in served order: seven rows, so the first page shows 5
     * and a load-more adds the last 2.
     */
    static final List<String> CATEGORY_13 = Arrays.asList("加盟费用标准说明", "区域保护政策解读", "首批加盟商扶持计划",
            "装修补贴申请流程", "培训与督导安排", "物料配送政策", "合同续约条件");
    /**
     * Static so that tests which stop the server can put a fresh instance back for the tests that
     * follow.
     */
    static HttpServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        server = ApiStub.start(8765);
    }

    @AfterClass
    public static void stopApi() {
        server.stop(0);
    }

    /** Runs the UI thread for up to 5 s of real time, until done. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 100 ms looper time plus 50 ms real sleep give about 5 s of wall time; it
        // returns quietly on timeout, so callers assert after it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
            // The real sleep gives the network threads time to deliver before the looper is
            // advanced again.
            Thread.sleep(50);
        }
    }

    static void waitForRows(RecyclerView list, List<String> expected) throws InterruptedException {
        waitUntil(() -> titles(list).equals(expected));
        // Repeats the check so a timeout fails with the expected and actual titles shown.
        assertEquals(expected, titles(list));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads only attached child views, not the adapter, so every expected row has to fit on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The list of the news tab of key 3, once it shows its first page. */
    static RecyclerView newsList(Activity main) throws InterruptedException {
        // Lets pending fragment transactions run so the tab fragments exist before they are
        // searched.
        idle(100);
        // The publication fragment is the first one MainActivity added; its child fragments are
        // the tabs.
        Fragment publication = ((MainActivity) main).getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : publication.getChildFragmentManager().getFragments()) {
            // Tabs are told apart by their "key" argument, so every child fragment is expected to
            // carry arguments.
            if ("3".equals(f.getArguments().getString("key"))) {
                RecyclerView list = f.getView().findViewById(R.id.rv_content);
                // The first page holds PAGE_SIZE rows, the first 5 of the 7 titles.
                waitForRows(list, CATEGORY_13.subList(0, 5));
                return list;
            }
        }
        throw new AssertionError("no tab 3");
    }

    static String tabView(TabLayout.Tab tab) {
        return ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).getText().toString();
    }

    @Test
    public void launcherShowsFiveNewsTabs() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tl_my_article_title);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("今日头条", "生意经", "加盟政策", "产品展示", "店铺欣赏"), names);
        assertEquals("今日头条", tabView(tabs.getTabAt(0)));
        // Only the selected tab carries the custom view: after selecting tab 3, tab 0 has none.
        tabs.getTabAt(3).select();
        assertNull(tabs.getTabAt(0).getCustomView());
        assertEquals("产品展示", tabView(tabs.getTabAt(3)));
    }

    @Test
    public void newsTabListsItsOwnCategory() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        newsList(main);
        // The view is made again, as on coming back from the back stack
        Fragment publication = main.getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching destroys and rebuilds the view, and the rebuilt tab 3 must again
        // show only its own first page.
        main.getSupportFragmentManager().beginTransaction().detach(publication).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(publication).commitNow();
        newsList(main);
    }

    @Test
    public void leavingBeforeTheNewsArriveIsNoCrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads are collected instead of killing the runner, and
        // checked at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // The server is stopped so a bare ServerSocket can take the port and answer one request by
        // hand.
        server.stop(0);
        try (ServerSocket late = new ServerSocket(8765)) {
            // The screen is destroyed right after setup, before any answer can arrive.
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
            // One answer comes after the screen is gone; the other calls fail then.
            try (Socket call = late.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(call.getInputStream()));
                while (!in.readLine().isEmpty()) ;
                // Content-Length 13 matches the body {"result":[]}, which is exactly 13 bytes.
                call.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 13\r\n\r\n{\"result\":[]}".getBytes());
                // Holds the connection open so the client handles the answer while the screen is
                // already gone.
                Thread.sleep(500);
            }
        } finally {
            // Lets late callbacks run and fail before the original handler is put back.
            Thread.sleep(500);
            server = ApiStub.start(8765);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Compared with an empty list so that a failure prints the collected exceptions.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        RecyclerView list = newsList(Robolectric.setupActivity(MainActivity.class));
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        // Load-more fetches page 2, whose 2 rows bring the list to all 7 titles.
        waitForRows(list, CATEGORY_13);
    }

    @Test
    public void refreshStartsAgainFromPageOne() throws Exception {
        RecyclerView list = newsList(Robolectric.setupActivity(MainActivity.class));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoLoadMore();
        waitForRows(list, CATEGORY_13);
        // Advances looper time so the previous load has finished before the next gesture starts.
        idle(3000);
        refresh.autoRefresh();
        // A refresh shows page 1 alone again, so the page counter was reset.
        waitForRows(list, CATEGORY_13.subList(0, 5));
        idle(3000);
        refresh.autoLoadMore();
        // Load-more after the refresh asks for page 2 again rather than page 3, which would bring
        // no rows.
        waitForRows(list, CATEGORY_13);
    }

    @Test
    public void tappingNewsOpensItsDetails() throws Exception {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = newsList(main);
        // Row 1 is the second title, which the details header is then expected to show.
        list.getChildAt(1).performClick();
        // Robolectric records the intent instead of launching, so the details screen is built from
        // it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("区域保护政策解读", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        WebView web = details.findViewById(R.id.wv_content);
        // The url extra is the link served with the tapped row.
        assertEquals("http://example.com/9", shadowOf(web).getLastLoadedUrl());
        details.findViewById(R.id.iv_back).performClick();
        assertTrue(details.isFinishing());
    }

    static Activity trade() throws InterruptedException {
        // The trade screen gets the "index" and "title" extras; with these the stub serves three
        // matching trades.
        Intent intent = new Intent().putExtra("index", 2).putExtra("title", "饮品");
        Activity activity = Robolectric.buildActivity(ChangJiaInfoActivity.class, intent).setup().get();
        assertEquals("饮品", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        waitForRows(activity.findViewById(R.id.rv_content), Arrays.asList("奶茶饮品总部", "咖啡连锁品牌", "果汁饮品店"));
        return activity;
    }

    @Test
    public void tradeScreenShowsItsTradesResults() throws Exception {
        Activity activity = trade();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactingAMerchantConfirmsThenCloses() throws Exception {
        Activity activity = trade();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        list.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否联系该商家进行交流", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        // The negative button only closes the confirmation and leaves the screen open.
        confirm.findViewById(R.id.btn_neg).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());

        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading indicator is still up at 1400 ms and gone by 1500 ms.
        idle(1400);
        assertTrue(loading.isShowing());
        idle(100);
        assertFalse(loading.isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("已提交申请，请等候工作人员与你联系", ((TextView) done.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(activity.isFinishing());
        // Only the positive button of the final message finishes the screen.
        done.findViewById(R.id.btn_pos).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableApiShowsToasts() throws Exception {
        // With the server down, every call fails with a refused connection.
        server.stop(0);
        try {
            Robolectric.setupActivity(MainActivity.class);
            Robolectric.buildActivity(ChangJiaInfoActivity.class, new Intent().putExtra("index", 1)).setup();
            // Both screens' failed calls are expected to make six toasts in all.
            waitUntil(() -> ShadowToast.shownToastCount() == 6);
            assertEquals(6, ShadowToast.shownToastCount());
            // The toast text carries the exception's class name, so the failure reason reaches the
            // user.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        } finally {
            server = ApiStub.start(8765);
        }
    }
}

/*
 * Shows one trade category's search results, chosen by the "index" extra, under a title passed in
 * the "title" extra. onCreate binds the views, builds the adapter, then sends a single
 * asynchronous OkHttp GET. The reply is parsed with Gson into XiangMuData, appended to the data
 * list on the network callback thread, and handed to the adapter on the UI thread. Tapping any row
 * opens a confirm dialog. Confirming shows a loading indicator for 1500 ms, then a notice dialog
 * whose button closes the activity.
 */
package com.zalrinex.apps.UI.Main.Publication;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrinex.apps.Adapter.XiangMuAdapter;
import com.zalrinex.apps.NetWork.respond.XiangMuData;
import com.zalrinex.apps.NetWork.Api;
import com.zalrinex.apps.R;
import com.zalrinex.apps.UI.Basic.BasicActivity;
import com.zalrinex.apps.UI.View.MyCancelDialog;
import com.zalrinex.apps.UI.View.MyDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChangJiaInfoActivity extends BasicActivity {

    private TextView tv_title,tv_context;
    private RecyclerView rv_content;
    /**
     * Filled only by getInfo's response and appended to rather than replaced; since onCreate makes
     * one request, it holds a single page of results.
     */
    private ArrayList<XiangMuData.ResultBean> data=new ArrayList<>();
    /**
     * Created in initAdapter; getInfo's UI-thread step writes into it, so it must exist before a
     * response can arrive.
     */
    private XiangMuAdapter adapter;
    // One search URL per trade category; the "index" extra selects it (1-based)
    private String[] url={
            Api.HOST+"/index.php/api/customer/search?tradeid=1&keyword=&p=1&amount=0-0&random=6950&ver=20190315&api_source=YOUR_API_SOURCE&date=1605681483401&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/customer/search?tradeid=5&keyword=&p=1&amount=0-0&random=3239&ver=20190315&api_source=YOUR_API_SOURCE&date=1605681507320&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/customer/search?tradeid=2&keyword=&p=1&amount=0-0&random=4992&ver=20190315&api_source=YOUR_API_SOURCE&date=1605681517575&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/customer/search?tradeid=3&keyword=&p=1&amount=0-0&random=7057&ver=20190315&api_source=YOUR_API_SOURCE&date=1605681527545&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/customer/search?tradeid=4&keyword=&p=1&amount=0-0&random=6236&ver=20190315&api_source=YOUR_API_SOURCE&date=1605681536140&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/customer/search?tradeid=6&keyword=&p=1&amount=0-0&random=1217&ver=20190315&api_source=YOUR_API_SOURCE&date=1605681559121&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/customer/search?tradeid=7&keyword=&p=1&amount=0-0&random=2576&ver=20190315&api_source=YOUR_API_SOURCE&date=1605681572347&token=YOUR_TOKEN",
            Api.HOST+"/index.php/api/customer/search?tradeid=8&keyword=&p=1&amount=0-0&random=4560&ver=20190315&api_source=YOUR_API_SOURCE&date=1605681423375&token=YOUR_TOKEN"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_jia_info);
        // The activity itself is the listener, so taps on iv_back arrive in this class's onClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
        setBarHeight();
        setBlackTextStatusBar(false);
        // index is 1-based: it is used minus one as the array position, so 1 selects url[0] and 8
        // selects url[7].
        int index=getIntent().getIntExtra("index",-1);
        String title=getIntent().getStringExtra("title");
        tv_title=findViewById(R.id.tv_title);
        rv_content=findViewById(R.id.rv_content);
        tv_title.setText(title);
        initAdapter();
        // The request is started only after initAdapter(), because the response handler writes
        // into adapter.
        getInfo(url[index-1]);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; every other id falls through to the empty default.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }
    private void initAdapter(){
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        // The row listener ignores position, so the dialogs and the submission notice are the same
        // for every row.
        adapter=new XiangMuAdapter(this, new XiangMuAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                new MyCancelDialog(ChangJiaInfoActivity.this).builder()
                        .setIcon(getDrawable(R.mipmap.ic_app_logo))
                        .setMsg("是否联系该商家进行交流")
                .setNegativeButton(getString(R.string.cancel), R.color.black,null)
                .setPositiveButton(getString(R.string.confirm), R.color.white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        // The Handler binds to the current thread's Looper, the main thread inside
                        // a click, so run() can touch dialogs directly. No request is made during
                        // the 1500 ms wait.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dismissLoading();
                                new MyDialog(ChangJiaInfoActivity.this).builder()
                                        .setIcon(getDrawable(R.mipmap.ic_app_logo))
                                        .setMsg("已提交申请，请等候工作人员与你联系")
                                        .setPositiveButton(getString(R.string.confirm), R.color.white, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // finish() ends the whole activity, not just the
                                                // dialog, returning the user to the previous screen.
                                                finish();
                                            }
                                        }).show();
                            }
                        }, 1500);
                    }
                })
                        .show();
            }
        });
        rv_content.setAdapter(adapter);
    }

    private void getInfo(String url){
        // A new client is built for each call; nothing is shared between requests.
        OkHttpClient client=new OkHttpClient();
        Request request=new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        // enqueue returns at once, and both callbacks run on an OkHttp background thread, not the
        // UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure message shown is the exception's toString(), and the list stays as
                // it was.
                showToast(e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a String before parsing.
                String json=response.body().string();
                Type type=new TypeToken<XiangMuData>(){}.getType();
                XiangMuData data1= new Gson().fromJson(json,type);
                // The list is modified here on the background thread; only the adapter update
                // below is moved to the UI thread.
                data.addAll(data1.getResult());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter receives the same list object, not a copy.
                        adapter.setDatas(data);
                    }
                });
            }
        });
    }

}

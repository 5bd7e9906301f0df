/*
 * Reads the "title" and "url" extras from the launching intent once in onCreate, putting the title
 * in the header and loading the url in a WebView. The back arrow finishes the screen through the
 * shared click handler.
 */
package com.zalrinex.apps.UI.Main.Home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrinex.apps.R;
import com.zalrinex.apps.UI.Basic.BasicActivity;

/**
 * Shows one news item: the "title" extra in the header and the "url" extra in a web view.
 */
public class DetailsActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // BasicActivity implements View.OnClickListener, so this activity's onClick below receives
        // the tap.
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wv_content);
        // With a WebViewClient set, links opened inside the page load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here, so any other id is ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}

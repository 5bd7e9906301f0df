package com.zalrinex.apps.UI.Basic;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: status bar handling, a modal loading indicator and toasts.
 */
public abstract class BasicActivity extends AppCompatActivity implements View.OnClickListener {

    private Dialog loading;

    /**
     * Draws the screen behind a transparent status bar and pads its content by the bar's height,
     * so that the header sits right below the bar. Call after setContentView.
     */
    protected void setBarHeight() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        content.setPadding(0, getResources().getDimensionPixelSize(id), 0, 0);
    }

    /** Dark status bar icons when black is true, light ones when false. */
    protected void setBlackTextStatusBar(boolean black) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(black ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    protected void showLoading() {
        if (loading == null) {
            loading = new Dialog(this);
            loading.setContentView(new ProgressBar(this));
            loading.setCancelable(false);
        }
        loading.show();
    }

    protected void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /** May be called from any thread: the toast is shown on the UI thread. */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BasicActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Wraps a plain Dialog around the dialog_my layout and fills that layout's icon, message and
 * buttons through setters. Each setter returns the same object for chaining, and show only
 * displays the dialog as configured.
 */
package com.zalrinex.apps.UI.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrinex.apps.R;

/**
 * A dialog with an icon, a message and a negative and a positive button, set up builder style.
 * A button shows only once it is set; tapping it closes the dialog, then calls its listener.
 */
public class MyCancelDialog {

    private final Dialog dialog;
    private final View view;

    public MyCancelDialog(Context context) {
        dialog = new Dialog(context);
        // Inflated with no parent view, because the Dialog supplies the window the layout is
        // placed in.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_my, null);
        dialog.setContentView(view);
    }

    /**
     * Does nothing but return this, so a chain can start with builder() without changing any
     * state.
     */
    public MyCancelDialog builder() {
        return this;
    }

    public MyCancelDialog setIcon(Drawable icon) {
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(icon);
        return this;
    }

    public MyCancelDialog setMsg(String msg) {
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
        return this;
    }

    public MyCancelDialog setNegativeButton(String text, int colorRes, View.OnClickListener listener) {
        return setButton(R.id.btn_neg, text, colorRes, listener);
    }

    public MyCancelDialog setPositiveButton(String text, int colorRes, View.OnClickListener listener) {
        return setButton(R.id.btn_pos, text, colorRes, listener);
    }

    private MyCancelDialog setButton(int id, String text, int colorRes, final View.OnClickListener listener) {
        Button button = view.findViewById(id);
        button.setText(text);
        // colorRes must be a color resource id, resolved against the dialog's context; an unknown
        // id throws Resources.NotFoundException.
        button.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the listener runs lets the listener open another dialog at
                // once; the tests rely on this when the positive button brings up the loading
                // indicator.
                dialog.dismiss();
                // A null listener is allowed: the button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}

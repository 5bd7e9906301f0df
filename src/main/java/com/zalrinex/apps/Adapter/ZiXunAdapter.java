package com.zalrinex.apps.Adapter;

import android.content.Context;

/**
 * The news list's rows: titled rows, as the trade results are.
 */
public class ZiXunAdapter extends XiangMuAdapter {

    public ZiXunAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}

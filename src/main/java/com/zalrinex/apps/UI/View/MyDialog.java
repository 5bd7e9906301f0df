package com.zalrinex.apps.UI.View;

import android.content.Context;

/**
 * A dialog with an icon, a message and a positive button only: MyCancelDialog with no negative
 * button set.
 */
public class MyDialog extends MyCancelDialog {

    public MyDialog(Context context) {
        super(context);
    }
}

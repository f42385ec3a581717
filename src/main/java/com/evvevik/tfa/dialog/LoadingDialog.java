/*
 * Builds a title-less dialog from the loading layout that shows only an optional message. The
 * layout's title view is always removed. The message view shows the given text only when it is
 * non-null and non-empty; otherwise it is removed from layout as well.
 */
package com.evvevik.tfa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvevik.kingston.mtrader.activity.R;

public final class LoadingDialog extends Dialog {
    private TextView titleView = null;
    private TextView messageView = null;

    public LoadingDialog(Context context, String message) {
        super(context);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        this.titleView = ((TextView) findViewById(R.id.tv_title));
        this.messageView = ((TextView) findViewById(R.id.tv_message));
        this.titleView.setVisibility(View.GONE);
        if ((message != null) && (message.length() > 0)) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(message);
        } else {
            this.messageView.setVisibility(View.GONE);
        }
    }
}

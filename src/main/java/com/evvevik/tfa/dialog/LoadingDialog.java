package com.evvevik.tfa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evvevik.kingston.mtrader.activity.R;

/**
 * The title is always hidden. The message shows only when it is non-null and non-empty.
 */
public final class LoadingDialog extends Dialog {
    private TextView titleView = null;
    private TextView messageView = null;

    public LoadingDialog(Context context, String message) {
        super(context);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_loading);
        this.titleView = ((TextView) findViewById(R.id.tv_title));
        this.messageView = ((TextView) findViewById(R.id.tv_message));
        this.titleView.setVisibility(8);
        if ((message != null) && (message.length() > 0)) {
            this.messageView.setVisibility(0);
            this.messageView.setText(message);
        } else {
            this.messageView.setVisibility(8);
        }
    }
}

/*
 * Shows a title-less dialog with a left and a right button, plus optional title and message text.
 * A null or empty title is removed from layout, while a null or empty message is only hidden and
 * keeps its space. Every instance carries the same request code, so a callback cannot tell two of
 * these dialogs apart by code.
 */
package com.evvevik.tfa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.callback.ByteCallback;

/**
 * Left and right buttons report through onLeftButtonClick and onRightButtonClick respectively. Both
 * always dismiss the dialog.
 */
public final class TwoButtonDialog extends Dialog
    implements View.OnClickListener {
    /**
     * Overwritten in the constructor, so a callback never receives the -1 default.
     */
    private byte requestCode = -1;
    private TextView titleView = null;
    private TextView messageView = null;
    private Button leftButton = null;
    private Button rightButton = null;

    private ByteCallback callback = null;

    public TwoButtonDialog(Context context, ByteCallback callback,
                           String title, String message,
                           String leftText, String rightText) {
        super(context);
        // requestCode is always 111, and TfaInputFragment.onRightButtonClick matches on that value.
        this.requestCode = 111;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button);
        this.titleView = ((TextView) findViewById(R.id.tv_title));
        this.messageView = ((TextView) findViewById(R.id.tv_message));
        this.leftButton = ((Button) findViewById(R.id.btn_left));
        this.leftButton.setOnClickListener(this);
        this.rightButton = ((Button) findViewById(R.id.btn_right));
        this.rightButton.setOnClickListener(this);
        // For example, a null title with message "Retry?" shows only the message row above the two
        // buttons.
        if ((title != null) && (title.length() > 0)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        if ((message != null) && (message.length() > 0)) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(message);
        } else {
            this.messageView.setVisibility(View.INVISIBLE);
        }
        // A null label keeps the layout's default text for that button; an empty string blanks it.
        if (leftText != null) {
            this.leftButton.setText(leftText);
        }
        if (rightText != null) {
            this.rightButton.setText(rightText);
        }
    }

    public final void onClick(View view) {
        // The callback is optional: with none set, either button still closes the dialog without
        // reporting.
        if (view == this.leftButton) {
            if (this.callback != null) {
                this.callback.onLeftButtonClick(this.requestCode);
            }
        } else if ((view == this.rightButton) &&
                (this.callback != null)) {
            this.callback.onRightButtonClick(this.requestCode);
        }
        dismiss();
    }
}

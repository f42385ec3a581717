/*
 * Shows a title-less dialog with one button. The two constructors inflate the same layout and bind
 * the same views, differing only in how text is given: resource ids, where a non-positive id means
 * absent, or strings, where null or empty means absent. A press reports requestCode to the
 * callback when one is set, then dismisses.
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
 * The requestCode passed in is handed back unchanged through onLeftButtonClick when the user
 * confirms.
 */
public final class SingleButtonDialog extends Dialog implements View.OnClickListener {
    /**
     * Lets one ByteCallback that serves several dialogs tell which one was confirmed.
     */
    private byte requestCode = -1;
    private TextView titleView = null;
    private TextView messageView = null;
    private Button confirmButton = null;

    private ByteCallback callback = null;

    public SingleButtonDialog(Context context, byte requestCode, ByteCallback callback, int titleRes, int messageRes) {
        super(context);
        this.requestCode = requestCode;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_button);
        this.titleView = ((TextView) findViewById(R.id.tv_title));
        this.messageView = ((TextView) findViewById(R.id.tv_message));
        this.confirmButton = ((Button) findViewById(R.id.btn_left));
        this.confirmButton.setOnClickListener(this);
        // A zero or negative resource id means there is no title, and the title takes no space.
        if (titleRes > 0) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(titleRes);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        if (messageRes > 0) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(messageRes);
        } else {
            // A missing message still keeps its space in the layout.
            this.messageView.setVisibility(View.INVISIBLE);
        }
        // This constructor always labels the button with the shared confirm string; only the
        // string constructor lets the caller choose the label.
        this.confirmButton.setText(R.string.tfa_btn_confirm);
    }

    public SingleButtonDialog(Context context, byte requestCode, ByteCallback callback, String title, String message, String buttonText) {
        super(context);
        this.requestCode = requestCode;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_button);
        this.titleView = ((TextView) findViewById(R.id.tv_title));
        this.messageView = ((TextView) findViewById(R.id.tv_message));
        this.confirmButton = ((Button) findViewById(R.id.btn_left));
        this.confirmButton.setOnClickListener(this);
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
        // A null label keeps the layout's default button text, while an empty string is applied
        // and blanks the button.
        if (buttonText != null) {
            this.confirmButton.setText(buttonText);
        }
    }

    public final void onClick(View view) {
        // Only the confirm button has this listener; a click from any other view would skip the
        // callback and still dismiss.
        if ((view == this.confirmButton) &&
                (this.callback != null)) {
            this.callback.onLeftButtonClick(this.requestCode);
        }
        // dismiss runs even with no callback set, so the button always closes the dialog.
        dismiss();
    }
}

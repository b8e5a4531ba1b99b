/*
 * Wraps an Android Dialog built from one layout so that neither the back key nor a touch outside
 * closes it. The single button dismisses it and then runs whichever Runnable was set last. Callers
 * set the title, message and button text and, optionally, the listener, then call showDialog.
 */
package com.syteVio;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.syteVio.app.R;

/**
 * A dialog that back and touches outside don't close: only its one button closes it, then runs
 * the listener.
 */
public class CustomNonClosableDialog {
    private final Dialog dialog;
    private final TextView title, message;
    private final Button button;
    private Runnable listener;

    public CustomNonClosableDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_non_closable);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        title = dialog.findViewById(R.id.dialog_title);
        message = dialog.findViewById(R.id.dialog_message);
        button = dialog.findViewById(R.id.dialog_button);
        // The dialog is dismissed before the listener runs, so the listener can open another
        // dialog. With no listener set, the click only closes the dialog.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.run();
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    /**
     * Replaces any earlier listener. Passing null makes the button only close the dialog.
     */
    public void setOnButtonClickListener(Runnable listener) {
        this.listener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}

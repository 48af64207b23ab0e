/*
 * Builds and shows a one-button alert in builder style: set the message and the button, then call
 * show. The dialog cannot be cancelled with back or an outside tap, so the button is the only way
 * to close it.
 */
package com.gd.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框：一段信息和一个按钮，不可取消。
 */
public class GDTip {

    public interface SingleListener {
        void onPositive();
    }

    private Context context;
    private String message;
    private String buttonText;
    private SingleListener singleListener;

    public GDTip(Context context) {
        this.context = context;
    }

    public GDTip setMessage(String message) {
        this.message = message;
        return this;
    }

    public GDTip setOnSingleListener(String buttonText, SingleListener singleListener) {
        this.buttonText = buttonText;
        this.singleListener = singleListener;
        return this;
    }

    public void show() {
        // The context has to be able to host a dialog, such as an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first, then calls the listener if one was set; with none, the button
                // only closes the dialog.
                dialog.dismiss();
                if (singleListener != null) {
                    singleListener.onPositive();
                }
            }
        });
        builder.show();
    }
}

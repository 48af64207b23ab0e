/*
 * Base for modal dialogs built from a subclass-supplied content view. The constructor builds a
 * dialog that cannot be cancelled by back or outside touch, then calls setSize and onCreate, so
 * subclass hooks run before the subclass constructor body. show is marshalled onto the main
 * thread.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.ViewFinder;

public abstract class GDBaseDialog {

    public Activity activity;
    public View view;
    private Dialog dialog;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * onCreateView, setSize and onCreate all run inside this constructor, so fields a subclass
     * assigns in its own constructor are still unset while they run.
     */
    public GDBaseDialog(Activity activity) {
        this.activity = activity;
        initView();
        init();
        onCreate();
    }

    private void initView() {
        dialog = new Dialog(activity, ResLoader.getStyle(activity, "gd_tips_style"));
        dialog.setCanceledOnTouchOutside(false);
        view = onCreateView();
        dialog.setContentView(view);
        dialog.setCancelable(false);
        ViewFinder.init(this, view);
        setSize(dialog);
    }

    public View getView() {
        return view;
    }

    private void init() {
    }

    public void show() {
        if (!dialog.isShowing()) {
            // Posting lets show be called from any thread; the dialog appears on a later turn of
            // the main loop.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    public void cancel() {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void setSize(Dialog dialog) {
    }

    public abstract View onCreateView();

    public abstract void onCreate();
}

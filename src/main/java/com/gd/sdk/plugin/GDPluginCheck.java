/*
 * Gates SDK features on the plugin being ready: callers create one with a context and a listener
 * and call show. The static sInitApplication is shared by all instances and is set only after
 * initPlugin returns true.
 */
package com.gd.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gd.sdk.GDLib;
import com.gd.sdk.dialog.GDNoticeDialog;
import com.gd.sdk.util.GDController;

/**
 * 插件检查：本进程第一次调用时加载插件、初始化插件（失败时由 GDController 提示并停止），
 * 配置中有公告地址时先显示公告，关闭后再回调 onSDKCheck；之后的调用直接回调。
 */
public class GDPluginCheck {
    /**
     * 已初始化插件的 Application。一个进程只有一个 Application，所以等于“本进程已初始化”。
     */
    private static Context sInitApplication;

    private Context context;
    private GDSDKCheckListener listener;

    public GDPluginCheck(Context context, GDSDKCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        Context application = context.getApplicationContext();
        // Matching the current Application means a later call in the same process skips loading
        // and init and calls back at once.
        if (sInitApplication != null && sInitApplication == application) {
            listener.onSDKCheck();
            return;
        }
        // The copy flag is handed to the notice dialog through showNotice.
        boolean isCopyPluginFile = GDPluginLoader.getInstance().load(context);
        if (!GDController.getInstance().initPlugin(context)) {
            return;
        }
        // Set only after a successful init, so a failed init is tried again on the next show.
        sInitApplication = application;
        String noticeUrl = GDLib.getInstance().getConfigSP(context).getNoticeUrl();
        // The dialog needs an Activity; with any other context, or with no notice URL, the
        // listener is called directly.
        if (!TextUtils.isEmpty(noticeUrl) && context instanceof Activity) {
            new GDNoticeDialog((Activity) context, new GDNoticeDialog.GDNoticeCloseListener() {
                @Override
                public void onNoticeClose(boolean isCopyPluginFile) {
                    listener.onSDKCheck();
                }
            }).showNotice(isCopyPluginFile);
        } else {
            listener.onSDKCheck();
        }
    }
}

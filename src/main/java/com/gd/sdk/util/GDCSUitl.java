/*
 * Opens the customer service page: show runs the plugin check first and starts GD_CS_CLASS only
 * from its callback, so the page opens only after the plugin is loaded and initialized.
 */
package com.gd.sdk.util;

import android.content.Context;

import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.plugin.GDPluginCheck;
import com.gd.sdk.plugin.GDSDKCheckListener;

/**
 * 客服中心：检查插件后打开客服页面。
 */
public class GDCSUitl {
    private Context context;

    public GDCSUitl(Context context) {
        this.context = context;
    }

    public void show() {
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, GDConstants.GD_CS_CLASS);
            }
        }).show();
    }
}

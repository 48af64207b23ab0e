/*
 * STAND-IN for the platform plug-in's customer service page, not the real thing: it only shows
 * who is asking and answers nothing.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gd.sdk.GDLib;

public class GdCsCenterActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setTag("gd_cs_text");
        text.setText("Customer service: " + GDLib.getInstance().getUserInfo(this).getUserid());
        mRoot.addView(text);
    }
}

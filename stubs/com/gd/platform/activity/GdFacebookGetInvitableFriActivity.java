/*
 * STAND-IN for the platform plug-in's Facebook friend list, not the real thing: there is no
 * social network behind it, so the list (code 13) is always empty, in either mode.
 */
package com.gd.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;

public class GdFacebookGetInvitableFriActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer(13, new JSONArray().toJSONString());
    }
}

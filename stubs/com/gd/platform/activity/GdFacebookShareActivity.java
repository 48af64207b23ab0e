/*
 * STAND-IN for the platform plug-in's Facebook link share, not the real thing: answers code 9,
 * "1" when the content has a link, "-1" (share error) when it has none.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;

public class GdFacebookShareActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer(9, TextUtils.isEmpty(extraJson().getString("contentUrl")) ? "-1" : "1");
    }
}

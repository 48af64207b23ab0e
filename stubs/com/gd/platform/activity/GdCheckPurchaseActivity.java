/*
 * STAND-IN for the platform plug-in's purchase check (billing), not the real thing: the stand-in
 * keeps no unfinished purchases, so there is nothing to deliver and the page just closes.
 */
package com.gd.platform.activity;

import android.os.Bundle;

public class GdCheckPurchaseActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * STAND-IN for the platform plug-in's level pay page (billing), not the real thing: answers code 3
 * for the request's "level", unpaid unless a test called setPayForTest(true).
 */
package com.gd.platform.activity;

import android.os.Bundle;

public class GdPayActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerPay(extraMap().get("level"));
    }
}

/*
 * STAND-IN for the platform plug-in's single-item billing page, not the real thing: answers
 * code 3 for the request's "proItemid", unpaid unless a test called setPayForTest(true).
 */
package com.gd.platform.pay.billingv3.service;

import android.os.Bundle;

import com.gd.platform.activity.GdBasePage;

public class BillingServices extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerPay(extraMap().get("proItemid"));
    }
}

/*
 * A LinearLayout with no behaviour of its own; the two constructors let it be built in code or
 * inflated from XML.
 */
package com.gd.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * SDK 布局里用的 LinearLayout（gd_notice_dialog 的网页容器）。
 */
public class GDFixLinearLayout extends LinearLayout {

    public GDFixLinearLayout(Context context) {
        super(context);
    }

    public GDFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

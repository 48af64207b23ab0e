/*
 * Scales a design-pixel size to screen pixels. Widths scale by the screen's short side over
 * GDConstants.designWidth, heights by the long side over designHeight.
 */
package com.gd.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.gd.sdk.util.GDConstants;

/**
 * 按设计图（竖屏 designWidth x designHeight）换算到屏幕像素。
 * 宽按屏幕短边、高按屏幕长边换算，横屏竖屏得到同样的尺寸。
 */
public class GDFixHelper {

    public static float getFixWidth(Context context, float designPx) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The division is done in float. Example: a 1080-pixel short side and a design width of
        // 720 turn 100 into 150.
        return designPx * shortSide / GDConstants.designWidth;
    }

    public static float getFixHeight(Context context, float designPx) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return designPx * longSide / GDConstants.designHeight;
    }
}

/*
 * Lazily created single instance that classifies the activity's screen. getViewConfig reads the
 * smallest screen width in dp and marks the screen as a pad when that width is at least 600.
 */
package com.gd.sdk.view;

import android.app.Activity;

/**
 * 屏幕类型：最小宽度不小于 600dp 视为平板。
 */
public class GDFixView {
    private static final int PAD_SMALLEST_WIDTH_DP = 600;
    private static GDFixView instance;

    public static GDFixView getInstance() {
        if (instance == null) {
            instance = new GDFixView();
        }
        return instance;
    }

    private GDFixView() {
    }

    public ViewConfig getViewConfig(Activity activity) {
        // smallestScreenWidthDp does not change with rotation, so portrait and landscape give the
        // same answer.
        int smallestWidthDp = activity.getResources().getConfiguration().smallestScreenWidthDp;
        return new ViewConfig(smallestWidthDp >= PAD_SMALLEST_WIDTH_DP);
    }

    public static class ViewConfig {
        private final boolean isPad;

        ViewConfig(boolean isPad) {
            this.isPad = isPad;
        }

        public boolean isPad() {
            return isPad;
        }
    }
}

// Stand-in for the maker's time picker library (timepicker): the screen size, read once by init.
package com.desn.timepicker.util;

import android.content.Context;

public class ScreenHelper {
    private static int height;

    public static void init(Context context) {
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getHeight() {
        return height;
    }
}

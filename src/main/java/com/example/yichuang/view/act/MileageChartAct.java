package com.example.yichuang.view.act;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Mileage chart. This app uses only its bitmap helper, for screen backgrounds.
 */
public class MileageChartAct {

    /**
     * A copy of the bitmap turned left to right.
     */
    public static Bitmap convertBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

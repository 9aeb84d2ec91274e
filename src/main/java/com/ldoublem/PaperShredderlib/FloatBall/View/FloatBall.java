/*
 * Draws the floating ball as a fixed-size square view: a gray disc with centered text while at
 * rest, or a scaled bitmap icon while being dragged. The owner switches between the two looks with
 * setDragState and reads the public width and height to size and place the ball's window.
 */
package com.ldoublem.PaperShredderlib.FloatBall.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ldoublem.PaperShredderlib.R;

public class FloatBall extends View {
    private boolean dragging;
    private Paint circlePaint;
    private Paint textPaint;
    private Bitmap icon;
    /**
     * Public so the window controller can size its layout params and compute the right-edge snap
     * position; the icon is scaled to these values once in initPaints, so later changes leave the
     * bitmap at its old size.
     */
    public int width = 150;
    public int height = 150;
    private String label = "Debug";

    public FloatBall(Context context) {
        super(context);
        initPaints();
    }

    public FloatBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FloatBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(Color.GRAY);
        circlePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(25);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ninja);
        icon = Bitmap.createScaledBitmap(icon, width, height, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!dragging) {
            canvas.drawCircle(width / 2, height / 2, width / 2, circlePaint);

            float textWidth = textPaint.measureText(label);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float dis = fontMetrics.descent;
            // ascent is negative, so this moves the baseline down by half the text height; say
            // ascent is -24 and descent 6, this gives 9 and the text baseline lands at 75 + 9 =
            // 84.
            float baseLineY = -(dis + fontMetrics.ascent) / 2;
            canvas.drawText(label, width / 2 - textWidth / 2, baseLineY + height / 2, textPaint);
        } else {
            canvas.drawBitmap(icon, 0, 0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view is always exactly width by height.
        setMeasuredDimension(width, height);
    }

    public void setDragState(boolean isDrag) {
        this.dragging = isDrag;
        invalidate();
    }
}

/*
 * Draws a 200 by 200 liquid bubble into an offscreen bitmap and animates it with a Handler. A
 * double tap while idle fills the bubble one point every 50 ms up to 70, with the wave flattening
 * as the level rises. A single tap at 70 runs a 20-step wobble that flips phase every 100 ms and
 * fades out. Each runnable invalidates and reposts itself, and onDraw shapes the path from
 * progress, waveStep and waving.
 */
package com.ldoublem.PaperShredderlib.FloatBall.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Function : 绘制液体进度气泡view
 */
public class ProgressBall extends View {

    private int width = 200;
    private int height = 200;
    private int progress;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint wavePaint;
    private Path wavePath;
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    private Handler handler;
    private boolean waving;
    private int waveStep;
    private final int maxProgress = 100;
    private Context context;
    private GestureDetector gestureDetector;
    private final int stopProgress = 70;

    private final int maxWaveStep = 20;
    private final int waveAmplitude = 15;//波幅,(单一波曲线的高度的一半)
    /**
     * Evaluated with width already 200: with integer division, 200 / 60 + 1 = 4. Each loop in
     * onDraw spans 60 px, so four loops cover 240 px, past the right edge.
     */
    private final int waveCount = width / (waveAmplitude * 4) + 1;//计算波的数量


    public ProgressBall(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ProgressBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ProgressBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.argb(255, 58, 140, 108));

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.argb(255, 78, 201, 99));
        wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(25);

        handler = new Handler();
        wavePath = new Path();

        bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bufferBitmap);
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // waveStep 0 means no wobble is running, and progress must sit at 0 or at the stop
                // level, so a double tap while the fill is between those values is ignored.
                if (waveStep == 0 && (progress == 0 || progress == stopProgress)) {
                    progress = 0;
                    waving = false;
                    startProgress();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap starts the wobble only when the fill has finished and no wobble is
                // running; waving stays true afterwards, so later frames keep using the wobble
                // branch.
                if (progress == stopProgress && waveStep == 0) {
                    waving = true;
                    startWave();
                }
                return super.onSingleTapConfirmed(e);
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        setClickable(true);
    }

    public void startProgress() {
        handler.postDelayed(progressRunner, 50);
    }

    public void startWave() {
        handler.postDelayed(waveRunner, 100);
    }

    /**
     * 绘制水球圆, 并根据进度绘制波
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制水球圆
        bufferCanvas.drawCircle(width / 2, height / 2, width / 2, fillPaint);
        // The circle is opaque and redrawn every frame, so inside the disc it covers the previous
        // frame's wave and text before the new path is built.
        wavePath.reset();
        // This is the liquid surface: progress 0 gives y 200, the bottom edge, 35 gives 100 and 70
        // gives 60.
        float y = (1 - progress / (float) maxProgress) * height;
        //移至右侧当前进度对应的高度
        wavePath.moveTo(width, y);
        //移至右下角
        wavePath.lineTo(width, height);
        //移至左下角
        wavePath.lineTo(0, height);
        //移至左侧当前进度对应的高度, 作为波浪的起点
        wavePath.lineTo(0, y);

        if (!waving) {
            //根据进度计算波幅, 70 表示进度为70%的时候会消失,根据实际情况调整,
            float currentAmplitude = waveAmplitude * (1 - progress / 70f);
            // Amplitude falls with progress: 15 at 0, 7.5 at 35 and 0 at 70, where the surface is
            // flat. Each pass adds a downward and then an upward half-wave, each 30 px wide.
            for (int i = 0; i < waveCount; i++) {
                wavePath.rQuadTo(waveAmplitude, currentAmplitude, waveAmplitude * 2, 0);
                wavePath.rQuadTo(waveAmplitude, -currentAmplitude, waveAmplitude * 2, 0);
            }
        } else {
            // The wobble decays with each step: 15 × (1 − 10/20) = 7.5 at step 10 and 0 at step
            // 20. Odd steps swap the signs, so the surface flips on each frame.
            float currentAmplitude = waveAmplitude * (1 - waveStep / (float) maxWaveStep);
            if (waveStep % 2 == 0) {
                for (int i = 0; i < waveCount; i++) {
                    wavePath.rQuadTo(waveAmplitude, currentAmplitude, waveAmplitude * 2, 0);
                    wavePath.rQuadTo(waveAmplitude, -currentAmplitude, waveAmplitude * 2, 0);
                }
            } else {
                for (int i = 0; i < waveCount; i++) {
                    wavePath.rQuadTo(waveAmplitude, -currentAmplitude, waveAmplitude * 2, 0);
                    wavePath.rQuadTo(waveAmplitude, currentAmplitude, waveAmplitude * 2, 0);
                }
            }
        }

        wavePath.close();
        // SRC_IN keeps the wave only where the buffer already holds the disc, so the parts of the
        // path outside the circle are dropped.
        bufferCanvas.drawPath(wavePath, wavePaint);

        String text = (int) (progress / (float) maxProgress * 100) + "%";
        float textWidth = textPaint.measureText(text);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseLineY = height / 2 - (fontMetrics.ascent + fontMetrics.descent);
        bufferCanvas.drawText(text, width / 2 - textWidth / 2, baseLineY, textPaint);

        canvas.drawBitmap(bufferBitmap, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    private ProgressRunnable progressRunner = new ProgressRunnable();
    private WaveRunnable waveRunner = new WaveRunnable();

    class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            // Reposting continues while progress is below 70; the run that sees 70 posts nothing
            // further, so progress rests at 70.
            if (progress < stopProgress) {
                invalidate();
                handler.postDelayed(progressRunner, 50);
                progress++;
            } else {
                handler.removeCallbacks(progressRunner);
            }
        }
    }

    class WaveRunnable implements Runnable {

        @Override
        public void run() {
            // Runs 20 frames 100 ms apart, then resets waveStep to 0 without requesting another
            // frame; 0 is the idle marker that both tap handlers check.
            if (waveStep < maxWaveStep) {
                invalidate();
                waveStep++;
                handler.postDelayed(waveRunner, 100);
            } else {
                handler.removeCallbacks(waveRunner);
                waveStep = 0;
            }
        }
    }

}

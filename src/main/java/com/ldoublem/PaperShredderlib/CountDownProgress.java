/*
 * Draws a circular countdown: a ring, a progress arc starting at the top, a centred text and a
 * small dot where the arc ends. The constructor lets XML attributes override the dp and sp
 * defaults, then builds one Paint per element from the final values. onMeasure sizes the view to
 * the ring's diameter plus its widest stroke and padding, and onDraw lays everything out from the
 * radius. setCountdownTime turns a millisecond count into the shown text and redraws; the animator
 * listener uses the same count to decide clickability.
 */
package com.ldoublem.PaperShredderlib;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CountDownProgress extends View {

    private static final int DEFAULT_SOLIDE_COLOR = Color.parseColor("#FFFFFF");//圆形背景颜色
    private static final int DEFAULT_STROKE_COLOR = Color.parseColor("#D1D1D1");//灰色边框的颜色
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#7DC444");//进度条的颜色
    private static final int SMALL_CIRCLE_SOLIDE_COLOR = Color.parseColor("#FFFFFF");//白色圆点的颜色
    private static final int SMALL_CIRCLE_DEFAULT_STROKE_COLOR = Color.parseColor("#7DC444");//小圆点边框的颜色
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#7DC444");//文字的颜色

    private Paint progressPaint;//画进度条的画笔
    private Paint defaultCirclePaint;//画最外层默认圆圈的画笔
    private Paint smallCircleSolidePaint;//画实心小圆点的画笔
    private Paint smallCircleStrokePaint;//画外边框小圆点上的画笔
    private Paint textPaint;//画文字的画笔

    /**
     * Field initializers run after View's constructor, so getResources() is ready for dipToPx
     * here, and they run before the attribute loop, which overrides them.
     */
    private int defaultCircleSolideColor = DEFAULT_SOLIDE_COLOR;
    private int defaultCircleStrokeColor = DEFAULT_STROKE_COLOR;
    private int defaultCircleStrokeWidth = dipToPx(20);
    private int defaultCircleRadius = dipToPx(140);

    private int progressColor = DEFAULT_PROGRESS_COLOR;
    private int progressWidth = dipToPx(28);

    private int smallCircleSolideColor = SMALL_CIRCLE_SOLIDE_COLOR;
    private int smallCircleStrokeColor = SMALL_CIRCLE_DEFAULT_STROKE_COLOR;
    private int smallCircleStrokeWidth = dipToPx(6);
    private int smallCircleRadius = dipToPx(16);

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = spToPx(100);

    /**
     * -90 degrees points straight up, so the arc starts at twelve o'clock and sweeps clockwise.
     */
    private float startAngle = -90f;//画的圆圈的起始角度
    private float angleOffset = 0.7f;//小圆点角度的偏移量

    /**
     * A fraction of a full turn: 0.5 sweeps 180 degrees.
     */
    private float progress;//画的进度百分比
    private long countdownTime;//倒计时的时间
    private String countdownText = "";//绘制的字符串

    private CountDownCallback callBack;

    public CountDownProgress(Context context) {
        this(context, null);
    }

    public CountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getIndexCount only covers attributes actually set in XML, so anything absent keeps its
        // default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownProgress);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CountDownProgress_default_circle_solide_color) {
                defaultCircleSolideColor = a.getColor(attr, defaultCircleSolideColor);

            } else if (attr == R.styleable.CountDownProgress_default_circle_stroke_color) {
                defaultCircleStrokeColor = a.getColor(attr, defaultCircleStrokeColor);

            } else if (attr == R.styleable.CountDownProgress_default_circle_stroke_width) {
                // The cast truncates, so a dimension of 20.7px becomes 20.
                defaultCircleStrokeWidth = (int) a.getDimension(attr, defaultCircleStrokeWidth);

            } else if (attr == R.styleable.CountDownProgress_default_circle_radius) {
                defaultCircleRadius = (int) a.getDimension(attr, defaultCircleRadius);

            } else if (attr == R.styleable.CountDownProgress_progress_color) {
                progressColor = a.getColor(attr, progressColor);

            } else if (attr == R.styleable.CountDownProgress_progress_width) {
                progressWidth = (int) a.getDimension(attr, progressWidth);

            } else if (attr == R.styleable.CountDownProgress_small_circle_solide_color) {
                smallCircleSolideColor = a.getColor(attr, smallCircleSolideColor);

            } else if (attr == R.styleable.CountDownProgress_small_circle_stroke_color) {
                smallCircleStrokeColor = a.getColor(attr, smallCircleStrokeColor);

            } else if (attr == R.styleable.CountDownProgress_small_circle_stroke_width) {
                smallCircleStrokeWidth = (int) a.getDimension(attr, smallCircleStrokeWidth);

            } else if (attr == R.styleable.CountDownProgress_small_circle_radius) {
                smallCircleRadius = (int) a.getDimension(attr, smallCircleRadius);

            }else if (attr == R.styleable.CountDownProgress_text_color) {
                textColor = a.getColor(attr, textColor);

            }else if (attr == R.styleable.CountDownProgress_text_size){
                textSize = (int) a.getDimension(attr,textSize);

            }
        }
        // The TypedArray is pooled and must be recycled once read.
        a.recycle();

        // Must come after the attribute loop so the paints pick up overridden colours and widths;
        // changing those fields later does not update the paints.
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
//        画最外层默认圆圈的画笔
        defaultCirclePaint = new Paint();
        defaultCirclePaint.setAntiAlias(true);
        defaultCirclePaint.setDither(true);
        defaultCirclePaint.setStyle(Paint.Style.STROKE);
        defaultCirclePaint.setStrokeWidth(defaultCircleStrokeWidth);
        defaultCirclePaint.setColor(defaultCircleStrokeColor);

//        画进度条的画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

//        画小圆点边框的画笔
        smallCircleStrokePaint = new Paint();
        smallCircleStrokePaint.setAntiAlias(true);
        smallCircleStrokePaint.setDither(true);
        smallCircleStrokePaint.setStyle(Paint.Style.STROKE);
        smallCircleStrokePaint.setStrokeWidth(smallCircleStrokeWidth);
        smallCircleStrokePaint.setColor(smallCircleStrokeColor);

//        画实心小圆点的画笔
        smallCircleSolidePaint = new Paint();
        smallCircleSolidePaint.setAntiAlias(true);
        smallCircleSolidePaint.setDither(true);
        smallCircleSolidePaint.setStyle(Paint.Style.FILL);
        smallCircleSolidePaint.setColor(smallCircleSolideColor);

//        画文字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * dp转换成像素
     *
     * @param dip dp值
     * @return 转换后的像素值
     */
    protected int dipToPx(int dip) {
        // Scales by screen density: at density 2.0, dipToPx(20) gives 40.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * sp转换成像素
     *
     * @param sp sp值
     * @return 转换后的像素值
     */
    protected int spToPx(int sp){
        // Uses the scaled density, so the user's font-size setting also changes the result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Save and restore undo the translation for later drawing. It moves past the padding and
        // half the wider stroke, so the strokes' outer halves stay inside the size onMeasure gives.
        canvas.save();
        // The smaller stroke lies wholly inside the wider one's band, so half the wider width is
        // enough margin.
        float halfStroke = Math.max(defaultCircleStrokeWidth, progressWidth) / 2f;
        canvas.translate(getPaddingLeft() + halfStroke, getPaddingTop() + halfStroke);

//        画灰色外层边框
        canvas.drawCircle(defaultCircleRadius, defaultCircleRadius, defaultCircleRadius, defaultCirclePaint);
//        画绿色进度条
        canvas.drawArc(new RectF(0, 0, defaultCircleRadius * 2, defaultCircleRadius * 2), startAngle, 360 * progress, false, progressPaint);
//        画文字
        float textWidth = textPaint.measureText(countdownText);
        // Ascent is negative and descent positive, so this is the glyphs' vertical middle relative
        // to the baseline; with ascent -80 and descent 20 it is -30, and the baseline lands 30px
        // below the centre, centring the text.
        float textHeight = (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(countdownText, defaultCircleRadius - textWidth / 2, defaultCircleRadius - textHeight, textPaint);

        // Degrees to radians, measured clockwise from the top; the small offset moves the dot
        // slightly ahead of the arc's end.
        float angle = (float) Math.abs(((360 * progress) + angleOffset) * Math.PI / 180);
        // sin for x and minus cos for y follow the same clockwise-from-top path as the arc; at
        // progress 0.25 the dot sits near the far right, about (2r, r).
        float smallCircleX = (float) Math.abs(defaultCircleRadius + Math.sin(angle) * defaultCircleRadius);
        float smallCircleY = (float) Math.abs(defaultCircleRadius - Math.cos(angle) * defaultCircleRadius);
//        画外层边框上小圆点的边框
        canvas.drawCircle(smallCircleX, smallCircleY, smallCircleRadius, smallCircleStrokePaint);
//        画白色实心圆点
        canvas.drawCircle(smallCircleX, smallCircleY, smallCircleRadius-smallCircleStrokeWidth, smallCircleSolidePaint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth, finalHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int max = Math.max(defaultCircleStrokeWidth, progressWidth);

//        计算宽度
        if (widthMode == MeasureSpec.EXACTLY) {
            // An exact parent size is passed through unchanged.
            finalWidth = widthMeasureSpec;
        } else {
            // For AT_MOST and UNSPECIFIED the view asks for its natural size: with radius 140dp,
            // stroke 28dp and no padding that is 308dp.
            finalWidth = (defaultCircleRadius * 2) + max + getPaddingLeft() + getPaddingRight();
            // Wrapping it as EXACTLY makes super.onMeasure record this size as is.
            finalWidth = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
        }

//        计算高度
        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = heightMeasureSpec;
        } else {
            finalHeight = (defaultCircleRadius * 2) + max + getPaddingTop() + getPaddingBottom();
            finalHeight = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
        }

        // super.onMeasure sets the measured dimensions from these specs.
        super.onMeasure(finalWidth, finalHeight);
    }

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Clickable again after an animation only while some countdown time remains.
            if (countdownTime > 0) {
                setClickable(true);
            } else {
                setClickable(false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 设置倒计时的回调函数
     */
    public void setCallBackCountDownTimer(CountDownCallback countDownCallback) {
        callBack = countDownCallback;
    }

    /**
     * 设置倒计时的时间
     */
    public void setCountdownTime(long countdownTime) {
        // Stored so the animator listener can read it when an animation ends.
        this.countdownTime = countdownTime;
        if (countdownTime == 0) {
            countdownText = "";
        } else {
            // Treated as milliseconds and divided with integer division, so 60500 shows as 60
            // followed by the seconds sign.
            countdownText = countdownTime / 1000 + "″";
        }
        // Schedules onDraw so the new text appears.
        invalidate();
    }

    public interface CountDownCallback {
    }
}

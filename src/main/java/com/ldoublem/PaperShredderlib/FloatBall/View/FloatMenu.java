/*
 * Builds the log panel that is laid over the screen. It inflates a layout holding a log text view
 * and a scroll toggle button, then slides the inner layout up into place. Touches that reach the
 * inflated root are reported to a registered listener. The text view is handed out through
 * getTv_log so log output can be shown in it.
 */
package com.ldoublem.PaperShredderlib.FloatBall.View;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldoublem.PaperShredderlib.R;

public class FloatMenu extends LinearLayout {
    private TranslateAnimation scrollAnimation;
    private LinearLayout layout;
    private TextView logView;
    private OnMenuTouchListener touchListener;

    public FloatMenu(final Context context) {
        super(context);
        View view = View.inflate(context, R.layout.float_menu, null);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        logView = (TextView) view.findViewById(R.id.tv_log);
        final Button scrollBtn = (Button) view.findViewById(R.id.btn_scoll);
        // Bottom gravity pins the end of the text to the bottom of the view while no movement
        // method is set.
        logView.setGravity(Gravity.BOTTOM);
        scrollBtn.setOnClickListener(new OnClickListener() {
            // The state lives in the anonymous listener and starts false, so the first click turns
            // on manual scrolling with top gravity. The next click returns to bottom gravity with
            // no movement method, and each click swaps the button's text and color.
            boolean isScrolling = false;

            @Override
            public void onClick(View v) {
                if (isScrolling) {
                    logView.setMovementMethod(null);
                    logView.setGravity(Gravity.BOTTOM);
                    logView.setFocusable(false);
                    isScrolling = false;
                    scrollBtn.setText("停止滚动");
                    scrollBtn.setTextColor(Color.RED);
                } else {
                    logView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    logView.setGravity(Gravity.TOP);
                    isScrolling = true;
                    scrollBtn.setText("继续滚动");
                    scrollBtn.setTextColor(Color.GREEN);
                }
            }
        });

        // Starts one full height of the layout below its place (a relative y of 1) and ends at its
        // resting place after 500 ms; fillAfter holds that final position.
        scrollAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 0f);
        scrollAnimation.setDuration(500);
        scrollAnimation.setFillAfter(true);
        layout.setAnimation(scrollAnimation);
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onTouched();
                }
                // Returning false leaves the event unconsumed, so the listener is only notified
                // and does not take over the gesture.
                return false;
            }
        });
        addView(view);
    }

    public TextView getTv_log() {
        return logView;
    }

    public void setTouch(OnMenuTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface OnMenuTouchListener {
        void onTouched();
    }
}

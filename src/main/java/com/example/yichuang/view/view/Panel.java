package com.example.yichuang.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A panel at the bottom of a screen that opens and closes: its first child is the handle, a tap
 * on which opens or closes it, and its second child the content. Opening slides the content up
 * with the interpolator; closing hides it at once.
 */
public class Panel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }

    private View handle;
    private View content;
    private boolean isOpen = true;
    private Interpolator interpolator;
    private OnPanelListener panelListener;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = getChildAt(0);
        content = getChildAt(1);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!isOpen, true);
            }
        });
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.panelListener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** The screen the panel lies over: the open content takes two fifths of its height. */
    public void setValue(View screen) {
        screen.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int height = (bottom - top) * 2 / 5;
                final ViewGroup.LayoutParams params = content.getLayoutParams();
                if (height > 0 && params.height != height) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            params.height = height;
                            content.setLayoutParams(params);
                        }
                    });
                }
            }
        });
    }

    public void setOpen(boolean open, boolean animate) {
        isOpen = open;
        content.setVisibility(open ? VISIBLE : GONE);
        if (open && animate) {
            TranslateAnimation slide = new TranslateAnimation(0, 0, Math.max(content.getLayoutParams().height, 0), 0);
            slide.setDuration(600);
            if (interpolator != null) slide.setInterpolator(interpolator);
            content.startAnimation(slide);
        }
        if (panelListener != null) {
            if (open) panelListener.onPanelOpened(this);
            else panelListener.onPanelClosed(this);
        }
    }
}

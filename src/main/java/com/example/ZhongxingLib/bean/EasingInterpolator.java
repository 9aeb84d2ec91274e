package com.example.ZhongxingLib.bean;

import android.view.animation.Interpolator;

/**
 * Elastic easing: the motion overshoots and springs back like a released spring. amplitude is the
 * size of the swing (below 1 counts as 1) and period its length as a fraction of the animation.
 */
public class EasingInterpolator implements Interpolator {
    private static final double TWO_PI = Math.PI * 2;
    private final float amplitude;
    private final float period;

    public EasingInterpolator(EasingType.Type type, float amplitude, float period) {
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        if (t <= 0) return 0;
        if (t >= 1) return 1;
        return out(t, period);
    }

    private float out(float t, float p) {
        double a = amplitude;
        double s;
        if (a < 1) {
            a = 1;
            s = p / 4;
        } else {
            s = p / TWO_PI * Math.asin(1 / a);
        }
        return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * TWO_PI / p) + 1);
    }
}

// Stand-in for the Baidu map SDK's map view (a renderer, so a plain stand-in): a frame holding the
// BaiduMap stand-in, whose state it shows as text; the lifecycle calls only mark it paused.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final TextView summary;
    private boolean paused;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        summary = new TextView(context);
        addView(summary);
    }

    public BaiduMap getMap() {
        return map;
    }

    void update() {
        summary.setText("centre " + map.getCenter() + ", " + map.getMarkers().size() + " marker(s), "
                + map.getPolylines().size() + " line(s), type " + map.getMapType()
                + (map.isTrafficEnabled() ? ", traffic" : ""));
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void onDestroy() {
        removeAllViews();
    }
}

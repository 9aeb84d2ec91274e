// Stand-in for the Baidu map SDK's map view (a renderer, so a plain stand-in): a frame holding the
// BaiduMap stand-in, whose state it shows as text; pause and resume do nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final TextView summary;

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
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}

// Stand-in for the Baidu panorama SDK's view (a renderer, so a plain stand-in): it keeps the place
// it was given and shows it as text.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PanoramaView extends FrameLayout {
    private final TextView text;
    private double longitude;

    public PanoramaView(Context context) {
        super(context);
        text = new TextView(context);
        addView(text);
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        text.setText("panorama " + latitude + "," + longitude);
    }

    public double getLongitude() {
        return longitude;
    }
}

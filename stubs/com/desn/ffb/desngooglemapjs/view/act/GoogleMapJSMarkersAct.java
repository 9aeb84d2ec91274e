// Stand-in for the maker's Google-map JS library (a map renderer, so a plain stand-in): the vehicles
// screen of the Google map source; it only shows that it was opened for the "userInfo" it was given.
package com.desn.ffb.desngooglemapjs.view.act;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GoogleMapJSMarkersAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Google map: " + getIntent().getSerializableExtra("userInfo"));
        setContentView(text);
    }
}

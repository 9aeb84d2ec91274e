// Stand-in for the maker's Google-map JS library (a map renderer, so a plain stand-in): the defence
// settings screen of the Google map source; it only shows the "gpsUserDefence" it was given.
package com.desn.ffb.desngooglemapjs.view.act;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GoogleJSDefenceSettingBaseAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Google map defence: " + getIntent().getSerializableExtra("gpsUserDefence"));
        setContentView(text);
    }
}

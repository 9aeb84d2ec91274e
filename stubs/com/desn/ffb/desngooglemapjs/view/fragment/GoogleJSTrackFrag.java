// Stand-in for the maker's Google-map JS library (a map renderer, so a plain stand-in): the track tab
// of the Google map source; refreshTrack only counts the refreshes it was asked for.
package com.desn.ffb.desngooglemapjs.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GoogleJSTrackFrag extends Fragment {
    private TextView text;
    private int refreshes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        text.setText("Google map track");
        return text;
    }

    public void refreshTrack() {
        refreshes++;
        if (text != null) text.setText("Google map track, refreshed " + refreshes + " time(s)");
    }
}

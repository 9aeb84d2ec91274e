// Stand-in for the maker's Google-map JS library (a map renderer, so a plain stand-in): the playback
// tab of the Google map source; showTimePicker only notes that the picker was asked for.
package com.desn.ffb.desngooglemapjs.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GoogleJsPlayBackFrag extends Fragment {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        text.setText("Google map playback");
        return text;
    }

    public void showTimePicker() {
        if (text != null) text.setText("Google map playback: choose a time");
    }
}

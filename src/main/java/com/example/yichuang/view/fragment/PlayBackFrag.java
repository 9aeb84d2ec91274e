/*
 * A day is picked through showTimePicker, and loadTrack asks for that day's track. On success the
 * points are stored, the line is drawn, the bar's range is set, the first point is shown, and the
 * play box is checked. Checking the box posts the step runnable, which shows the next point and
 * reposts itself every STEP ms until the last point, then unchecks the box. All of this shares
 * index and points on the main thread. Unchecking, a new load and onPause all remove the pending
 * step.
 */
package com.example.yichuang.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.desn.ffb.basemapdesn.entity.MarkerDataEntity;
import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.desn.timepicker.TimeWheel;
import com.desn.timepicker.util.TimeHelper;
import com.example.BaiduMap.MapHelper;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.net.request.HistoryTrackRequest;
import com.example.ZhongxingLib.utils.CarInfoProvider;
import com.example.yichuang.R;
import com.example.yichuang.entity.MarkerConverter;
import com.example.yichuang.presenter.HistoryPresenter;
import com.example.yichuang.view.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Playback tab: the car's track for a chosen day, drawn on the map and played point by point
 * (one every STEP ms); the play box pauses and resumes, the bar jumps to a point.
 */
public class PlayBackFrag extends BaseFragment {
    /**
     * At 500 ms a step, a 120-point track plays in 119 steps, about 59.5 seconds.
     */
    private static final int STEP = 500;
    /**
     * Milliseconds in a day, 86,400,000, used to step back whole days from now.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private View rootView;
    private TextureMapView mapView;
    private CheckBox playBox;
    private SeekBar progressBar;
    private TextView pointView;
    private MapHelper mapHelper;
    /**
     * Starts empty, so the play box and the bar do nothing before a track loads.
     */
    private List<CarInfo> points = new ArrayList<>();
    /**
     * The position of the point on screen, where playback resumes.
     */
    private int index;
    private TimeWheel pickerView;
    /**
     * Bound to the main looper, so the step runs on the UI thread that owns the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The last position is size - 1, so the step stops once that point is shown.
            if (index < points.size() - 1) {
                showPoint(index + 1);
                handler.postDelayed(this, STEP);
            } else {
                // Unchecking fires the box's listener, which removes any pending step.
                playBox.setChecked(false);
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_playback, null);
        mapHelper = new MapHelper();
        mapHelper.init(getActivity());
        return rootView;
    }

    @Override
    public void initViews() {
        mapView = (TextureMapView) rootView.findViewById(R.id.mv_playback);
        playBox = (CheckBox) rootView.findViewById(R.id.cb_play);
        progressBar = (SeekBar) rootView.findViewById(R.id.sb_playback);
        pointView = (TextView) rootView.findViewById(R.id.tv_point);
        mapHelper.initMapView(mapView, 15.0f);
    }

    @Override
    public void bindListeners() {
        playBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any pending step is removed on every change, so at most one step chain runs at a
                // time.
                handler.removeCallbacks(step);
                if (isChecked && !points.isEmpty()) {
                    // Played to the end, it starts again from the first point.
                    if (index >= points.size() - 1) showPoint(0);
                    handler.postDelayed(step, STEP);
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code arrives with fromUser false, so only drags move playback;
                // the size check covers a bar whose range exceeds the loaded list, as before any
                // load.
                if (fromUser && progress < points.size()) showPoint(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Lists today, the two days before and a date of the user's choice. */
    public void showTimePicker() {
        final List<String> items = Arrays.asList(getString(R.string.str_today), getString(R.string.str_yesterday),
                getString(R.string.str_before_yesterday), getString(R.string.str_choose_date));
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new StringListAdapter(getActivity(), items));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.guiji_qingxuanzeshijian)).setView(listView).show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Only the last item opens the date picker; positions 0, 1 and 2 map to 0, 1 and 2
                // days back.
                if (position == items.size() - 1) {
                    showDatePicker();
                } else {
                    // For yesterday, position 1 gives now minus 86,400,000 ms; loadTrack widens
                    // that to the whole day.
                    loadTrack(System.currentTimeMillis() - position * DAY);
                }
            }
        });
    }

    private void showDatePicker() {
        pickerView = HistoryPresenter.showDatePicker(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is read when the button is tapped, after showDatePicker has stored the
                // wheel, and the wheel text is parsed as yyyy-MM-dd.
                loadTrack(TimeHelper.getInstance().parse(pickerView.getTime(), "yyyy-MM-dd"));
            }
        });
    }

    /** Loads the car's track of the day that date falls on, then draws and plays it. */
    private void loadTrack(long date) {
        // The two values are passed as the start and end of the request.
        long[] range = TimeHelper.getInstance().getRange(date);
        HistoryTrackRequest.send(getActivity(), CarInfoProvider.read(getActivity()), range[0], range[1],
                MapProvider.mapType, new ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, String message) {
                        ToastUtil.show(getActivity(), message);
                    }

                    @Override
                    public void onSuccess(List list) {
                        // Playback stops before the list is replaced, so no pending step reads the
                        // new list at an old index.
                        playBox.setChecked(false);
                        // The elements are read as CarInfo below, so the request must deliver
                        // CarInfo items.
                        points = list;
                        if (points.isEmpty()) {
                            ToastUtil.show(getActivity(), getString(R.string.str_no_track));
                            return;
                        }
                        List<LatLng> line = new ArrayList<>();
                        for (CarInfo point : points) {
                            line.add(new LatLng(point.getLat(), point.getLng()));
                        }
                        mapHelper.drawTrack(line);
                        // A range of size - 1 makes each bar position equal to a point index; 50
                        // points give 0 to 49.
                        progressBar.setMax(points.size() - 1);
                        showPoint(0);
                        // Checking starts playback through the listener; index is 0 here, so the
                        // restart branch only fires for a one-point track, which stops after one
                        // step.
                        playBox.setChecked(true);
                    }
                });
    }

    private void showPoint(int position) {
        // Stored first so the step and a seek both continue from the point shown.
        index = position;
        CarInfo point = points.get(position);
        MarkerDataEntity marker = MarkerConverter.toMarker(point);
        marker.setMore(false);
        mapHelper.addMarker(marker, R.drawable.car1, false);
        // Set from code, so the seek listener sees fromUser false and does not call back here.
        progressBar.setProgress(position);
        pointView.setText(getString(R.string.str_track_point, point.getGps_time(), point.getSpeed()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback; it does not restart on return.
        playBox.setChecked(false);
    }
}

/*
 * Draws the account's vehicles on a Baidu map, reloads them on a timer while the screen is
 * visible, and routes its buttons to other screens. CarTreePresenter loads the device list and
 * calls showSecondList, which rebuilds the markers. The refresh runnable reposts itself at the
 * configured home interval; onResume starts it and onPause removes it. A receiver registered in
 * initData and unregistered in onDestroy opens CarLocAct when the "markerDataEntity" broadcast
 * arrives.
 */
package com.example.yichuang.view.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.example.BaiduMap.MapHelper;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.ZhongxingLib.utils.AppUtils;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.entity.MarkerConverter;
import com.example.yichuang.presenter.CarTreePresenter;
import com.example.yichuang.view.PairListView;

import java.util.List;

/**
 * Home of an account (any login type but "USER"): the account's vehicles as markers on the map,
 * and the way to the car list, the stop statistics, the four pledge-point records and the
 * settings. While shown, the vehicles are loaded again every home refresh time. A car picked in
 * the car list (which saves its sim id) comes back as the "markerDataEntity" broadcast, and
 * CarLocAct opens for it.
 */
public class MainActivity extends BaseAct implements PairListView, View.OnClickListener {
    private MapHelper mapHelper;
    private CarTreePresenter presenter;
    /**
     * The handler is bound to the main looper, so the refresh runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            presenter.requestDeviceList(true);
            // The runnable posts itself again after each request, so one post in onResume keeps it
            // running. The interval is multiplied by 1000: 30 gives a 30000 ms delay.
            handler.postDelayed(this, AppUtils.getIndexTime(MainActivity.this) * 1000);
        }
    };

    private final BroadcastReceiver markerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's extras are not read here; each broadcast calls startAct for
            // CarLocAct.
            startAct(MainActivity.this, CarLocAct.class, null);
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_main);
        IntentFilter filter = new IntentFilter("markerDataEntity");
        // From API 33 the export flag is accepted, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(markerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(markerReceiver, filter);
        }
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.app_name));
        mapHelper = new MapHelper();
        mapHelper.init(this);
        mapHelper.initMapView((TextureMapView) findViewById(R.id.mv_main), 12.0f);
        presenter = new CarTreePresenter(this, this);
        // The first load happens at once; the timer only starts in onResume.
        presenter.requestDeviceList(true);
    }

    @Override
    public void initListeners() {
        // Each id here must also be handled in onClick, and an id missing from this array never
        // gets a listener.
        int[] buttons = {R.id.btn_car_list, R.id.btn_stop_total, R.id.btn_setting,
                R.id.btn_pledge_56, R.id.btn_pledge_57, R.id.btn_pledge_58, R.id.btn_pledge_59};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_car_list) {
            startAct(this, CarTreeListAct.class, null);
        } else if (id == R.id.btn_stop_total) {
            startAct(this, StopTotalAct.class, null);
        } else if (id == R.id.btn_setting) {
            startAct(this, SystemSettingAct.class, null);
        } else if (id == R.id.btn_pledge_56) {
            openPledgePoints(56, R.string.str_home_pledge_56);
        } else if (id == R.id.btn_pledge_57) {
            openPledgePoints(57, R.string.str_home_pledge_57);
        } else if (id == R.id.btn_pledge_58) {
            openPledgePoints(58, R.string.str_home_pledge_58);
        } else if (id == R.id.btn_pledge_59) {
            openPledgePoints(59, R.string.str_home_pledge_59);
        }
    }

    /** title is the string resource TwoPointOfPledgeAct shows as its title. */
    private void openPledgePoints(int classify, int title) {
        Intent intent = new Intent();
        // The classify value is passed through to TwoPointOfPledgeAct, 56 to 59 as the buttons
        // give it.
        intent.putExtra("classify", classify);
        // The resource id itself is passed, not its text.
        intent.putExtra("title", title);
        startAct(this, TwoPointOfPledgeAct.class, intent);
    }

    @Override
    public void showFirstList(List<?> list) {
    }

    /**
     * Every car of every group becomes a marker, in place of the last load's; the map centres on
     * the first car.
     */
    @Override
    public void showSecondList(List<?> list) {
        ((TextureMapView) findViewById(R.id.mv_main)).getMap().clear();
        // first tracks the first car across all groups; with no cars the map stays cleared and is
        // not moved.
        CarInfo first = null;
        for (Object group : list) {
            for (CarInfo car : ((DeviceListByCustomId) group).getCarInfos()) {
                mapHelper.addMarker(MarkerConverter.toMarker(car), R.drawable.car1, false);
                if (first == null) first = car;
            }
        }
        if (first != null) {
            mapHelper.moveTo(new LatLng(first.getLat(), first.getLng()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapHelper.onResume();
        // The post is delayed rather than run at once, because initViews already loaded the list
        // on first start.
        handler.postDelayed(refresh, AppUtils.getIndexTime(this) * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapHelper.onPause();
        // Removing the callback stops the self-reposting loop while the screen is hidden.
        handler.removeCallbacks(refresh);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in initData, and the map is destroyed after
        // it.
        unregisterReceiver(markerReceiver);
        mapHelper.onDestroy();
        super.onDestroy();
    }
}

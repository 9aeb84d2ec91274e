/*
 * Runs a once-per-second countdown on a Handler and reloads the car position each time the count
 * reaches zero, showing the count through MarkerDetailView.showText. A message with what 2
 * re-posts itself every 1000 ms, so the loop keeps going until stopCountdown removes the pending
 * message. The constructor also asks the parent to load type configs, which come back through
 * onTypeConfigLoaded to the view. Each successful position load shows only the first CarInfo as a
 * marker.
 */
package com.example.yichuang.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.desn.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.desn.ffb.basemapdesn.entity.MarkerDataEntity;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.net.request.CarPositionRequest;
import com.example.ZhongxingLib.utils.AppUtils;
import com.example.yichuang.view.MarkerDetailView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CountdownPresenter extends UserTypeConfigPresenter {
    private final Context context;

    private final MarkerDetailView view;

    /**
     * Starts at 2, so the first tick after startCountdown shows 1 without loading.
     */
    private int countdown = 2;

    /**
     * Bound to the looper of the thread that builds the presenter, so ticks and view updates run
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    int timely = msg.arg1;
                    int period = AppUtils.getLocTime(context);
                    // Trace with a period of 10 and a count of 2: the first tick shows 1, the next
                    // drops to 0 and loads, and the one after resets to 10. A count above the
                    // period, for example after the period shrinks to 1, is clamped straight to
                    // the period.
                    if (countdown <= 0 || countdown > period) {
                        countdown = period;
                    } else {
                        countdown--;
                        if (countdown == 0) {
                            loadCarPosition(timely);
                        }
                    }

                    view.showText(countdown + "");

                    Message next = new Message();
                    next.what = 2;
                    // Every re-posted tick carries 1, so loads that come from the loop are timely;
                    // only the tick sent by startCountdown carries 0.
                    next.arg1 = 1;
                    // Recall
                    handler.sendMessageDelayed(next, 1000);
                    break;
            }
        }

    };

    public CountdownPresenter(Context context, MarkerDetailView view) {
        super(context);
        this.view = view;
        this.context = context;
        loadTypeConfig();
    }

    public void startCountdown() {
        // Clears any pending tick first so that two loops never run at once and double the rate.
        handler.removeMessages(2);
        Message message = new Message();
        message.what = 2;
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    public void loadCarPosition(int timely) {
        boolean isTimely = (timely == 1);
        CarPositionRequest.send(context, isTimely, "BAIDU",
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(final NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                    }

                    @Override
                    public void onSuccess(List t) {
                        // The loop breaks after the first element, and an empty list shows
                        // nothing.
                        for (Iterator iterator = t.iterator(); iterator.hasNext(); ) {
                            CarInfo carInfo = (CarInfo) iterator.next();
                            MarkerDataEntity markerData = com.example.yichuang.entity.MarkerConverter.toMarker(carInfo);
                            view.showMarker(markerData);
                            break;
                        }
                    }
                });
    }

    @Override
    void onTypeConfigLoaded(List<HashMap<String, BMUserTypeConfig>> result) {
        view.showTypeConfigs(result);
    }

    public void stopCountdown() {
        handler.removeMessages(2);
    }

    public void restartCountdown() {
        // With the count at 1, the first tick drops straight to 0 and loads at once, with timely
        // 0, meaning not timely.
        countdown = 1;
        startCountdown();
    }
}

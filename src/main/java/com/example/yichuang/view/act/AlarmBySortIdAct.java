/*
 * Lists the stored user's alarms. When it was opened by a push and is the only activity in its
 * task, it starts MyActivity on leaving. initViews reads the isPush flag, attaches the adapter and
 * requests the alarms. Back press and unregister share one exit path.
 */
package com.example.yichuang.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.ZhongxingLib.api.request.AlarmBySortIdRequest;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.BaseAct;
import com.example.yichuang.MyActivity;
import com.example.yichuang.R;
import com.example.yichuang.view.adapter.AlarmSortAdapter;

import java.util.List;

/**
 * The stored user's alarms, from CarLocAct's alarm button or from an alarm notification ("isPush"
 * true). Opened from a notification with no screen under it, leaving it starts the app.
 */
public class AlarmBySortIdAct extends BaseAct {
    private AlarmSortAdapter adapter;
    private boolean isPush;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_alarm_by_sort_id);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.alarm_list_title));
        isPush = getIntent().getBooleanExtra("isPush", false);
        ListView alarmList = (ListView) findViewById(R.id.lv_alarms);
        alarmList.setEmptyView(findViewById(R.id.tv_alarm_empty));
        adapter = new AlarmSortAdapter(this);
        alarmList.setAdapter(adapter);
        User user = UserUtils.getUser(this);
        // With no stored user, an empty user id is sent instead of skipping the request.
        AlarmBySortIdRequest.send(this, user == null ? "" : user.getUserId(), new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                ToastUtil.show(AlarmBySortIdAct.this, message);
            }

            @Override
            public void onSuccess(List data) {
                // Clearing before adding makes each successful response replace the list rather
                // than append to it.
                adapter.clear();
                adapter.addItems(data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is routed through unregister so the push check runs; super.onBackPressed is not
        // called.
        unregister();
    }

    @Override
    public void unregister() {
        // isTaskRoot is true only when no other activity sits beneath this one in its task.
        if (isPush && isTaskRoot()) {
            startActivity(new Intent(this, MyActivity.class));
        }
        super.unregister();
    }
}

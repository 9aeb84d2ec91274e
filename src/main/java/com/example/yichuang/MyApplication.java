/*
 * Sets up the process at startup and turns pushed alarm messages into notifications. onCreate
 * installs nothing before MultiDex, which attachBaseContext handles earlier. It starts or stops
 * the floating-ball log service according to a preference. It then initializes the Baidu map SDK,
 * the socket configuration and client, the push listener and the network config, with LoginAct as
 * its activity. A push whose macId is "1" is parsed as a JSON list of Data. The first entry's
 * classify and fullName become a status-bar notification and spoken text through VoicePlayer.
 */
package com.example.yichuang;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetConfig;
import com.desn.ffb.desnutilslib.util.LogUtil;
import com.example.DXSocketLib.Data;
import com.example.DXSocketLib.SocketClient;
import com.example.DXSocketLib.socket.SocketConfig;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.enums.AlarmTypeEnum;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.act.AlarmBySortIdAct;
import com.example.yichuang.view.act.LoginAct;
import com.ffb.voice.player.VoicePlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ldoublem.PaperShredderlib.FloatBall.Service.StartFloatBallService;
import com.ldoublem.PaperShredderlib.util.PrefsHelper;
import com.zg118.service.MessageListener;
import com.zg118.service.XNService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Main Application
 */
public class MyApplication extends Application {
    public interface OnAlarmListener {
    }

    private OnAlarmListener alarmListener = null;

    /**
     * Set in initPushService; showAlarmNotification checks it for null before speaking.
     */
    private VoicePlayer voicePlayer;

    /**
     * The player is fetched before the listener is registered, so messages that arrive afterwards
     * can be spoken.
     */
    private void initPushService() {
        voicePlayer = VoicePlayer.getInstance(getApplicationContext());
        XNService.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String macId, String message) {
                LogUtil.debug("AppLog", "tmpStringMessage--" + message);

                Gson gson = new Gson();
                // Only messages with macId "1" are handled; any other macId is dropped without a
                // log beyond the debug line above.
                if (macId.equals("1")) {
                    // For a Collection type Gson builds an ArrayList, which is why the result can
                    // be assigned to ArrayList here.
                    ArrayList<Data> dataList = gson
                            .fromJson(
                                    message,
                                    new TypeToken<Collection<Data>>() {
                                    }.getType());
                    // A JSON "null", an empty array or an empty message yields nothing to show, so
                    // no notification is posted.
                    if (dataList == null || dataList.size() == 0) {
                        return;
                    }
                    Data data = dataList.get(0);
                    String classify = data.getClassify();
                    String fullName = data.fullName;
                    // fullName becomes a label prefix. Example: "Car A" becomes "Car A:", while
                    // null or "" becomes "", so the alarm text starts directly.
                    if (TextUtils.isEmpty(fullName)) {
                        fullName = "";
                    } else {
                        fullName += ":";
                    }

                    showAlarmNotification(classify, fullName);
                }
            }

        });
    }

    /**
     * 通知栏推送报警信息
     *
     * @param alarmType
     * @param fullName
     */
    @SuppressLint("NewApi")
    public void showAlarmNotification(String alarmType, String fullName) {

        // Refreshes the static AppConfig values from the stored user before notifying, with the
        // same "-1" rule as BaseAct.loadUserSession.
        User user = UserUtils.getUser(this);
        if (user != null && !user.getUserId().equals("-1")) {

            AppConfig.appName = user.getServiceName();
            AppConfig.appKey = user.getServerPrefix();
            AppConfig.serverUrl = user.getServiceUrl();
            AppConfig.userRole = user.getLoginType();
        }

        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder b = new Notification.Builder(this);

        // The isPush extra marks that AlarmBySortIdAct was opened from a notification. Request
        // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
        Intent alarmIntent = new Intent(getApplicationContext(),
                AlarmBySortIdAct.class);
        alarmIntent.putExtra("isPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        b.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_logo1)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(getApplicationContext().getString(R.string.app_name))
                .setTicker(fullName + (AlarmTypeEnum.getName(alarmType) != -1 ? getApplicationContext().getString(AlarmTypeEnum.getName(alarmType)) : AlarmTypeEnum.getRemarts(alarmType)))
                .setContentText(fullName + (AlarmTypeEnum.getContent(alarmType) != -1 ? getApplicationContext().getString(AlarmTypeEnum.getContent(alarmType)) : AlarmTypeEnum.getRemarts(alarmType)));
        Notification n = b.build();
        if (voicePlayer != null) {
            voicePlayer.speak(AlarmTypeEnum.getContent(alarmType) != -1 ? getApplicationContext().getString(AlarmTypeEnum.getContent(alarmType)) : AlarmTypeEnum.getRemarts(alarmType));
        }
        // Assigning rather than OR-ing replaces whatever flags the builder set with
        // FLAG_AUTO_CANCEL alone.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new alarm replace the previous notification instead of
        // stacking.
        notificationManager.notify(1, n);
    }

    /**
     * Compares against the base activity of the most recent task, so className must be the fully
     * qualified class name.
     */
    public boolean isTopActivity(Context context, String className) {
        // getRunningTasks is limited by the platform on newer Android versions to the caller's own
        // tasks.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            if (className.equals(runningTaskInfos.get(0).baseActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installs secondary dex files as soon as the base context is attached, before onCreate
        // runs any code from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The stored isGrabLog flag decides both the log switch and whether the floating-ball
        // service runs.
        boolean isGrab = PrefsHelper.getInstance(this).getBoolean("isGrabLog");
        if(isGrab) {
            //打开日志
            LogUtil.enabled = true;
            startService(new Intent(MyApplication.this, StartFloatBallService.class));
        } else {
            //关闭日志捕捉
            LogUtil.enabled = false;
            stopService(new Intent(MyApplication.this, StartFloatBallService.class));
        }

        LogUtil.enabled = false;

        SDKInitializer.initialize(getApplicationContext());

        // The socket config is initialized before the client starts.
        SocketConfig.init(getApplicationContext());
        SocketClient.start(getApplicationContext());

        initPushService();
        NetConfig.init("xyYiChuang", LoginAct.class);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}

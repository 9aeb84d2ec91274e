/*
 * Shows the floating debug ball and switches file logging on each time the service is started. The
 * first start builds a window controller and shows the ball. Every start sets the shared log flag,
 * saves it to preferences and starts the log manager.
 */
package com.ldoublem.PaperShredderlib.FloatBall.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.ldoublem.PaperShredderlib.FloatBall.controller.FloatWindowController;
import com.ldoublem.PaperShredderlib.util.LogFlags;
import com.ldoublem.PaperShredderlib.util.LogManager;
import com.ldoublem.PaperShredderlib.util.PrefsHelper;

public class StartFloatBallService extends Service {
    private FloatWindowController controller;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps one controller per service instance, so a repeated start adds no
        // second ball, while the logging steps below still rerun.
        if (controller == null) {
            controller = new FloatWindowController(this);
            controller.showBall();
        }
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        LogFlags.isGrabLog = true;
        prefs.putBoolean("isGrabLog", true);
        LogManager.getInstance().start(this);
        Toast.makeText(this, "日志已输出到文件", Toast.LENGTH_LONG).show();
        return super.onStartCommand(intent, flags, startId);
    }

}

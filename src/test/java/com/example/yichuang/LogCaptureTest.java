package com.example.yichuang;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.yichuang.view.act.AboutAct;
import com.ldoublem.PaperShredderlib.CountDownProgress;
import com.ldoublem.PaperShredderlib.FloatBall.Service.StartFloatBallService;
import com.ldoublem.PaperShredderlib.FloatBall.View.FloatBall;
import com.ldoublem.PaperShredderlib.FloatBall.View.FloatMenu;
import com.ldoublem.PaperShredderlib.FloatBall.View.ProgressBall;
import com.ldoublem.PaperShredderlib.util.LogFlags;
import com.ldoublem.PaperShredderlib.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log capture with the float ball, and the first commit's own views (issue 11). */
public class LogCaptureTest extends AppTestBase {

    private static List<View> windows(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    private static <T extends View> T window(Context context, Class<T> type) {
        for (View view : windows(context)) {
            if (type.isInstance(view)) return type.cast(view);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void grabFlagStartsCaptureAndBallClickStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A long press on the about screen's version starts the capture service.
        Robolectric.buildActivity(AboutAct.class).setup().get().findViewById(R.id.tv_version).performLongClick();
        assertEquals(StartFloatBallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PrefsHelper.getInstance(app).putBoolean("isGrabLog", true);
        app.onCreate();
        assertEquals(StartFloatBallService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        StartFloatBallService service = Robolectric.buildService(StartFloatBallService.class).create().startCommand(0, 1).get();
        FloatBall ball = window(service, FloatBall.class);
        ball.performLongClick();
        FloatMenu menu = window(service, FloatMenu.class);
        TextView log = menu.getTv_log();
        File file = new File(service.getFilesDir(), "log.txt");
        waitFor(() -> log.getText().toString().contains("log capture started"));
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("log capture started"));

        ball.performClick();
        assertFalse(LogFlags.isGrabLog);
        assertFalse(PrefsHelper.getInstance(app).getBoolean("isGrabLog"));
        assertFalse(windows(service).contains(ball));
        assertEquals(StartFloatBallService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutFlagTheServiceIsStopped() {
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(StartFloatBallService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void testScreenShowsCountdownWithItsAttributes() {
        TestAct screen = Robolectric.buildActivity(TestAct.class).setup().get();
        CountDownProgress progress = (CountDownProgress) screen.findViewById(R.id.countdown_progress);
        assertTrue(screen.findViewById(R.id.progress_ball) instanceof ProgressBall);
        progress.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float density = screen.getResources().getDisplayMetrics().density;
        assertEquals("radius 60dp and a 10dp progress ring from the layout", Math.round(130 * density), progress.getMeasuredWidth());
    }
}

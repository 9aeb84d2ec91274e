/*
 * Robolectric tests for the float-ball log capture and for TestAct's countdown views. Two helpers
 * read the shadow window manager's list of added views, so a test can fetch the ball or menu
 * window that StartFloatBallService puts up and later check that it was removed. Capture is
 * switched by the stored isGrabLog preference and the LogFlags.isGrabLog field. The tests drive it
 * through the about screen, application startup, and clicks, long presses and drags on the ball,
 * and touch idles the main looper after each event so posted work has run before the asserts.
 */
package com.example.yichuang;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log capture with the float ball, and TestAct's countdown views. */
public class LogCaptureTest extends AppTestBase {

    /**
     * Returns every view the shadowed window manager has had added for this context, which is how
     * the tests find overlay windows and later see whether one was taken away.
     */
    private static List<View> windows(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    /**
     * Returns the first shown window matching the type; isInstance also accepts subclasses. If
     * none is shown, the test fails with an AssertionError naming the type, e.g. "no FloatMenu
     * shown".
     */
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
        // getNextStartedService removes the intent it returns, so the check after onCreate below
        // sees a new start and not this long-press one.
        assertEquals(StartFloatBallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PrefsHelper.getInstance(app).putBoolean("isGrabLog", true);
        // Runs the application's startup again with the flag now stored; that startup must start
        // the capture service once more.
        app.onCreate();
        assertEquals(StartFloatBallService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Creates the service and delivers one start command (flags 0, start id 1), which is what
        // puts the ball window up.
        StartFloatBallService service = Robolectric.buildService(StartFloatBallService.class).create().startCommand(0, 1).get();
        FloatBall ball = window(service, FloatBall.class);
        ball.performLongClick();
        FloatMenu menu = window(service, FloatMenu.class);
        TextView log = menu.getTv_log();
        File file = new File(service.getFilesDir(), "log.txt");
        // Waits for the menu's log view to show the start line, then reads log.txt in the
        // service's files directory to check the same line was written there too.
        waitFor(() -> log.getText().toString().contains("log capture started"));
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("log capture started"));

        // A plain click ends capture: the in-memory flag and the stored preference are both
        // cleared, the ball window is removed and a stop of the service is recorded.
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void testScreenShowsCountdownWithItsAttributes() {
        TestAct screen = Robolectric.buildActivity(TestAct.class).setup().get();
        CountDownProgress progress = (CountDownProgress) screen.findViewById(R.id.countdown_progress);
        assertTrue(screen.findViewById(R.id.progress_ball) instanceof ProgressBall);
        // Both specs are UNSPECIFIED, so the view picks its own size from its attributes.
        progress.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float density = screen.getResources().getDisplayMetrics().density;
        // 2 × 60dp radius + 10dp ring = 130dp; at density 2 that is 260 px.
        assertEquals("radius 60dp and a 10dp progress ring from the layout", Math.round(130 * density), progress.getMeasuredWidth());
        // Drawn before any countdown time is set; the 8dp grey ring's left stroke is centred 5dp in.
        Bitmap bitmap = Bitmap.createBitmap(progress.getMeasuredWidth(), progress.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        progress.draw(new Canvas(bitmap));
        // Samples x = 5dp and y = 65dp (half of 130dp), i.e. the middle of the left stroke, and
        // expects opaque 0xFFD1D1D1.
        assertEquals(0xFFD1D1D1, bitmap.getPixel(Math.round(5 * density), Math.round(65 * density)));
    }

    /**
     * Obtains an event whose raw coordinates are the given values (down and event time 0, no meta
     * state). setLocation changes only the view-relative position, so the raw values still carry
     * the drag. Idling the main looper afterwards runs whatever the ball posted.
     */
    private static void touch(View ball, int action, float rawX, float rawY) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.setLocation(10, 10); // the window follows the finger, so it stays on the ball
        ball.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ballLongPressAndSideDragKeepLoggingOn() {
        StartFloatBallService service = Robolectric.buildService(StartFloatBallService.class).create().startCommand(0, 1).get();
        FloatBall ball = window(service, FloatBall.class);
        // The ball's window is sized from the ball's own height field.
        assertEquals(ball.height, ball.getLayoutParams().height);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // Holds the finger down for one second of looper time, longer than the platform's
        // long-press timeout, so the release counts as a long press and the menu must be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        window(service, FloatMenu.class);
        assertTrue(LogFlags.isGrabLog);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // Moves the raw x from 10 to 200. Because a plain click stops capture, the asserts below
        // show that the release after a drag is not handled as a click.
        touch(ball, MotionEvent.ACTION_MOVE, 200, 12);
        touch(ball, MotionEvent.ACTION_UP, 200, 12);
        assertTrue(LogFlags.isGrabLog);
        assertTrue(windows(service).contains(ball));
    }
}

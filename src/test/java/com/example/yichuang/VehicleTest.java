/*
 * Drives the vehicle screen under Robolectric through its tabs (track, info, settings, playback),
 * its title-bar right button, map layers and dialogs, and checks what it shows and which screens
 * it starts. Each test stores a login, launches the screen and waits for the car to load, then
 * clicks views and moves the paused main looper's clock with tick so that timed work runs. Started
 * activities are taken from the application's queue one at a time by started(). Dialogs and toasts
 * are read through Robolectric's shadows.
 */
package com.example.yichuang;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.example.ZhongxingLib.api.service.UserTypeCache;
import com.example.ZhongxingLib.utils.CarInfoProvider;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.act.AlarmBySortIdAct;
import com.example.yichuang.view.act.CarLocAct;
import com.example.yichuang.view.act.CarTreeListAct;
import com.example.yichuang.view.act.LoginAct;
import com.example.yichuang.view.act.RechargeAct;
import com.example.yichuang.view.fragment.InfoFrag;
import com.example.yichuang.view.fragment.PlayBackFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vehicle screen CarLocAct, run as a "USER" login against vehicle.json. */
public class VehicleTest extends AppTestBase {
    /**
     * Reassigned by open() or directly by a test, so the helpers below always act on the screen
     * built last.
     */
    private CarLocAct car;

    private void open() {
        storeVehicleUser();
        car = (CarLocAct) launchApp();
        // Waiting for the car info keeps later steps from reading views before the car has loaded.
        waitFor(() -> car.getCarInfo() != null);
    }

    /**
     * Gives null when the id is not in the current layout, so after a tab switch the tests wait
     * for a non-null view.
     */
    private <T extends View> T view(int id) {
        return car.findViewById(id);
    }

    private Button rightButton() {
        // Relies on the title bar holding left button, title and right button in that order, so
        // child 2 is the right button.
        return (Button) ((ViewGroup) car.getLeftButton().getParent()).getChildAt(2);
    }

    private BaiduMap map(int id) {
        return ((TextureMapView) view(id)).getMap();
    }

    private static void tick(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task due by then; tick(0)
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent started() {
        // Each call removes the intent it returns, so a second call sees the next start, or null
        // when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that can match the root itself and returns the first match found, or
        // null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void carLoadsSimSavedTabsSwapAndRightButtons() {
        open();
        assertEquals("13800000001", CarInfoProvider.read(car));
        // The track tab is the one selected when the screen opens.
        assertTrue(((RadioButton) view(R.id.rb_track)).isChecked());

        view(R.id.rb_info).performClick();
        waitFor(() -> view(R.id.tv_car_name) != null);
        assertTrue(car.getFragmentManager().findFragmentById(R.id.fl_root) instanceof InfoFrag);
        assertEquals("Vehicle: A12345", ((TextView) view(R.id.tv_car_name)).getText().toString());
        assertEquals("Device: 13800000001", ((TextView) view(R.id.tv_car_sim)).getText().toString());
        // On the info tab the right button opens the alarm list.
        rightButton().performClick();
        Intent alarms = started();
        assertEquals(AlarmBySortIdAct.class.getName(), alarms.getComponent().getClassName());
        // The default is true, so reading false proves the extra was set to false.
        assertFalse(alarms.getBooleanExtra("isPush", true));
        // Not opened from a notification, leaving the list starts nothing.
        AlarmBySortIdAct list = Robolectric.buildActivity(AlarmBySortIdAct.class, alarms).setup().get();
        // The list looks like the only screen in its task, so the null at the end shows that even
        // then no screen is started.
        shadowOf(list).setIsTaskRoot(true);
        list.getBackButton().performClick();
        assertTrue(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());

        view(R.id.rb_setting).performClick();
        // The settings tab hides the right button.
        assertEquals(View.GONE, rightButton().getVisibility());

        view(R.id.rb_track).performClick();
        waitFor(() -> view(R.id.mv_track) != null);
        rightButton().performClick();
        // On the track tab the right button's text is a countdown, and clicking it brings that
        // text to 0 without moving the clock.
        waitFor(() -> "0".equals(rightButton().getText().toString()));
    }

    @Test
    public void chooseFlagOpensTheGivenTab() {
        // chooseFlag picks the tab to open: 0 gives the info tab and 2 gives playback.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarLocAct.class).putExtra("chooseFlag", 0);
        // With no stored user the screen opens (and resumes) with no tab.
        car = Robolectric.buildActivity(CarLocAct.class, intent).setup().get();
        assertFalse(((RadioButton) view(R.id.rb_info)).isChecked());

        storeVehicleUser();
        car = Robolectric.buildActivity(CarLocAct.class, intent).setup().get();
        waitFor(() -> view(R.id.tv_car_name) != null && ((TextView) view(R.id.tv_car_name)).length() > 0);
        assertTrue(((RadioButton) view(R.id.rb_info)).isChecked());

        intent.putExtra("chooseFlag", 2);
        // The same intent, now with chooseFlag 2, builds a third screen.
        car = Robolectric.buildActivity(CarLocAct.class, intent).setup().get();
        waitFor(() -> car.getFragmentManager().findFragmentById(R.id.fl_root) instanceof PlayBackFrag);
        assertTrue(((RadioButton) view(R.id.rb_playback)).isChecked());
    }

    @Test
    public void expiredCarOfflineOpensRechargeOrLogsOut() {
        AppConfig.isOffline = true;
        // This stored car is expected to count as expired, so an offline launch shows a dialog.
        storeUser("202", "B33333", "123456", "USER");
        car = (CarLocAct) launchApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent recharge = started();
        assertEquals(RechargeAct.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen gets the car's SIM as strMacId.
        assertEquals("13800000003", recharge.getStringExtra("strMacId"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Refreshing brings the same dialog back, which lets the test press the other button.
        car.carPresenter.refresh();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // Set to a non-zero value so that the assertion below shows that logging out resets it to
        // 0.
        CarTreeListAct.selectedPosition = 3;
        // Count taken before the click, so the final wait passes only once a new logout has been
        // counted.
        int sent = loginOuts();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginAct.class.getName(), started().getComponent().getClassName());
        assertTrue(UserUtils.isLoggedOut(car));
        assertEquals(0, CarTreeListAct.selectedPosition);
        waitFor(() -> loginOuts() > sent);
    }

    @Test
    public void countdownFetchesPositionAsTypedMarker() {
        open();
        // The type configs (marker titles) arrive on their own request: the first fix waits for them.
        waitFor(() -> UserTypeCache.getConfigs(car).size() > 0);
        // The first fetch is one second away.
        assertEquals("1", rightButton().getText().toString());
        tick(1);
        waitFor(() -> !map(R.id.mv_track).getMarkers().isEmpty());
        Marker marker = map(R.id.mv_track).getMarkers().get(0);
        assertEquals(22.5431, marker.getPosition().latitude, 1e-9);
        assertEquals(114.0579, marker.getPosition().longitude, 1e-9);
        // The title joins the car name with the title from the type configs.
        assertEquals("A12345 (Car)", marker.getTitle());
        assertEquals("0", rightButton().getText().toString());
        tick(1);
        // After a fetch the countdown starts again from 5.
        assertEquals("5", rightButton().getText().toString());
        // No extra marker is added while the countdown restarts.
        assertEquals(1, map(R.id.mv_track).getMarkers().size());
    }

    @Test
    public void layerTogglesPerspectiveAndLocate() {
        open();
        tick(1);
        waitFor(() -> !map(R.id.mv_track).getMarkers().isEmpty());
        BaiduMap map = map(R.id.mv_track);

        view(R.id.cb_road_condition).performClick();
        assertTrue(map.isTrafficEnabled());
        assertEquals("Traffic on", ShadowToast.getTextOfLatestToast());
        view(R.id.cb_road_condition).performClick();
        assertFalse(map.isTrafficEnabled());
        assertEquals("Traffic off", ShadowToast.getTextOfLatestToast());
        view(R.id.cb_satellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals("Satellite on", ShadowToast.getTextOfLatestToast());

        view(R.id.cb_shijiao).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button posted before the checks below.
        tick(0);
        assertFalse(MapProvider.getInstance().isAutoUpdate(car));
        // The car and the phone (tracker.location's default fix) both in view.
        assertEquals((22.5431 + map.getMyLocation().latitude) / 2, map.getCenter().latitude, 1e-9);

        // Moving the centre away first lets the relocate button prove that it recentres on the
        // car.
        map.setCenter(new com.baidu.mapapi.model.LatLng(0, 0), 10);
        view(R.id.mv_track).findViewWithTag("relocate").performClick();
        assertEquals(22.5431, map.getCenter().latitude, 1e-9);
    }

    @Test
    public void navigationStartsFromNextFixAndPanoramaOpens() {
        // Puts the phone at 22.50,114.00 for this test; the finally block clears it so other tests
        // get the default fix.
        System.setProperty("tracker.location", "22.50,114.00");
        try {
            open();
            tick(1);
            waitFor(() -> !map(R.id.mv_track).getMarkers().isEmpty());
            // Empties the queue of started activities so that the next call can only see the
            // navigation intent.
            started();
            view(R.id.btn_location_car_people).performClick();
            // Navigation starts only after the next fix, which is five seconds of clock time here.
            tick(5);
            Intent navi = started();
            assertEquals("geo:22.5431,114.0579?q=22.5431,114.0579", navi.getDataString());
            // Double.toString drops the trailing zeros, so 22.50,114.00 becomes "22.5,114.0".
            assertEquals("22.5,114.0", navi.getStringExtra("start"));
            tick(5);
            assertEquals("navigation starts once", null, started());

            view(R.id.btn_open_panorama).performClick();
            Dialog panorama = ShadowDialog.getLatestDialog();
            assertTrue(panorama.isShowing());
            // The panorama is opened at the car's longitude.
            assertEquals(114.0579, find(panorama.getWindow().getDecorView(), PanoramaView.class).getLongitude(), 1e-9);
        } finally {
            System.clearProperty("tracker.location");
        }
    }

    @Test
    public void playbackLoadsChosenDayAndPlaysIt() {
        open();
        view(R.id.rb_playback).performClick();
        waitFor(() -> view(R.id.mv_playback) != null);

        rightButton().performClick();
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Four ways to choose a period: the first asks for a range with no track, and the fourth
        // opens a day picker.
        assertEquals(4, choices.getCount());
        choices.performItemClick(null, 0, 0);
        waitFor(() -> "No track in this period".equals(ShadowToast.getTextOfLatestToast()));

        rightButton().performClick();
        choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(null, 3, 3);
        // The picker's wheels are found by their tags year, month and day.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheels = picker.getWindow().getDecorView();
        ((NumberPicker) wheels.findViewWithTag("year")).setValue(2024);
        ((NumberPicker) wheels.findViewWithTag("month")).setValue(5);
        ((NumberPicker) wheels.findViewWithTag("day")).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        BaiduMap map = map(R.id.mv_playback);
        waitFor(() -> map.getPolylines().size() == 1);
        assertEquals("the day's 4 points, not the day before's nor the next midnight's", 4, map.getPolylines().get(0).size());
        // Playback starts at the first point of the day.
        assertEquals(22.5401, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        tick(3);
        // After three seconds the marker is at 22.5431 and the label shows that point's time and
        // speed.
        assertEquals(22.5431, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals("2024-05-01 08:30:00, 35.0 km/h", ((TextView) view(R.id.tv_point)).getText().toString());
        // The play box is clear once these steps have run.
        assertFalse(((android.widget.CheckBox) view(R.id.cb_play)).isChecked());
    }
}

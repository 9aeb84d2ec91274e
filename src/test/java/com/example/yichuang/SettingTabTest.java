/*
 * Exercises the settings tab of CarLocAct: the defence switch, the over-speed limit dialog, the
 * area-alarm region picker, the defence settings screen and the command screen. Each outcome is
 * read back from the server's defence record through defence(). The server is restarted before
 * every test because tests change that record. openSettingTab sets the shared car field that
 * click, toggle, shown and regionText read, so it must run before them. The last test instead sets
 * car by opening an account's second car from the car list.
 */
package com.example.yichuang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.desn.dynamicload.internal.UserInfoHolder;
import com.desn.ffb.desnutilslib.cache.DiskCache;
import com.example.Command.view.act.MyActivity;
import com.example.yichuang.view.act.CarLocAct;
import com.example.yichuang.view.act.DefenceSettingAct;
import com.example.yichuang.view.adapter.CarExpandAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vehicle screen's settings tab, run as the vehicle user (and once for an account's car) against settings.json. */
public class SettingTabTest extends AppTestBase {
    /**
     * Set by openSettingTab or by the car-list test; every view helper below looks up ids in it.
     */
    private CarLocAct car;

    @Before
    public void freshData() throws Exception {
        // Stopping and starting again gives each test the server data as first loaded, not as an
        // earlier test left it.
        stopServer();
        startServer();
    }

    @Test
    public void defenceLoadsAndTurnsOff() {
        openSettingTab();
        assertTrue(toggle(R.id.tb_defence_switch).isChecked());
        assertTrue(shown(R.id.rl_defence_setting));
        // The toggle is checked for a limit above 5: 60 shows it on here, while a limit of 5
        // leaves it off at the end of the next test.
        assertTrue("limit 60 > 5", toggle(R.id.tb_over_speed_setting).isChecked());
        assertFalse(toggle(R.id.tb_area_alarm).isChecked());
        assertFalse(shown(R.id.rl_area_alarm_setting));
        assertFalse("recharge row only offline", shown(R.id.rl_recharge));

        // Switching defence off hides its row at once and sends defenceStatus 0, with mapType
        // still BAIDU.
        click(R.id.tb_defence_switch);
        assertFalse(shown(R.id.rl_defence_setting));
        waitFor(() -> defence().get("defenceStatus").getAsString().equals("0"));
        assertEquals("BAIDU", defence().get("mapType").getAsString());
    }

    @Test
    public void overSpeedOffSendsZeroAndDialogSetsLimit() {
        openSettingTab();
        // Switching over-speed off sends a limit of 0.
        click(R.id.tb_over_speed_setting);
        waitFor(() -> defence().get("speedLimit").getAsString().equals("0"));
        assertFalse(toggle(R.id.tb_over_speed_setting).isChecked());

        // An empty limit is refused with a toast and nothing is sent, so the server keeps 0.
        enterLimit("");
        assertEquals(car.getString(R.string.str_input_right_info), ShadowToast.getTextOfLatestToast());
        assertEquals("0", defence().get("speedLimit").getAsString());

        // 80 is above 5, so the toggle ends up on once the reply arrives.
        enterLimit("80");
        waitFor(() -> toggle(R.id.tb_over_speed_setting).isChecked());
        assertEquals("80", defence().get("speedLimit").getAsString());

        // Turned off first (sending 0), so the 5 is the last limit sent; each reply is awaited by its toast.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.tb_over_speed_setting);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("0", defence().get("speedLimit").getAsString());
        int offToasts = ShadowToast.shownToastCount();
        enterLimit("5");
        waitFor(() -> ShadowToast.shownToastCount() > offToasts);
        assertEquals("5", defence().get("speedLimit").getAsString());
        assertFalse("a limit of 5 is not over-speed", toggle(R.id.tb_over_speed_setting).isChecked());
    }

    @Test
    public void areaAlarmPicksCountyAndResets() {
        openSettingTab();
        click(R.id.tb_area_alarm);
        // Province row 0, city row 1 and county row 1 give Guangdong Shenzhen Nanshan, and id
        // 440305 is sent.
        pick(0, 1, 1, true);
        waitFor(() -> regionText().equals("Guangdong Shenzhen Nanshan"));
        assertTrue(toggle(R.id.tb_area_alarm).isChecked());
        assertEquals("440305", defence().get("id").getAsString());
        // The chosen region is also kept in the disk cache under provinceCity, and reopening the
        // tab shows it again.
        assertNotNull(DiskCache.get(car).getString("provinceCity"));
        openSettingTab();
        waitFor(() -> regionText().equals("Guangdong Shenzhen Nanshan"));

        // Switching the area alarm off hides the row, clears the region text and sends an empty
        // id.
        click(R.id.tb_area_alarm);
        assertFalse(shown(R.id.rl_area_alarm_setting));
        waitFor(() -> regionText().isEmpty());
        assertFalse(toggle(R.id.tb_area_alarm).isChecked());
        assertEquals("the server forgets the area", "", defence().get("id").getAsString());
    }

    @Test
    public void pickerLevelsAndClosingWithoutChoice() {
        openSettingTab();
        click(R.id.tb_area_alarm);
        // Choosing row 0 in the city and county lists leaves the result at the province: Beijing,
        // with id 110000. Below, county row 0 leaves it at the city: Guangdong Guangzhou, with id
        // 440100.
        pick(1, 0, 0, true);
        waitFor(() -> regionText().equals("Beijing"));
        assertEquals("110000", defence().get("id").getAsString());

        // Clicking the settings row reopens the picker without touching the switch.
        click(R.id.rl_area_alarm_setting);
        pick(0, 2, 0, true);
        waitFor(() -> regionText().equals("Guangdong Guangzhou"));
        assertEquals("440100", defence().get("id").getAsString());

        click(R.id.tb_area_alarm);
        waitFor(() -> regionText().isEmpty());
        click(R.id.tb_area_alarm);
        // Cancelling with no region chosen turns the switch back off and keeps the row hidden.
        pick(0, 0, 0, false);
        assertFalse("no region: the switch turns back off", toggle(R.id.tb_area_alarm).isChecked());
        assertFalse(shown(R.id.rl_area_alarm_setting));
    }

    @Test
    public void defenceSettingsScreenChangesRadius() {
        openSettingTab();
        click(R.id.rl_defence_setting);
        // Saving through the title's right view sends the radius and finishes the screen.
        DefenceSettingAct screen = startNext(car);
        EditText radius = (EditText) screen.findViewById(R.id.et_defence_radius);
        assertEquals("300", radius.getText().toString());
        radius.setText("500");
        screen.getTitleRightView().performClick();
        waitFor(screen::isFinishing);
        assertEquals("500", defence().get("radius").getAsString());
        // The tab now holds the changed record, so switching defence off keeps the new radius.
        click(R.id.tb_defence_switch);
        waitFor(() -> defence().get("defenceStatus").getAsString().equals("0"));
        assertEquals("500", defence().get("radius").getAsString());

        // With mapSource set to GOOGLE in the map_provider preferences, the same row starts a
        // different defence screen and passes the record as the gpsUserDefence extra.
        car.getSharedPreferences("map_provider", Context.MODE_PRIVATE).edit().putString("mapSource", "GOOGLE").commit();
        click(R.id.rl_defence_setting);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.desn.ffb.desngooglemapjs.view.act.GoogleJSDefenceSettingBaseAct", next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("gpsUserDefence"));
    }

    @Test
    public void sendCommandScreenShowsDeviceReply() {
        openSettingTab();
        click(R.id.rl_send_command);
        // The click has already filled UserInfoHolder with the vehicle's user name and SIM id
        // before the command screen is built.
        assertEquals("A12345", UserInfoHolder.userInfo.userName);
        assertEquals("13800000001", UserInfoHolder.userInfo.simId);
        MyActivity screen = startNext(car);
        screen.findViewById(R.id.btn_locate).performClick();
        TextView reply = (TextView) screen.findViewById(R.id.tv_command_reply);
        // The locate reply is the position reported by the test server.
        waitFor(() -> reply.getText().toString().equals("Position reported: 22.5431, 114.0579"));
    }

    /** An account's car with no defence record (京B67890): the defence and area rows stay hidden. */
    @Test
    public void carWithoutDefenceRecordKeepsItsRowsHidden() {
        storeAccountUser();
        Activity home = launchApp();
        home.findViewById(R.id.btn_car_list).performClick();
        ExpandableListView cars = startNext(home).findViewById(R.id.listView_select_car);
        waitFor(() -> ((CarExpandAdapter) cars.getExpandableListAdapter()).getDevices() != null);
        // The car list has two levels. Child 1 of group 0 is clicked by its flat position once the
        // devices have loaded.
        cars.performItemClick(null, cars.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 1);
        // Waits until the click has started an activity, so startNext has one to return.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        car = startNext(home);
        click(R.id.rb_setting);
        // The missing record is reported by a toast carrying the server's message.
        waitFor(() -> "No such record".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(R.id.rl_defence_setting) || shown(R.id.rl_area_alarm_setting));
    }

    /** Launches the app as the vehicle user, waits for its car, opens the settings tab and waits for the defence record. */
    private void openSettingTab() {
        storeVehicleUser();
        car = (CarLocAct) launchApp();
        // The car's info must be loaded first. A checked defence toggle then marks the defence
        // record as shown on the tab.
        waitFor(() -> car.getCarInfo() != null);
        click(R.id.rb_setting);
        waitFor(() -> car.findViewById(R.id.tb_defence_switch) != null && toggle(R.id.tb_defence_switch).isChecked());
    }

    private void enterLimit(String limit) {
        click(R.id.tb_over_speed_setting);
        assertFalse("reverted until the dialog ends", toggle(R.id.tb_over_speed_setting).isChecked());
        // The latest dialog is the limit dialog that the click opened; et_time is its input field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_time)).setText(limit);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is true at once, so no reply is awaited here; callers that need the
        // server's answer wait on its toast or record.
        waitFor(() -> true);
    }

    /** Waits for the picker, chooses the rows of the three lists, then OK or Cancel. */
    private void pick(int province, int city, int county, boolean ok) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup root = (ViewGroup) popup.getContentView();
        // Child 0 of the popup holds the buttons (Cancel at 0, OK at 1); child 1 holds the
        // province, city and county lists in that order.
        ViewGroup lists = (ViewGroup) root.getChildAt(1);
        int[] rows = {province, city, county};
        // Each list is clicked at its given row, province first.
        for (int i = 0; i < 3; i++) ((ListView) lists.getChildAt(i)).performItemClick(null, rows[i], rows[i]);
        ((ViewGroup) root.getChildAt(0)).getChildAt(ok ? 1 : 0).performClick();
        waitFor(() -> !popup.isShowing());
    }

    private void click(int id) {
        car.findViewById(id).performClick();
        waitFor(() -> true);
    }

    private ToggleButton toggle(int id) {
        return (ToggleButton) car.findViewById(id);
    }

    private boolean shown(int id) {
        return car.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String regionText() {
        return ((TextView) car.findViewById(R.id.tv_province_city)).getText().toString();
    }

    /** The car's defence record as the server now holds it. */
    private static JsonObject defence() {
        // The server's GetDefence reply for the vehicle's macid is a list; its first entry is the
        // record.
        return serverData("DefenceService.asmx/GetDefence?macid=13800000001").get(0).getAsJsonObject();
    }
}

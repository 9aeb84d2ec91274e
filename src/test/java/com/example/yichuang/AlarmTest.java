/*
 * Drives the alarm features end to end under Robolectric against the server the base class starts:
 * pushed alarms, the alarm list, phone and SMS notification settings, phone verification and the
 * app push-tip switches. Screens are reached from a login or a remembered vehicle user, with
 * startNext following each started intent. Saves are checked by reading the server's stored record
 * back through serverData rather than the UI. Replies arrive on other threads and take effect only
 * once the main looper runs, so every check of async state goes through waitFor or an explicit
 * idle.
 */
package com.example.yichuang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.ZhongxingLib.utils.AppUtils;
import com.example.yichuang.entity.SettingItem;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.act.AlarmBySortIdAct;
import com.example.yichuang.view.act.AlarmSettingAct;
import com.example.yichuang.view.act.ChooseAlarmAct;
import com.example.yichuang.view.act.UserNotifyAlarmInfoAct;
import com.example.yichuang.view.act.VerifyPhoneNumAct;
import com.example.yichuang.view.adapter.PushTipAdapter;
import com.zg118.service.XNService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import com.google.gson.JsonArray;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarms: push, alarm list, notification settings, choose alarms, phone, push-tip switches. */
public class AlarmTest extends AppTestBase {

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /**
     * Reads the notification's body text from its extras; the ticker text is read separately.
     */
    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A field of the platform's stored record ("" while there is none). */
    private static String stored(String method, String query, String field) {
        // The path is "method?query"; only the first record is read, and an empty data array gives
        // "" so a waitStored keeps polling instead of failing.
        JsonArray data = serverData(method + "?" + query);
        return data.size() == 0 ? "" : data.get(0).getAsJsonObject().get(field).getAsString();
    }

    private static void waitStored(String method, String query, String field, String value) {
        // Polls until the server holds the value, since the app sends the save on another thread;
        // for example, switching on low voltage waits for IsLowerOpen to read "true".
        waitFor(() -> value.equals(stored(method, query, field)));
    }

    /**
     * A vehicle user's CarLocAct, logged in on LoginAct or started for the remembered user, opens
     * the settings; item 3 is the alarm notification entry.
     */
    private static <T extends Activity> T openAlarmSettings(boolean logIn) {
        BaseAct carLoc;
        if (logIn) {
            Activity login = logIn("A12345", "123456", true);
            login.findViewById(R.id.btn_login).performClick();
            // The login reply arrives on another thread and only then is the next screen started,
            // so startNext must wait for the flag.
            waitFor(() -> AppConfig.isLoggedIn);
            carLoc = startNext(login);
        } else {
            storeVehicleUser();
            carLoc = (BaseAct) launchApp();
        }
        // On CarLocAct the left button opens the settings list.
        carLoc.getLeftButton().performClick();
        Activity settings = startNext(carLoc);
        ListView list = settings.findViewById(R.id.listView_setting);
        // Every entry of type 3 is clicked; the returned screen's type T is chosen by the caller's
        // assignment.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SettingItem) list.getAdapter().getItem(i)).type == 3) list.performItemClick(null, i, i);
        }
        return startNext(settings);
    }

    /** Opened on a fresh start, once the notification settings have loaded the balance's prices. */
    private static UserNotifyAlarmInfoAct openNotifySettings(int row) {
        Activity types = openAlarmSettings(false);
        // The base class resets phonePrice to "--" before each test, so this waits until the
        // loaded price replaces it before the row is opened.
        waitFor(() -> !"--".equals(AppConfig.phonePrice));
        types.findViewById(row).performClick();
        return startNext(types);
    }

    private static List<String> tags(Activity act) {
        ViewGroup tags = act.findViewById(R.id.tag_layout);
        List<String> labels = new ArrayList<>();
        // Labels are read in tag order, so assertions on the list check both content and order.
        for (int i = 0; i < tags.getChildCount(); i++) labels.add(text(tags.getChildAt(i), R.id.text));
        return labels;
    }

    @Test
    public void pushedAlarmNotifiesSpeaksAndOpensTheList() {
        // Only the user is stored; alarms come through the push service the app starts, so the
        // test just waits for notification id 1.
        storeVehicleUser();
        // The data's alarms: macId "2", an empty list, then a low-voltage alarm of A12345.
        waitFor(() -> notifications().getNotification(1) != null);
        Notification n = notifications().getNotification(1);
        // The ticker is "vehicle name:alarm type", while the body and the spoken text carry the
        // description.
        assertEquals("A12345:Low voltage alarm", n.tickerText.toString());
        assertEquals("A12345:The battery voltage is low", text(n));
        assertEquals("The battery voltage is low",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The notification's PendingIntent gives the saved intent, which opens the alarm list just
        // as tapping it would.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        AlarmBySortIdAct list = Robolectric.buildActivity(AlarmBySortIdAct.class, open).setup().get();
        ListView rows = list.findViewById(R.id.lv_alarms);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        View fence = rows.getAdapter().getView(0, null, rows);
        assertEquals("Fence alarm", text(fence, R.id.tv_alarm_type));
        assertEquals("Circular fence", text(fence, R.id.tv_notea));
        // A type without a name resource shows its remark.
        assertEquals("OBD fault code", text(rows.getAdapter().getView(2, null, rows), R.id.tv_alarm_type));
        // Opened alone from the notification, leaving the list starts the app.
        shadowOf(list).setIsTaskRoot(true);
        list.getBackButton().performClick();
        assertEquals(MyActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationAccessPromptReturnsOnceItsDialogIsGone() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.requireNotificationAccess(screen);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing without a button checks that the prompt notices its dialog went away; after
        // idling, a second call must show a new dialog rather than treat the old one as still
        // open.
        first.dismiss(); // the screen went away with it, no button pressed
        shadowOf(Looper.getMainLooper()).idle();
        AppUtils.requireNotificationAccess(screen);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyMacIdOneWithAlarmsNotifies() {
        storeVehicleUser();
        waitFor(() -> notifications().getNotification(1) != null);
        // The startup notification is cleared so the size check counts only what the messages
        // below post.
        manager().cancelAll();
        XNService.onMessage("2", "[{\"classify\": \"1\", \"fullName\": \"A12345\"}]");
        // Neither a macId other than "1" nor an empty alarm list for "1" may post anything.
        XNService.onMessage("1", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());
        // No name gives no prefix; a type without resources gives its remark.
        XNService.onMessage("1", "[{\"classify\": \"7\", \"fullName\": \"\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty fullName the text has no "name:" prefix; classify 7 falls back to its
        // remark.
        assertEquals("OBD fault code", text(notifications().getNotification(1)));
    }

    @Test
    public void notifySettingsLoadSaveAndChoose() {
        UserNotifyAlarmInfoAct act = openNotifySettings(R.id.rl_phone_alarm);
        // The tip shows the phone price loaded before the screen opened.
        assertEquals("Each phone-call alarm costs 0.30 yuan", ((TextView) act.findViewById(R.id.tv_charge_notify_alarm_tip)).getText().toString());
        TextView phone = act.findViewById(R.id.tv_phone_num);
        // The phone number arrives with the settings reply, so later checks wait for it.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("13800000001", phone.getText().toString());
        assertTrue(((ToggleButton) act.findViewById(R.id.tb_all_alarm)).isChecked());
        ToggleButton lower = act.findViewById(R.id.tb_lower_alarm);
        assertFalse(lower.isChecked());
        // All alarms is on, low voltage is off, and the accepted types show as tags.
        assertEquals(Arrays.asList("SOS alarm", "Low voltage alarm"), tags(act));

        lower.performClick();
        waitStored("GetUserNotifyAlarmInfo", "userId=200&type=telephone", "IsLowerOpen", "true");

        View sos = ((ViewGroup) act.findViewById(R.id.tag_layout)).getChildAt(0);
        // Tapping the tag's text reveals its delete icon; deleting SOS leaves key 3, low voltage,
        // as the accepted list.
        sos.findViewById(R.id.text).performClick();
        sos.findViewById(R.id.delete_icon).performClick();
        assertEquals(Arrays.asList("Low voltage alarm"), tags(act));
        waitStored("GetUserNotifyAlarmInfo", "userId=200&type=telephone", "AcceptWarns", "3");

        act.findViewById(R.id.rl_phone_num).performClick();
        Intent verify = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(VerifyPhoneNumAct.class.getName(), verify.getComponent().getClassName());
        // The current number is passed so the verify screen can refuse it as already bound.
        assertEquals("13800000001", verify.getStringExtra("tvPhoneNum"));

        act.findViewById(R.id.rl_choose_alarm).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(act).getNextStartedActivityForResult();
        // The chooser gets the current states as a map of key to "1" or "0".
        assertEquals("1", ((HashMap<?, ?>) choose.intent.getSerializableExtra("hashMap")).get("1"));
        ChooseAlarmAct chooser = Robolectric.buildActivity(ChooseAlarmAct.class, choose.intent).setup().get();
        ListView tips = chooser.findViewById(R.id.lv_push_tip);
        // PushTip.xml: the tips in use for plain devices (not vibration, not the OBD-only one).
        assertEquals(5, tips.getAdapter().getCount());
        // Clicking the fifth row adds key 6 to the kept key 3, and the chooser reports RESULT_OK
        // once the server has "3,6".
        shadowOf(tips).performItemClick(4);
        waitFor(() -> shadowOf(chooser).getResultCode() == Activity.RESULT_OK);
        assertEquals("3,6", stored("GetUserNotifyAlarmInfo", "userId=200&type=telephone", "AcceptWarns"));
        // Delivering the result reloads the tags, so the fence alarm (key 6) joins low voltage.
        shadowOf(act).receiveResult(choose.intent, Activity.RESULT_OK, null);
        waitFor(() -> tags(act).size() == 2);
        assertEquals(Arrays.asList("Low voltage alarm", "Fence alarm"), tags(act));

        // States that come after the rows are drawn: a tip they check is not sent as unchecked.
        ListView list = new ListView(chooser);
        PushTipAdapter adapter = new PushTipAdapter(chooser, list);
        adapter.getView(0, null, list);
        adapter.getView(1, null, list);
        HashMap<String, String> saved = new HashMap<>();
        saved.put("1", "0");
        adapter.putStates(saved);
        adapter.getView(0, null, list);
        // A one-element array lets the lambda record the last param the listener sent.
        String[] sent = {null};
        adapter.setOnSwitchListener((v, param, position) -> sent[0] = param);
        list.performItemClick(null, 1, 1);
        // Row 1 was drawn before the saved states were put; clicking it must send "" rather than a
        // state built from the stale row.
        assertEquals("", sent[0]);

        // Chosen again without low voltage (key 3): deleting the fence tag then leaves nothing accepted.
        act.findViewById(R.id.rl_choose_alarm).performClick();
        ShadowActivity.IntentForResult again = shadowOf(act).getNextStartedActivityForResult();
        ChooseAlarmAct againChooser = Robolectric.buildActivity(ChooseAlarmAct.class, again.intent).setup().get();
        // Clicking the third row switches key 3 off, leaving only 6.
        shadowOf((ListView) againChooser.findViewById(R.id.lv_push_tip)).performItemClick(2);
        waitStored("GetUserNotifyAlarmInfo", "userId=200&type=telephone", "AcceptWarns", "6");
        shadowOf(act).receiveResult(again.intent, Activity.RESULT_OK, null);
        waitFor(() -> Arrays.asList("Fence alarm").equals(tags(act)));
        View fence = ((ViewGroup) act.findViewById(R.id.tag_layout)).getChildAt(0);
        fence.findViewById(R.id.text).performClick();
        fence.findViewById(R.id.delete_icon).performClick();
        // Deleting the last tag saves an empty AcceptWarns.
        waitStored("GetUserNotifyAlarmInfo", "userId=200&type=telephone", "AcceptWarns", "");
    }

    @Test
    public void verifyPhoneChecksSendsCodeAndChanges() {
        UserNotifyAlarmInfoAct settings = openNotifySettings(R.id.rl_sms_alarm);
        // Opened from the SMS row, the same screen shows the SMS price.
        assertEquals("Each SMS alarm costs 0.10 yuan", ((TextView) settings.findViewById(R.id.tv_charge_notify_alarm_tip)).getText().toString());
        TextView phone = settings.findViewById(R.id.tv_phone_num);
        waitFor(() -> phone.getText().length() > 0);
        settings.findViewById(R.id.rl_phone_num).performClick();
        VerifyPhoneNumAct act = startNext(settings);
        EditText number = act.findViewById(R.id.et_phone_num);
        EditText code = act.findViewById(R.id.et_verification_code);
        Button send = act.findViewById(R.id.btn_verification_code);

        send.performClick();
        // An empty number is refused before any code is sent.
        assertEquals("Please enter the phone number", ShadowToast.getTextOfLatestToast());
        number.setText("1380000");
        send.performClick();
        // Seven digits is too short, so the number is refused before any request.
        assertEquals("The phone number is not valid", ShadowToast.getTextOfLatestToast());
        number.setText("13800000002");
        // The Done action on the code field submits; 13800000002 is refused here as the number
        // already bound for SMS.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("This is already the bound number", ShadowToast.getTextOfLatestToast());

        number.setText("13912345678");
        send.performClick();
        // The send button is disabled once the server answers, then shows a 60-second countdown.
        waitFor(() -> !send.isEnabled());
        assertEquals("60s to a new code", send.getText().toString());
        // Advancing the main looper by 61 s runs the whole countdown, which re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());

        code.setText("000000");
        act.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "Wrong verification code for this number".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server sent to that number is read back from its record, so the second
        // attempt must pass.
        code.setText(stored("SentVerifyCodes", "phone=13912345678", "code"));
        act.findViewById(R.id.btn_register).performClick();
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The result says which notification type changed, and the server then stores the new
        // number for type message.
        assertEquals("message", shadowOf(act).getResultIntent().getStringExtra("type"));
        assertEquals("13912345678", stored("GetUserNotifyAlarmInfo", "userId=200&type=message", "TelephoneNumber"));
    }

    @Test
    public void appPushTipSwitchesLoadAndBind() {
        // Logging in on LoginAct leads to AlarmSettingAct and its push-tip list.
        AlarmSettingAct act = openAlarmSettings(true);
        ListView tips = act.findViewById(R.id.lv_push_tip);
        List<Boolean> states = new ArrayList<>();
        // Rows are redrawn from scratch on each poll; the wait ends once the third row (key 3)
        // reads off, which means the device's params have been applied.
        waitFor(() -> {
            states.clear();
            for (int i = 0; i < tips.getAdapter().getCount(); i++) {
                View row = tips.getAdapter().getView(i, null, tips);
                states.add(((ToggleButton) row.findViewById(R.id.tb_alarm_switch)).isChecked());
            }
            return !states.get(2);
        });
        // Keys 1, 2, 3, 5, 6: the device has 3 and 6 off.
        assertEquals(Arrays.asList(true, true, false, true, false), states);
        // Key 3 switched on stays on when its row is drawn again; then the platform says 6 is on.
        View low = tips.getAdapter().getView(2, null, tips);
        // Switching key 3 on must reach the server as "1".
        low.findViewById(R.id.tb_alarm_switch).performClick();
        waitStored("GetDeviceParams", "userId=200", "3", "1");
        // Passing the same view back as convertView checks that the adapter keeps the new state on
        // recycling.
        tips.getAdapter().getView(2, low, tips);
        assertTrue(((ToggleButton) low.findViewById(R.id.tb_alarm_switch)).isChecked());
        HashMap<String, String> on = new HashMap<>();
        on.put("6", "1");
        // A params update from the platform turns key 6 on without any click.
        act.showParams(on);
        tips.getAdapter().getView(4, null, tips);
        // Switching key 1 off sends all states; the server then has key 1 off and key 6 on, so the
        // send carried the update from showParams.
        tips.getAdapter().getView(0, null, tips).findViewById(R.id.tb_alarm_switch).performClick();
        // GetDeviceParams, which reopening the screen asks for, now has only key 1 off.
        waitStored("GetDeviceParams", "userId=200", "1", "0");
        assertEquals("1", stored("GetDeviceParams", "userId=200", "6"));
    }
}

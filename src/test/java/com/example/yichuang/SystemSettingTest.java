/*
 * Tests each item of the system settings list, opened as the vehicle user from CarLocAct. An item
 * is found by its SettingItem type and clicked, and the activity the click started is built from
 * the same intent. The checks cover section titles, password change and its input checks, and the
 * placeholder, share, about, refresh-time and provider-info screens.
 */
package com.example.yichuang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ZhongxingLib.utils.AppUtils;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.ZhongxingLib.utils.VersionStore;
import com.example.yichuang.entity.SettingItem;
import com.example.yichuang.view.act.AboutAct;
import com.example.yichuang.view.act.ModifyPswAct;
import com.example.yichuang.view.act.OneKeyShareAct;
import com.example.yichuang.view.act.PlaceholderAct;
import com.example.yichuang.view.act.RefreshTimeSettingAct;
import com.example.yichuang.view.act.ServiceProviderInfoAct;
import com.example.yichuang.view.act.SystemSettingAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System settings: each item of SystemSettingAct, reached as a vehicle user from CarLocAct. */
public class SystemSettingTest extends AppTestBase {

    /** A "USER" login lands on CarLocAct, whose left button opens the settings. */
    private static SystemSettingAct openSettings() {
        storeVehicleUser();
        BaseAct carLoc = (BaseAct) launchApp();
        carLoc.getLeftButton().performClick();
        return startNext(carLoc);
    }

    /** Clicks the item of that type; returns what it started, or null. */
    private static Intent click(SystemSettingAct settings, int type) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The queue of started intents is emptied just above, so the intent read after the click
        // can only come from this click.
        ListView list = settings.findViewById(R.id.listView_setting);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SettingItem) list.getAdapter().getItem(i)).type == type) {
                list.performItemClick(null, i, i);
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // A missing type fails the test instead of returning null, so null only ever means the
        // item started nothing.
        throw new AssertionError("no item of type " + type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(SystemSettingAct settings, int type) {
        Intent next = click(settings, type);
        assertTrue("item " + type + " opened nothing", next != null);
        try {
            // The target class is loaded by name and built with the same intent, so its extras
            // reach the screen; an unknown class fails the test.
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(View view, String text) {
        // Matches a shown TextView with exactly this text, searching all descendants depth-first.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEveryHandledTypeWithSectionsAt3And5() {
        SystemSettingAct settings = openSettings();
        ListView list = settings.findViewById(R.id.listView_setting);
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            types.add(((SettingItem) list.getAdapter().getItem(i)).type);
            // A null convertView makes each row be bound fresh.
            View row = list.getAdapter().getView(i, null, list);
            int title = row.findViewById(R.id.tv_title).getVisibility();
            assertEquals("title at " + i, i == 3 || i == 5 ? View.VISIBLE : View.GONE, title);
        }
        // Nine types must be present; others may also appear, since only containment is checked.
        for (int type : new int[]{1, 3, 4, 5, 7, 8, 9, 10, 11}) {
            assertTrue("type " + type + " listed", types.contains(type));
        }
    }

    private static void submit(ModifyPswAct screen, String old, String psw, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_psw)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_psw)).setText(psw);
        ((EditText) screen.findViewById(R.id.et_confirm_psw)).setText(confirm);
        screen.findViewById(R.id.btn_modify_psw).performClick();
    }

    @Test
    public void changePasswordKeepsTheNewOne() {
        ModifyPswAct screen = open(openSettings(), 1);
        // 123456 is the stored password. On success the screen finishes, the stored user holds
        // 654321 and the server accepts a login with it.
        submit(screen, "123456", "654321", "654321");
        waitFor(screen::isFinishing);
        assertEquals("654321", UserUtils.getUser(screen).psw);
        assertEquals(screen.getString(R.string.str_sys_psw_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("the next login takes the new password", 1,
                serverData("UserService.asmx/Login?userName=A12345&password=654321&loginType=USER").size());
    }

    @Test
    public void passwordChecksAndWrongOldPassword() {
        ModifyPswAct screen = open(openSettings(), 1);
        // Each case fails one check, in order: empty old, empty new, empty confirm, then differing
        // new and confirm. The i-th message is the toast expected for the i-th case.
        String[][] cases = {{"", "a", "a"}, {"x", "", ""}, {"x", "a", ""}, {"x", "a", "b"}};
        int[] messages = {R.string.str_sys_old_psw, R.string.str_sys_new_psw, R.string.str_sys_confirm_psw, R.string.reg_pwdisno1};
        for (int i = 0; i < cases.length; i++) {
            submit(screen, cases[i][0], cases[i][1], cases[i][2]);
            assertEquals(screen.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // Valid input with a wrong old password reaches the server, whose message is awaited. The
        // screen stays open and the stored password is unchanged.
        submit(screen, "wrong", "654321", "654321");
        waitFor(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("123456", UserUtils.getUser(screen).psw);
    }

    @Test
    public void placeholderItemOpensItsScreen() {
        PlaceholderAct screen = open(openSettings(), 5);
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.str_sys_coming_soon)));
    }

    @Test
    public void shareSendsTheVersionRecordsLink() {
        storeAccountUser();
        Activity home = launchApp();
        // The share link comes with the version data after launch, so it is awaited before the
        // share screen opens.
        waitFor(() -> !VersionStore.getVersion(home).getShareLink().isEmpty());
        home.findViewById(R.id.btn_setting).performClick();
        OneKeyShareAct screen = open(startNext(home), 4);
        screen.findViewById(R.id.btn_share).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does; its text
        // must contain the version's download link.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.tracker.example/download"));
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdate() {
        AboutAct screen = open(openSettings(), 7);
        assertEquals(screen.getString(R.string.app_name), text(screen, R.id.tv_app_name));
        // The version line is str_sys_version formatted with 1.0.
        assertEquals(screen.getString(R.string.str_sys_version, "1.0"), text(screen, R.id.tv_version));
        screen.findViewById(R.id.btn_check_update).performClick();
        waitFor(() -> screen.getString(R.string.str_sys_latest_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshTimesStoredAndNonNumberRefused() {
        RefreshTimeSettingAct screen = open(openSettings(), 9);
        // The index-time row is hidden for this user.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_index_time).getVisibility());
        screen.findViewById(R.id.rl_loc_time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_time)).setText("12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm click posted before the stored time is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, AppUtils.getLocTime(screen));
        assertEquals("12", text(screen, R.id.tv_loc_time));

        // Confirming the reopened dialog without typing is refused with a toast, and 12 stays
        // stored.
        screen.findViewById(R.id.rl_loc_time).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.str_input_right_info), ShadowToast.getTextOfLatestToast());
        assertEquals(12, AppUtils.getLocTime(screen));
    }

    @Test
    public void providerInfoShownAndPhoneRowDials() {
        ServiceProviderInfoAct screen = open(openSettings(), 10);
        // The phone text fills in once the provider data arrives. Its row dials with ACTION_DIAL
        // rather than placing a call.
        waitFor(() -> !text(screen, R.id.tv_tel).isEmpty());
        assertEquals("Garden Car Services", text(screen, R.id.tv_service_name));
        screen.findViewById(R.id.rl_tel).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008005678", dial.getDataString());
    }
}

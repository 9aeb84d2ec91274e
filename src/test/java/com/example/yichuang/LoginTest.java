/*
 * Robolectric tests for login and what surrounds it: routing at launch by the stored user, a
 * session-expired reply, vehicle and account logins with field checks, the saved-user list,
 * registration on a chosen service, logging out, and version upload and update check. Each test
 * reads results from the shadowed application, its toasts and dialogs, and from the server the
 * base class provides, whose address is read from the "tracker.server" system property. Server
 * replies arrive after a delay, so tests wait for their effect before asserting. started, route
 * and assertLoggedOut share one rule: each read of a started intent removes it from its queue.
 */
package com.example.yichuang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.desn.ffb.desnnetlib.db.DatabaseHelper;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.datetime.DateService;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.ZhongxingLib.utils.VersionStore;
import com.example.yichuang.entity.SettingItem;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.act.CarLocAct;
import com.example.yichuang.view.act.CarTreeListAct;
import com.example.yichuang.view.act.LoginAct;
import com.example.yichuang.view.act.MainActivity;
import com.example.yichuang.view.act.RegisterAct;
import com.example.yichuang.view.act.SystemSettingAct;
import com.sqlite.dao.manager.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.TrackerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Fetched again before every test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The class name of the screen that from started last, or null. */
    private String started(Activity from) {
        // Asks the application's queue first and the activity's own only when that is empty. Each
        // call consumes the intent it returns, so repeated calls report successive starts.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String route() {
        // Builds the launch activity through setup and reports which screen it sent the user to,
        // judged from the stored user as it stands now.
        return started(Robolectric.buildActivity(MyActivity.class).setup().get());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void launchRoutesByStoredUser() {
        // A stored user with id "-1" does not count as logged in, so launch goes to the login
        // screen.
        storeUser("-1", "nobody", "x", "USER");
        assertEquals(LoginAct.class.getName(), route());
        storeVehicleUser();
        assertEquals(CarLocAct.class.getName(), route());
        // The account user is kept so that its isAuto can be turned off below; launch must then
        // also give AppConfig.userRole "ENTERPRISE".
        User account = storeAccountUser();
        assertEquals(MainActivity.class.getName(), route());
        assertEquals("ENTERPRISE", AppConfig.userRole);

        // The logged-out mark overrides a stored auto-login user. Once it is cleared, turning
        // isAuto off and saving again sends launch back to the login screen as well.
        UserUtils.setLoggedOut(app, true);
        assertEquals(LoginAct.class.getName(), route());
        UserUtils.setLoggedOut(app, false);
        account.isAuto = false;
        UserUtils.saveUser(app, account);
        assertEquals(LoginAct.class.getName(), route());
    }

    /** A reply saying the session has expired opens the screen NetConfig.init was given. */
    @Test
    public void expiredSessionOpensLogin() throws Exception {
        File data = File.createTempFile("expired", ".json");
        // The server is fed GetDate with an empty record list and a failIfEmpty of
        // "SessionExpired".
        Files.writeString(data.toPath(), "{\"GetDate\": {\"records\": [], \"failIfEmpty\": \"SessionExpired\"}}");
        TrackerServer expired = new TrackerServer(data).start(0, 0);
        System.setProperty("tracker.server", expired.url());
        try {
            // A one-element array, so the anonymous callback can hand its message back to the
            // test, which waits for it to become non-null.
            String[] failed = {null};
            DateService.getDate(app, "GetDate", new ResultCallback() {
                @Override
                public void onFailure(NetworkReasonEnums reason, String message) {
                    failed[0] = message;
                }

                @Override
                public void onSuccess(List data) {
                }
            });
            waitFor(() -> failed[0] != null);
            assertEquals("Your session has expired, please log in again", failed[0]);
            // Besides the failure message, the expired reply must open the login screen from the
            // application context.
            assertEquals(LoginAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            expired.stop();
            // Points the property back at the base class's shared server, so later tests are not
            // left on the stopped one.
            System.setProperty("tracker.server", server.url());
        }
    }

    @Test
    public void vehicleLogInKeepsTheUserAndOpensTheCar() {
        LoginAct login = logIn("A12345", "123456", true);
        // Each box is clicked once, and the saved user must then have both isRemember and isAuto
        // set.
        click(login, R.id.cb_remember_login);
        click(login, R.id.cb_auto_login);
        click(login, R.id.btn_login);
        // The login reply comes from the server, so the test waits for a saved user before
        // checking its id "200", the stored password and the "USER" role.
        waitFor(() -> UserUtils.getUser(app) != null);

        User user = UserUtils.getUser(app);
        assertEquals("200", user.getUserId());
        assertEquals("123456", user.getPsw());
        assertTrue(user.isRemember && user.isAuto());
        assertEquals("USER", AppConfig.userRole);
        assertEquals(CarLocAct.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInChecksFieldsPasswordAndType() {
        LoginAct login = (LoginAct) launchApp();
        // The checks run in order: an empty name gives login_name_empty, and a name with no
        // password gives log_pwd; neither reaches the server.
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.login_name_empty), toast());
        type(login, R.id.et_user_name_login, "fleet");
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.log_pwd), toast());

        type(login, R.id.et_psw_login, "wrong");
        assertLoginFails(login);
        // The right password of an account, tried as a vehicle, fails too.
        type(login, R.id.et_psw_login, "fleet123");
        click(login, R.id.rb_vehicle_login);
        assertLoginFails(login);
        // Neither failed attempt may leave a saved user behind.
        assertNull(UserUtils.getUser(app));
    }

    private static void assertLoginFails(Activity login) {
        // Counts the toasts first and waits for a newer one; otherwise the same text from an
        // earlier failure would pass at once. For example, the second call in
        // logInChecksFieldsPasswordAndType already finds "Wrong user name or password" as the
        // latest toast.
        int shown = ShadowToast.shownToastCount();
        click(login, R.id.btn_login);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Wrong user name or password", toast());
    }

    @Test
    public void accountLogInIsSavedListedAndDeleted() {
        // Any account type but "USER" logs in on the account tab, starting from its own id.
        AppHelper.saveSelectedUserId(app, "101");
        LoginAct login = logIn("agent", "agent123", false);
        click(login, R.id.btn_login);
        waitFor(() -> UserUtils.getUser(app) != null);
        assertEquals(MainActivity.class.getName(), started(login));
        // The selected user id, 101 before logging in, must read 110 afterwards.
        assertEquals("110", AppHelper.getSelectedUserId(app));

        // Logged out, the next launch shows the account without the password it did not remember.
        UserUtils.setLoggedOut(app, true);
        LoginAct again = (LoginAct) launchApp();
        assertEquals("agent", ((TextView) again.findViewById(R.id.et_user_name_login)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.et_psw_login)).getText().toString());
        ListView users = again.findViewById(R.id.lv_user_list_login);
        // Tapping the list icon shows the saved-user list. Its first row is the account that just
        // logged in, and deleting it hides the list and leaves the User table empty.
        click(again, R.id.iv_user_list_login);
        assertEquals(View.VISIBLE, users.getVisibility());
        View row = users.getAdapter().getView(0, null, users);
        assertEquals("agent", ((TextView) row.findViewById(R.id.tv_user_name_pop_manager_user)).getText().toString());
        row.findViewById(R.id.btn_delete_pop_manager_user).performClick();
        assertEquals(View.GONE, users.getVisibility());
        assertTrue(DaoManager.getInstance(app).getDao(DatabaseHelper.class, User.class).queryForAll().isEmpty());
    }

    @Test
    public void registerChoosesServiceChecksFieldsAndRegisters() {
        Activity login = launchApp();
        click(login, R.id.tv_register_login);
        RegisterAct register = startNext(login);

        TextView service = register.findViewById(R.id.tv_select_service_register);
        service.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The service list is filled from the server, so the test waits for its two entries before
        // picking the second one, which sets both the label and AppConfig.serverUrl.
        waitFor(() -> dialog.getListView().getAdapter().getCount() == 2);
        shadowOf(dialog).clickOnItem(1);
        assertEquals("Tracker China", service.getText().toString());
        assertEquals("http://cn.tracker.example/", AppConfig.serverUrl);

        // Each pair is a field and the toast expected while it is still empty. Each loop pass
        // clicks register, checks the toast for field i, then fills field i. So the first click
        // with nothing typed gives reg_tel, the next gives reg_micid, and so on.
        int[][] steps = {{R.id.et_phone, R.string.reg_tel}, {R.id.et_device_id, R.string.reg_micid},
                {R.id.et_car_num, R.string.reg_carid}, {R.id.et_psw, R.string.log_pwd},
                {R.id.et_que_ren_psw, R.string.reg_pwdisno1}};
        // The same password in both fields registers, however URL-encoding changes it.
        String[] values = {"13900000009", "868120000000009", "粤R 6060", "r6+pass", "r6-pass"};
        for (int i = 0; i < steps.length; i++) {
            click(register, R.id.btn_register);
            assertEquals(app.getString(steps[i][1]), toast());
            type(register, steps[i][0], values[i]);
        }
        // The confirmation was typed as "r6-pass" against "r6+pass", so reg_pwdisno1 shows again
        // for the mismatch. Retyping it as "r6+pass" lets the registration go through, and the
        // screen finishes.
        click(register, R.id.btn_register);
        assertEquals(app.getString(R.string.reg_pwdisno1), toast());
        type(register, R.id.et_que_ren_psw, "r6+pass");
        click(register, R.id.btn_register);
        waitFor(register::isFinishing);

        // The new vehicle can log in.
        LoginAct again = logIn("粤R 6060", "r6+pass", true);
        click(again, R.id.btn_login);
        waitFor(() -> UserUtils.getUser(app) != null);
        assertEquals("http://cn.tracker.example/", UserUtils.getUser(app).getServiceUrl());
        assertEquals("the next free user id", "222", UserUtils.getUser(app).getUserId());
        CarLocAct car = startNext(again);
        waitFor(() -> car.getCarInfo() != null);
        assertEquals("its screen shows its device's car", "868120000000009", car.getCarInfo().getSim_id());
    }

    /** Every screen but LoginAct closes, LoginOut is sent, the car tree is reset and the next launch asks to log in. */
    private void assertLoggedOut(Activity from, int loginOutsBefore, Activity... closed) {
        // Waits on the logged-out mark, then on the count of LoginOut requests growing past the
        // value taken before the logout was confirmed.
        waitFor(() -> UserUtils.isLoggedOut(app));
        assertFalse(AppConfig.isLoggedIn);
        waitFor(() -> loginOuts() > loginOutsBefore);
        assertEquals(LoginAct.class.getName(), started(from));
        for (Activity activity : closed) {
            assertTrue(activity.isFinishing());
        }
        // Tests set a non-zero selectedPosition beforehand, so this shows the logout reset it.
        assertEquals(0, CarTreeListAct.selectedPosition);
        // A fresh launch afterwards must route to the login screen.
        assertEquals(LoginAct.class.getName(), route());
    }

    @Test
    public void logOutFromSystemSettings() {
        LoginAct login = logIn("fleet", "fleet123", false);
        click(login, R.id.btn_login);
        waitFor(() -> AppConfig.isLoggedIn);
        Activity main = startNext(login);
        click(main, R.id.btn_setting);
        SystemSettingAct settings = startNext(main);
        // Set to 3 so that assertLoggedOut can see it go back to 0.
        CarTreeListAct.selectedPosition = 3;
        ListView list = settings.findViewById(R.id.listView_setting);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks each row whose SettingItem type is 8, which brings up the dialog confirmed
            // below.
            if (((SettingItem) list.getAdapter().getItem(i)).type == 8) {
                list.performItemClick(null, i, i);
            }
        }
        // Drops earlier queued starts, so that started(settings) sees only the login screen opened
        // by the logout.
        shadowOf(app).clearNextStartedActivities();
        // Counted before confirming, so assertLoggedOut can wait for a new LoginOut.
        int sent = loginOuts();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedOut(settings, sent, settings, main);
    }

    @Test
    public void launchUploadsVersionAndChecksForUpdate() {
        // Before launch the stored version has isLastest 1. After launch the update check must set
        // it to 0 and store the share link, and the upload must reach the server with appVersion
        // "1.0".
        assertEquals(1, VersionStore.getVersion(app).getIsLastest());
        launchApp();
        waitFor(() -> VersionStore.getVersion(app).getIsLastest() == 0);
        assertEquals("http://app.tracker.example/download", VersionStore.getVersion(app).getShareLink());
        waitFor(() -> uploadedVersions().contains("\"appVersion\":\"1.0\""));
    }

    /** What the server keeps of the uploads, asked for directly. */
    private static String uploadedVersions() {
        // Queries the server's record of uploaded versions for this app key and compares it as
        // text.
        return serverData("AppService.asmx/UploadedAppVersions?appKey=xyYiChuang").toString();
    }
}

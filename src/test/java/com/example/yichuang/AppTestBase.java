package com.example.yichuang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.desn.ffb.basemapdesn.geocode.queue.GeocodeQueue;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetConfig;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.act.CarTreeListAct;
import com.example.yichuang.view.act.LoginAct;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.TrackerServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the stand-in server started on stubs/server/data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static TrackerServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TrackerServer(new File("stubs/server/data")).start(0, 0);
        System.setProperty("tracker.server", server.url());
        System.setProperty("tracker.alarm", "127.0.0.1:" + server.alarmPort());
    }

    /** Settings the app keeps in static fields outlive a test: each starts from the defaults. */
    @Before
    public void resetStaticSettings() {
        AppConfig.resetDefaults();
        AppConfig.smsPrice = AppConfig.phonePrice = AppConfig.serviceYears = "--";
        AppConfig.isOffline = false;
        AppConfig.isLoggedIn = false;
        NetConfig.serverUrl = "http://app.tracker.example/";
        CarTreeListAct.reset();
    }

    /** The app-wide GeocodeQueue outlives a test: let the address lookups a test started end within it. */
    @After
    public void finishAddressLookups() {
        boolean[] reached = {false};
        GeocodeQueue.add(done -> {
            reached[0] = true;
            done.run();
        });
        waitFor(() -> reached[0]);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Stores the user of the data file as a remembered, auto-login user. */
    protected static User storeUser(String userId, String userName, String password, String loginType) {
        User user = new User();
        user.userId = userId;
        user.userName = userName;
        user.psw = password;
        user.loginType = loginType;
        user.serviceName = "Tracker";
        user.serverPrefix = "yichuang";
        user.isAuto = true;
        user.isRemember = true;
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    protected static User storeVehicleUser() {
        return storeUser("200", "A12345", "123456", "USER");
    }

    protected static User storeAccountUser() {
        return storeUser("100", "fleet", "fleet123", "ENTERPRISE");
    }

    /** Starts the launcher and then the screen it opened; returns that screen. */
    protected static Activity launchApp() {
        Activity launcher = Robolectric.buildActivity(MyActivity.class).setup().get();
        return startNext(launcher);
    }

    /** Builds and shows the activity that from last started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", next != null);
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app with no stored user and fills in LoginAct's fields and tab. */
    protected static LoginAct logIn(String name, String psw, boolean vehicle) {
        LoginAct login = (LoginAct) launchApp();
        ((EditText) login.findViewById(R.id.et_user_name_login)).setText(name);
        ((EditText) login.findViewById(R.id.et_psw_login)).setText(psw);
        login.findViewById(vehicle ? R.id.rb_vehicle_login : R.id.rb_account_login).performClick();
        return login;
    }

    /** How many LoginOut calls the server has had. */
    protected static int loginOuts() {
        return serverData("GetDateServices.asmx/SentDates?method=LoginOut").size();
    }

    /** The "data" the server now answers for path ("Service.asmx/Method?query"); empty when it fails. */
    protected static JsonArray serverData(String path) {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return reply.has("data") ? reply.getAsJsonArray("data") : new JsonArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until condition holds (server replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

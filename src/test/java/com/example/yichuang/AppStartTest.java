/*
 * Starts the app from its launcher with no stored user and checks that it lands on LoginAct with
 * the default server address and visible login fields. The shown texts are printed so the landing
 * screen can be read from the test output. Two helpers flatten the view tree and collect the texts
 * or hints of shown views.
 */
package com.example.yichuang;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.act.LoginAct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The README's start command: the launcher with no stored user lands on the login screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startWithoutStoredUserLandsOnLogin() {
        // Launching must reset the server address, so a changed value proves the reset ran.
        AppConfig.serverUrl = "changed";
        Activity screen = launchApp();
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Landed on " + screen.getClass().getName() + ": " + texts);

        assertEquals(LoginAct.class, screen.getClass());
        assertEquals("http://app.tracker.example/", AppConfig.serverUrl);
        int fields = 0;
        // Only shown EditTexts count; two are needed for name and password.
        for (View view : views(screen.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof EditText && view.isShown()) fields++;
        }
        assertTrue("login fields shown", fields >= 2);
    }

    /**
     * Depth-first, parent before children, into one shared list.
     */
    private static List<View> views(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static void collectTexts(View root, List<String> texts) {
        for (View view : views(root, new ArrayList<View>())) {
            if (view instanceof TextView && view.isShown()) {
                TextView text = (TextView) view;
                // An empty field shows its hint instead, so an empty input still reports what it
                // asks for.
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) texts.add(shown.toString());
            }
        }
    }
}

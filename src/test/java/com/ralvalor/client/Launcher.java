/*
 * Starts the real application and its launcher activity under Robolectric and can log in first. It
 * then builds the screen named by the system properties with extras parsed into typed values, and
 * prints a flat outline of what that screen shows. main is public and static so other tests can
 * start the app the same way. print walks the view tree depth first and skips everything below an
 * invisible view.
 */
package com.ralvalor.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.obletec.bplusc.data.UserInfo;
import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.login.LoginManager;

import java.nio.file.Files;

import platform.PlatformServer;

/**
 * Starts the app under Robolectric: the manifest's CMApplication first, then its launcher activity,
 * which opens the screen named by -Dscreen (extras as -Dextra=name=value,...), and prints what the
 * screen shows; logged in to a stand-in PlatformServer first with -Daccount=name:password[:phone].
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity main = main();
        System.out.println("main: " + main.getClass().getName());
        String account = System.getProperty("account");
        if (account != null) {
            // The server runs on a new temporary folder and accepts the account string as its
            // credentials; the name and password parts are passed to login.
            HttpConfig.platformUrl = new PlatformServer(0, Files.createTempDirectory("platform").toFile(), account).url();
            LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(account.split(":")[0], account.split(":")[1], null);
            // Up to 250 rounds of 20 ms, about 5 s; idling the main looper lets login results
            // posted there run. The name is printed whether or not the login finished.
            for (int i = 0; i < 250 && !LoginManager.isLogin(); i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("logged in: " + UserInfo.getAccountName());
        }
        Intent intent = new Intent();
        // With no property, the split gives one empty pair, which the contains check skips.
        String extras = System.getProperty("extra", "");
        for (String pair : extras.split(",")) {
            // Only the first '=' splits a pair, so "a=b=c" gives name "a" and value "b=c".
            if (!pair.contains("=")) continue;
            String name = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            // "true" or "false" become booleans and up to nine digits become an int, which always
            // fits; "n=42" gives 42 but a ten-digit value stays a string.
            if (value.equals("true") || value.equals("false")) intent.putExtra(name, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d{1,9}")) intent.putExtra(name, Integer.parseInt(value));
            else intent.putExtra(name, value);
        }
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen")).asSubclass(Activity.class);
        // Starting through the main activity lets Robolectric record the intent, which then builds
        // the screen as if it had been launched from there.
        main.startActivity(intent.setClass(main, screen));
        Activity activity = Robolectric.buildActivity(screen, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println("screen: " + screen.getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** Starts the app's launcher activity as a user does, from the package's launcher intent. */
    public static Activity main() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is built.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    private static void print(View view, String indent) {
        // Returning here also skips all children of a hidden group.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids in the app's own resource package (top byte 0x7f) are named; other ids print as
        // an empty name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof Button) {
            System.out.println(indent + "button " + id + ": \"" + ((Button) view).getText() + "\" "
                    + (view.isEnabled() ? "enabled" : "disabled"));
        } else if (view instanceof EditText) {
            System.out.println(indent + "field " + id + ": \"" + ((EditText) view).getText() + "\"");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text " + id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ListView) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": "
                    + ((ListView) view).getCount() + " items");
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children keep the same indent, so the outline is flat rather than nested.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}

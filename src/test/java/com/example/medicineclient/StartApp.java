package com.example.medicineclient;

import android.app.Activity;
import android.content.Intent;

import com.example.medicineclient.model.home.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start command (README), not a test: starts the stand-in backend, runs the app from its
 * launcher (BeanApplication + SplashActivity), follows the screens it opens until it settles and
 * prints the last one with its visible texts. -Dstart.user / -Dstart.password start it as a
 * returning user who accepted the privacy policy and saved the login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("backend: " + TestApp.server().baseUrl());
        String user = System.getProperty("start.user");
        if (user != null) {
            TestApp.saveLogin(user, System.getProperty("start.password", ""));
        }
        Activity screen = TestApp.start(SplashActivity.class);
        // Splash's first move may wait for the first sign-in answer
        TestApp.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            TestApp.settle(100);
            Intent next = TestApp.nextStarted();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(cls, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : TestApp.texts(screen)) {
            System.out.println("  " + text);
        }
        for (String text : TestApp.dialogTexts()) {
            System.out.println("  [dialog] " + text);
        }
    }
}

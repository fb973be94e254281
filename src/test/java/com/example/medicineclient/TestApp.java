package com.example.medicineclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helpers: the stand-in backend (one per JVM, on a free port of 127.0.0.1, which
 * NetUrl.HACK reads from the system property "medicineclient.host"), waiting for Volley's
 * answers on the paused main looper, and following the activities the app starts.
 */
public final class TestApp {
    private static BackendServer server;

    private TestApp() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = new BackendServer(0, Paths.get("stubs/server/data.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
            System.setProperty("medicineclient.host", server.baseUrl());
        }
        return server;
    }

    /** Fresh server data and no session in the app: call first in each test. */
    public static BackendServer reset() {
        try {
            server().reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Session session = Session.getInstance();
        session.sessionid = null;
        session.key = null;
        session.iv = null;
        session.keyStr = null;
        NetUrl.HACK = server.baseUrl();
        // screens of earlier tests stay registered with the process-wide LocalBroadcastManager;
        // a new one keeps them from hearing this test's broadcasts
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide (a device steps it on each frame) until the menu is open. */
    public static void slideIn(DrawerLayout drawer, View menu) {
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(menu); i++) {
            settle(20);
            drawer.computeScroll();
        }
        if (!drawer.isDrawerOpen(menu)) {
            throw new AssertionError("the drawer did not open");
        }
    }

    /** Lets the app run for a while (real and looper time), e.g. to see that nothing happens. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app has asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity of the class, then creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> cls) {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found.set(next);
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, found.get()).setup().get();
    }

    /**
     * Follows to HomeActivity and waits until its home tab has the page (Session.homeData), so
     * that the page's answer is not left to arrive during the next test.
     */
    public static HomeActivity followHome() {
        HomeActivity home = follow(HomeActivity.class);
        waitFor(() -> Session.getInstance().homeData != null);
        return home;
    }

    /**
     * The user accepted the privacy policy (as GuideViewActivity's "同意" does); the application
     * gets the set-up BeanApplication.onCreate does at a start after the saved acceptance.
     */
    public static void acceptPolicy() {
        BeanApplication application = (BeanApplication) RuntimeEnvironment.getApplication();
        Utils.saveState(application, true);
        application.registerWeixin();
        application.initAppData();
    }

    /** A returning user: accepted the policy and saved the login, as LoginActivity saves it. */
    public static void saveLogin(String userName, String password) {
        acceptPolicy();
        DataStore dataStore = new DataStore(start(Activity.class));
        dataStore.addValue("username", userName);
        dataStore.addValue("userpassword", password);
    }

    /**
     * A user who accepted the privacy policy signs in through NetManager.postLogin as the app
     * does, so later calls carry the session.
     */
    public static void login(String userName, String password) {
        acceptPolicy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> reply = new AtomicReference<>();
        new NetManager(activity).postLogin(NetUrl.LOGINURl, userName, password, "test-device", null, null, "", into(reply));
        waitFor(() -> reply.get() != null);
        if (!reply.get().contains("\"Code\":0")) {
            throw new AssertionError("login failed: " + reply.get());
        }
        BeanApplication.isLogin = true;
    }

    /** A listener that keeps the answer or the error text in reply. */
    public static NetListener into(AtomicReference<String> reply) {
        return new NetListener() {
            @Override
            public void onResponse(String response) {
                reply.set(response);
            }

            @Override
            public void onErrorResponse(String error) {
                reply.set(error);
            }
        };
    }

    /** Types into the activity's EditText of that id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets what it posts run. */
    public static void click(View view) {
        view.performClick();
        settle(100);
    }

    /** The texts of the visible TextViews (buttons and edit boxes included) under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Texts of the dialog shown last, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** The latest dialog's window content, or null when none is showing. */
    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** The first visible view under root showing exactly this text; fails when there is none. */
    public static View viewWithText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        }
        return found;
    }

    /** The first view of the type under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

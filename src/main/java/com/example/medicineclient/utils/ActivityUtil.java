/*
 * Keeps one process-wide list of the activities registered with addActivity, so they can be
 * finished singly or all together. The singleton is created on the first getInstance call. The
 * list holds only what was added, and finishAllActivity empties it.
 */
package com.example.medicineclient.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈的管理
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityUtil() {
    }

    public static ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishThisActivity(Activity activity) {
        activities.remove(activity);
        // An activity that is already finishing is not finished again, but it is still removed
        // from the list.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Loops over a copy, so changes made to activities during the loop do not disturb the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 退出应用
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}

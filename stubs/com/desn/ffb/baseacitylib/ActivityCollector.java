// Stand-in for the maker's base-activity library (baseacitylib): the open screens, so that a logout
// can close all of them but one.
package com.desn.ffb.baseacitylib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {
    private static final ActivityCollector INSTANCE = new ActivityCollector();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Takes the screen off the list and closes it. */
    public void remove(Activity activity) {
        forget(activity);
        activity.finish();
    }

    public void removeActivity(Activity activity) {
        remove(activity);
    }

    void forget(Activity activity) {
        activities.remove(activity);
    }

    /** Closes every listed screen that is not of the class keep (null closes all). */
    public void finishAllExcept(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (keep == null || !keep.isInstance(activity)) {
                remove(activity);
            }
        }
    }
}

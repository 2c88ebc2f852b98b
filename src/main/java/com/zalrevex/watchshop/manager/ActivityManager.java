/*
 * Tracks the app's activities from creation until destruction by registering one shared instance
 * for lifecycle callbacks. init must run with the Application before any activity is tracked.
 * getTopActivity reads the newest entry, and finishAllActivities finishes every tracked activity
 * and forgets them all.
 */
package com.zalrevex.watchshop.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : Activity 管理类，记录每个打开的 Activity
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager sInstance = new ActivityManager();

    /** The open activities, oldest first. */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The activity opened last that is still open, or null.
     */
    public Activity getTopActivity() {
        // Top means last created, not in front: an older activity brought back to the foreground
        // keeps its place in the list.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivities() {
        // The loop runs over a copy, so changes to the list cannot break the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // The list is cleared at once, so getTopActivity returns null right away and the later
        // destroy callbacks find nothing to remove.
        mActivities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}

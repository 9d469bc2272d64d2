/*
 * Counts started activities from the lifecycle callbacks that init registers, and turns the
 * count's moves between 0 and 1 into visibility events for listeners. Separately it records
 * created activities until they are destroyed. init must run before the first activity starts, or
 * the count misses it. The lists are plain ArrayLists, so calls belong on the main thread, where
 * the callbacks arrive.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks whether any activity of the app is started: visibility 1 while one is, 0 when none is.
 * Listeners hear each change. It also keeps the created activities, oldest first.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface VisibilityListener {
        void onActivityVisibleChanged(int state);
    }

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private final List<VisibilityListener> listeners = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;
    private boolean delayInitDone;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addVisibilityListener(VisibilityListener listener) {
        listeners.add(listener);
    }

    public boolean isDelayInitDone() {
        return delayInitDone;
    }

    public void setDelayInitDone(boolean done) {
        delayInitDone = done;
    }

    /**
     * A copy of the created, not yet destroyed activities, oldest first.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    private void notifyVisibility(int state) {
        // Listeners are walked over a copy, so one may add a listener from inside its callback
        // without breaking the loop.
        for (VisibilityListener listener : new ArrayList<>(listeners)) {
            listener.onActivityVisibleChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            notifyVisibility(1);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero when a stop arrives with no matching start, such as
        // for an activity started before init; only the step from 1 to 0 notifies.
        if (startedCount > 0 && --startedCount == 0) {
            notifyVisibility(0);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}

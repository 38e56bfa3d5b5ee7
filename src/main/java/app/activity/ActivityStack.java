/*
 * Keeps a process-wide list of activities in the order they were added, with the last-added one
 * treated as the top. addActivity lazily creates the shared static list, finishActivity calls
 * finish() and drops the entry, and finishAll keeps taking the top until the list is empty.
 */
package app.activity;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityStack {


    protected String label = "";

    /**
     * Static and created only by the first addActivity call, so it is null until then;
     * getTopActivity checks for that case.
     */
    protected static LinkedList<Activity> activityStack;

    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }


    /**
     * 获取栈顶activity
     */
    public Activity getTopActivity() {
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        // The last element is the most recently added activity.
        return activityStack.peekLast();

    }

    /**
     * 移除activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }


    /**
     * 销毁所有activity
     */
    public void finishAll() {
        // The loop ends only because finishActivity removes each top entry; an activity added
        // twice is finished once per copy.
        while (true) {
            Activity activity = getTopActivity();
            if (activity == null) {
                return;
            }
            finishActivity(activity);
        }
    }

    /**
     * 销毁指定activity
     */

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // LinkedList.remove drops only the first matching occurrence.
            activityStack.remove(activity);
        }
    }


    /**
     * 添加activity
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new LinkedList<Activity>();
        }
        activityStack.addLast(activity);
    }

}

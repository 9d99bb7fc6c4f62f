/*
 * Keeps a process-wide stack of FragmentActivity instances so screens can be queried or closed
 * from anywhere. addActivity pushes entries with the newest on top, and currentActivity and
 * finishCurrentActivity act on that top entry. The finish methods remove entries and call
 * finish(); exitApp finishes everything and then ends the process. isTopActivity asks the system
 * ActivityManager rather than this stack.
 */
package app.update;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理类
 */
public class ActivityStack {

    private static ActivityStack instance;
    /**
     * Shared by every caller and created lazily by addActivity. Only isStackEmpty and
     * isActivityFinished check it for null, so the other methods need at least one addActivity
     * call first.
     */
    private static Stack<FragmentActivity> activityStack;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        try {
            finishAllActivities();
            // Runs only after every tracked activity has been finished. An exception from either
            // step is printed and swallowed.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将activity加入堆栈
     */
    public void addActivity(FragmentActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前有效的activity
     */
    public FragmentActivity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * 结束当前的activity
     */
    public void finishCurrentActivity() {
        finishActivity(activityStack.lastElement());
    }

    /**
     * 结束指定的activity
     */
    public void finishActivity(FragmentActivity activity) {
        if (activity != null) {
            // The entry is removed before finish() is called, so later lookups no longer see an
            // activity that is closing.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 按class方式移除activty，移除栈内所有该方式的activity
     */
    public void finishActivitiesByClass(Class<?> cls) {
        // 遍历副本, 避免边遍历边移除
        for (FragmentActivity activity : new ArrayList<>(activityStack)) {
            // Exact class equality, so subclasses of cls are not matched.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivities() {
        // The size is read once and nothing is removed inside the loop; the single clear()
        // afterwards empties the stack.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public boolean isStackEmpty() {
        return activityStack == null || activityStack.isEmpty();
    }

    /**
     * activity是否已经关闭
     */
    public boolean isActivityFinished(String activityClsName) {
        if (activityStack != null && activityStack.size() > 0 && !TextUtils.isEmpty(activityClsName)) {
            for (FragmentActivity act : activityStack) {
                // Any matching entry that is not finishing makes the answer false. A null or empty
                // stack, an empty name or no live match all give true.
                if (!act.isFinishing() && TextUtils.equals(activityClsName, act.getClass().getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否顶部 activity
     */
    public boolean isTopActivity(Context context, String activity) {
        if (context != null && !TextUtils.isEmpty(activity)) {
            try {
                // "activity" is the value of Context.ACTIVITY_SERVICE. getRunningTasks(1) asks for
                // at most one task, the most recent, and its top activity's full class name is
                // compared with the argument.
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                List<ActivityManager.RunningTaskInfo> runningTaskInfos;
                if (activityManager != null) {
                    runningTaskInfos = activityManager.getRunningTasks(1);
                } else {
                    runningTaskInfos = null;
                }
                if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                    ComponentName componentInfo = runningTaskInfos.get(0).topActivity;
                    if (componentInfo != null && activity.equals(componentInfo.getClassName())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}

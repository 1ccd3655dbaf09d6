/*
 * Keeps a process-wide record of open activities so they can be checked and finished together.
 * getInstance creates the singleton and the static sharedActivities stack on its first call. Every
 * other method works on that static stack, so getInstance must run before any of them. Activities
 * are pushed with addActivity and taken out by finishActivity, finishAll or finishSplashActivity.
 */
package com.telrizo.music.charset;

import android.app.Activity;

import com.telrizo.music.activity.SplashActivity;

import java.util.Stack;

public class ActivityStack
{
    private Stack<Activity> activities;

    static private Stack<Activity> sharedActivities;
    static private ActivityStack instance = null;

    private ActivityStack()
    {
        activities = new Stack<Activity>();
    }

    /**
     * Synchronized so that two threads making the first call cannot build two instances; the
     * shared stack is created only here.
     */
    public static synchronized ActivityStack getInstance()
    {
        if (instance == null)
        {
            instance = new ActivityStack();
            if (sharedActivities == null) sharedActivities = new Stack<Activity>();
        }
        return instance;
    }

    public void addActivity(Activity activity)
    {
        sharedActivities.add(activity);
    }

    /**
     * Matches the exact runtime class, so a subclass of act does not count; an empty stack gives
     * false.
     */
    public boolean isActivityOpen(Class<?> act)
    {
        boolean result = false;
        for (Activity activity : sharedActivities)
        {
            if (activity.getClass().equals(act))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Null entries are skipped, and the stack is emptied even of activities that were already
     * finishing.
     */
    public void finishAll()
    {
        for (int i = 0; i < sharedActivities.size(); i++)
        {
            if (null != sharedActivities.get(i))
            {
                if (!sharedActivities.get(i).isFinishing())
                {
                    sharedActivities.get(i).finish();
                }
            }
        }
        sharedActivities.clear();
    }

    public void finishActivity(Activity activity)
    {
        if (activity != null)
        {
            sharedActivities.remove(activity);
        }
        if (activity != null && !activity.isFinishing())
        {
            activity.finish();
        }
    }

    public void finishSplashActivity()
    {
        Activity activity = null;

        for (Activity eachActivity : sharedActivities)
        {
            if (eachActivity.getClass().equals(SplashActivity.class))
            {
                if (!eachActivity.isFinishing())
                {
                    eachActivity.finish();
                    activity = eachActivity;
                }
            }
        }
        if (activity != null)
        {
            sharedActivities.remove(activity);
        }
    }
}

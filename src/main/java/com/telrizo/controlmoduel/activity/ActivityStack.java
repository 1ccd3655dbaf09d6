/*
 * Keeps a process-wide list of activities behind a lazily created singleton, so an activity can be
 * registered and later removed and finished in one call. The list is static and is created
 * together with the first instance, and the constructor is private, so the list exists before any
 * add or remove can run.
 */
package com.telrizo.controlmoduel.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack
{
  public static synchronized ActivityStack getInstance()
  {
    if (instance == null)
    {
      instance = new ActivityStack();
      if (activities == null)
        activities = new Stack();
    }
    return instance;
  }

  public void addActivity(Activity activity)
  {
    // Duplicates are allowed; removeActivity drops only the first matching occurrence per call.
    activities.add(activity);
  }

  public void removeActivity(Activity activity)
    {
    // Null is ignored. Finishing is skipped when the activity is already finishing or changing configuration.
    if (activity != null) {
      activities.remove(activity);
      if (!activity.isFinishing() && !activity.isChangingConfigurations())
        activity.finish();
    }
  }

  private ActivityStack()
  {
  }

  private Stack<Activity> stack = new Stack();
  private static Stack<Activity> activities;
  private static ActivityStack instance;


}

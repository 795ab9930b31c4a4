/*
 * Tracks open activities on a shared static stack, so activities can be finished from anywhere.
 * Activities push themselves in, the top of the stack counts as the current one, and popping both
 * finishes an activity and removes it from the stack.
 */
package com.bm.unimpededdriverside.util;

import android.app.Activity;

import java.util.Stack;

public class MyActivityManager {
	private static MyActivityManager mm = null;
	private MyActivityManager(){}
	private static Stack<Activity> activityInstance;
	public static MyActivityManager getInstance(){
		if(mm==null){
			mm = new MyActivityManager();
		}
		return mm;
	}

	public static void pushStack(Activity activity){
		if(activityInstance==null){
			activityInstance = new Stack<Activity>();
		}
		activityInstance.push(activity);
	}

	public static Activity getCurrentActivity(){
		// 栈为空时返回 null
		if(activityInstance==null || activityInstance.isEmpty()){
			return null;
		}
		Activity activity = activityInstance.lastElement();
		return activity;
	}

	public static void popActivity(Activity activity){
		if(activity!=null){
			activity.finish();
			activityInstance.remove(activity);
		}
	}

	/**
	 * Finishes activities from the top down until it reaches one whose class equals c. If none
	 * matches, it returns once the stack is empty.
	 */
	public static void popAllActivityExceptOne(Class c){
		Activity activity;
		while (true){
			activity = getCurrentActivity();
			if(activity==null){
				return;
			}
			if(activity.getClass().equals(c)){
				break;
			}
			popActivity(activity);
		}
		// The matching activity is finished and removed as well.
		popActivity(activity);
	}
}

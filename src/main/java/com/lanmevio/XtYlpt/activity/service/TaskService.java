/*
 * Starts background tasks and delivers their results to live activities. addTask records a Task,
 * wraps it in a DoRunable with the shared static handler, and starts it on a new thread; the
 * runnable posts its result back to that handler. Activities join and leave a static list through
 * addActivity and removeActivity. The handler finds the target by class simple name in that list
 * and calls its refresh, and a result whose activity is not registered is dropped.
 */
package com.lanmevio.XtYlpt.activity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lanmevio.XtYlpt.activity.BaseActivity;

import java.util.ArrayList;

public class TaskService extends Service {

	
	/**
	 * Static and shared by all callers; addTask appends, and only removeTask takes items out.
	 */
	public static ArrayList<Task> mTasks = new ArrayList<Task>();  // Task collection
	/**
	 * An activity must be in this list for its results to arrive.
	 */
	public static  ArrayList<BaseActivity> mActivities = new ArrayList<BaseActivity>(); // BaseActivity collection    
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound; callers use its static methods directly.
		return null;
	}

	    
	
	/**
	 * Returns the first registered activity whose class simple name equals the string, or null.
	 * With two instances of one class, the one added earlier wins.
	 */
	public static BaseActivity getActivityByName(String activityname){
		for(BaseActivity bs :mActivities){
				if(bs.getClass().getSimpleName().equals(activityname))
					return bs;
				
		}
		return null;
	}
	
	
	  public static void addActivity(BaseActivity act){
		    mActivities.add(act);
	   }

	    public static void removeActivity(BaseActivity act){
	    	mActivities.remove(act);
	    }
	    
	    /**
	     * Each call starts its own thread, so tasks run at the same time and their messages may
	     * arrive in any order.
	     */
	    public static  void addTask(Task task,Context con){
			mTasks.add(task);
			DoRunable doTask = new DoRunable(con,mHandler, task);	 
			new Thread(doTask).start();  
		}

		public void removeTask(Task task){
			mTasks.remove(task);
		}
		
	   //消息处理，进行UI的更新操作
	    private static Handler mHandler = new Handler() {
	        // The Handler is built without a Looper, so it uses the looper of the thread that
	        // first loads TaskService, and refresh runs there, not on the worker. Ids with no
	        // case, such as TASK_REPORT, are ignored.
	        public void handleMessage(Message msg) {
	            switch (msg.what) {

	            case Task.TASK_RESOLVE:
	            	if(getActivityByName(Task.ACTIVITY_SPLASH)!=null){
		            	BaseActivity spl = getActivityByName(Task.ACTIVITY_SPLASH);
		    			spl.refresh(msg.what, msg.obj, null);
	            	}
	    			break;
	    			
	            case Task.TASK_DOWNLOAD :
	            	if(getActivityByName(Task.ACTIVITY_SPLASH)!=null){
		            	BaseActivity spl = getActivityByName(Task.ACTIVITY_SPLASH);
		            	spl.refresh(msg.what, msg.obj, null);
	            	}
	            	break;
	            	
	            case Task.TASK_ADPATH:
	            	if(getActivityByName(Task.ACTIVITY_MINI)!=null){
	            		BaseActivity mbrowser = getActivityByName(Task.ACTIVITY_MINI);
	            		mbrowser.refresh(msg.what, msg.obj, null);
	            	}
	            	break;
	            	
	            case Task.TASK_CATEPRO:
	            	if(getActivityByName(Task.ACTIVITY_MINI)!=null){
	            		BaseActivity mbrowser = getActivityByName(Task.ACTIVITY_MINI);
	            		mbrowser.refresh(msg.what, msg.obj, null);
	            	}
	            	 break;   
	            	 
	            case Task.TASK_LOGINWEIBO:
	            	if(getActivityByName(Task.ACTIVITY_MINI)!=null){
	            		BaseActivity mbrowser = getActivityByName(Task.ACTIVITY_MINI);
	            		// Login and sharing pass arg1 as the third argument, so the activity can
	            		// tell success (0) from failure (2).
	            		mbrowser.refresh(msg.what, msg.obj, msg.arg1);
	            	}
	            	 break;    
	            case Task.TASK_TEST:
	            	if(getActivityByName(Task.ACTIVITY_MINI)!=null){
	            		BaseActivity mini = getActivityByName(Task.ACTIVITY_MINI);
	            		mini.refresh(msg.what, msg.obj, null);
	            	}
	            	break;
	            	
	            	
	            case Task.TASK_SHAREDWEIBO:
	            	if(getActivityByName(Task.ACTIVITY_SHAREDWEIBO)!=null){
	            		BaseActivity sharedwe = getActivityByName(Task.ACTIVITY_SHAREDWEIBO);
	                    sharedwe.refresh(msg.what,msg.obj,msg.arg1);
	            	}
	            	break;
	            	
	            case Task.TASK_FEEKBACK:
	            	if(getActivityByName(Task.ACTIVITY_FEEKBACK)!=null){
	            		BaseActivity fback = getActivityByName(Task.ACTIVITY_FEEKBACK);
	            		// Feedback uses the two-argument refresh.
	            		fback.refresh(msg.what, msg.obj);
	            	}
	            	break;
	            	
	            case Task.TASK_UPDATE:
	            	if(getActivityByName(Task.ACTIVITY_MINI)!=null){
	            		BaseActivity mbrowser = getActivityByName(Task.ACTIVITY_MINI);
	            		mbrowser.refresh(msg.what, msg.obj, null);
	            	}
	            	break;
	            }
	                
	            }  
	        
	    };

}

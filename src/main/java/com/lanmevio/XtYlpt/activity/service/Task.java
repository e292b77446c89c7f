/*
 * Carries one unit of background work: an int id that picks what DoRunable does, and a map of its
 * inputs. The negative TASK_ ids also serve as Message.what on the way back. The ACTIVITY_ strings
 * are class simple names that TaskService compares to find the activity to refresh.
 */
package com.lanmevio.XtYlpt.activity.service;

import java.util.HashMap;

public class Task {
  
  public static final int TASK_TEST = -199;
  public static final String ACTIVITY_MINI = "MiniBrowser";
  public static final String ACTIVITY_SPLASH = "SplashScreen"; 
  /**
   * Same value as ACTIVITY_MINI; TaskService routes login replies through ACTIVITY_MINI directly.
   */
  public static final String ACTIVITY_LOGINWEIBO = "MiniBrowser";
  public static final String ACTIVITY_SHAREDWEIBO = "SharedWeibo";
  public static final String ACTIVITY_FEEKBACK = "FeekBackActivity";
  public static final int TASK_DOWNLOAD = -100;
  public static final int TASK_RESOLVE = -101;
  public static final int TASK_ADPATH = -102;
  public static final int TASK_CATEPRO = -103;
  public static final int TASK_REDOWNLOADXML  = -104;
  public static final int TASK_REDOWNLOADAD = -105;
  public static final int TASK_LOGINWEIBO = -106;
  public static final int TASK_SHAREDWEIBO = -107;
  public static final int TASK_FEEKBACK = -108;
  public static final int TASK_REPORT = -200;
  public static final int TASK_UPDATE = -201;
  private String name ;
  private int taskID;
  /**
   * Keys are strings chosen per task, for example "xmlpath" for TASK_DOWNLOAD. DoRunable casts the
   * values, so a value of the wrong type throws ClassCastException on the worker thread.
   */
  private HashMap<Object, Object> taskparam;
  
 
  	public Task(int taskID,HashMap<Object, Object> taskparam){
  		 this.taskID = taskID;
  		 this.taskparam = taskparam;
  	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTaskID() {
		return taskID;
	}
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	public HashMap<Object, Object> getTaskparam() {
		return taskparam;
	}
	public void setTaskparam(HashMap<Object, Object> taskparam) {
		this.taskparam = taskparam;
	}

  
  
}

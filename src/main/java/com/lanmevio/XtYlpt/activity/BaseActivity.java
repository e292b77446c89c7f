/*
 * Common base for the app's screens. On creation each activity registers with TaskService and
 * collects screen size, staff and channel ids from a raw resource, the version name, a device id
 * and the model. Subclasses supply init(), which runs on every onStart, and refresh(). Background
 * work goes to TaskService through addTask or report. exit() shows a dialog whose confirm button
 * can clear the WebView cache folder and cookies, then finishes every registered activity, stops
 * the service and ends the process. onDestroy deletes the access token and unregisters the
 * activity.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.CacheManager;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lanmevio.XtYlpt.activity.service.Task;
import com.lanmevio.XtYlpt.activity.service.TaskService;
import com.lanmevio.XtYlpt.activity.utils.AccessTokenUtils;
import com.lanmevio.XtYlpt.activity.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * Activity基类属性
 */
public abstract class BaseActivity extends Activity {
	
	/** 没网络弹出框  */
	public static final int DIALOG_NONET=100;
	public static final String MAINXML = "tg8.xml";
	//储存临时数据用
	protected static HashMap<String,Object> mInfo;
	
	/** 手机屏幕宽度  */
	protected int screenWidth;
	/**  手机屏幕高度 */
	protected int screenHeight;
	/** 清除 Cookie */
	private CheckBox cleancookie;
	/** 清除 缓存 */
	private CheckBox cleancache;
	/** 版本号*/
	protected String version;
	/** 手机IMEI号*/
	protected String imei;
	/** 手机型号*/
	protected String model;
	/** 系统版本*/
	protected String platform; 
	
	/** 渠道ID*/
	protected String channel;
	/** 员工号*/
	protected String staff;
	
	/**
	 * Read by the exit dialog's confirm handler; the checkbox listeners in exit() keep them in
	 * step with the boxes.
	 */
	private boolean cleancookiechecked = true;
	private boolean cleancachechecked = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//记录开启的Acitivity
		TaskService.addActivity(this);
		
		//获取屏幕分辨率
		DisplayMetrics dm= getApplicationContext().getResources().getDisplayMetrics();
        // Pixel size is taken once per onCreate from the application resources, so it reflects the
        // orientation at that moment.
        screenWidth = dm.widthPixels; 
        screenHeight= dm.heightPixels;
        
        //获取员工号  渠道号
        HashMap<String, String> mapQuDao = FileUtils.getQudao(getResources().openRawResource(R.raw.qudao));
        // HashMap.get returns null for a missing key, so staff or channel can be null if the raw
        // file lacks it.
        staff = mapQuDao.get("staff");
		channel = mapQuDao.get("channel");
        
		//版本号
        PackageInfo pinfo;
		try {
			// The lookup uses the package name stored in the packname string resource. If that
			// package is not found, the exception is logged and version stays null.
			pinfo = this.getPackageManager().getPackageInfo(getString(R.string.packname),PackageManager.GET_CONFIGURATIONS);
			version = pinfo.versionName;
			System.out.println("版本号"+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
		// getDeviceId can return null, for example on devices without telephony. The random UUID
		// fallback then differs on every onCreate.
		imei = tm.getDeviceId();
		if (imei == null) {
			imei = UUID.randomUUID().toString();
		}

		// Spaces are removed, so a model such as "Nexus 5" becomes "Nexus5".
		model = Build.MODEL.replace(" ", "");
		platform = Build.VERSION.RELEASE;
	}
	/**
	 * 退出程序
	 * */
	public void exit(){
		// Each call builds a new dialog and rebinds the checkbox fields to its views.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.exitdialog);
		dialog.show();
		 
		cleancookie =(CheckBox)dialog.findViewById(R.id.cleancookie);
		cleancache = (CheckBox)dialog.findViewById(R.id.cleancache);
		
		// Both flags start true, so if a box is never toggled, the exit button clears the cache and
		// cookies as if it were checked.
		cleancookie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
 			

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				cleancookiechecked = isChecked;
				
			}
		});


		cleancache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				cleancachechecked = isChecked;
			}
		});
		
		View.OnClickListener dialogclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println(cleancachechecked);
				System.out.println(cleancookiechecked);
				// Any exception while deleting the cache folder is caught here, so cookie clearing
				// and shutdown still run.
				try {
					File file = new File("/data/data/"+ getPackageName()+ "/cache/webviewCache/");
					System.out.println(file.toString()+"!!!!!!!!!!!!!!!!!!!!!!");
					if (file.exists() &&cleancachechecked) {
						System.out.println(CacheManager.getCacheFileBaseDir());
						if (file != null && file.exists() && file.isDirectory()){
						  // Only direct children are deleted before the folder itself.
						  for (File item : file.listFiles()) {
						      item.delete();
						  }
						    file.delete();
						    System.out.println("clean success");
						}
				   }
				    
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cleancookiechecked) {
					CookieManager.getInstance().removeAllCookie();
				}
				// Finishes every activity registered through onCreate, this one included, before
				// the service is stopped.
				for (BaseActivity base : TaskService.mActivities)
				{
					base.finish();
				}
				Intent intent = new Intent(BaseActivity.this,TaskService.class);
				stopService(intent);
				// Ends the process outright, so nothing after the dialog runs.
				System.exit(0);
			}
			
		};
		dialog.findViewById(R.id.exit_submit_dialog).setOnClickListener(dialogclick);
		
		dialog.findViewById(R.id.exit_cancel_dialog).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/** 添加上报任务 */
	public void report(String name,String url){
			// The url is logged under the "TAG" tag before the task is queued.
			Log.i("TAG",url);
			HashMap<Object, Object> taskparam = new HashMap<Object, Object>();
			taskparam.put("reportName", name);
			taskparam.put("reportUrl", url);
			// TASK_REPORT is how TaskService tells report tasks from others; name and url
			// travel in the param map.
			addTask(new Task(Task.TASK_REPORT, taskparam));
	}	
	
	/** 初始化界面及数据 */
	public abstract void init();

	/**
	 * init runs each time the screen becomes visible, not just once, so subclasses must tolerate
	 * repeated calls.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 每次界面可见时调用
		init();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Every BaseActivity deletes the access token when it is destroyed, not only the last one.
		AccessTokenUtils.deleteToken(this);
		//清除开启的Acitivity信息
		TaskService.removeActivity(this);
	}

	/**
	 * 刷新界面
	 * 
	 * @param obj
	 *            获取传递过来的参数
	 */
	public abstract void refresh(Object... obj);

	/**
	 * 添加任务
	 * 
	 * @param task
	 *            添加task到taskList
	 */
	protected void addTask(Task task) {
		TaskService.addTask(task, this);
	}
	
	
	/**
	 * Reached through showDialog(DIALOG_NONET). Any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_NONET: {
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.netTip))
					.setMessage(R.string.netMessage)
					.setPositiveButton(R.string.set,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The "Set" button opens the system WirelessSettings screen by
									// explicit component. The "/" action given to the constructor
									// is replaced by VIEW two steps later.
									Intent mIntent = new Intent("/");
									ComponentName comp = new ComponentName(
											"com.android.settings",
											"com.android.settings.WirelessSettings");
									mIntent.setComponent(comp);
									mIntent.setAction("android.intent.action.VIEW");
									startActivity(mIntent);
								}
							}).setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();

			return dialog;
		}
		}
		return null;
	}
	
	/**
	 * 显示提示消息，在XML文件中获取
	 * 
	 * @param resId
	 *            传入提示消息名字
	 */
	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示自定义Toast ,字符串内容
	 * 
	 * @param text
	 *            自定义字符串
	 */
	protected void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}

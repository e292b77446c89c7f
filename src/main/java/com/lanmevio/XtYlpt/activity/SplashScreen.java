/*
 * Startup screen that makes sure the home navigation XML is on disk, parses it and opens
 * MiniBrowser with the result. A marker file, boot.ini in the app's files directory, flags the
 * first launch: it is created when missing and deleted when download or parsing fails, so the next
 * launch repeats the first-run path. onStart queues TASK_DOWNLOAD when the XML file named by
 * MAINXML is missing, or otherwise waits two seconds and queues TASK_RESOLVE. refresh receives
 * both results, chaining a successful download into parsing and a parsed map into launching
 * MiniBrowser; init starts TaskService.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmevio.XtYlpt.activity.service.Task;
import com.lanmevio.XtYlpt.activity.service.TaskService;
import com.lanmevio.XtYlpt.activity.utils.NetworkUtils;
import com.lanmevio.XtYlpt.activity.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 欢迎界面
 * @remark 欢迎界面用于启动程序，执行后续各导航页面
 */
public class SplashScreen extends BaseActivity {

	private boolean isNetwork;
	private String xmlpath;
	private String xmlUrlpath;
	
	private TextView mBoot;
	private HashMap<Object, Object> taskparam;
	/**
	 * True while this launch is the first one; only then do refresh failures delete the marker and
	 * show the exit dialog.
	 */
	private boolean isboot=true;
	private static final String BOOTFILE = "boot.ini";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		//加载/.tg目录
		File sd = SystemUtils.sdcard();
		// The .tg folder is created under external storage only when SystemUtils.sdcard returns a
		// directory; mkdir creates just that last level.
		if (sd != null) {
			File file = new File(sd.getAbsolutePath()+ "/.tg/");
			if (!file.exists()) {
				System.out.println("创建文件夹" + file.getAbsolutePath());
				file.mkdir();
			}
		}
		
		//判断是否首次初始化
		File file = new File(getFilesDir() + "/" + BOOTFILE);
		mBoot = (TextView) findViewById(R.id.boot);
		if (!file.exists()) {	//首次初始化
			isboot=true;
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mBoot.setText(R.string.boot_init);
		} else {
			isboot=false;
			mBoot.setText(R.string.boot_loading);
		}
		//如果首次初始化，则加载网络联机提示
		if (isboot) {
			// On a first launch the init text set above is replaced at once by the network-check
			// text.
			mBoot.setText(getString(R.string.boot_ischecknet));
		}
		
		// Network state is sampled once here; onStart and downloadXML use this value and do not
		// check again.
		isNetwork = NetworkUtils.isNetWorking(SplashScreen.this);
		xmlpath = getFilesDir().getAbsolutePath() + "/" + MAINXML;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!new File(xmlpath).exists()) {
			//下载首页导航xml资源
			xmlUrlpath=getString(R.string.visitpath)+"800*480.do?staff="+staff+"&channel="+channel;
			System.out.println("下载："+xmlUrlpath);
			downloadXML(xmlUrlpath);
		} else {
			mBoot.setText(R.string.boot_loading);
			if (isNetwork) {
				// The 2000 ms sleep runs on a worker thread so the splash stays visible; the
				// finally block makes resolveXML run even if the sleep is interrupted.
				new Thread() {
					public void run() {
						try {
							sleep(2000);	//延迟操作反应到用户
						} catch (InterruptedException e) {
							e.printStackTrace();
						}finally{
							resolveXML(xmlpath);
						}
					};
				}.start();
			}else{
				// With a cached XML but no network, the dialog's cancel button still parses the
				// cached file.
				setNetwork(false);
			}			
		}	
	}

	@Override
	public void init() {
		Intent intent = new Intent(this, TaskService.class);
		startService(intent);
	}

	/**
	 * 获取首页导航xml资源
	 */
	public void downloadXML(String xmlpath) {
		if (isNetwork) {
			// The request URL is rebuilt here from visitpath, channel and staff; the task receives
			// it under the key "xmlpath".
			String visitpath = getString(R.string.visitpath) + "800*480.do?channel=" + channel + "&staff=" + staff;
			taskparam = new HashMap<Object, Object>();
			taskparam.put("xmlpath", visitpath);
			Task task = new Task(Task.TASK_DOWNLOAD, taskparam);
			addTask(task);
		} else {
			//无网络链接提示框，并跳到网络设置界面
			setNetwork(true);
		}
	}

	/**
	 * 设置网络
	 */
	public void setNetwork(final boolean isFirst) {
		// Positive button finishes this screen and opens the system wireless settings through an
		// explicit component. Negative button exits when isFirst is true, since no XML exists yet,
		// and otherwise parses the cached file.
		AlertDialog.Builder b = new AlertDialog.Builder(SplashScreen.this)
				.setTitle(getString(R.string.netTip))
				.setMessage(R.string.netMessage);
		b.setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 跳到网络设置界面
						finish();
						Intent mIntent = new Intent("/");
						ComponentName comp = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						mIntent.setComponent(comp);
						mIntent.setAction("android.intent.action.VIEW");
						startActivity(mIntent);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 继续执行
						if(isFirst)		//首次进入，直接退出
							finish();
						else
							resolveXML(xmlpath);
					}
				}).show();
	}

	/**
	 * 解析XML
	 */
	public void resolveXML(String xmlfile) {
		// Both the existence check and the task use the xmlpath field rather than xmlfile; if the
		// file is missing nothing is queued and the splash stays on screen.
		if (SystemUtils.isExist(xmlpath)) {			
			taskparam = new HashMap<Object, Object>();
			taskparam.put("savepath", xmlpath);
			Task task = new Task(Task.TASK_RESOLVE, taskparam);
			addTask(task);
		}
	}

	@Override
	public void refresh(Object... objects) {
		if ((Integer) objects[0] == Task.TASK_DOWNLOAD) {
			// A result of "0" marks a failed download; any other text, including "null" from a
			// null result, is taken as success.
			String result=String.valueOf(objects[1]);
			if(result!=null && !"0".equals(result)){
				if(isboot){
					mBoot.setText(getString(R.string.boot_init_success));
				}
				resolveXML(result);
				if(isboot){
					mBoot.setText(getString(R.string.boot_loading));
				}
			}else{
				// A failed download on a later launch changes nothing on screen; only the first
				// launch deletes the marker and shows the exit dialog.
				if(isboot){
					//删除文件
					File file=new File(getFilesDir()+"/"+BOOTFILE);
					if(file.exists()){
						file.delete();
					}
					mBoot.setText(getString(R.string.boot_init_fail));
					new AlertDialog.Builder(SplashScreen.this)
						.setTitle("错误提示")
						.setMessage("资源获取失败，请退出后重试！")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).setCancelable(false)
						.show();
				}
			}
		} else if ((Integer) objects[0] == Task.TASK_RESOLVE) {
			HashMap<String,Object> mResult = (HashMap) objects[1];			
			if (mResult != null) {
				Intent intent = new Intent(SplashScreen.this,MiniBrowser.class);
				intent.putExtra("boot",true);
				// The parsed map goes into the inherited mInfo before MiniBrowser starts, because
				// the intent itself carries only the boot flag.
				mInfo=mResult;
				//启动主页
				startActivity(intent);
				System.out.println("解析完成，跳转。。。。。");
			} else {
				showToast("解析文件错误！");
				// Removing the marker after a parse failure makes the next launch run the
				// first-run path again.
				File file=new File(getFilesDir()+"/"+BOOTFILE);
				if(file.exists()){
					file.delete();
				}
				finish();
			}
		}
	}
	
}

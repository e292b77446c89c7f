/*
 * Runs one Task on a worker thread and hands its result back to the UI side as a Message. The run
 * method switches on the task id, reads that task's inputs from its parameter map, and calls
 * NetEngine, PullUtils or the Weibo client. It passes the result to sendMsg, which posts it to the
 * Handler given at construction. TaskService builds one instance per task, starts it on a new
 * Thread, and routes each message by its what field to a registered activity. Some tasks only do
 * their work and post nothing.
 */
package com.lanmevio.XtYlpt.activity.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanmevio.XtYlpt.activity.BaseActivity;
import com.lanmevio.XtYlpt.activity.net.NetEngine;
import com.lanmevio.XtYlpt.activity.utils.AccessTokenUtils;
import com.lanmevio.XtYlpt.activity.utils.PullUtils;
import com.lanmevio.XtYlpt.activity.view.ui.WeiboDialog;

import java.io.File;

import weibo4android.User;
import weibo4android.Weibo;
import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

public class DoRunable implements Runnable {
 
	
	/**
	 * Its id picks the branch in run, and its parameter map supplies the inputs under string keys
	 * such as "xmlpath" or "adpath".
	 */
	private Task task;  	//声明一个task 任务
	/**
	 * Receives every posted result; what is always the task id, so the receiver can route by it.
	 */
	private Handler mHandler;
	private Context mContext;

	/**
	 * Verifier taken from the authorization reply during Weibo login; only the login branch writes
	 * it.
	 */
	private String vecode;
	
  public DoRunable(Context con,Handler handler,Task task){
     this.task = task;
     this.mHandler = handler; 
     this.mContext = con;
  }

  
	public void run() {
		// One branch runs per call; an id that matches no case does nothing and posts nothing.
		switch(task.getTaskID()){
		case Task.TASK_TEST:
			try {
				// Waits three seconds before answering, so the delivery path is exercised with a
				// delay.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("DoTask()="+task.getTaskparam().get("kkk"));
			 sendMsg(task.getTaskID(), "hashs  = "+task.getTaskparam().get("kkk"), 0);
			break;
            
		case Task.TASK_DOWNLOAD:
			//下载XML的任务,传递过来的参数有URL
			String url = (String) task.getTaskparam().get("xmlpath");
		    // Posts whatever downloadXml returns; sendMsg drops a null return, so the splash
		    // screen then gets no TASK_DOWNLOAD message.
		    sendMsg(task.getTaskID(), NetEngine.downloadXml(mContext, BaseActivity.MAINXML, url), 0);
			break;
			
		case Task.TASK_RESOLVE:
			String savepath = (String) task.getTaskparam().get("savepath");
			PullUtils pu = PullUtils.getInstance();
			File xml_file = new File(savepath);
			// Parses the file at the "savepath" path, which must already be on disk.
			Object menuitems = pu.fetchInfo(xml_file);
			// A parse that returns null is sent as well, so the splash screen can report the error.
			mHandler.sendMessage(mHandler.obtainMessage(Task.TASK_RESOLVE, menuitems));
			break;
			
		case Task.TASK_ADPATH:
			String adpath = (String) task.getTaskparam().get("adpath");
			Object ad = NetEngine.findAd(mContext,adpath);
			// The ad and category results go through sendMsg, so a null result produces no
			// message.
			sendMsg(Task.TASK_ADPATH, ad, 0);
			break;
			
		case Task.TASK_CATEPRO:
			String cpurl = (String) task.getTaskparam().get("cpurl");
			Object cpro = NetEngine.findCategoryPro(mContext, cpurl);
			sendMsg(Task.TASK_CATEPRO, cpro, 0);
			break;
			
		// Unlike TASK_DOWNLOAD, both re-download branches discard the result and post nothing.
		case Task.TASK_REDOWNLOADXML:
			String xmlpath = (String) task.getTaskparam().get("xmlpath");
			NetEngine.downloadXml(mContext, BaseActivity.MAINXML, xmlpath);
			break;
			
		case Task.TASK_REDOWNLOADAD:
			String ad_p = (String) task.getTaskparam().get("adpath");
			// Writes to "ad.xml" instead of BaseActivity.MAINXML.
			NetEngine.downloadXml(mContext, "ad.xml", ad_p);
			break;
			
		case Task.TASK_LOGINWEIBO:
			// 登录到新浪微博
			try {
				// 设置我新浪注册的 appkey
				System.setProperty("weibo4j.oauth.consumerKey",
						Weibo.CONSUMER_KEY);
				// The consumer credentials are set as system properties before the Weibo client is
				// created, as in the sharing branch.
				System.setProperty("weibo4j.oauth.consumerSecret",
						Weibo.CONSUMER_SECRET);
				Weibo weibo = new Weibo();
				String username = (String) task.getTaskparam().get("username");
				String password = (String) task.getTaskparam().get("password");
				Log.i("weibo", "username=" + username);
				AccessToken access = AccessTokenUtils
						.readAccessToken(mContext);
				// A token already saved by AccessTokenUtils skips the whole login, and no message
				// is posted.
				if (access == null) {
					// The three OAuth steps run in this order. The request token builds the
					// authorization URL from the username and password, that URL's reply gives the
					// verifier, and the verifier buys the access token.
					RequestToken requestToken = weibo.getOAuthRequestToken();
					String weibo_url = requestToken.getAuthorizationURL(username, password);
					// A reply without "oauth_verifier" throws here and lands in the catch below.
					vecode = weibo.http.get(weibo_url).asJSONObject()
							.getString("oauth_verifier");
					// 从返回得到的json数据在获取身份的认证信息
					AccessToken at = requestToken.getAccessToken(vecode);
					weibo.setToken(at.getToken(), at.getTokenSecret());
					User u = weibo.verifyCredentials();
					// The token is saved only once the credentials are checked, so a failure
					// leaves none and the next login runs again.
					AccessTokenUtils.savaAccessToken(mContext, at);
					// Success posts the User with arg1 0. A later exception in the follow step
					// still reaches the catch, so a failure message can follow the success.
					sendMsg(Task.TASK_LOGINWEIBO, u, 0);
					if(WeiboDialog.checked){
						System.out.println(u.getName());
						//通过user_id判断用户是否已经关注了官方微博
						if(!weibo.existsFriendship(String.valueOf(u.getId()), "2128689445")){		//返回false时，未关注，执行加关注操作
							weibo.createFriendshipByUserid("2128689445");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any login exception posts the string "dl" with arg1 2, which TaskService hands
				// to the activity as the third refresh argument.
				sendMsg(Task.TASK_LOGINWEIBO, "dl", 2);
			}
			break;
		case Task.TASK_SHAREDWEIBO:
			System.setProperty("weibo4j.oauth.consumerKey",
					Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret",
					Weibo.CONSUMER_SECRET);
			try{
				// The token comes from the caller's map, not from AccessTokenUtils.
				AccessToken at = (AccessToken) task.getTaskparam().get("accessToken");
				Log.i("time", at.toString());
				String blogcontent = (String) task.getTaskparam().get("blogcontent");
				Weibo sharedw = new Weibo();
				if(at!=null){
				sharedw.setToken(at.getToken(), at.getTokenSecret());
				sharedw.updateStatus(blogcontent);
				sendMsg(Task.TASK_SHAREDWEIBO, true, 0);
				}
			}catch(Exception e){
				// Any exception in the block posts Boolean false; true is posted only after
				// updateStatus returns.
				sendMsg(Task.TASK_SHAREDWEIBO, false, 0);
				e.printStackTrace();
			}
			break;
			
		case Task.TASK_FEEKBACK:
			String feekback = (String) task.getTaskparam().get("feekback");
			// Sends the text under the name "反馈" and posts the string reply; a null reply posts
			// nothing.
			String istrue = NetEngine.reportUrl(mContext, "反馈", feekback);
			sendMsg(Task.TASK_FEEKBACK, istrue, 0);
			break;
			
		case Task.TASK_REPORT:
			String name = (String) task.getTaskparam().get("reportName");
			String param = (String) task.getTaskparam().get("reportUrl");
			// The result is only printed; no message is posted, and TaskService has no case for
			// TASK_REPORT.
			String result = NetEngine.reportUrl(mContext,name,param);
			System.out.println("tg_:"+result);
			break;
			
		case Task.TASK_UPDATE:
			String vpath = (String) task.getTaskparam().get("vpath");
			String packname = (String) task.getTaskparam().get("packname");
			// Posts the string updateVersion returns for the "packname" package; null posts
			// nothing.
			String newversin = NetEngine.updateVersion(mContext, vpath,packname);
			sendMsg(Task.TASK_UPDATE, newversin, 0);
			break;
		}
		
		
		
		
	}
	
	
	
	
	
	
    /**
     * A null obj means no Message at all. arg travels in arg1: 0 for normal results and 2 for a
     * failed login.
     */
    public synchronized void sendMsg(int what, Object obj,int arg){
    	if(obj!=null){
    		Message mes = new Message();
    		mes.what = what;
    		mes.obj = obj;
    		mes.arg1 = arg;
    		mHandler.sendMessage(mes);
    	}
    	}
	  
	  
}

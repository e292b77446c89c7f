/*
 * Lets the user post a page address, received as the "web" extra, to Weibo using a saved access
 * token. onCreate fills the editor, reads the token once through AccessTokenUtils and wires the
 * send and cancel buttons. Sending queues a TASK_SHAREDWEIBO task on TaskService and shows a
 * progress dialog; refresh, called with the task result, closes that dialog and finishes the
 * activity on success. The static flags checked and saveusername are overwritten from the extras
 * each time the activity is created.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevio.XtYlpt.activity.service.Task;
import com.lanmevio.XtYlpt.activity.service.TaskService;
import com.lanmevio.XtYlpt.activity.utils.AccessTokenUtils;
import com.lanmevio.XtYlpt.activity.utils.Filesaveofusername;

import java.util.HashMap;

import weibo4android.http.AccessToken;

/**
 * 微博分享
 * @remark
 * 用于分享网站到微博
 */
public class SharedWeibo extends BaseActivity{
	private EditText blogcontent;
	private TextView shared;
	private TextView cancel;
	private AccessToken at;
	private String password;
	private String username;
	public ProgressDialog pd;
	/**是否已经登录*/
	public static boolean checked=true;
	/**用户是否选择了记住用户名和密码*/
	private static boolean saveusername=true;
	Filesaveofusername filesaveofusername;
	MiniBrowser miniBrowser;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharepagecontent);
		filesaveofusername=new Filesaveofusername();
		Intent intent=getIntent();
		// The activity must be started with extras; getExtras returns null otherwise and the
		// following getString calls throw.
		Bundle bundle=intent.getExtras();
		String web=bundle.getString("web");
		username=bundle.getString("username");
		password=bundle.getString("password");
		System.out.println(username+"**username**");
		// checked is read from the key "bundle"; Bundle.getBoolean yields false when the key is
		// absent, and the same holds for saveusername.
		checked=bundle.getBoolean("bundle");
		saveusername=bundle.getBoolean("saveusername");
		miniBrowser=new MiniBrowser();
		// Applies the brightness held in the static MiniBrowser.nprogress so this screen matches
		// the browser.
		miniBrowser.setBrightness(SharedWeibo.this, MiniBrowser.nprogress);
		blogcontent=(EditText)findViewById(R.id.edittextviewofshare);
		blogcontent.setText(web);
		shared=(TextView)findViewById(R.id.sumbitofsharecontent);
		cancel=(TextView)findViewById(R.id.backofshareofsharecontent);
		//获取保存的accessToken
		at=AccessTokenUtils.readAccessToken(SharedWeibo.this);
		shared.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Without a token the dialog's only button closes the activity instead of offering
				// a login.
				if(at==null){
					AlertDialog dialog=new AlertDialog.Builder(SharedWeibo.this)
										.setTitle(R.string.weibo_login_title)
										.setMessage("您没有登录，无法发布")
										.setNegativeButton(getString(R.string.sumbit), new DialogInterface.OnClickListener(){	//注意是一个内部类
											public void onClick(DialogInterface dialog,int whichButton){
												finish();	//结束
											}
										}).create();
					dialog.show();
				}else{
					// The suffix is appended after trimming, so "abc " becomes "abc", a newline,
					// then "分享自@" plus the weiboname string.
					String blogct=blogcontent.getText().toString().trim()+"\n"+"分享自@"+getString(R.string.weiboname);
					System.out.println(blogct);
					// Emptiness is tested on the trimmed user text without the suffix, so
					// whitespace-only input shows the shared_null toast and queues nothing.
					if(blogcontent.getText().toString().trim()==null||"".equals(blogcontent.getText().toString().trim())){
						Toast.makeText(SharedWeibo.this, R.string.shared_null, Toast.LENGTH_LONG).show();
					}else{
						HashMap<Object,Object> taskparam=new HashMap<Object,Object>();
						taskparam.put("accessToken", at);
						taskparam.put("blogcontent", blogct);
						// TASK_SHAREDWEIBO carries the token and the final text; the result comes back
						// through refresh with the same code.
						Task task=new Task(Task.TASK_SHAREDWEIBO, taskparam);
						// Passing this activity lets TaskService deliver the result back through
						// refresh.
						TaskService.addTask(task,SharedWeibo.this);
						pd=new ProgressDialog(SharedWeibo.this);
						pd.setMessage("正在发布中....");
						pd.show();
					}
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener(){
			/**稍后再分享*/
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... objects) {
		// Only TASK_SHAREDWEIBO is handled here; objects[1] must be a Boolean, and pd was created in
		// the send path, so such a result arriving without a send would throw.
		if((Integer)objects[0]==Task.TASK_SHAREDWEIBO){
			boolean boo=(Boolean)objects[1];
			// The dialog is cancelled for both outcomes; on failure the activity stays open so the
			// text can be sent again.
			pd.cancel();
			if(boo){
				Toast.makeText(SharedWeibo.this, getString(R.string.shared_success), Toast.LENGTH_LONG).show();
				finish();
			}else{
				Toast.makeText(SharedWeibo.this, getString(R.string.shared_fail), Toast.LENGTH_LONG).show();
			}
		}
		
	}
}

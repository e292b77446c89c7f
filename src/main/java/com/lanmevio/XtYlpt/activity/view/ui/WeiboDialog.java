/*
 * Shows a Weibo login dialog when no stored access token is found, prefilling saved credentials
 * from external storage, and queues a login task on submit. All state lives in static fields, so
 * each call replaces the views, the dialog and the token from earlier calls. The checkbox
 * listeners only set the static flags checked and saveusername; the next call reads saveusername
 * to decide whether to prefill. On a valid submit the dialog closes and a ProgressDialog is shown
 * and kept in the public field pd.
 */
package com.lanmevio.XtYlpt.activity.view.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevio.XtYlpt.activity.R;
import com.lanmevio.XtYlpt.activity.service.Task;
import com.lanmevio.XtYlpt.activity.service.TaskService;
import com.lanmevio.XtYlpt.activity.utils.AccessTokenUtils;
import com.lanmevio.XtYlpt.activity.utils.Filesaveofusername;

import java.util.HashMap;

import weibo4android.http.AccessToken;

public class WeiboDialog {
	private static TextView weibolgin_submit_dialogTextView;
	private static TextView weibolgin_cancel_dialogTextView;
	private static EditText username;
	private static EditText password;
	private static CheckBox addguanzhucheckbox;
	private static CheckBox saveusernamecheckbox;
	private static Dialog dialogoflogin;
	public static String e_password;
	public static String e_username;
	public static boolean checked = true;
	public static boolean saveusername = true;
	public static AccessToken at;
	public static ProgressDialog pd;
	public static Filesaveofusername filesaveofusername;
	public static void createWeboDialog(final Context context) {
		// A non-null token means the dialog is never shown, though its views are still built and
		// prefilled.
		at = AccessTokenUtils.readAccessToken(context);
		dialogoflogin = new Dialog(context, R.style.dialog);
		dialogoflogin.setContentView(R.layout.weibologindialog);
		dialogoflogin.setCancelable(true);
		weibolgin_submit_dialogTextView = (TextView) dialogoflogin
				.findViewById(R.id.weibolgin_submit_dialog);
		weibolgin_cancel_dialogTextView = (TextView) dialogoflogin
				.findViewById(R.id.weibolgin_cancel_dialog);
		username = (EditText) dialogoflogin
				.findViewById(R.id.weibo_uesrname_login);

		username.setWidth(context.getResources().getDisplayMetrics().widthPixels);
		password = (EditText) dialogoflogin
				.findViewById(R.id.weibo_password_login);
		password.setWidth(context.getResources().getDisplayMetrics().widthPixels);
		saveusernamecheckbox = (CheckBox) dialogoflogin
				.findViewById(R.id.saveusername_dialog);
		addguanzhucheckbox = (CheckBox) dialogoflogin
				.findViewById(R.id.addguanzhu_dialog);
		// Saved credentials are read only when external storage is mounted; otherwise a toast
		// reports the missing card and the fields stay empty.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filesaveofusername = new Filesaveofusername();
			// saveusername starts as true and, being static, keeps the last checkbox state across
			// calls.
			if(saveusername){
			String username_read = filesaveofusername.read("savename");

			String password_read = filesaveofusername.read("savepassword");

			username.setText(username_read);
			
			password.setText(password_read);
			}
		} else {
			Toast.makeText(context, "对不起，SD卡不存在", Toast.LENGTH_LONG).show();
		}
		if (at == null) {
			dialogoflogin.show();

			addguanzhucheckbox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Both branches amount to checked = isChecked.
							if (addguanzhucheckbox.isChecked()) {
								checked = addguanzhucheckbox.isChecked();
							} else {
								checked = false;
							}

						}
					});
			saveusernamecheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					saveusername = isChecked;
					 System.out.println(saveusername);
				}
			});

			weibolgin_submit_dialogTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					e_username = username.getText().toString();
					e_password = password.getText().toString();
					// Input is trimmed only for this check; e_username and e_password keep the
					// text as typed, spaces included.
					if (username.getText().toString().trim().length() == 0) {
						Toast.makeText(context, R.string.weibo_needs_username,
								Toast.LENGTH_SHORT).show();

					} else if (password.getText().toString().trim().length() == 0) {
						Toast.makeText(context, R.string.weibo_needs_password,
								Toast.LENGTH_SHORT).show();
					} else {
						// The task carries the username and password under these keys for
						// TaskService.
						HashMap<Object, Object> taskparam = new HashMap<Object, Object>();
						taskparam.put("username", e_username);

						taskparam.put("password", e_password);

						TaskService.addTask(
								new Task(Task.TASK_LOGINWEIBO, taskparam),context);

						// cancel() rather than dismiss() also notifies any cancel listener on the
						// dialog.
						dialogoflogin.cancel();
						// The progress dialog is not closed here; it stays up until something
						// holding pd dismisses it.
						pd = new ProgressDialog(context);
						pd.setMessage("正在登录中请稍候...");
						pd.show();
					}
				}
			});
			weibolgin_cancel_dialogTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogoflogin.dismiss();
				}
			});
		}

	}
}

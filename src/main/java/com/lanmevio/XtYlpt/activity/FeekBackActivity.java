/*
 * Sends the user's feedback text to the server as a background task and shows a progress dialog
 * until the answer arrives through refresh. onClick builds the request URL from the suggestionPath
 * string, the URL-encoded text and the device fields inherited from BaseActivity, then queues it
 * as a TASK_FEEKBACK task. refresh closes the dialog and treats an answer of "1" as success.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanmevio.XtYlpt.activity.service.Task;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeekBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText content;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbackcontent);
		new MiniBrowser().setBrightness(this, MiniBrowser.nprogress);
		content = (EditText) findViewById(R.id.edittextviewoffeedback);
		findViewById(R.id.sumbitoffeedback).setOnClickListener(this);
		findViewById(R.id.backoffeedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backoffeedback) {
			finish();
			return;
		}
		String text = content.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces is refused as well.
		if ("".equals(text)) {
			showToast("请输入反馈内容！");
			return;
		}
		try {
			// Only the feedback text is URL-encoded; platform, version, imei, staff, channel and
			// model are appended as they are.
			String path = getString(R.string.suggestionPath) + URLEncoder.encode(text, "UTF-8") + "&platform=" + platform + "&version="
					+ version + "&imei=" + imei + "&staff=" + staff + "&channel=" + channel + "&model=" + model;
			HashMap<Object, Object> taskparam = new HashMap<Object, Object>();
			taskparam.put("feekback", path);
			addTask(new Task(Task.TASK_FEEKBACK, taskparam));
			pd = new ProgressDialog(this);
			pd.setMessage("正在提交...");
			pd.show();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... obj) {
		// obj[0] is the task type and obj[1] the server's answer. pd must already exist, which
		// holds because onClick creates it right after queuing the task.
		if ((Integer) obj[0] == Task.TASK_FEEKBACK) {
			pd.dismiss();
			if ("1".equals(obj[1])) {
				showToast("谢谢您的反馈！");
				finish();
			} else {
				showToast("反馈提交失败，请重试！");
			}
		}
	}
}

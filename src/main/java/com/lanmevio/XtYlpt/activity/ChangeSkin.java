/*
 * Lets the user pick one of four skins with radio buttons and hands the pick back to the caller.
 * The starting index comes in the "name" extra. Every click updates choice and leaves exactly one
 * button checked. Submit returns choice in the "name" extra with RESULT_OK; back finishes without
 * setting a result.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

/**
 * 换肤：四种皮肤与MiniBrowser.showSkin的顺序一致
 */
public class ChangeSkin extends Activity implements View.OnClickListener {

	MiniBrowser miniBrowser;
	private RadioButton[] skins;
	private int choice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeskin);
		miniBrowser = new MiniBrowser();
		miniBrowser.setBrightness(this, MiniBrowser.nprogress);
		skins = new RadioButton[] { (RadioButton) findViewById(R.id.skin1), (RadioButton) findViewById(R.id.skin2),
				(RadioButton) findViewById(R.id.skin3), (RadioButton) findViewById(R.id.skin4) };
		// Defaults to 0 when the extra is missing; any value outside 0 to 3 makes skins[choice]
		// below throw.
		choice = getIntent().getIntExtra("name", 0);
		for (RadioButton skin : skins) {
			skin.setOnClickListener(this);
		}
		skins[choice].setChecked(true);
		findViewById(R.id.sumbitofchangeskin).setOnClickListener(this);
		findViewById(R.id.backofchangeskin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both loops run on every click. For submit or back no skin matches, so choice keeps its
		// last value and the second loop only re-applies it.
		for (int i = 0; i < skins.length; i++) {
			if (v == skins[i]) {
				choice = i;
			}
		}
		for (int i = 0; i < skins.length; i++) {
			skins[i].setChecked(choice == i);
		}
		if (v.getId() == R.id.sumbitofchangeskin) {
			Intent intent = new Intent();
			intent.putExtra("name", choice);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.backofchangeskin) {
			finish();
		}
	}
}

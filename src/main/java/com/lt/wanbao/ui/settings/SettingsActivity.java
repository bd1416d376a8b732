/*
 * Screen that inflates R.layout.settings and has no code beyond that.
 */
package com.lt.wanbao.ui.settings;

import android.app.Activity;
import android.os.Bundle;

import com.lt.wanbao.R;

/**
 * 设置界面
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
	}
}

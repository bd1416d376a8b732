/*
 * A tab screen registers itself with the shared ViewManager each time it resumes, so title-bar and
 * tab-bar calls act on the screen in front.
 */
package com.lt.wanbao;

import android.app.Activity;

/**
 * 标签页界面的基类：显示时成为 ViewManager 的当前界面。
 */
public abstract class BaseActivity extends Activity {

	protected ViewManager mViewManager = ViewManager.getInstance();

	// 再次点击当前标签时，列表回到顶部
	public abstract void clickToTop();

	@Override
	protected void onResume() {
		super.onResume();
		mViewManager.setCurrentActivity(this);
	}
}

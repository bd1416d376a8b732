/*
 * A process-wide singleton that the resumed BaseActivity registers with. Each title-bar and
 * tab-bar method looks its view up in that activity and does nothing when no activity is set or
 * the view is missing. setCurrentActivity also wires the two tab buttons: tapping the focused tab
 * makes the screen scroll to top, and tapping the other brings HomeView or HotView forward. It
 * also keeps the current issue date as text and derives the neighbouring dates from it with
 * LocalDate.
 */
package com.lt.wanbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lt.wanbao.ui.home.HomeView;
import com.lt.wanbao.ui.hot.HotView;

import java.time.LocalDate;

/**
 * 操作当前界面的标题栏与标签栏，并保存首页按期栏目的当前期号（yyyy-MM-dd，空为最新一期）。
 */
public class ViewManager {

	private static ViewManager sInstance;

	/**
	 * The last resumed screen, replaced on every onResume.
	 */
	private BaseActivity mCurrentActivity;
	/**
	 * "" stands for the latest issue; any other value must be in yyyy-MM-dd form for
	 * LocalDate.parse.
	 */
	private String mCurrentPeriodical = "";

	public static synchronized ViewManager getInstance() {
		if (sInstance == null) {
			sInstance = new ViewManager();
		}
		return sInstance;
	}

	public void setCurrentActivity(BaseActivity activity) {
		mCurrentActivity = activity;
		View.OnClickListener tabListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any view other than the hot tab counts as home, 0.
				int tab = view.getId() == R.id.tabbar_hot ? 1 : 0;
				if (tab == getFocusedTabBarButton()) {
					// Tapping the focused tab scrolls whatever screen is current when the tap
					// happens.
					mCurrentActivity.clickToTop();
				} else {
					Intent intent = new Intent(mCurrentActivity, tab == 0 ? HomeView.class : HotView.class);
					// REORDER_TO_FRONT brings an existing instance of the target tab screen
					// forward instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mCurrentActivity.startActivity(intent);
				}
			}
		};
		activity.findViewById(R.id.tabbar_home).setOnClickListener(tabListener);
		activity.findViewById(R.id.tabbar_hot).setOnClickListener(tabListener);
	}

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	// 0 首页，1 热点
	public int getFocusedTabBarButton() {
		// Any screen that is not HotView, including screens other than tabs, counts as home.
		return mCurrentActivity instanceof HotView ? 1 : 0;
	}

	public void setTabBarVisibility(boolean visible) {
		show(R.id.tabbar, visible);
	}

	public void setTitle(String title) {
		View view = find(R.id.titlebar_title);
		if (view != null) {
			((TextView) view).setText(title);
		}
	}

	public void setAssistButton(int resId, View.OnClickListener listener) {
		setButton(R.id.titlebar_assist_button, resId, listener);
		// Setting the assist button also makes it visible.
		show(R.id.titlebar_assist_button, true);
	}

	public void showRefreshButton(boolean visible) {
		show(R.id.titlebar_assist_button, visible);
	}

	public void hideRefreshButton() {
		show(R.id.titlebar_assist_button, false);
	}

	public void setPreviousDayButton(int resId, View.OnClickListener listener) {
		setButton(R.id.titlebar_previous_day_button, resId, listener);
	}

	public void setNextDayButton(int resId, View.OnClickListener listener) {
		setButton(R.id.titlebar_next_day_button, resId, listener);
	}

	public void showPreviousDayButton(boolean visible) {
		show(R.id.titlebar_previous_day_button, visible);
	}

	public void showNextDayButton(boolean visible) {
		show(R.id.titlebar_next_day_button, visible);
	}

	public void setPreviousDayButtonEnabled(boolean enabled) {
		enable(R.id.titlebar_previous_day_button, enabled);
	}

	public void setNextDayButtonEnabled(boolean enabled) {
		enable(R.id.titlebar_next_day_button, enabled);
	}

	// 隐藏辅助按钮和前后一期按钮，并去掉它们的监听
	public void resetTitleBarButtons() {
		for (int id : new int[]{R.id.titlebar_assist_button, R.id.titlebar_previous_day_button, R.id.titlebar_next_day_button}) {
			// resId 0 keeps the current background and the null listener removes the click
			// handler.
			setButton(id, 0, null);
			show(id, false);
		}
	}

	public void showClearOnTopView(String id, Class<?> cls, boolean clearTop, Bundle extras) {
		Intent intent = new Intent(mCurrentActivity, cls);
		intent.putExtras(extras);
		if (clearTop) {
			// CLEAR_TOP finishes the screens above an existing instance of cls in the task, so
			// that instance comes to the front.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mCurrentActivity.startActivity(intent);
	}

	public String getCurrentPeriodical() {
		return mCurrentPeriodical;
	}

	public void setCurrentPeriodical(String periodical) {
		mCurrentPeriodical = periodical;
	}

	// 当前期的前一天；当前为最新一期时为今天的前一天
	public String getPreviousPeriodical() {
		// An empty value counts from today, so the result is yesterday's date; otherwise the day
		// before the stored date, in the same yyyy-MM-dd form.
		LocalDate day = TextUtils.isEmpty(mCurrentPeriodical) ? LocalDate.now() : LocalDate.parse(mCurrentPeriodical);
		return day.minusDays(1).toString();
	}

	// 当前期的后一天；当前为今天或最新一期时为空
	public String getNextPeriodical() {
		// Returns "" for the latest issue and for today or any later date, so the next step never
		// passes today; when the current issue is yesterday, the result is today's date.
		if (TextUtils.isEmpty(mCurrentPeriodical) || !LocalDate.parse(mCurrentPeriodical).isBefore(LocalDate.now())) {
			return "";
		}
		return LocalDate.parse(mCurrentPeriodical).plusDays(1).toString();
	}

	// 还没有界面显示时为 null
	private View find(int id) {
		// null before any screen has resumed; findViewById also gives null when the layout lacks
		// the id.
		return mCurrentActivity == null ? null : mCurrentActivity.findViewById(id);
	}

	private void show(int id, boolean visible) {
		View view = find(id);
		if (view != null) {
			// GONE lets hidden buttons give up their space in the title bar.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void enable(int id, boolean enabled) {
		View view = find(id);
		if (view != null) {
			view.setEnabled(enabled);
		}
	}

	private void setButton(int id, int resId, View.OnClickListener listener) {
		View view = find(id);
		if (view != null) {
			// resId 0 means keep the current background.
			if (resId != 0) {
				view.setBackgroundResource(resId);
			}
			view.setOnClickListener(listener);
		}
	}
}

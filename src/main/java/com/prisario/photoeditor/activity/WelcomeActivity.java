/*
 * Splash screen that, on the first start in the process, marks the app as started and initialises
 * ads, then after a delay shows an interstitial and moves on to the first-launch guide or the main
 * screen before ending itself. Back presses are disabled and both system bars are hidden. An extra
 * instance that is not the task root while the app is already started closes before its content
 * view is set.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.View;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.AdDelayedRunner;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.ActivityUtil;
import com.lb.library.ApplicationHolder;
import resources.Layouts;

import np.NPFog;

public class WelcomeActivity extends BaseActivity {
	private static final int INTERVAL_TIME = NPFog.d(66959397);
	private AdDelayedRunner mEnterHelper;

	// Closes this instance when the app is already running and this activity is not the task root.
	@Override
	protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
		if (!isTaskRoot() && ApplicationHolder.getInstance().isStarted()) {
			ActivityUtil.end(this);
			return true;
		}
		return super.interceptBeforeSetContentView(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return Layouts.activityWelcome;
	}

	@Override
	protected boolean isFirstActivity() {
		return true;
	}

	@Override
	public boolean hideNavigationBar() {
		return true;
	}

	@Override
	public boolean hideStatusBar() {
		return true;
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		AdManager.initAnalytics(getApplicationContext());
		setCanBackPressed(false);
		preloadData();
	}

	private void preloadData() {
		// The runner is created once and reused, so a repeated call marks the time again and posts
		// another delayed entry on the same runner.
		if (mEnterHelper == null) {
			mEnterHelper = new AdDelayedRunner(this);
		}
		mEnterHelper.markResumeTime();
		// The started flag limits ad initialisation to the first time this runs while the flag is
		// unset.
		if (!ApplicationHolder.getInstance().isStarted()) {
			ApplicationHolder.getInstance().setStarted(true);
			AdManager.initAds(getApplication());
		}
		// openMainActivityWithAds is posted through the runner with 1500 ms and 7000 ms as its
		// delay values.
		mEnterHelper.postWithDelay(() -> openMainActivityWithAds(), 1500L, 7000L);
	}

	@Override
	public boolean allowAppOpenAdShown() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the pending entry keeps a destroyed splash from showing the interstitial and
		// starting the next screen.
		if (mEnterHelper != null) {
			mEnterHelper.cancelPending();
		}
		super.onDestroy();
	}

	private void openMainActivityWithAds() {
		AdManager.showMainInterstitialWithCallback(this, new Runnable() {
			@Override
			public void run() {
				// The guide flag is cleared after the guide is launched, so later starts go
				// straight to MainActivity.
				if (PhotoSettings.getInstance().isShowFirstLaunchGuide()) {
					FirstLaunchGuideActivity.open(WelcomeActivity.this);
					PhotoSettings.getInstance().setShowFirstLaunchGuide(false);
				} else {
					ActivityUtil.start(WelcomeActivity.this, MainActivity.class);
				}
				// Handed on, the splash is gone, as the guide and language screens end themselves.
				ActivityUtil.end(WelcomeActivity.this);
			}
		});
	}
}

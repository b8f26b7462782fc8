/*
 * Runs a full-screen paged introduction on first launch. The pager shows every page from
 * FirstLaunchGuideAdapter. onClickNext, which the back key also calls, moves one page forward
 * until the last page. On the last page it shows the main interstitial and passes a continuation
 * that opens LanguageActivity and ends this screen. open is the static entry point that launches
 * it.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import com.prisario.photoeditor.adapter.FirstLaunchGuideAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.AdManager;
import com.lb.library.ActivityUtil;

public class FirstLaunchGuideActivity extends BaseActivity {

    private ViewPager2 mViewPager;

    private FirstLaunchGuideAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_first_launch_guide;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mViewPager = view.findViewById(IdRes.X2);
        mAdapter = new FirstLaunchGuideAdapter(this);
        mViewPager.setAdapter(mAdapter);
        // Keeps every page alive off screen so moving back and forth never rebuilds them.
        // ViewPager2 rejects a limit of zero, so the adapter must report at least one page.
        mViewPager.setOffscreenPageLimit(mAdapter.getItemCount());
    }

    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        onClickNext();
    }

    public void onClickNext() {
        // With 3 pages the indexes run 0 to 2: only index 2 leaves the guide, and indexes 0 and 1
        // scroll smoothly to the next page.
        if(mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1) {
            enterMainActivity();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() +1, true);
        }
    }

    private void enterMainActivity() {
        AdManager.showMainInterstitial(this, true, new Runnable() {
            @Override
            public void run() {
                ActivityUtil.start(FirstLaunchGuideActivity.this, LanguageActivity.class);
                ActivityUtil.end(FirstLaunchGuideActivity.this);
            }
        });
    }

    public static void open(Activity activity){
        Intent intent = new Intent(activity, FirstLaunchGuideActivity.class);
        ActivityUtil.startActivity(activity, intent);
    }
}

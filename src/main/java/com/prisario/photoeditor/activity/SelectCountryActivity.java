/*
 * Lets the user pick a country or region from a searchable list and apply it. mSelectedCountry
 * holds the committed choice from PhotoSettings and mTempSelectedCountry the pending one. The
 * adapter reads the pending value through its listener and reports taps back, and the apply button
 * is visible only when the two values differ. Applying stores the choice in PhotoSettings and
 * IdPhotoManager, returns RESULT_OK and finishes. Typed text filters the list through
 * IdPhotoManager, and a soft-keyboard listener hides the bottom layout while the keyboard is up.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;
import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.adapter.CountryRegionAdapter;
import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.SystemBarUtil;
import com.lfj.common.SoftKeyBoardListener;

import bus.EventSubscribe;
import billing.BillingStateEvent;
import decoration.DividerDecoration;
import idphoto.IdPhotoManager;
import task.TaskRunner;

import np.NPFog;

public class SelectCountryActivity extends BaseBannerActivity implements View.OnClickListener {
    public static final int REQUEST_SELECT_COUNTRY_REGION = NPFog.d(66960926);

    private EditText mEdittext;
    private TextView mApplyBtn;
    private View mClearBtn;
    private RecyclerView mRVCountryRegion;
    /**
     * Committed country; changes only when apply is pressed.
     */
    private String mSelectedCountry;
    /**
     * Pending country the list highlights; tapping a row changes it without saving anything.
     */
    private String mTempSelectedCountry;

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        // Started for a result with request code 999; apply sets RESULT_OK before finishing.
        activity.startActivityForResult(intent, 999);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_select_country;
    }


    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        ((Toolbar) findViewById(IdRes.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mApplyBtn = findViewById(IdRes.apply);
        mApplyBtn.setOnClickListener(this);

        mRVCountryRegion = findViewById(IdRes.country_region_recycler);
        CountryRegionAdapter adapter = new CountryRegionAdapter(this, new CountryRegionAdapter.CountryRegionListener() {
            @Override
            public String getSelectedCountry() {
                return mTempSelectedCountry;
            }

            @Override
            public void onCountrySelected(String country) {
                mTempSelectedCountry = country;
                // Selecting the already committed country hides apply again, so apply only appears
                // for a real change.
                mApplyBtn.setVisibility(country.equals(mSelectedCountry) ? View.GONE : View.VISIBLE);
            }
        });
        mRVCountryRegion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Dividers are 1dp thick. The 80dp inset goes in the first inset argument in portrait and
        // the second in landscape, with 0 in the other.
        DividerDecoration dividerDecoration = new DividerDecoration(this, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(this, 1),
                ScreenUtil.isLandscape(this) ? 0 : DensityUtil.dp2px(this, 80),
                ScreenUtil.isLandscape(this) ? DensityUtil.dp2px(this, 80) : 0,
                getResources().getColor(ColorRes.divider_color));
        mRVCountryRegion.addItemDecoration(dividerDecoration);


        // Both fields start equal, so apply stays hidden until a different country is tapped.
        mTempSelectedCountry = mSelectedCountry = PhotoSettings.getInstance().getIdPhotoCountryRegion();


        // The index is taken from the full country list, which is also what the adapter holds when
        // the view scrolls to it.
        int index = IdPhotoManager.getInstance().getCountryIndex(mSelectedCountry);
        adapter.setItems(IdPhotoManager.getInstance().getCountries());
        mRVCountryRegion.setAdapter(adapter);
        //滚动到当前国家位置
        mRVCountryRegion.scrollToPosition(index);


        mEdittext = rootView.findViewById(IdRes.search_edit);
        mClearBtn = rootView.findViewById(IdRes.clear);
        mClearBtn.setOnClickListener(this);
        mEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or search is consumed only to close an open keyboard; otherwise returning
                // false leaves the default handling.
                if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) && KeyboardUtil.isSoftInputActive(mEdittext, SelectCountryActivity.this)) {
                    KeyboardUtil.hideSoftInput(mEdittext, SelectCountryActivity.this);
                    return true;
                }
                return false;
            }
        });

        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout.
                mClearBtn.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // Each edit replaces the adapter items with the filtered list. The pending
                // selection survives filtering because the adapter asks the listener for it.
                adapter.setItems(IdPhotoManager.getInstance().filterCountries(SelectCountryActivity.this, s.toString()));
            }
        });

        SoftKeyBoardListener.setListener(this, mOnSoftKeyBoardChangeListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.clear) {
            // Clearing the text fires the watcher, which hides this button and refilters with the
            // empty string.
            mEdittext.setText("");
        } else if (id == IdRes.apply) {
            // Commits the pending choice to both stores before returning RESULT_OK.
            mSelectedCountry = mTempSelectedCountry;
            PhotoSettings.getInstance().setIdPhotoCountryRegion(mSelectedCountry);
            IdPhotoManager.getInstance().setCountry(mSelectedCountry);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * While the keyboard is up the bottom layout is hidden, and in full-screen mode the content is
     * padded by the keyboard height i. When the keyboard hides, full screen is reapplied and the
     * layout and padding are restored.
     */
    private final SoftKeyBoardListener.OnSoftKeyBoardChangeListener mOnSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardHide(int i) {
            SystemBarUtil.applyFullScreen(SelectCountryActivity.this, AppConfig.fullScreen);
            findViewById(IdRes.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(IdRes.content_layout).setPadding(0, 0, 0, 0);
        }

        @Override
        public void keyBoardShow(int i) {
            findViewById(IdRes.bottom_layout).setVisibility(View.GONE);
            findViewById(IdRes.content_layout).setPadding(0, 0, 0, AppConfig.fullScreen ? i : 0);
        }
    };

    @Override
    protected void onDestroy() {
        // The keyboard listener registered in bindView is removed before the activity is torn
        // down.
        SoftKeyBoardListener.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // A billing change is not applied right away but handed to runAfterResumed, which
        // refreshes the billing state and then calls onBillingStateChanged.
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                initBillingState();
                onBillingStateChanged();
            }
        }, true);
    }
}

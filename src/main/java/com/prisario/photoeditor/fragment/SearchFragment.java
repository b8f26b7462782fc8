/*
 * Searches ID photo templates as the user types and lists the matches in a CropTypeAdapter. An
 * empty view switches between a hint and a no-results message. Arguments set by create choose one
 * of two modes. In take-photo mode the screen uses its own layout, may go full-screen, and opens
 * TakePhotoFragment for a picked result. Otherwise it hands the pick to an
 * OnSearchResultClickedListener and closes. The mode flags are first read in getViewLayoutId, and
 * every later lifecycle step depends on that order.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.CropTypeAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.prisario.photoeditor.view.recycler.EmptyRecyclerView;
import com.lb.library.KeyboardUtil;
import com.lb.library.SystemBarUtil;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import idphoto.IdPhotoManager;

import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "SearchFragment";
    private static final String KEY_OPEN_TAKE_PHOTO_ACTIVITY = "key_open_take_photo_activity";
    private static final String KEY_FILL_STATUS_BAR = "key_fill_status_bar";

    /**
     * Both flags default to false when the fragment has no arguments, which selects the plain
     * search layout.
     */
    private boolean mOpenTakePhotoActivity, mFillStatusBar;
    private ImageView mClearBtn;
    private EditText mEdittext;
    private String mKeyWord;
    private EmptyRecyclerView recyclerView;
    private View emptyView;
    private BaseActivity mActivity;
    private ImageView ivSearchTips;
    private CropTypeAdapter mAdapter;
    private TextView tvSearchTips;
    /**
     * Used only outside take-photo mode. While it is null, tapping a result does nothing.
     */
    private OnSearchResultClickedListener mListener;

    /**
     * Use this factory rather than the constructor, because the mode flags are read back from
     * these arguments.
     */
    public static SearchFragment create(boolean openTakePhotoAc, boolean fillStatusBar) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_OPEN_TAKE_PHOTO_ACTIVITY, openTakePhotoAc);
        bundle.putBoolean(KEY_FILL_STATUS_BAR, fillStatusBar);
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected int getViewLayoutId() {
        // Reading the flags here means they are set before onBindView and onViewCreated consult
        // them.
        if (getArguments() != null) {
            mOpenTakePhotoActivity = getArguments().getBoolean(KEY_OPEN_TAKE_PHOTO_ACTIVITY);
            mFillStatusBar = getArguments().getBoolean(KEY_FILL_STATUS_BAR);
        }
        if (mOpenTakePhotoActivity) {
            return LayoutRes.fragment_search_take_photo;
        } else {
            return LayoutRes.fragment_search;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden before the fragment leaves, so it does not stay open over
        // the previous screen.
        KeyboardUtil.hideSoftInput(mEdittext, mActivity);
        super.onBackPressed();
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // onTouch always returns true, so touches on the root are consumed and do not reach views
        // beneath this fragment.
        view.setOnTouchListener(this);
        ((Toolbar) view.findViewById(IdRes.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        recyclerView = view.findViewById(IdRes.recycler_view);
        mAdapter = new CropTypeAdapter(mActivity, recyclerView, new CropTypeAdapter.TypeSelectListener() {
            @Override
            public int getSelectPosition() {
                return -1;
            }

            @Override
            public void onSelect(int position, IDPhotoEntity cropIDPhoto) {
                // In take-photo mode the keyboard is hidden and the photo screen is opened.
                // Otherwise the listener receives the entity and this screen closes.
                if (mOpenTakePhotoActivity) {
                    KeyboardUtil.hideSoftInput(mEdittext, mActivity);
                    mActivity.startFragment(TakePhotoFragment.create(cropIDPhoto));
                } else {
                    if (mListener != null) {
                        mListener.onSearchResultClicked(cropIDPhoto);
                        SearchFragment.this.onBackPressed();
                    }
                }

            }
        }, 1);


        emptyView = view.findViewById(IdRes.empty_view);

        tvSearchTips = emptyView.findViewById(IdRes.tv_search_tips);
        ivSearchTips = emptyView.findViewById(IdRes.iv_search_tips);

        // The empty view holds the tip image and text that afterTextChanged switches.
        recyclerView.setEmptyView(emptyView);


        mClearBtn = view.findViewById(IdRes.clear_button);
        mClearBtn.setOnClickListener(this);
        mEdittext = view.findViewById(IdRes.search_edit);
        mEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search or done action is consumed only while the keyboard is up. Returning
                // false otherwise leaves the default editor handling in place.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) && KeyboardUtil.isSoftInputActive(mEdittext, mActivity)) {
                    KeyboardUtil.hideSoftInput(mEdittext, mActivity);
                    mEdittext.clearFocus();
                    return true;
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any drag or fling of the list hides the keyboard and removes focus from the
                // search field.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && KeyboardUtil.isSoftInputActive(mEdittext, mActivity)) {
                    KeyboardUtil.hideSoftInput(mEdittext, mActivity);
                    mEdittext.clearFocus();
                }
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
                // Empty text shows the hint image and text, clears the list and hides the clear
                // button (INVISIBLE keeps its space). Text with no matches shows the empty-result
                // tip. The hint appears only when both the text and the result are empty.
                boolean isEmptyEdit = s.length() == 0;
                mKeyWord = s.toString();
                mClearBtn.setVisibility(isEmptyEdit ? View.INVISIBLE : View.VISIBLE);
                // The search is called directly inside the text callback, once for every edit.
                List<IDPhotoEntity> result = IdPhotoManager.getInstance().search(mActivity, mKeyWord, true);
                boolean isEmptyResult = CollectionUtils.isEmpty(result);
                ivSearchTips.setImageResource(isEmptyResult && isEmptyEdit ? DrawableRes.ic_search_hint : DrawableRes.ic_search_empty);
                tvSearchTips.setText(isEmptyResult && isEmptyEdit ? ResourceIds.search_hint : ResourceIds.search_empty);
                mAdapter.setItems(isEmptyEdit ? null : result);

            }
        });
        // The keyboard is opened as soon as the view is bound, so the user can type right away.
        KeyboardUtil.showSoftInput(mEdittext, mActivity);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.clear_button) {
            // Setting empty text triggers afterTextChanged, which clears the list and hides this
            // button.
            mEdittext.setText("");
        }

    }


    @Override
    public void onDestroyView() {
        //关闭全面屏功能 ，只有在 开启拍照界面才起作用
        if (mFillStatusBar && mOpenTakePhotoActivity) {
            SystemBarUtil.setFullScreenLayout(mActivity.getWindow(), false);
        }
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always consumes the touch.
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //开启全面屏功能 ，只有在 开启拍照界面才起作用
        if (mFillStatusBar && mOpenTakePhotoActivity) {
            SystemBarUtil.fitStatusBarHeight(view.findViewById(IdRes.status_bar_space));
            SystemBarUtil.setFullScreenLayout(mActivity.getWindow(), true);
        } else if (mOpenTakePhotoActivity) {
            view.findViewById(IdRes.status_bar_space).setVisibility(View.GONE);
        }
    }

    /**
     * Has effect only outside take-photo mode. Set it before results are tapped.
     */
    public void setOnSearchResultClickedListener(OnSearchResultClickedListener listener) {
        mListener = listener;
    }

    public interface OnSearchResultClickedListener {
        void onSearchResultClicked(IDPhotoEntity data);
    }
}

/*
 * Lets the user pick the app language on first run, then moves on to MainActivity. bindView fills
 * the list from LocaleUtils and preselects the stored locale, or else the first supported one. It
 * wires the adapter to mLocale through a callback. The start button and the back key both go
 * through startActivity, which writes mLocale to PhotoSettings only inside the interstitial's
 * continuation. A size listener on the native ad container keeps a spacer at 4dp while the
 * container has height and at 0 otherwise.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.ViewSizeChangeListener;
import com.prisario.photoeditor.adapter.LanguageAdapter;
import callback.LocaleItemCallback;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.LocaleUtils;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.ActivityUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    private final ViewSizeChangeListener mOnViewSizeChangeListener = new ViewSizeChangeListener() {
        @Override
        public void onViewSizeChanged(int width, int height) {
            // The spacer depends only on whether the container has any height: a height of 250 px
            // gives 4dp converted to pixels, and a height of 0 gives 0.
            int spaceMargin = DensityUtil.dp2px(LanguageActivity.this, height != 0 ? 4F : 0F);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            params.height = spaceMargin;
            spaceView.setLayoutParams(params);
        }
    };

    private NativeAdsContainer nativeAdsContainer;
    private View spaceView;

    private LanguageAdapter languageAdapter;
    private List<Locale> mLanguageList;
    private Locale mLocale;

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_language;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(IdRes.Y5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the highlighted row through getSelectedLocale, so a tap only has to
        // update mLocale and ask for a refresh.
        languageAdapter = new LanguageAdapter(this, new LocaleItemCallback<Locale>() {
            @Override
            public void onItemClick(Locale locale, View v, int position) {
                mLocale = locale;
                languageAdapter.refreshSelection();
            }

            @Override
            public Locale getSelectedLocale() {
                return mLocale;
            }
        });
        recyclerView.setAdapter(languageAdapter);
        mLanguageList = LocaleUtils.getSupportedLocales();

        String language = PhotoSettings.getInstance().getLocalLanguage();
        String country = PhotoSettings.getInstance().getLocalCountry();

        // Matches on language first. If the stored country is empty, the first locale with that
        // language wins; otherwise the country must match too. So if the list holds both pt_PT and
        // pt_BR, a stored pt and BR picks pt_BR even when pt_PT comes first.
        if (!TextUtils.isEmpty(language)) {
            for (Locale locale : mLanguageList) {
                if (language.equals(locale.getLanguage())) {
                    if (TextUtils.isEmpty(country)) {
                        mLocale = locale;
                        break;
                    } else {
                        if (country.equals(locale.getCountry())) {
                            mLocale = locale;
                            break;
                        }
                    }
                }
            }
        } else {
            mLocale = mLanguageList.get(0);
        }
        // Covers a stored language that no supported locale matches; the supported list must not
        // be empty for get(0) to work.
        if (mLocale == null) {
            mLocale = mLanguageList.get(0);
        }
        languageAdapter.setLanguages(mLanguageList);
        int index = mLanguageList.indexOf(mLocale);
        // Index 0 is already in view, and -1 cannot occur here because mLocale was always taken
        // from the list.
        if (index > 0) {
            recyclerView.scrollToPosition(index);
        }

        TextView startButton = findViewById(IdRes.D6);
        ViewUtil.setBackground(startButton, DrawableUtil.createRoundSelector(ContextCompat.getColor(this, ColorRes.theme_color), 0x1AFFFFFF, 1000));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity();
            }
        });
        spaceView = findViewById(IdRes.C6);

        nativeAdsContainer = findViewById(IdRes.native_ads_container);

        nativeAdsContainer.setOnViewSizeChangeListener(mOnViewSizeChangeListener);

        // Applies the container's size once it has been laid out, not only on later size changes.
        nativeAdsContainer.post(new Runnable() {
            @Override
            public void run() {
                mOnViewSizeChangeListener.onViewSizeChanged(nativeAdsContainer.getWidth(), nativeAdsContainer.getHeight());
            }
        });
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
        startActivity();
        super.onBackPressed();
    }

    private void startActivity() {
        AdManager.showMainInterstitial(this, false, new Runnable() {
            @Override
            public void run() {
                // The choice is saved here rather than on tap, so a locale that was tapped but
                // never confirmed is not stored.
                if (mLocale != null) {
                    PhotoSettings.getInstance().setLocalLanguage(mLocale.getLanguage());
                    PhotoSettings.getInstance().setLocalCountry(mLocale.getCountry());
                }
                Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                startActivity(intent);
                ActivityUtil.end(LanguageActivity.this);
            }
        });
    }
}

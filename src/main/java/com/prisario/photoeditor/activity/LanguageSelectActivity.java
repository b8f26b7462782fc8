/*
 * Lets the user change the app language from inside the app. It keeps two locales: mSelectedLocale
 * is the one stored in PhotoSettings, and mTempSelectedLocale is the row last tapped, which the
 * adapter highlights through the callback. The apply button is hidden whenever the tapped row
 * equals the stored one. Applying stores the tapped locale, reloads IdPhotoManager and restarts
 * through ActivityRestarter.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import com.prisario.photoeditor.adapter.LanguageAdapter;
import callback.LocaleItemCallback;
import com.prisario.photoeditor.base.BaseBannerActivity;
import idphoto.IdPhotoManager;
import com.prisario.photoeditor.utils.ActivityRestarter;
import com.prisario.photoeditor.utils.LocaleUtils;
import com.prisario.photoeditor.utils.PhotoSettings;

import java.util.List;
import java.util.Locale;

public class LanguageSelectActivity extends BaseBannerActivity implements View.OnClickListener {

    private LanguageAdapter languageAdapter;
    private List<Locale> mLanguageList;
    private Locale mSelectedLocale;
    private Locale mTempSelectedLocale;
    private View mApplyBtn;

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_language_select;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        mApplyBtn = findViewById(IdRes.T);
        mApplyBtn.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(IdRes.Y5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        // Must be assigned before findCurrentLocale runs, since that method searches this list and
        // falls back to its first entry.
        mLanguageList = LocaleUtils.getSupportedLocales();
        
        mSelectedLocale = findCurrentLocale();
        // Starting both equal means nothing is pending, so tapping the stored row first keeps the
        // apply button hidden.
        mTempSelectedLocale = mSelectedLocale;
        
        languageAdapter = new LanguageAdapter(this, new LocaleItemCallback<Locale>() {
            @Override
            public void onItemClick(Locale locale, View v, int position) {
                mTempSelectedLocale = locale;
                languageAdapter.refreshSelection();
                
                // Tapping back to the stored locale hides the button again, so only a real change
                // can be applied.
                if (locale.equals(mSelectedLocale)) {
                    mApplyBtn.setVisibility(View.GONE);
                } else {
                    mApplyBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Locale getSelectedLocale() {
                return mTempSelectedLocale;
            }
        });
        recyclerView.setAdapter(languageAdapter);

        languageAdapter.setLanguages(mLanguageList);
        
        int index = mLanguageList.indexOf(mSelectedLocale);
        if (index > 0) {
            recyclerView.scrollToPosition(index);
        }
    }

    private Locale findCurrentLocale() {
        String language = PhotoSettings.getInstance().getLocalLanguage();
        String country = PhotoSettings.getInstance().getLocalCountry();

        // An empty stored language, or one with no match, falls back to the first supported
        // locale. An empty stored country accepts the first locale with that language.
        if (TextUtils.isEmpty(language)) {
            return mLanguageList.get(0);
        }
        
        for (Locale locale : mLanguageList) {
            if (language.equals(locale.getLanguage())) {
                if (TextUtils.isEmpty(country) || country.equals(locale.getCountry())) {
                    return locale;
                }
            }
        }
        
        return mLanguageList.get(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.T) {
            mSelectedLocale = mTempSelectedLocale;
            PhotoSettings.getInstance().setLocalLanguage(mSelectedLocale.getLanguage());
            PhotoSettings.getInstance().setLocalCountry(mSelectedLocale.getCountry());
            
            // Reloaded before the restart so the rebuilt screens read ID photo data loaded after
            // the new language was stored.
            IdPhotoManager.getInstance().reload();
            
            ActivityRestarter.restart(this);
        }
    }
}

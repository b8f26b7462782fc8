/*
 * Lets the user choose an app language from LocaleUtils' supported locales in a scrolling list,
 * and saves the choice to PhotoSettings on confirm. onCreateView builds the list, finds the
 * starting locale from the saved language and country, and scrolls to it. The adapter asks the
 * callback for mLocale to mark the selection; a tap replaces mLocale and refreshes the adapter.
 * Nothing is written until the confirm button is pressed, so closing the dialog any other way
 * keeps the old setting.
 */
package com.prisario.photoeditor.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import com.prisario.photoeditor.adapter.LanguageAdapter;
import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.photoeditor.utils.LocaleUtils;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.DrawableUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;
import callback.LocaleItemCallback;

import java.util.List;
import java.util.Locale;

public class DialogLanguage extends BaseDialog {

    private List<Locale> mLanguageList;
    /**
     * Holds the highlighted locale. The adapter callback, the initial lookup and the confirm
     * handler all share it.
     */
    private Locale mLocale;
    private LanguageAdapter languageAdapter;

    @Override
    protected int getHeight(Configuration newConfig) {
        // The height is three quarters of the screen height, with the multiply done before the
        // integer divide: a 2000 px screen gives 1500 px.
        return ScreenUtil.getScreenHeight(mActivity) * 3 / 4;
    }

    @Override
    public boolean isNavigationBarsHidden() {
        return mActivity.hideNavigationBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_language, null);

        RecyclerView recyclerView = view.findViewById(IdRes.language_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // languageAdapter is assigned inside the argument so the callback below can refresh it;
        // clicks can only arrive after this statement completes.
        recyclerView.setAdapter(languageAdapter = new LanguageAdapter(mActivity, new LocaleItemCallback() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                onLocaleClick((Locale) item, view, position);
            }

            @Override
            public Locale getSelectedLocale() {
                return mLocale;
            }

            // Only moves the highlight; the adapter redraws by reading getSelectedLocale again.
            public void onLocaleClick(Locale locale, View view, int position) {
                mLocale = locale;
                languageAdapter.refresh();
            }
        }));

        // The get(0) fallbacks below need this list to hold at least one locale.
        mLanguageList = LocaleUtils.getSupportedLocales();

        String language = PhotoSettings.getInstance().getLocalLanguage();
        String country = PhotoSettings.getInstance().getLocalCountry();
        // The else below belongs to this outer if, because the loop body is braced. A saved
        // language picks the first supported locale with that language whose country matches, or
        // with any country when no country is saved; for example, a saved "en" with an empty
        // country selects the first English entry.
        if (!TextUtils.isEmpty(language))
            for (Locale locale : mLanguageList) {
                if (language.equals(locale.getLanguage())) {
                    if (TextUtils.isEmpty(country)) {
                        mLocale = locale;
                        break;
                    }
                    if (country.equals(locale.getCountry())) {
                        mLocale = locale;
                        break;
                    }
                }
            }
        else {
            mLocale = mLanguageList.get(0);
        }
        // Covers a saved language that no supported locale matches.
        if (mLocale == null) {
            mLocale = mLanguageList.get(0);
        }

        languageAdapter.setLanguages(mLanguageList);
        int position = mLanguageList.indexOf(mLocale);
        // Position 0 is already at the top. mLocale is always taken from mLanguageList, so indexOf
        // does not return -1 here.
        if (position > 0) {
            recyclerView.scrollToPosition(position);
        }

        TextView cancel = view.findViewById(IdRes.language_confirm);
        ViewUtil.setBackground(cancel, DrawableUtil.createShadowDrawable(ContextCompat.getColor(mActivity, ColorRes.theme_color), 0x1AFFFFFF, 1000f));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The country is stored as the locale gives it, which is empty for a language-only
                // locale.
                if (mLocale != null) {
                    PhotoSettings.getInstance().setLocalLanguage(mLocale.getLanguage());
                    PhotoSettings.getInstance().setLocalCountry(mLocale.getCountry());
                }

                dismissAllowingStateLoss();
            }
        });

        return view;
    }
}

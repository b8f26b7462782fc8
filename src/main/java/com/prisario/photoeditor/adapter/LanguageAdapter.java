/*
 * Lists locales for choosing the app language, with the selection held by a LocaleItemCallback.
 * setLanguages replaces the list and redraws every row. Each row reads its Locale from that list
 * by index and shows its language name. It marks the name and flag as selected when the callback
 * reports that same Locale.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.utils.LocaleUtils;
import com.prisario.photoeditor.utils.CollectionUtils;

import callback.LocaleItemCallback;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends BaseRecyclerAdapter {
    private LocaleItemCallback listener;
    private List<Locale> languages;

    public LanguageAdapter(BaseActivity photoEditorActivity, LocaleItemCallback listener) {
        super(photoEditorActivity);
        this.listener = listener;
    }

    private class LanguageViewHolder extends BaseViewHolder {
        private Locale locale;
        private final TextView nameText;
        private final ImageView flagImage;

        public LanguageViewHolder(View view, BaseActivity photoEditorActivity) {
            super(view, photoEditorActivity);
            nameText = (TextView) view.findViewById(IdRes.language_name);
            flagImage = (ImageView) view.findViewById(IdRes.language_flag);
            view.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {
                    // Reports the Locale bound to this row together with its layout position. The
                    // locale field is null until the first bind.
                    listener.onItemClick(locale, view, getLayoutPosition());
                }
            });
        }

        @Override
        public void bindData(int index, Object obj) {
            // The item argument is ignored because bindLanguageHolder passes null, so the Locale
            // comes straight from the adapter's list.
            locale = languages.get(index);
            nameText.setText(LocaleUtils.getLanguageName(locale));
            refreshState(index);
        }

        @Override
        public void refreshState(int index) {
            // Compares by reference, so a row is marked only when the callback returns the very
            // Locale instance stored in the list. An equal Locale built elsewhere leaves the row
            // unmarked.
            nameText.setSelected(locale == listener.getSelectedLocale());
            flagImage.setSelected(locale == listener.getSelectedLocale());
        }
    }

    @Override
    public int getLayoutId(int index) {
        return LayoutRes.item_language;
    }

    @Override
    public BaseViewHolder createHolder(View view, int i2) {
        return new LanguageViewHolder(view, activity);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(languages);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p1, int p2) {
        this.bindLanguageHolder((BaseViewHolder) p1, p2);
    }

    public void bindLanguageHolder(BaseViewHolder holder, int position) {
        holder.bindData(position, null);
    }

    public void setLanguages(List<Locale> list) {
        languages = list;
        notifyDataSetChanged();
    }
}

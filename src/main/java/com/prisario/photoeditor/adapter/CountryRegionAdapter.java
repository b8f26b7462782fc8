/*
 * Shows a selectable list of countries, each row with a flag icon, a name and a check mark. The
 * hosting screen passes in a listener that receives the tapped country code and also answers which
 * code is selected, so the adapter itself stores no selection. A tap reports the row's code and
 * then rebinds every row with a "check" payload, which refreshes only the check marks. A bind
 * without a payload redraws the whole row from the current item list.
 */
package com.prisario.photoeditor.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.manager.data.CountryEntity;
import com.prisario.photoeditor.utils.PhotoSettings;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;

public class CountryRegionAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private List items;
    private CountryRegionListener listener;
    /**
     * Country code read from PhotoSettings at construction; it only seeds each new holder until
     * that holder is first bound.
     */
    private String country;

    public CountryRegionAdapter(AppCompatActivity activity, CountryRegionListener listener) {
        this.activity = activity;
        this.listener = listener;
        country = PhotoSettings.getInstance().getIdPhotoCountryRegion();
    }

    /**
     * Rebinds every row with the "check" payload so partialBind updates only the check marks,
     * leaving icons and names untouched.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CountryRegionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryRegionHolder(LayoutInflater.from(activity).inflate(LayoutRes.F, parent, false));
    }


    public void bindItem(CountryRegionHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * An empty payload list means a full rebind: the base three-argument onBindViewHolder forwards
     * to the two-argument one, which reaches bindItem. Any payload, such as "check", only
     * recomputes the check mark.
     */
    public void partialBind(CountryRegionHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheckedState();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CountryRegionHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        partialBind((CountryRegionHolder) holder, position, payloads);
    }

    class CountryRegionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Code of the country bound to this row; onClick reports it and refreshCheckedState
         * compares it with the listener's selection.
         */
        private String country;
        private ImageView mIcon;
        private TextView mName;
        private ImageView mCheckBtn;

        public CountryRegionHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(IdRes.country_flag);
            mName = itemView.findViewById(IdRes.country_name);
            mCheckBtn = itemView.findViewById(IdRes.iv_check);
            country = CountryRegionAdapter.this.country;
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (items != null) {
                country = ((CountryEntity) items.get(position)).getCountry();
                mIcon.setImageResource(((CountryEntity) items.get(position)).getIcon());
                try {
                    mName.setText(((CountryEntity) items.get(position)).getName());
                } catch (Exception e) {
                    mName.setText("");
                }
            }
            refreshCheckedState();
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onCountrySelected(country);
                refreshChecked();
            }
        }

        public void refreshCheckedState() {
            // With no listener or an empty code, the check mark is left unchanged.
            if (listener != null && !TextUtils.isEmpty(country)) {
                mCheckBtn.setSelected(country.equals(listener.getSelectedCountry()));
            }
        }
    }

    public static interface CountryRegionListener {

        void onCountrySelected(String country);

        String getSelectedCountry();
    }
}

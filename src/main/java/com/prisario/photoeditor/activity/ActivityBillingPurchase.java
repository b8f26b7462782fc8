/*
 * Shows the subscription status from AppConfig and keeps the activity result in step with it.
 * bindView reads the finish_on_purchased extra and calls refresh. Each billing state event calls
 * refresh again, which sets RESULT_OK or RESULT_CANCELED, shows the subscription text, and
 * finishes when subscribed and the extra was set.
 */
package com.prisario.photoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lb.library.ToastUtils;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;

import billing.BillingStateEvent;
import bus.EventSubscribe;
import config.AppConfig;

/**
 * The subscription offer. The purchase itself belongs to the billing service; the screen follows
 * the billing state, and once subscribed it ends with RESULT_OK (at once when started with
 * finish_on_purchased).
 */
public class ActivityBillingPurchase extends BaseActivity implements View.OnClickListener {
    private boolean finishOnPurchased;
    private TextView statusText;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ActivityBillingPurchase.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_billing_purchase;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Turns on the app bus for this screen; onBillingStateChanged is the listener on it.
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        finishOnPurchased = getIntent().getBooleanExtra("finish_on_purchased", false);
        statusText = view.findViewById(R.id.purchase_status);
        view.findViewById(R.id.purchase_close).setOnClickListener(this);
        view.findViewById(R.id.purchase_subscribe).setOnClickListener(this);
        refresh();
    }

    @EventSubscribe
    public void onBillingStateChanged(BillingStateEvent event) {
        refresh();
    }

    private void refresh() {
        // The result is set on every refresh, so whichever way the screen closes, it reports the
        // latest state.
        setResult(AppConfig.isSubscribed ? RESULT_OK : RESULT_CANCELED);
        statusText.setText(AppConfig.getSubscriptionInfo());
        if (AppConfig.isSubscribed && finishOnPurchased) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.purchase_close) {
            onBackPressed();
        } else if (AppConfig.isSubscribed) {
            finish();
        } else {
            ToastUtils.show(this, R.string.purchase_unavailable);
        }
    }
}

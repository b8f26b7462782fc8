/*
 * Shows one gift entity as an icon, title and details, and a click anywhere on the inflated root
 * opens that gift through AppWallManager.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import imageloader.ImageLoader;

public class ExitAppGiftLayout extends BaseExitLayout implements View.OnClickListener {
    private final GiftEntity mGiftEntity;

    public ExitAppGiftLayout(Context context, GiftEntity giftEntity) {
        super(context);
        mGiftEntity = giftEntity;
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, boolean z) {
        View inflate = layoutInflater.inflate(AdLayoutIds.EXIT_APP_GIFT_LAYOUT, null);
        ImageView imageView = (ImageView) inflate.findViewById(AdViewIds.APP_GIFT_ICON);
        TextView textView = (TextView) inflate.findViewById(AdViewIds.APP_GIFT_TITLE);
        TextView textView2 = (TextView) inflate.findViewById(AdViewIds.APP_GIFT_DETAILS);
        ImageLoader.loadImage(imageView, mGiftEntity.getIconPath());
        textView.setText(mGiftEntity.getTitle());
        textView2.setText(mGiftEntity.getDetails());
        // The listener goes on the root, not on each child, so the whole card is one tap target.
        inflate.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }
}

/*
 * Builds an exit-screen card for one gift entity: an icon, a title, details, two option views and
 * an optional poster image. onCreateView wires each of these views to the same click listener,
 * which opens the gift. getContentView(z) then decides whether the poster is shown and hides the
 * details when z is true.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.SquareImageView;
import com.lb.library.ViewUtil;
import imageloader.ImageLoader;

public class ExitGiftLayout extends BaseExitLayout implements View.OnClickListener {
    private TextView mDetailsView;
    private SquareImageView mPosterView;
    private final GiftEntity mGiftEntity;

    public ExitGiftLayout(Context context, GiftEntity giftEntity) {
        super(context);
        mGiftEntity = giftEntity;
    }

    /**
     * Returns true only if z is false, a poster path exists, the entity reports the poster as
     * available and the loaded bitmap has a positive width. For example, z true returns false at
     * once with no loading. On success it sets a 0.5 ratio and makes the poster clickable.
     */
    private boolean fillPosterView(SquareImageView squareImageView, boolean z) {
        if (!z && mGiftEntity.getPosterPath() != null && mGiftEntity.isPosterAvailable()) {
            Bitmap bitmap = ImageLoader.loadBitmap(mGiftEntity.getPosterPath());
            if (bitmap != null && bitmap.getWidth() > 0) {
                squareImageView.setImageBitmap(bitmap);
                squareImageView.setRatio(0.5f);
                squareImageView.setOnClickListener(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public View getContentView(boolean z) {
        View contentView = super.getContentView(z);
        // Any false result, including a bitmap that failed to load, hides the poster entirely.
        if (!fillPosterView(mPosterView, z)) {
            mPosterView.setVisibility(View.GONE);
        }
        if (mDetailsView != null) {
            ViewUtil.setGone(mDetailsView, z);
        }
        return contentView;
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, boolean z) {
        View inflate = layoutInflater.inflate(AdLayoutIds.EXIT_GIFT_LAYOUT, null);
        mPosterView = (SquareImageView) inflate.findViewById(AdViewIds.GIFT_POSTER);
        ImageView imageView = (ImageView) inflate.findViewById(AdViewIds.GIFT_ICON);
        TextView textView = (TextView) inflate.findViewById(AdViewIds.GIFT_TITLE);
        mDetailsView = (TextView) inflate.findViewById(AdViewIds.GIFT_DETAILS);
        ImageLoader.loadImage(imageView, mGiftEntity.getIconPath());
        textView.setText(mGiftEntity.getTitle());
        mDetailsView.setText(mGiftEntity.getDetails());
        // Icon, title, details and both option views share this listener, so tapping any of them
        // opens the same gift.
        ExitGiftLayout listener = this;
        imageView.setOnClickListener(listener);
        textView.setOnClickListener(listener);
        mDetailsView.setOnClickListener(listener);
        inflate.findViewById(AdViewIds.GIFT_OPTION_A).setOnClickListener(listener);
        inflate.findViewById(AdViewIds.GIFT_OPTION_B).setOnClickListener(listener);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }
}

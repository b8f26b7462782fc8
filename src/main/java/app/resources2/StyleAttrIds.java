/*
 * Re-exports styleable ids for custom views. Each int[] is an attribute set that is passed to
 * obtainStyledAttributes, and each int is an index into the TypedArray that set returns, so an
 * index is valid only with its own array.
 */
package app.resources2;

import com.prisario.photoeditor.R;

public final class StyleAttrIds {
    /**
     * The attribute set read by the banner ad container; adLabel and keepSpace at the bottom index
     * into it.
     */
    public static final int[] BannerAdsViewGroup = R.styleable.BannerAdsViewGroup;
    public static final int[] HomeBackgroundLayout = R.styleable.HomeBackgroundLayout;
    /**
     * This index and the one below are used only with the HomeBackgroundLayout array just above.
     */
    public static final int HomeBackgroundLayout_customBgColor = R.styleable.HomeBackgroundLayout_customBgColor;
    public static final int HomeBackgroundLayout_customBgDrawable = R.styleable.HomeBackgroundLayout_customBgDrawable;
    public static final int[] HomeModuleView = R.styleable.HomeModuleView;
    /**
     * These three indexes are used only with the TypedArray obtained from HomeModuleView.
     */
    public static final int HomeModuleView_moduleBackground = R.styleable.HomeModuleView_moduleBackground;
    public static final int HomeModuleView_moduleIcon = R.styleable.HomeModuleView_moduleIcon;
    public static final int HomeModuleView_moduleText = R.styleable.HomeModuleView_moduleText;
    public static final int[] HorizontalItemLayout = R.styleable.HorizontalItemLayout;
    /**
     * These two indexes are used only with the HorizontalItemLayout array.
     */
    public static final int HorizontalItemLayout_customHeight = R.styleable.HorizontalItemLayout_customHeight;
    public static final int HorizontalItemLayout_customRatio = R.styleable.HorizontalItemLayout_customRatio;
    public static final int[] ImageCardView = R.styleable.ImageCardView;
    public static final int ImageCardView_stateIcon = R.styleable.ImageCardView_stateIcon;
    public static final int[] SingleSelectGroup = R.styleable.SingleSelectGroup;
    /**
     * This is an index into the SingleSelectGroup array only.
     */
    public static final int SingleSelectGroup_childFrom = R.styleable.SingleSelectGroup_childFrom;
    public static final int[] VerticalItemView = R.styleable.VerticalItemView;
    /**
     * These six indexes are used only with the TypedArray obtained from VerticalItemView.
     */
    public static final int VerticalItemView_iconSize = R.styleable.VerticalItemView_iconSize;
    public static final int VerticalItemView_iconTint = R.styleable.VerticalItemView_iconTint;
    public static final int VerticalItemView_itemIcon = R.styleable.VerticalItemView_itemIcon;
    public static final int VerticalItemView_text = R.styleable.VerticalItemView_text;
    public static final int VerticalItemView_textSize = R.styleable.VerticalItemView_textSize;
    public static final int VerticalItemView_verticalSpacing = R.styleable.VerticalItemView_verticalSpacing;
    public static final int[] WrapBorderLayout = R.styleable.WrapBorderLayout;
    /**
     * These two indexes are used only with the WrapBorderLayout array.
     */
    public static final int WrapBorderLayout_borderColor = R.styleable.WrapBorderLayout_borderColor;
    public static final int WrapBorderLayout_borderSize = R.styleable.WrapBorderLayout_borderSize;
    /**
     * Unlike the other indexes, these two drop the BannerAdsViewGroup_ prefix, but they still
     * index the BannerAdsViewGroup array and no other.
     */
    public static final int adLabel = R.styleable.BannerAdsViewGroup_adLabel;
    public static final int keepSpace = R.styleable.BannerAdsViewGroup_keepSpace;
}

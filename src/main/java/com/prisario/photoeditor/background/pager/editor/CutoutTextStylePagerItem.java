/*
 * Builds the style page of the cutout text menu and keeps it in step with whatever text params
 * CutoutEditView currently returns. initData copies those params into the selected flags of the
 * format, alignment and decoration buttons and into the two spacing seekbars and their labels.
 * Button taps write back through setOperation, which wraps each change in a CutoutTextOperation
 * begin/end pair, redraws, then calls initData again. Seekbar drags apply values live, with one
 * operation spanning touch start to touch stop. Params are fetched afresh on every event, and a
 * null result makes most handlers do nothing.
 */
package com.prisario.photoeditor.background.pager.editor;

import android.content.res.ColorStateList;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import operation.CutoutTextOperation;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.view.cutout.editor.CutoutTextParams;
import com.lb.library.ColorStateUtil;
import com.lb.library.DensityUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SimpleSeekBarChangeListener;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import drawable.BackgroundDrawableFactory;

public class CutoutTextStylePagerItem extends BasePager implements View.OnClickListener {

    /**
     * Four mutually exclusive format buttons; initData and onClick pair them with codes default 0,
     * AA 1, aa 2 and Aa 3, so Aa is 3, not 2.
     */
    private ImageView mTextFormatDefault, mTextFormatAA, mTextFormatAa, mTextFormataa;
    /**
     * Alignment buttons paired with ALIGN_NORMAL, ALIGN_CENTER and ALIGN_OPPOSITE in that order.
     */
    private ImageView mTextAlignmentLeft, mTextAlignmentCenter, mTextAlignmentRight;
    /**
     * Independent toggles; any mix of them may be selected at once.
     */
    private ImageView mTextUnderline, mTextStrikeThru, mTextBold, mTextItalic;
    private CutoutEditView cutoutEditView;
    private CustomSeekBar wordSpacingSeekBar, lineSpacingSeekBar;
    private TextView tvWordSpacingSize, tvLineSpacingSize;
    /**
     * Shared by both seekbars and setOperation: holds the operation between begin() and end(), and
     * is null otherwise.
     */
    private CutoutTextOperation operation;

    /**
     * initView must run before initData because initData writes into the views that initView looks
     * up.
     */
    public CutoutTextStylePagerItem(AppCompatActivity activity, CutoutEditView cutoutEditView) {
        super(activity);
        this.cutoutEditView = cutoutEditView;
        initView();
        initData();
    }

    private void initData() {
        // With no current params nothing is updated, so the controls keep whatever state they last
        // showed.
        if (cutoutEditView.getCurrentTextParams() != null) {
            CutoutTextParams cutoutTextParams = cutoutEditView.getCurrentTextParams();
            //text format
            int textFormat = cutoutTextParams.getTextFormat();
            // Exactly one format button ends up selected for codes 0 to 3; any other code leaves
            // all four unchanged. Example: code 3 selects mTextFormatAa, code 2 selects
            // mTextFormataa.
            if (textFormat == 0) {
                mTextFormatDefault.setSelected(true);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 1) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(true);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 3) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(true);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 2) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(true);
            }

            //align
            Layout.Alignment layoutAlignment = cutoutTextParams.getAlignment();
            // Likewise one alignment button is selected for each of the three known values; any
            // other value, null included, changes none of them.
            if (layoutAlignment == Layout.Alignment.ALIGN_NORMAL) {
                mTextAlignmentLeft.setSelected(true);
                mTextAlignmentCenter.setSelected(false);
                mTextAlignmentRight.setSelected(false);

            } else if (layoutAlignment == Layout.Alignment.ALIGN_CENTER) {
                mTextAlignmentLeft.setSelected(false);
                mTextAlignmentCenter.setSelected(true);
                mTextAlignmentRight.setSelected(false);
            } else if (layoutAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
                mTextAlignmentLeft.setSelected(false);
                mTextAlignmentCenter.setSelected(false);
                mTextAlignmentRight.setSelected(true);
            }

            //underline strike bold italic
            mTextUnderline.setSelected(cutoutTextParams.isUnderline());
            mTextStrikeThru.setSelected(cutoutTextParams.isStrikeThru());
            mTextBold.setSelected(cutoutTextParams.isBold());
            mTextItalic.setSelected(cutoutTextParams.isItalic());

            //word spacing
            wordSpacingSeekBar.setProgress(cutoutTextParams.getWordSpacing());
            // The label shows the same integer the seekbar is set to; a spacing of 12 gives the
            // text "12".
            tvWordSpacingSize.setText("" + cutoutTextParams.getWordSpacing());
            //line spacing
            lineSpacingSeekBar.setProgress(cutoutTextParams.getLineSpacing());
            tvLineSpacingSize.setText("" + cutoutTextParams.getLineSpacing());
        }
    }

    private void initView() {
        // Inflated with a null parent, so the page is not attached to any container here.
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_cutout_text_style, null);
        //style
        View textStyle = mContentView;
        mTextFormatDefault = textStyle.findViewById(IdRes.text_format_default);
        mTextFormatAA = textStyle.findViewById(IdRes.text_format_all_caps);
        mTextFormatAa = textStyle.findViewById(IdRes.text_format_capitalize);
        mTextFormataa = textStyle.findViewById(IdRes.text_format_lowercase);
        mTextFormatDefault.setOnClickListener(this);
        mTextFormatAA.setOnClickListener(this);
        mTextFormatAa.setOnClickListener(this);
        mTextFormataa.setOnClickListener(this);

        mTextAlignmentLeft = textStyle.findViewById(IdRes.text_align_left);
        mTextAlignmentCenter = textStyle.findViewById(IdRes.text_align_center);
        mTextAlignmentRight = textStyle.findViewById(IdRes.text_align_right);
        mTextAlignmentLeft.setOnClickListener(this);
        mTextAlignmentCenter.setOnClickListener(this);
        mTextAlignmentRight.setOnClickListener(this);

        mTextUnderline = textStyle.findViewById(IdRes.text_underline);
        mTextStrikeThru = textStyle.findViewById(IdRes.text_strike_thru);
        mTextBold = textStyle.findViewById(IdRes.text_bold);
        mTextItalic = textStyle.findViewById(IdRes.text_italic);
        mTextUnderline.setOnClickListener(this);
        mTextStrikeThru.setOnClickListener(this);
        mTextBold.setOnClickListener(this);
        mTextItalic.setOnClickListener(this);

        wordSpacingSeekBar = textStyle.findViewById(IdRes.word_spacing_seekbar);
        lineSpacingSeekBar = textStyle.findViewById(IdRes.line_spacing_seekbar);
        tvWordSpacingSize = textStyle.findViewById(IdRes.word_spacing_size);
        tvLineSpacingSize = textStyle.findViewById(IdRes.line_spacing_size);

        // Each progress value is written straight into the params and redrawn, so the text changes
        // live during a drag while a single operation covers the whole drag.
        wordSpacingSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Params are re-fetched on every call; when there are none only the label changes.
                if (cutoutEditView.getCurrentTextParams() != null) {
                    // refreshLayout is chained after the setter so the new spacing is laid out
                    // before invalidate redraws the view.
                    cutoutEditView.getCurrentTextParams().setWordSpacing(progress).refreshLayout();
                    cutoutEditView.invalidate();
                }
                tvWordSpacingSize.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    // A new operation is made per drag and replaces any earlier one still held in
                    // the shared field.
                    operation = new CutoutTextOperation(cutoutEditView.getCurrentTextParams());
                    operation.begin();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    // The null check covers a drag that began while no params existed, since no
                    // operation was created then.
                    if (operation != null) {
                        operation.end();
                        operation = null;
                    }

                }
            }
        });

        // Same pattern as the word spacing bar, applied to line spacing.
        lineSpacingSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    cutoutEditView.getCurrentTextParams().setLineSpacing(progress).refreshLayout();
                    cutoutEditView.invalidate();
                }
                tvLineSpacingSize.setText("" + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    operation = new CutoutTextOperation(cutoutEditView.getCurrentTextParams());
                    operation.begin();

                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    if (operation != null) {
                        operation.end();
                        operation = null;
                    }

                }
            }
        });

        // The three button groups get the same near-white round-rect background with a 20 dp
        // radius.
        mContentView.findViewById(IdRes.text_format_layout).setBackground(BackgroundDrawableFactory.createRoundRect(0xfffefefe, DensityUtil.dpToPx(mActivity, 20.0f)));
        mContentView.findViewById(IdRes.text_align_layout).setBackground(BackgroundDrawableFactory.createRoundRect(0xfffefefe, DensityUtil.dpToPx(mActivity, 20.0f)));
        mContentView.findViewById(IdRes.text_style_layout).setBackground(BackgroundDrawableFactory.createRoundRect(0xfffefefe, DensityUtil.dpToPx(mActivity, 20.0f)));

        ((TextView) mContentView.findViewById(IdRes.word_spacing_title)).setTextColor(ContextCompat.getColor(mActivity, ColorRes.color_accent));
        wordSpacingSeekBar.setBackgroundColor(ContextCompat.getColor(mActivity, ColorRes.color_selected_bg));
        tvWordSpacingSize.setTextColor(ContextCompat.getColor(mActivity, ColorRes.color_accent));

        ((TextView) mContentView.findViewById(IdRes.line_spacing_title)).setTextColor(ContextCompat.getColor(mActivity, ColorRes.color_accent));
        lineSpacingSeekBar.setBackgroundColor(ContextCompat.getColor(mActivity, ColorRes.color_selected_bg));
        tvLineSpacingSize.setTextColor(ContextCompat.getColor(mActivity, ColorRes.color_accent));


        int accentColor = ContextCompat.getColor(mActivity, ColorRes.color_accent);
        int textNormalColor = ContextCompat.getColor(mActivity, ColorRes.color_text_normal);
        // One colour list from color_text_normal and color_accent is shared by all eleven image
        // buttons, whose selected flags initData keeps current.
        ColorStateList colorStateList = ColorStateUtil.createSelectedColorList(textNormalColor, accentColor);
        ImageViewCompat.setImageTintList(mTextFormatDefault, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormatAA, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormatAa, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormataa, colorStateList);

        ImageViewCompat.setImageTintList(mTextAlignmentLeft, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentCenter, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentRight, colorStateList);

        ImageViewCompat.setImageTintList(mTextUnderline, colorStateList);
        ImageViewCompat.setImageTintList(mTextStrikeThru, colorStateList);
        ImageViewCompat.setImageTintList(mTextBold, colorStateList);
        ImageViewCompat.setImageTintList(mTextItalic, colorStateList);


    }

    /**
     * Runs one button change inside a single CutoutTextOperation: begin() comes before the
     * callback changes the params and end() after the redraw. The field is then cleared so a later
     * seekbar drag starts with none pending.
     */
    private void setOperation(CutoutTextParams params, Runnable operationCallback) {
        operation = new CutoutTextOperation(params);
        operation.begin();
        operationCallback.run();
        cutoutEditView.invalidate();

        operation.end();
        operation = null;

        // The buttons are resynced from the params instead of being flipped by hand, so they match
        // even for toggles. For example, tapping bold on non-bold text makes isBold true, and
        // initData then selects mTextBold.
        initData();

    }

    /**
     * Both overrides only delegate to BasePager.
     */
    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored when the edit view has no current text params.
        if (cutoutEditView.getCurrentTextParams() != null) {
            CutoutTextParams textParams = cutoutEditView.getCurrentTextParams();

            int id = v.getId();
            if (id == IdRes.text_format_default) {
                // Format and alignment taps on the button that is already selected are skipped, so
                // no operation is begun and no relayout happens.
                if (!mTextFormatDefault.isSelected()) {
                    setOperation(textParams, new Runnable() {
                        @Override
                        public void run() {
                            // Format and alignment changes call refreshLayout after the setter;
                            // the four toggles further down do not.
                            textParams.setTextFormat(0).refreshLayout();
                        }
                    });
                }
            } else if (id == IdRes.text_format_all_caps) {
                if (!mTextFormatAA.isSelected()) {
                    setOperation(textParams, new Runnable() {
                        @Override
                        public void run() {
                            textParams.setTextFormat(1).refreshLayout();
                        }
                    });
                }
            } else if (id == IdRes.text_format_capitalize) {
                if (!mTextFormatAa.isSelected()) {
                    setOperation(textParams, new Runnable() {
                        @Override
                        public void run() {
                            // Capitalize writes code 3, matching the initData branch that selects
                            // mTextFormatAa.
                            textParams.setTextFormat(3).refreshLayout();

                        }
                    });
                }
            } else if (id == IdRes.text_format_lowercase) {
                if (!mTextFormataa.isSelected()) {
                    setOperation(textParams, new Runnable() {
                        @Override
                        public void run() {
                            // Lowercase writes code 2, matching the branch that selects
                            // mTextFormataa.
                            textParams.setTextFormat(2).refreshLayout();

                        }
                    });
                }
            } else if (id == IdRes.text_align_left) {
                if (!mTextAlignmentLeft.isSelected()) {
                    setOperation(textParams, new Runnable() {
                        @Override
                        public void run() {
                            textParams.setAlignment(Layout.Alignment.ALIGN_NORMAL).refreshLayout();
                        }
                    });
                }
            } else if (id == IdRes.text_align_center) {
                if (!mTextAlignmentCenter.isSelected()) {
                    setOperation(textParams, new Runnable() {
                        @Override
                        public void run() {
                            textParams.setAlignment(Layout.Alignment.ALIGN_CENTER).refreshLayout();
                        }
                    });
                }
            } else if (id == IdRes.text_align_right) {
                if (!mTextAlignmentRight.isSelected()) {
                    setOperation(textParams, new Runnable() {
                        @Override
                        public void run() {
                            textParams.setAlignment(Layout.Alignment.ALIGN_OPPOSITE).refreshLayout();
                        }
                    });
                }
            } else if (id == IdRes.text_underline) {
                //下划线
                setOperation(textParams, new Runnable() {
                    // Toggles run even when the button is already selected and invert the current
                    // flag: false becomes true, and a second tap sets it back to false.
                    @Override
                    public void run() {
                        textParams.setUnderline(!textParams.isUnderline());
                    }
                });
            } else if (id == IdRes.text_strike_thru) {
                //中划线
                setOperation(textParams, new Runnable() {
                    @Override
                    public void run() {
                        textParams.setStrikeThru(!textParams.isStrikeThru());
                    }
                });
            } else if (id == IdRes.text_bold) {
                //加粗
                setOperation(textParams, new Runnable() {
                    @Override
                    public void run() {
                        textParams.setBold(!textParams.isBold());
                    }
                });
            } else if (id == IdRes.text_italic) {
                //斜体
                setOperation(textParams, new Runnable() {
                    @Override
                    public void run() {
                        textParams.setItalic(!textParams.isItalic());
                    }
                });
            }
        }

    }

    @Override
    public void refreshData() {
        // Re-reads everything from the current params; CutoutTextMenu calls this when the menu is
        // shown and when the style tab is tapped.
        initData();
    }
}

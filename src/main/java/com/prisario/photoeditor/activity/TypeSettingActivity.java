/*
 * Lays out copies of one ID photo on a chosen print paper size, then prints or saves that sheet.
 * bindView reads the IDPhoto from the intent and, once layout has run, fills
 * PrintPaperDialog.countStr with per-paper fit counts, picks a starting paper, sizes
 * TypeSettingView to that paper's aspect ratio and hands it the decoded photo. The paper, spacing
 * and copies dialogs report back through the listener fields, which update the view and the
 * sizeWidth, sizeHeight and requiredSizeType state. Saving reads that state to build a new IDPhoto
 * for PhotoSaveTask, while printing draws the view into a bitmap and passes it to PrintHelper.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.photoeditor.utils.ActivityRestarter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.PrintCopiesDialog;
import com.prisario.photoeditor.dialog.PrintPaperDialog;
import com.prisario.photoeditor.dialog.SpacingDialog;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.ImageNameFormat;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.view.TypeSettingView;
import com.lb.library.ClickUtils;
import bus.EventSubscribe;
import billing.BillingStateEvent;
import androidx.print.PrintHelper;
import resources.Layouts;
import app.resources2.ResourceIds;
import resources.ViewIds;
import saveformat.SavePathHolder;
import task.TaskRunner;

public class TypeSettingActivity extends BaseActivity implements View.OnClickListener {
    private TypeSettingView typeSettingView;
    private IDPhoto idPhoto;
    /**
     * Unit type recorded with the paper size and passed to the saved IDPhoto; it is 0 after the
     * first layout and takes the dialog's sizeType on each paper change, where any nonzero value
     * means the dimensions were converted from millimetres for the view.
     */
    private int requiredSizeType = 0;
    private Context originalContext;
    private TextView tvPaperTitle;
    private TextView tvSpacing;
    /**
     * Current paper dimensions exactly as chosen, so they are in millimetres when requiredSizeType
     * is nonzero; getTittleId compares them against exact float literals.
     */
    private float sizeWidth;
    private float sizeHeight;

    /**
     * Maps the current paper size to a resource name by exact float equality, so only the seven
     * listed inch pairs match and any other pair falls through to paperSizeOther. The result
     * labels the paper in bindView and is stored as the saved photo's thumb path.
     */
    private String getTittleId() {
        if (sizeWidth == 3.5f && sizeHeight == 5f) {
            return PhotoTypeNames.getResourceName(this, ResourceIds.paperSize3_5x5);
        } else if (sizeWidth == 4f && sizeHeight == 6f) {
            return PhotoTypeNames.getResourceName(this, ResourceIds.paperSize4x6);
        } else if (sizeWidth == 5f && sizeHeight == 7f) {
            return PhotoTypeNames.getResourceName(this, ResourceIds.paperSize5x7);
        } else if (sizeWidth == 6f && sizeHeight == 8f) {
            return PhotoTypeNames.getResourceName(this, ResourceIds.paperSize6x8);
        } else if (sizeWidth == 8f && sizeHeight == 10f) {
            return PhotoTypeNames.getResourceName(this, ResourceIds.paperSize8x10);
        } else if (sizeWidth == 8f && sizeHeight == 12f) {
            return PhotoTypeNames.getResourceName(this, ResourceIds.paperSize8x12);
        } else if (sizeWidth == 10f && sizeHeight == 12f) {
            return PhotoTypeNames.getResourceName(this, ResourceIds.paperSize10x12);
        } else {
            return PhotoTypeNames.getResourceName(this, ResourceIds.paperSizeOther);
        }
    }

    // Works out how many photos fit on each paper size, in both orientations.
    private void initMaxCount() {
        // Both values end up in inches whatever the photo's own unit: sizeType 0 is already
        // inches, 1 converts millimetres, 2 converts pixels through the photo's dpi.
        float tempLWidth = 0;
        float tempLHeight = 0;
        if (idPhoto.getSizeType() == 0) {
            tempLWidth = idPhoto.getInchWidth();
            tempLHeight = idPhoto.getInchHeight();
        } else if (idPhoto.getSizeType() == 1) {
            tempLWidth = SizeConverter.mmToInch(idPhoto.getMmWidth(), 3);
            tempLHeight = SizeConverter.mmToInch(idPhoto.getMmHeight(), 3);
        } else if (idPhoto.getSizeType() == 2) {
            tempLWidth = SizeConverter.pixelToInch(idPhoto.getPixelWidth(), idPhoto.getDpi(), 3);
            tempLHeight = SizeConverter.pixelToInch(idPhoto.getPixelHeight(), idPhoto.getDpi(), 3);
        }

        // An unknown sizeType or a zero dimension returns before any division, leaving countStr
        // untouched, so a static array keeps whatever strings an earlier run left in it.
        if (tempLWidth == 0 || tempLHeight == 0) {
            return;
        }

        // Portrait count is whole columns across the short side times whole rows down the long
        // side; the re* values turn the photo onto the other axis. Example: a 1x1.5 in photo on
        // 3.5x5 gives floor(3.5/1)=3 by floor(5/1.5)=3, so 9, and turned gives floor(3.5/1.5)=2 by
        // floor(5/1)=5, so 10, which selects the two-way string with 9 and 10.
        int maxWidthCount = (int) Math.floor(3.5f / tempLWidth);
        int maxHeightCount = (int) Math.floor(5f / tempLHeight);
        int count = maxWidthCount * maxHeightCount;
        int reHeightCount = (int) Math.floor(3.5f / tempLHeight);
        int reWidthCount = (int) Math.floor(5f / tempLWidth);
        int reCount = reHeightCount * reWidthCount;
        // A zero in either orientation nulls the slot, which bindView's search treats as a paper
        // the photo cannot use; equal counts collapse to the single-count string.
        if (count * reCount == 0) {
            PrintPaperDialog.countStr[0] = null;
        } else {
            PrintPaperDialog.countStr[0] = count == reCount ? getString(ResourceIds.printCount, count) : getString(ResourceIds.printCountTwoWays, count, reCount);
        }

        // Same calculation for the 4x6 in slot; each slot index is read alongside the same index
        // of PrintPaperDialog.sizes in bindView.
        maxWidthCount = (int) Math.floor(4f / tempLWidth);
        maxHeightCount = (int) Math.floor(6f / tempLHeight);
        count = maxWidthCount * maxHeightCount;
        reHeightCount = (int) Math.floor(4f / tempLHeight);
        reWidthCount = (int) Math.floor(6f / tempLWidth);
        reCount = reHeightCount * reWidthCount;
        if (count * reCount == 0) {
            PrintPaperDialog.countStr[1] = null;
        } else {
            PrintPaperDialog.countStr[1] = count == reCount ? getString(ResourceIds.printCount, count) : getString(ResourceIds.printCountTwoWays, count, reCount);

        }

        maxWidthCount = (int) Math.floor(5f / tempLWidth);
        maxHeightCount = (int) Math.floor(7f / tempLHeight);
        count = maxWidthCount * maxHeightCount;
        reHeightCount = (int) Math.floor(5f / tempLHeight);
        reWidthCount = (int) Math.floor(7f / tempLWidth);
        reCount = reHeightCount * reWidthCount;
        if (count * reCount == 0) {
            PrintPaperDialog.countStr[2] = null;
        } else {
            PrintPaperDialog.countStr[2] = count == reCount ? getString(ResourceIds.printCount, count) : getString(ResourceIds.printCountTwoWays, count, reCount);
        }

        maxWidthCount = (int) Math.floor(6f / tempLWidth);
        maxHeightCount = (int) Math.floor(8f / tempLHeight);
        count = maxWidthCount * maxHeightCount;
        reHeightCount = (int) Math.floor(6f / tempLHeight);
        reWidthCount = (int) Math.floor(8f / tempLWidth);
        reCount = reHeightCount * reWidthCount;
        if (count * reCount == 0) {
            PrintPaperDialog.countStr[3] = null;
        } else {
            PrintPaperDialog.countStr[3] = (count == reCount ? getString(ResourceIds.printCount, count) : getString(ResourceIds.printCountTwoWays, count, reCount));
        }

        maxWidthCount = (int) Math.floor(8f / tempLWidth);
        maxHeightCount = (int) Math.floor(10f / tempLHeight);
        count = maxWidthCount * maxHeightCount;
        reHeightCount = (int) Math.floor(8f / tempLHeight);
        reWidthCount = (int) Math.floor(10f / tempLWidth);
        reCount = reHeightCount * reWidthCount;
        if (count * reCount == 0) {
            PrintPaperDialog.countStr[4] = null;
        } else {
            PrintPaperDialog.countStr[4] = count == reCount ? getString(ResourceIds.printCount, count) : getString(ResourceIds.printCountTwoWays, count, reCount);
        }

        maxWidthCount = (int) Math.floor(8f / tempLWidth);
        maxHeightCount = (int) Math.floor(12f / tempLHeight);
        count = maxWidthCount * maxHeightCount;
        reHeightCount = (int) Math.floor(8f / tempLHeight);
        reWidthCount = (int) Math.floor(12f / tempLWidth);
        reCount = reHeightCount * reWidthCount;
        if (count * reCount == 0) {
            PrintPaperDialog.countStr[5] = null;
        } else {
            PrintPaperDialog.countStr[5] = (count == reCount ? getString(ResourceIds.printCount, count) : getString(ResourceIds.printCountTwoWays, count, reCount));
        }

        maxWidthCount = (int) Math.floor(10f / tempLWidth);
        maxHeightCount = (int) Math.floor(12f / tempLHeight);
        count = maxWidthCount * maxHeightCount;
        reHeightCount = (int) Math.floor(10f / tempLHeight);
        reWidthCount = (int) Math.floor(12f / tempLWidth);
        reCount = reHeightCount * reWidthCount;
        if (count * reCount == 0) {
            PrintPaperDialog.countStr[6] = null;
        } else {
            PrintPaperDialog.countStr[6] = (count == reCount ? getString(ResourceIds.printCount, count) : getString(ResourceIds.printCountTwoWays, count, reCount));
        }

        // The last slot measures 210x297 mm after converting to inches, and bindView labels this
        // last index with "mm".
        maxWidthCount = (int) Math.floor(SizeConverter.mmToInch(210, 3) / tempLWidth);
        maxHeightCount = (int) Math.floor(SizeConverter.mmToInch(297, 3) / tempLHeight);
        count = maxWidthCount * maxHeightCount;
        reHeightCount = (int) Math.floor(SizeConverter.mmToInch(210, 3) / tempLHeight);
        reWidthCount = (int) Math.floor(SizeConverter.mmToInch(297, 3) / tempLWidth);
        reCount = reHeightCount * reWidthCount;
        if (count * reCount == 0) {
            PrintPaperDialog.countStr[7] = null;
        } else {
            PrintPaperDialog.countStr[7] = (count == reCount ? getString(ResourceIds.printCount, count) : getString(ResourceIds.printCountTwoWays, count, reCount));
        }
    }

    /**
     * The IDPhoto travels as a parcelable extra under the key that bindView reads back.
     */
    public static void openActivity(Activity activity, IDPhoto idPhoto) {
        Intent intent = new Intent(activity, TypeSettingActivity.class);
        intent.putExtra("key_id_photo_entity", idPhoto);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return Layouts.activityTypeSetting;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Without the extra the activity finishes before any listener or view is wired up.
        idPhoto = getIntent().getParcelableExtra("key_id_photo_entity");
        if (idPhoto == null) {
            finish();
            return;
        }

        view.findViewById(ViewIds.print).setOnClickListener(this);
        view.findViewById(ViewIds.save).setOnClickListener(this);
        view.findViewById(ViewIds.back).setOnClickListener(this);
        view.findViewById(ViewIds.paperSize).setOnClickListener(this);
        view.findViewById(ViewIds.spacing).setOnClickListener(this);
        view.findViewById(ViewIds.copies).setOnClickListener(this);
        view.findViewById(ViewIds.rotate).setOnClickListener(this);
        tvPaperTitle = findViewById(ViewIds.paperTitle);
        tvSpacing = view.findViewById(ViewIds.spacingValue);
        typeSettingView = view.findViewById(ViewIds.typeSettingView);
        // Posting defers the work until after layout, so typeSettingView.getWidth() is the
        // measured width rather than 0.
        typeSettingView.post(new Runnable() {
            @Override
            public void run() {
                tvSpacing.setText(" " + typeSettingView.getSpace());
                initMaxCount();
                // index becomes the first slot with a non-empty count string and stays 0 when
                // every slot is empty.
                int index = 0;
                for (int i = 0; i < PrintPaperDialog.countStr.length; i++) {
                    if (!TextUtils.isEmpty(PrintPaperDialog.countStr[i])) {
                        index = i;
                        sizeWidth = PrintPaperDialog.sizes[i][0];
                        sizeHeight = PrintPaperDialog.sizes[i][1];
                        break;
                    }
                }
                // Indexes 0 and 1 both resolve to the 4x6 in entry, so the 3.5x5 in paper is never
                // the starting choice and an empty search also lands here.
                if (index <= 1) {
                    sizeWidth = PrintPaperDialog.sizes[1][0];
                    sizeHeight = PrintPaperDialog.sizes[1][1];
                }
                // The unit suffix is "mm" only when the chosen index is the last entry of sizes.
                tvPaperTitle.setText(getString(PhotoTypeNames.getStringId(TypeSettingActivity.this, getTittleId())) + "(" + sizeWidth + "x" + sizeHeight + " " + (index == PrintPaperDialog.sizes.length - 1 ? "mm" : "in") + ")");
                int newWidth = typeSettingView.getWidth();
                // Height is the width divided by the paper's aspect ratio, rounded up; for example
                // a 1080 px wide view on 4x6 in gives 1080 / (4/6) = 1620 px.
                int newHeight = (int) Math.ceil(newWidth / (sizeWidth / sizeHeight));
                ViewGroup.LayoutParams layoutParams = typeSettingView.getLayoutParams();
                layoutParams.width = newWidth;
                layoutParams.height = newHeight;
                typeSettingView.setLayoutParams(layoutParams);
                requiredSizeType = 0;
                typeSettingView.setTypeSettingSize(sizeWidth, sizeHeight);
                // The full image file is decoded on the UI thread inside this posted runnable.
                Bitmap bitmap = BitmapFactory.decodeFile(idPhoto.getPath());
                typeSettingView.setBitmap(bitmap, idPhoto);
            }
        });

        // The assistant-line toggle starts selected; each tap in onClick flips its selected state
        // and passes the new state to showAssistantLine.
        TextView viewById = view.findViewById(ViewIds.assistantLine);

        viewById.setSelected(true);
        viewById.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The unwrapped context is kept for the package-name fallback in printViewAsBitmap; the
        // printer itself is built from the activity.
        originalContext = newBase;
        super.attachBaseContext(ActivityRestarter.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each dialog is built with the current value and limit read from typeSettingView and
        // reports changes through the listener fields further down.
        if (id == ViewIds.back) {
            onBackPressed();
        } else if (id == ViewIds.paperSize) {
            PrintPaperDialog dialog = new PrintPaperDialog(this);
            dialog.setListener(onPrintPaperListener);
            dialog.show();
        } else if (id == ViewIds.rotate) {
            typeSettingView.rotateLeft();
            // The spacing label is re-read after rotating so it shows whatever spacing the view
            // now reports.
            tvSpacing.setText(" " + typeSettingView.getSpace());
        } else if (id == ViewIds.spacing) {
            SpacingDialog dialog = new SpacingDialog(this, typeSettingView.getSpace(), typeSettingView.getMaxSpacing());
            dialog.setSpacingChangedListener(onSpacingChangedListener);
            dialog.show();
        } else if (id == ViewIds.copies) {
            PrintCopiesDialog dialog = new PrintCopiesDialog(this, typeSettingView.getCopiesCount(), typeSettingView.getMaxCopiesCount());
            dialog.setCopiesChangedListener(onCopiesChangedListener);
            dialog.show();
        } else if (id == ViewIds.assistantLine) {
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            typeSettingView.showAssistantLine(selected);
        } else if (id == ViewIds.print) {
            // ClickUtils drops repeated taps so one click starts one print job.
            if (ClickUtils.canClick()) {
                // Width and height are read on the UI thread at click time, and the view is drawn
                // on the UI thread as well.
                openPrint(typeSettingView, typeSettingView.getWidth(), typeSettingView.getHeight());
            }
        } else if (id == ViewIds.save) {
            // Saving waits behind the exit interstitial and runs only from its callback.
            AdManager.showExitInterstitial(this, false, new Runnable() {

                @Override
                public void run() {
                    saveCurrentBitmap();
                }
            });
        }
    }

    /**
     * A null view is ignored; posting moves the drawing to the view's message queue while using
     * the width and height captured at click time.
     */
    public void openPrint(View view, int width, int height) {
        if (view == null) {
            return;
        }
        view.post(() -> printViewAsBitmap(width, height, view));
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of the given size and hands it to PrintHelper with
     * fit scaling; the job name is a timestamp from ImageNameFormat, falling back to the package
     * name when that string is empty. Any exception, such as createBitmap rejecting a zero width
     * or height, is printed and the print is dropped.
     */
    private void printViewAsBitmap(int width, int height, View printView) {
        try {
            PrintHelper imagePrinter = new PrintHelper(this);
            imagePrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            long currentTimeMillis = System.currentTimeMillis();
            String imageName = ImageNameFormat.createFormatter().format(currentTimeMillis);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            printView.draw(new Canvas(bitmap));
            imagePrinter.printBitmap(TextUtils.isEmpty(imageName) ? originalContext.getPackageName() : imageName, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCurrentBitmap() {
        // The new IDPhoto describes the whole sheet: paper dimensions with their unit type and the
        // source photo's dpi.
        IDPhoto idPhoto = new IDPhoto(requiredSizeType, sizeWidth, sizeHeight, this.idPhoto.getDpi());
        idPhoto.setBgIndex(4);
        // The paper's resource name from getTittleId is stored in the thumb path field.
        idPhoto.setThumbPath(getTittleId());
        int outputFormat = PhotoSettings.getInstance().getOutputFormat();
        String format;
        // Output format 0 reuses the source photo's format. Other formats pick a fixed entry of
        // SavePathHolder.extensions.
        if (outputFormat == 0) {
            format = this.idPhoto.getFormat();
        } else if (outputFormat == 1) {
            format = SavePathHolder.extensions[0];
        } else if (outputFormat == 2) {
            format = SavePathHolder.extensions[2];
        } else {
            format = SavePathHolder.extensions[3];
        }
        idPhoto.setFormat(format);

        // The fourth argument is the output pixel width divided by the on-screen view width,
        // relating the saved image to what is drawn on screen.
        PhotoSaveTask photoSaveTask = new PhotoSaveTask(typeSettingView, idPhoto.getPixelWidth(), idPhoto.getPixelHeight(), idPhoto.getPixelWidth() / typeSettingView.getWidth(), format);
        photoSaveTask.setIdPhoto(idPhoto);
        SaveTaskManager.getInstance().execute2(photoSaveTask);

        // SaveDoneActivity is opened right after the task is handed to execute2, with the sheet's
        // IDPhoto and the type-setting flag.
        SaveDoneActivity.openActivity(this, new IDPhotoParams().setPhoto(idPhoto).setTypeSetting(true));
    }

    /**
     * Converts the chosen paper to inches when sizeType is nonzero, then either relays out the
     * view to the new aspect ratio when needRequestLayout says so, or resets and re-initialises it
     * at its current size.
     */
    private final PrintPaperDialog.PaperSelectedListener onPrintPaperListener = new PrintPaperDialog.PaperSelectedListener() {
        @Override
        public void onPaperSelected(int sizeType, float w, float h, String paperTitle) {
            float tempW = w;
            float tempH = h;
            if (sizeType != 0) {
                tempW = SizeConverter.mmToInch(w, 3);
                tempH = SizeConverter.mmToInch(h, 3);
            }
            if (typeSettingView.needRequestLayout(tempW, tempH)) {
                tvPaperTitle.setText(paperTitle);
                int newWidth = typeSettingView.getWidth();
                // Same ratio sizing as in bindView, here using the paper dimensions in inches.
                int newHeight = (int) Math.ceil(newWidth / (tempW / tempH));
                ViewGroup.LayoutParams way = typeSettingView.getLayoutParams();
                way.width = newWidth;
                way.height = newHeight;
                typeSettingView.reset();
                typeSettingView.setTypeSettingSize(tempW, tempH);
                typeSettingView.setLayoutParams(way);
            } else {
                typeSettingView.reset();
                typeSettingView.init();
            }
            // The raw dialog values are stored rather than tempW and tempH, so getTittleId and
            // saveCurrentBitmap see the dialog's own units together with requiredSizeType.
            sizeWidth = w;
            sizeHeight = h;
            requiredSizeType = sizeType;
            tvSpacing.setText(" " + typeSettingView.getSpace());

        }
    };

    private final SpacingDialog.SpacingChangedListener onSpacingChangedListener = new SpacingDialog.SpacingChangedListener() {
        @Override
        public void onSpacingChanged(int newSpacing) {
            // The label shows the value from the dialog directly rather than reading it back from
            // the view.
            typeSettingView.setSpace(newSpacing);
            tvSpacing.setText(" " + newSpacing);
        }
    };

    private final PrintCopiesDialog.CopiesChangedListener onCopiesChangedListener = new PrintCopiesDialog.CopiesChangedListener() {
        @Override
        public void onCopiesChanged(int newCopiesCount) {
            typeSettingView.setCopiesCount(newCopiesCount);
        }
    };

    @EventSubscribe
    public void onEventBillingStateChanged(final BillingStateEvent event) {
        // Billing changes are deferred through runAfterResumed so initBillingState and
        // onBillingStateChanged run once the activity is resumed.
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                initBillingState();
                onBillingStateChanged();
            }
        }, true);
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Returning true registers this activity on the app bus, which is what delivers the
        // billing event handled above.
        return true;
    }
}

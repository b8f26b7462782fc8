/*
 * Runs the ID-photo editor screen. It takes the photo entity and a mirror flag from the launching
 * intent and the image to edit from AppDirectoryManager, then draws that image through a GPU
 * filter group: ten adjust filters plus a final remove filter whose mask RemoveView edits. A
 * bottom navigation bar switches five pagers in a ViewPager that cannot be swiped, and several
 * methods depend on their fixed indices. While the frame tab is open, a still snapshot of the
 * filtered image replaces the live GPU view. Auto-add-clothes work runs on a background executor
 * and reports back on the UI thread, which may swap in a head bitmap. Saving first passes a
 * paid-resource check, a storage permission check and a free-space check, then submits a save task
 * and opens the done screen.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.dialog.AutoAddClothesDialog;
import com.prisario.photoeditor.dialog.DialogDPI;
import com.prisario.photoeditor.editor.pager.ClothesTabPager;
import com.prisario.photoeditor.editor.pager.EditorAdjustPager;
import com.prisario.photoeditor.editor.pager.EditorBgPager;
import com.prisario.photoeditor.editor.pager.EditorFramePager;
import com.prisario.photoeditor.entity.ClothesBean;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.IDPhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.idphoto.editor.EditorBeautyPager;
import com.prisario.photoeditor.ui.idphoto.editor.EraserMenu;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.AiAddClothesTask;
import com.prisario.photoeditor.utils.PermissionHelper;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.utils.SplitInstallHelper;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.utils.TextStyles;
import com.prisario.photoeditor.view.ClothesView;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.FilteredBitmapView;
import com.prisario.photoeditor.view.PartialView;
import com.prisario.photoeditor.view.RemoveView;
import com.prisario.photoeditor.view.ShowBgView;
import com.prisario.photoeditor.view.ShowSizeLayout;
import com.prisario.photoeditor.view.cutout.CutoutCacheManager;
import com.prisario.photoeditor.view.navigation.NavigationAdjustLayout;
import com.prisario.photoeditor.view.navigation.NavigationClickListener;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lb.library.ClickUtils;
import com.lb.library.DensityUtil;
import com.lb.library.LogConfig;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.AppSettingsDialog;
import com.lfj.common.view.progressbar.CustomProgressBar;

import adjust.AdjustFilter;
import adjust.BrightnessFilter;
import adjust.ClarityFilter;
import adjust.ContrastFilter;
import adjust.HighlightFilter;
import adjust.HueFilter;
import adjust.RemoveFilter;
import adjust.SaturationFilter;
import adjust.ShadowFilter;
import adjust.SharpenFilter;
import adjust.TemperatureFilter;
import adjust.VignetteFilter;
import executor.BackgroundExecutor;
import config.AppConfig;
import drawable.BackgroundDrawableFactory;
import billing.BillingStateEvent;
import color.GradientColorEntity;
import task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.SimpleGPUImageView;
import pririvo.FilterEntity;
import pririvo.GPUImageFilterGroup;

public class EditorIDPhotoActivity extends BaseBannerActivity implements View.OnClickListener,
		View.OnTouchListener, NavigationClickListener, ClothesView.TouchInterceptListener {
	/**
	 * Intent extra holding the mirror flag that is later passed to the AiAddClothesTask
	 * constructor.
	 */
	private static final String KEY_MIRROR = "key_mirror";
	/**
	 * Intent extra for the tab to open first. After layout, only indices 1 to 4 are applied; 0 and
	 * -1 leave the pager on its first tab.
	 */
	private static final String KEY_SELECTED_PAGER_INDEX = "key_selected_pager_index";

	private boolean mirror;
	/**
	 * sizeWidth and sizeHeight hold the target size in the entity's unit (inch, mm or pixels),
	 * while width and height hold target pixels at the current dpi. calculateAndSetSizeTexts
	 * recomputes all four each time dpi changes, and the save path reads them.
	 */
	private float sizeWidth, sizeHeight, width, height;
	/**
	 * Image from AppDirectoryManager. The GPU view shows it again whenever no head bitmap from the
	 * clothes result is in use.
	 */
	private Bitmap bitmap;
	private IDPhotoEntity entity;
	private NoScrollViewPager viewPager;
	private NavigationAdjustLayout navigationLayout;
	private View layoutPackDownload;
	private RemoveView removeView;
	private EraserMenu eraserMenu;
	private CustomProgressBar progressBar;
	private TextView tvDownloadProgress;
	private ImageView btnAuto;

	public ShowSizeLayout showSizeLayout;
	public SimpleGPUImageView gpuImageView;
	public ShowBgView showBgView;
	public ClothesView clothesView;

	private ClothesTabPager clothesPager;
	private EditorBgPager bgPager;
	private EditorAdjustPager adjustPager;
	private EditorBeautyPager beautyPager;
	private EditorFramePager framePager;

	private FilteredBitmapView showFilteredView;
	private EditFrameLayout editFrameLayout;
	private PartialView partialView;
	/**
	 * Snapshot of the filtered GPU output shown on the frame tab. It is kept between visits and
	 * recycled when a newer snapshot replaces it.
	 */
	private Bitmap filteredBitmap;
	private TextView mDPIBtn;

	/**
	 * Added last to the filter group, so it runs after every adjust filter. Its mask is sized to
	 * the source bitmap and RemoveView edits it.
	 */
	private RemoveFilter adjustRemoveFilter;
	private GPUImageFilterGroup gpuImageFilterGroup;
	/**
	 * Plain filter swapped in while the erase button is held down, so the user sees the image with
	 * no adjustments applied.
	 */
	private FilterEntity originalFilter;
	private List<FilterEntity> adjustFilters = new ArrayList<>();
	/**
	 * Runs parallel to adjustFilters and starts at each filter's default value. It records the
	 * values seen the last time the frame tab opened, so the snapshot is rebuilt only when a value
	 * has changed.
	 */
	private int[] adjustFiltersValue;

	private int dpi;
	/**
	 * When true, removeView's mask transform is mapped to the head bitmap's size and must be reset
	 * before the original bitmap is shown again.
	 */
	private boolean isDisplayingHeadBitmap; // 是否正在显示头部图片
	private int selectedPagerIndex = -1;
	/**
	 * Set when a save is redirected to the purchase screen. Whichever comes first, the purchase
	 * result or a billing-state change, clears it. The save then goes ahead only if
	 * AppConfig.billingEnabled has become false.
	 */
	private boolean pendingSaveAfterPurchase = false;
	public final ActivityResultLauncher<Intent> billingPurchaseLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult activityResult) {
					// On return from the purchase screen the save continues only if one was
					// pending and billing is now off. In every case the flag is cleared, so a
					// later billing event cannot start a stale save.
					if (pendingSaveAfterPurchase && !AppConfig.billingEnabled) {
						pendingSaveAfterPurchase = false;
						doSaveCurrentBitmap();
					} else {
						pendingSaveAfterPurchase = false;
					}
				}
			});
	private AutoAddClothesDialog autoAddClothesDialog = new AutoAddClothesDialog();

	private AiAddClothesTask aiAddClothesTask;

	/**
	 * The task may call back off the main thread, so each callback posts its view changes through
	 * runOnUiThread. onStart only shows the progress dialog.
	 */
	private final AiAddClothesTask.AiAddClothesCallback autoAddClothesCallback = new AiAddClothesTask.AiAddClothesCallback() {
		@Override
		public void onStart() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAutoAddClothesDialog(true);
				}
			});
		}

		@Override
		public void onComplete(AiAddClothesTask.AiAddClothesResult result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAutoAddClothesDialog(false);
					// A null clothes bitmap means no clothes should be shown: the original image
					// comes back and the clothes view is cleared completely.
					if (result.clothesBitmap == null) {
						gpuImageView.setImage(bitmap);
						// The mask transform is reset only when a head bitmap was displayed,
						// because only then was it mapped to the head bitmap's dimensions.
						if (isDisplayingHeadBitmap) {
							removeView.setMaskTransform(null, 0, 0);
						}
						isDisplayingHeadBitmap = false;
						clothesView.setAutoAddClothesResult(null, null, null, null, null);
						return;
					}
					// The head path needs all three of head, neck and head mask. If any is
					// missing, the clothes are drawn over the original bitmap instead.
					if (result.hasHeadBitmap && result.headBitmap != null && result.neckBitmap != null
							&& result.headMaskBitmap != null) {
						gpuImageView.setImage(result.headBitmap);
						// The mask transform uses the head bitmap's width and height so that
						// erased areas line up with the image now being drawn.
						removeView.setMaskTransform(result.maskTransform, result.headBitmap.getWidth(),
								result.headBitmap.getHeight());
						isDisplayingHeadBitmap = true;
						clothesView.setAutoAddClothesResult(result.clothesBitmap, result.clothesMatrix,
								result.headBitmap, result.headMaskBitmap, result.neckBitmap);
					} else {
						gpuImageView.setImage(bitmap);
						if (isDisplayingHeadBitmap) {
							removeView.setMaskTransform(null, 0, 0);
						}
						isDisplayingHeadBitmap = false;
						clothesView.setAutoAddClothesResult(result.clothesBitmap, result.clothesMatrix, null, null, null);
					}
				}
			});
		}
	};

	/**
	 * Without a pager index the extra is absent and bindView reads -1, so the editor opens on its
	 * first tab.
	 */
	public static void openActivity(Activity c, IDPhotoEntity idPhotoEntity, boolean mirror) {
		Intent intent = new Intent(c, EditorIDPhotoActivity.class);
		intent.putExtra("key_id_photo_entity", idPhotoEntity);
		intent.putExtra(KEY_MIRROR, mirror);
		c.startActivity(intent);
	}

	public static void openActivity(Activity c, IDPhotoEntity idPhotoEntity, boolean mirror, int pagerIndex) {
		Intent intent = new Intent(c, EditorIDPhotoActivity.class);
		intent.putExtra("key_id_photo_entity", idPhotoEntity);
		intent.putExtra(KEY_MIRROR, mirror);
		intent.putExtra(KEY_SELECTED_PAGER_INDEX, pagerIndex);
		c.startActivity(intent);
	}

	/**
	 * Passed to SplitInstallHelper for the install confirmation screen. The result is only logged
	 * here; progress and completion arrive through installStateListener.
	 */
	public final ActivityResultLauncher<IntentSenderRequest> activityResultLauncher = registerForActivityResult(
			new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult activityResult) {
					if (activityResult.getResultCode() == Activity.RESULT_OK) {
						LogConfig.debug("SplitHelper", "Confirmation dialog has been accepted.");
					} else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
						LogConfig.debug("SplitHelper", "Confirmation dialog has been denied by the user.");
					}
				}
			});

	@Override
	protected int getLayoutId() {
		return R.layout.activity_editor_id_photo;
	}

	/**
	 * 计算目标尺寸的物理尺寸和像素文本
	 */
	private void  calculateAndSetSizeTexts() {
		// Called before setup completes or after an early finish, it does nothing when there is no
		// entity.
		if (entity == null) {
			return;
		}
		// For inch and mm, the physical size is rounded with SizeConverter.round at precision 1
		// before converting, so the pixel values follow the rounded size. The pixel texts use
		// Math.round of the float results.
		if (entity.getRequiredSizeType() == 0) { // 寸
			sizeWidth = SizeConverter.round(entity.getInchWidth(), 1);
			sizeHeight = SizeConverter.round(entity.getInchHeight(), 1);
			width = SizeConverter.inchToPixel(sizeWidth, dpi);
			height = SizeConverter.inchToPixel(sizeHeight, dpi);
			showSizeLayout.setSizeTexts(sizeWidth + getString(R.string.inch), sizeHeight + getString(R.string.inch),
					Math.round(width) + getString(R.string.pixels), Math.round(height) + getString(R.string.pixels));
		} else if (entity.getRequiredSizeType() == 1) { // 毫米
			sizeWidth = SizeConverter.round(entity.getMmWidth(), 1);
			sizeHeight = SizeConverter.round(entity.getMmHeight(), 1);
			width = SizeConverter.mmToPixel(sizeWidth, dpi);
			height = SizeConverter.mmToPixel(sizeHeight, dpi);
			showSizeLayout.setSizeTexts(sizeWidth + getString(R.string.mm), sizeHeight + getString(R.string.mm),
					Math.round(width) + getString(R.string.pixels), Math.round(height) + getString(R.string.pixels));
		} else { // 像素
			// For pixel sizes, the physical and pixel fields hold the same numbers. The shown
			// physical text is derived back into millimetres at the current dpi, so it changes
			// with the DPI choice.
			width = entity.getPixelWidth();
			height = entity.getPixelHeight();
			sizeWidth = width;
			sizeHeight = height;
			showSizeLayout.setSizeTexts(SizeConverter.pixelToMm(width, dpi) + getString(R.string.mm), SizeConverter.pixelToMm(height,  dpi) + getString(R.string.mm),
					Math.round(width) + getString(R.string.pixels), Math.round(height) + getString(R.string.pixels));
		}
	}

	@Override
	protected void bindView(View contentView, Bundle savedInstanceState) {
		// 移除旧的 DPI 对话框（状态恢复时）
		if (savedInstanceState != null) {
			// A DPI dialog restored after recreation would lack the listener that is attached only
			// in onClick, so it is dismissed here.
			DialogDPI dpiDialog = (DialogDPI) getSupportFragmentManager().findFragmentByTag(DialogDPI.class.getSimpleName());
			if (dpiDialog != null) {
				dpiDialog.dismissAllowingStateLoss();
			}
		}

		// 读取 Intent 传递的数据
		entity = getIntent().getParcelableExtra("key_id_photo_entity");
		mirror = getIntent().getBooleanExtra(KEY_MIRROR, false);
		selectedPagerIndex = getIntent().getIntExtra(KEY_SELECTED_PAGER_INDEX, -1);
		// Without an entity or a bitmap the screen cannot be built. The return stops setup from
		// touching null state after finish().
		if (entity == null) {
			finish();
			return;
		}

		// 加载保存的位图
		bitmap = AppDirectoryManager.getInstance().getEditBitmap();
		if (bitmap == null) {
			finish();
			return;
		}

		// 设置标题栏
		Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.navigation_layout);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
		toolbar.setTitle(R.string.editor);
		contentView.findViewById(R.id.btn_save).setOnClickListener(this);

		// 初始化 DPI 按钮
		mDPIBtn = contentView.findViewById(R.id.id_photo_edit_dpi);
		mDPIBtn.setOnClickListener(this);
		// The starting dpi comes from the entity. Later, the DPI dialog can replace it.
		dpi = entity.getDpi();
		mDPIBtn.setText(String.valueOf(dpi) + "dpi");

		// 初始化插件下载进度相关视图
		layoutPackDownload = findViewById(R.id.layout_pack_download);
		progressBar = (CustomProgressBar) findViewById(R.id.progress);
		tvDownloadProgress = (TextView) findViewById(R.id.tv_download_progress);

		// 初始化底部工具栏按钮
		findViewById(R.id.bt_erase).setOnTouchListener(this);
		findViewById(R.id.iv_cancel).setOnClickListener(this);
		btnAuto = (ImageView) findViewById(R.id.bt_auto);
		btnAuto.setOnClickListener(this);
		btnAuto.setSelected(PhotoSettings.getInstance().isAutoAddClothes());

		editFrameLayout = (EditFrameLayout) findViewById(R.id.add_id_layout);
		showSizeLayout = (ShowSizeLayout) findViewById(R.id.id_photo_show_size_layout);
		gpuImageView = (SimpleGPUImageView) findViewById(R.id.base_id_photo_gpuImageView);
		partialView = (PartialView) findViewById(R.id.partial_view);
		partialView.setSourceView(showSizeLayout);
		showSizeLayout.setPartialView(partialView);
		showFilteredView = (FilteredBitmapView) findViewById(R.id.id_filtered_view);

		// 监听编辑框尺寸变化，初始化显示尺寸布局
		editFrameLayout.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
			@Override
			public void onViewSizeChanged(int width, int height) {
				initShowSizeLayout();
			}
		});

		// Must run after dpi and showSizeLayout are assigned, because it reads both.
		calculateAndSetSizeTexts();

		// 初始化调整滤镜列表
		adjustFilters.add(new BrightnessFilter(this));
		adjustFilters.add(new ContrastFilter(this));
		adjustFilters.add(new SaturationFilter(this));
		adjustFilters.add(new HueFilter(this));
		adjustFilters.add(new TemperatureFilter(this));
		adjustFilters.add(new ClarityFilter(this));
		adjustFilters.add(new ShadowFilter(this));
		adjustFilters.add(new HighlightFilter(this));
		adjustFilters.add(new SharpenFilter(this));
		adjustFilters.add(new VignetteFilter(this));

		// 记录初始值并创建滤镜组
		final int sizeFilters = adjustFilters.size();
		adjustFiltersValue = new int[sizeFilters];
		for (int i = 0; i < sizeFilters; i++) {
			adjustFiltersValue[i] = ((AdjustFilter) adjustFilters.get(i)).getDefaultValue();
		}
		// The group applies the ten adjust filters in list order, with the remove filter appended
		// after them.
		gpuImageFilterGroup = new GPUImageFilterGroup(adjustFilters);

		adjustRemoveFilter = new RemoveFilter(this);
		// A new ARGB_8888 bitmap is fully transparent, so the mask starts empty and matches the
		// source image's size.
		adjustRemoveFilter.setMaskBitmap(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888));
		gpuImageFilterGroup.addFilter(adjustRemoveFilter);
		gpuImageView.setFilter(gpuImageFilterGroup);
		originalFilter = new FilterEntity();

		// 初始化背景和衣服视图
		showBgView = (ShowBgView) findViewById(R.id.show_bg_view);
		clothesView = (ClothesView) findViewById(R.id.clothes_view);
		removeView = (RemoveView) findViewById(R.id.remove_view);
		// RemoveView writes its strokes into this filter's mask. The 64dp value, converted to
		// pixels, goes to its partial view setup.
		removeView.bindRemoveFilter(adjustRemoveFilter);
		removeView.setPartialView(partialView, DensityUtil.dp2px(this, 64.0F));
		// ClothesView asks intercepted() whether to ignore touches; see that method for the rule.
		clothesView.setInterceptTouchEventListener(this);

		// 初始化底部导航和 ViewPager
		viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
		FrameLayout layoutFragment = (FrameLayout) findViewById(R.id.layout_fragment);
		adjustPager = new EditorAdjustPager(this);
		beautyPager = new EditorBeautyPager(this);
		bgPager = new EditorBgPager(this, layoutFragment, toolbar);
		clothesPager = new ClothesTabPager(this);
		framePager = new EditorFramePager(this, layoutFragment, toolbar);
		// List order fixes the tab indices: 0 adjust, 1 beauty, 2 clothes, 3 background, 4 frame.
		// onBackPressed, onNavigationClick, onTouch, onResume and intercepted all hardcode these
		// numbers.
		List pagerList = new ArrayList<>();
		pagerList.add(adjustPager);
		pagerList.add(beautyPager);
		pagerList.add(clothesPager);
		pagerList.add(bgPager);
		pagerList.add(framePager);
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, pagerList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);
		navigationLayout = (NavigationAdjustLayout) findViewById(R.id.layout_navigation);

		// 恢复选中的 Pager
		ViewUtil.runAfterLayout(viewPager, () -> {
			if (selectedPagerIndex > 0 && selectedPagerIndex < pagerList.size()) {
				onNavigationClick(selectedPagerIndex);
			}
			navigationLayout.setOnNavigationClickListener(this);
		});

		// 初始化 AI 自动添加衣服任务
		aiAddClothesTask = new AiAddClothesTask(mirror, autoAddClothesCallback);
	}

	/**
	 * 尝试保存当前位图，使用 VIP 资源时先进入购买页
	 */
	public void saveCurrentBitmap() {
		// A paid clothes item, gradient or plain color sends the user to the purchase screen
		// first. The launcher callback or onBillingStateChanged then decides whether the save
		// continues.
		if (AppConfig.billingEnabled && isUsingVipResource()) {
			pendingSaveAfterPurchase = true;
			Intent intent = new Intent(this, ActivityBillingPurchase.class);
			intent.putExtra("finish_on_purchased", true);
			billingPurchaseLauncher.launch(intent);
			return;
		}
		doSaveCurrentBitmap();
	}

	/**
	 * 检查权限和存储空间后提交保存任务，并启动保存完成页
	 */
	public void doSaveCurrentBitmap() {
		// Request code 153 is matched in onPermissionsDenied. The save is not retried here once
		// permission is granted.
		if (!PermissionHelper.hasStoragePermission(this)) {
			PermissionHelper.requestStoragePermission(this, 153);
			return;
		}
		// The threshold is 50,000,000 in whatever unit StorageUtils.getAvailableStorage returns.
		// At or below it, the save stops with a toast.
		if (StorageUtils.getAvailableStorage() <= 50000000L) {
			ToastUtils.show(this, R.string.storage_space_not_enough);
			return;
		}

		// Captures the on-screen image with every adjust filter and the remove mask applied.
		Bitmap resultBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();

		float scaleRatio = showSizeLayout.getBorderPercent();
		int flag = showSizeLayout.getBorderColor();
		Object bgObject = showBgView.getBgObject();
		GradientColorEntity gradientColorEntity = showBgView.getGradientColorEntity();

		// Physical size and dpi are stored in the entity's unit, together with the frame border
		// ratio and border color taken from showSizeLayout.
		IDPhoto idPhoto = new IDPhoto(entity.getRequiredSizeType(), sizeWidth, sizeHeight, dpi);
		idPhoto.setThumbPath(entity.getTitleId());
		idPhoto.setFlag(flag);
		idPhoto.setScale(scaleRatio);
		idPhoto.setBgIndex(0);

		// Clothes and the neck fill are rendered at scale 1.0 at the clothes view's current
		// on-screen size, and they are handed to the save task apart from the photo.
		Bitmap clothesBitmap = clothesView.createClothesBitmap(1.0f, clothesView.getWidth(),
				clothesView.getHeight());
		Bitmap fakeNeckBitmap = clothesView.createFakeNeckBitmap(1.0f, clothesView.getWidth(),
				clothesView.getHeight());
		IDPhotoSaveTask.ClothesInfo clothesInfo = new IDPhotoSaveTask.ClothesInfo(clothesBitmap, fakeNeckBitmap);
        IDPhotoSaveTask saveTask = new IDPhotoSaveTask(width, height, resultBitmap, clothesInfo,
				bgObject, gradientColorEntity);
		saveTask.setEntity(entity);
		saveTask.setPhoto(idPhoto);
		// The done screen opens right after execute2 returns, without waiting for the save task.
		SaveTaskManager.getInstance().execute2(saveTask);
		SaveDoneActivity.openActivity(this, new IDPhotoParams().setPhoto(idPhoto).setFromEditor(true));
	}

	/**
	 * 检查当前是否使用了 VIP 资源（背景色/渐变色/衣服）
	 */
	private boolean isUsingVipResource() {
		// 检查衣服
		if (getCurrentClothes() != null && getCurrentClothes().getLock() != 0) {
			return true;
		}
		// 检查渐变色
		GradientColorEntity gradientColor = showBgView.getGradientColorEntity();
		if (gradientColor != null && gradientColor.getVip() != 0) {
			return true;
		}
		// 检查背景色
		Object bgObject = showBgView.getBgObject();
		// Only plain colors, stored as an Integer background object, are looked up in the
		// background pager's paid list.
		if (bgObject instanceof Integer) {
			int color = (Integer) bgObject;
			if (bgPager != null && bgPager.isPureColorVip(color)) {
				return true;
			}
		}
		return false;
	}

	public void refreshFilter() {
		gpuImageView.requestRender();
	}

	public List<FilterEntity> getAdjustFilters() {
		return adjustFilters;
	}

	/**
	 * 获取证件照背景色
	 */
	public int getBgColor() {
		if (entity != null) {
			return entity.getBgColor();
		}
		return 0;
	}

	/**
	 * 设置自动添加衣服功能开关，并执行任务
	 */
	public void setAiAddClothes(boolean addClothes) {
		// Updates the task's flag and runs the task again on the background executor. Its result
		// arrives through autoAddClothesCallback.
		aiAddClothesTask.setAutoAdd(addClothes);
		BackgroundExecutor.getInstance().execute(aiAddClothesTask);
	}

	/**
	 * 显示/隐藏自动添加衣服对话框
	 */
	private void showAutoAddClothesDialog(boolean show) {
		// Creates a new dialog if the field is empty, then shows or dismisses it under its class
		// name as the fragment tag.
		if (autoAddClothesDialog == null) {
			autoAddClothesDialog = new AutoAddClothesDialog();
		}
		if (show) {
			autoAddClothesDialog.show(getSupportFragmentManager(), AutoAddClothesDialog.class.getSimpleName());
		} else {
			autoAddClothesDialog.dismiss();
		}
	}

	private final SplitInstallHelper.SplitInstallCallback installStateListener = new SplitInstallHelper.SplitInstallCallback() {
		@Override
		public void onInstalled() {
			layoutPackDownload.setVisibility(View.GONE);
			btnAuto.setSelected(true);
			setAiAddClothes(true);
		}

		@Override
		public void onError(int errorCode) {
			// Error code -6 gets the storage message; any other code gets the network message. The
			// progress layout is hidden in both cases.
			if (errorCode == -6) {
				ToastUtils.show(EditorIDPhotoActivity.this, R.string.editor_clothes_display_failed_storage, 500);
			} else {
				ToastUtils.show(EditorIDPhotoActivity.this, R.string.network_error, 500);
			}
			layoutPackDownload.setVisibility(View.GONE);
		}

		@Override
		public void onProgress(float progress) {
			// Progress is truncated to an int for both the bar and the percent text, for example
			// 42.7 shows as 42%.
			progressBar.setProgress((int) progress);
			tvDownloadProgress.setText(((int) progress) + "%");
		}
	};

	/**
	 * 显示插件下载确认对话框
	 */
	private void showDownloadConfirmDialog() {
		CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(this);
		builder.background = BackgroundDrawableFactory.createRoundRect(-1,
				DensityUtil.dp2px(this, 14.0F));
		builder.title = getString(R.string.editor_clothes_download_title);
		builder.positiveText = getString(R.string.common_install);
		builder.positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Accepting closes every open dialog, shows the download progress layout and
				// starts the install. When the install finishes, onInstalled turns auto-add on.
				CommenBaseDialog.dismissAll();
				layoutPackDownload.setVisibility(View.VISIBLE);
				// 开始下载插件
				SplitInstallHelper.getInstance().installModule(
						activityResultLauncher,
						installStateListener);
			}
		};
		builder.negativeText = getString(R.string.common_cancel);
		builder.negativeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommenBaseDialog.dismissAll();
			}
		};
		CommenMaterialDialog.showCommenDialog(this, builder);
	}

	@Override
	public void onClick(View view) {
		// Clicks are handled only when ClickUtils.canClick() allows them. Every branch except save
		// returns early.
		if (ClickUtils.canClick()) {
			if (view.getId() == R.id.iv_cancel) {
				showEraserMenu(true);
				return;
			}
			if (view.getId() == R.id.bt_auto) {
				// Turning auto-add on needs the downloadable module. If it is missing, the button
				// stays unselected until onInstalled selects it.
				if (!btnAuto.isSelected()) {
					if (SplitInstallHelper.getInstance().isModuleInstalled()) {
						// 插件已安装，直接开启
						btnAuto.setSelected(true);
						setAiAddClothes(true);
					} else {
						// 插件未安装，显示下载对话框
						showDownloadConfirmDialog();
					}
				} else {
					// 关闭自动添加衣服
					btnAuto.setSelected(false);
					setAiAddClothes(false);
				}
				return;
			}
			if (view.getId() == R.id.id_photo_edit_dpi) {
				// Choosing a new DPI updates the button label and recomputes the target pixels and
				// texts through calculateAndSetSizeTexts.
				DialogDPI dpiDialog = DialogDPI.create(dpi);
				dpiDialog.setListener(new DialogDPI.OnDpiSelectedListener() {
					@Override
					public void onDpiSelected(int newDpi) {
						dpi = newDpi;
						mDPIBtn.setText(String.valueOf(newDpi) + "dpi");
						calculateAndSetSizeTexts();
					}
				});
				dpiDialog.show(getSupportFragmentManager(), DialogDPI.class.getSimpleName());
				return;
			}
			if (view.getId() == R.id.btn_save) {
				// The save starts from the interstitial's runnable, so it runs only when AdManager
				// calls it back.
				AdManager.showFeatureInterstitial(this, false, new Runnable() {
					@Override
					public void run() {
						saveCurrentBitmap();
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the eraser menu, then lets the background (3) or frame (4) pager
		// consume it, and only otherwise leaves the screen.
		if (eraserMenu != null && eraserMenu.isShowing()) {
			showEraserMenu(false);
			return;
		}
		if (viewPager != null && bgPager != null && framePager != null) {
			int currentPagerIndex = viewPager.getCurrentItem();
			if ((currentPagerIndex == 3 && bgPager.onBackPressed()) || (currentPagerIndex == 4 && framePager.onBackPressed())) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onNavigationClick(int index) {
		// Selecting the tab that is already active does nothing.
		if (navigationLayout.getSelectedIndex() != index) {
			if (index == 4) {
				// 相框页面：检查调整参数是否有变化
				boolean hasAdjustChanged = false;
				// Compares each adjust filter's value with the recorded one and stores any new
				// value, so the next visit compares against this visit.
				for (int i = 0; i < adjustFilters.size(); i++) {
					FilterEntity filter = adjustFilters.get(i);
					if (filter instanceof AdjustFilter) {
						int currentValue = ((AdjustFilter) filter).getValue();
						if (currentValue != adjustFiltersValue[i]) {
							adjustFiltersValue[i] = currentValue;
							if (!hasAdjustChanged) {
								hasAdjustChanged = true;
							}
						}
					}
				}
				if (hasAdjustChanged) {
					Bitmap resultBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
					showFilteredView.setBitmap(resultBitmap);
					// The old snapshot is recycled only after the view has been given the new one,
					// so the view never holds a recycled bitmap.
					if (filteredBitmap != null) {
						filteredBitmap.recycle();
					}
					filteredBitmap = resultBitmap;
				} else {
					// The first visit with no changes still needs a snapshot, so one is captured
					// once and reused afterwards.
					if (filteredBitmap == null) {
						Bitmap resultBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
						filteredBitmap = resultBitmap;
					}
					showFilteredView.setBitmap(filteredBitmap);
				}
				// On the frame tab the static snapshot replaces the live GPU view. Any other tab
				// restores the GPU view if it was hidden.
				gpuImageView.setVisibility(View.INVISIBLE);
				showFilteredView.setVisibility(View.VISIBLE);
			} else if (gpuImageView.getVisibility() != View.VISIBLE) {
				showFilteredView.setVisibility(View.INVISIBLE);
				gpuImageView.setVisibility(View.VISIBLE);
			}
			navigationLayout.selectItem(index);
			viewPager.setCurrentItem(index);
			// The eraser and auto buttons belong to the clothes tab (2), and the eraser also needs
			// clothes to be chosen.
			showEraserButton(index == 2);
			btnAuto.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		}
	}

	@bus.EventSubscribe
	public void onEventBillingStateChanged(BillingStateEvent event) {
		// Billing changes are handled only once the activity is resumed. The handler reloads
		// billing state and then runs the pending-save check.
		runAfterResumed(new TaskRunner.NamedRunnable(this.getClass().getSimpleName()) {
			@Override
			public void run() {
				initBillingState();
				onBillingStateChanged();
			}
		}, true);
	}

	@Override
	public void onBillingStateChanged() {
		super.onBillingStateChanged();
		// Mirrors the purchase launcher callback: a save pending from the purchase detour goes
		// ahead once billing is disabled.
		if (pendingSaveAfterPurchase && !AppConfig.billingEnabled) {
			pendingSaveAfterPurchase = false;
			doSaveCurrentBitmap();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		// For the storage request (153), a settings dialog appears only if permission is still
		// missing.
		if (requestCode == 153 && !PermissionHelper.hasStoragePermission(this)) {
			CommenMaterialDialog.Builder builder = TextStyles.createMaterialDialog(this);
			new AppSettingsDialog.Builder(this).setDialogParams(builder).setRequestCode(requestCode).build().show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any module download still running and clears the cutout cache with true.
		SplitInstallHelper.getInstance().cancelInstall();
		CutoutCacheManager.getInstance().clear(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The GPU view is hidden on the frame tab, so it is re-rendered only when another tab is
		// active.
		if (gpuImageView != null && navigationLayout != null && navigationLayout.getSelectedIndex() != 4) {
			gpuImageView.requestRender();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Holding the erase button shows the original bitmap with no filters and no clothes.
		// Releasing it restores the head or original image, the filter group and the mask
		// transform.
		if (view.getId() == R.id.bt_erase) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// On the frame tab the GPU view is hidden, so it is shown for the duration of
					// the press.
					if (navigationLayout.getSelectedIndex() == 4) {
						showFilteredView.setVisibility(View.INVISIBLE);
						gpuImageView.setVisibility(View.VISIBLE);
					}
					clothesView.setDraw(false);
					gpuImageView.setImage(bitmap);
					gpuImageView.setFilter(originalFilter);
					view.setPressed(true);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					if (navigationLayout.getSelectedIndex() == 4) {
						gpuImageView.setVisibility(View.INVISIBLE);
						showFilteredView.setVisibility(View.VISIBLE);
					}
					clothesView.setDraw(true);
					// The head bitmap is used again when the clothes view has one, matching what
					// the AI callback chose.
					gpuImageView.setImage(clothesView.getHeadBitmap() == null ? bitmap : clothesView.getHeadBitmap());
					gpuImageView.setFilter(gpuImageFilterGroup);
					// The mask transform is reapplied with the restored image's size, since
					// setImage replaced the image while the button was held.
					removeView.reapplyMaskTransform(
							(clothesView.getHeadBitmap() == null ? bitmap : clothesView.getHeadBitmap()).getWidth(),
							(clothesView.getHeadBitmap() == null ? bitmap : clothesView.getHeadBitmap()).getHeight());
					view.setPressed(false);
					return true;
				default:
					return false;
			}
		}
		return true;
	}

	/**
	 * 初始化证件照编辑框
	 */
	public void initShowSizeLayout() {
		// 宽高比 = 位图宽度 / 位图高度
		showSizeLayout.post(new Runnable() {
			@Override
			public void run() {
				int padding = DensityUtil.dp2px(EditorIDPhotoActivity.this, 16.0F);
				float ratio = bitmap.getWidth() / (float) bitmap.getHeight();
				int maxWidth = editFrameLayout.getWidth();
				int maxHeight = editFrameLayout.getHeight();
				int resultWidth;
				int resultHeight;

				// Example at 3x density, with 48 px padding and a 1000x1500 frame: the inner area
				// is 904x1404, a ratio of 0.644. A 600x800 bitmap (0.75) is wider, so a 1080-wide
				// screen gives 1080 by (984/0.75+96) = 1408. A 300x600 bitmap (0.5) takes the
				// frame height 1500 and a width of (1404*0.5+96) = 798.
				if (ratio > (float) (maxWidth - padding * 2) / (maxHeight - padding * 2)) {
					// 以屏幕宽度为基准
					resultWidth = ScreenUtil.getScreenWidth(EditorIDPhotoActivity.this);
					resultHeight = (int) ((resultWidth - padding * 2) / ratio + padding * 2);
				} else {
					// 以编辑框高度为基准
					resultHeight = editFrameLayout.getHeight();
					resultWidth = (int) ((resultHeight - padding * 2) * ratio + padding * 2);
				}

				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) showSizeLayout.getLayoutParams();
				layoutParams.width = resultWidth;
				layoutParams.height = resultHeight;
				showSizeLayout.setLayoutParams(layoutParams);
				// partialView receives the same LayoutParams object, so both views share one size.
				partialView.setLayoutParams(layoutParams);

				gpuImageView.setBackgroundColor(0.0F, 0.0F, 0.0F, 0.0F);
				gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP);
				gpuImageView.setImage(
						clothesView.getHeadBitmap() == null ? bitmap : clothesView.getHeadBitmap());
				// The entity's default background is set only while no background is chosen, so a
				// later re-layout does not overwrite the user's choice.
				if (!showBgView.hasBgObject()) {
					showBgView.setColorBg(entity.getBgColor());
				}
			}
		});
	}

	@Override
	public boolean intercepted() {
		return navigationLayout.getSelectedIndex() != 2;
	}

	public ClothesBean.Clothes getCurrentClothes() {
		return aiAddClothesTask.getCurrentClothes();
	}

	/**
	 * Choosing clothes refreshes the clothes pager, runs the task again in the background and
	 * shows the eraser button.
	 */
	public void setCurrentClothes(ClothesBean.Clothes clothes) {
		aiAddClothesTask.setCurrentClothes(clothes);
		clothesPager.refreshData();
		BackgroundExecutor.getInstance().execute(aiAddClothesTask);
		showEraserButton(true);
	}

	/**
	 * 根据条件显示/隐藏橡皮擦按钮
	 */
	public void showEraserButton(boolean show) {
		// The eraser button appears only when it is asked for and clothes are selected.
		boolean visible = show && aiAddClothesTask.getCurrentClothes() != null;
		findViewById(R.id.iv_cancel).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showEraserMenu(boolean show) {
		if (eraserMenu == null) {
			eraserMenu = new EraserMenu(this, removeView);
		}
		eraserMenu.show(show);
		// The auto button is hidden while the eraser menu is open and becomes visible again when
		// the menu closes.
		btnAuto.setVisibility(show ? View.GONE : View.VISIBLE);
	}
}

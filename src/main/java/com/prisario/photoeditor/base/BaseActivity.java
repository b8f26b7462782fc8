package com.prisario.photoeditor.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lb.library.SystemBarUtil;
import com.lb.library.permission.PermissionRequest;
import com.lfj.common.view.translucent.TranslucentLayout;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.dialog.DialogLoading;
import com.prisario.photoeditor.dialog.PermissionDialogBuilder;
import com.prisario.photoeditor.dialog.PermissionRationaleDialog;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ActivityRestarter;

import java.util.ArrayList;
import java.util.List;

import bus.AppBus;
import task.TaskRunner;

/**
 * Root of the app's screens: the layout of getLayoutId() is inflated into a TranslucentLayout
 * (mContentView) drawn under the system bars, then handed to bindView. Also the system-bar hooks,
 * the event bus, the fragment container, tasks deferred until resumed, the permission results
 * (145 camera, 153 storage) and the camera screen (result 53).
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String CAMERA_ACTIVITY = "com.prisario.photoeditor.activity.CameraActivity";

    protected View mContentView;
    private boolean canBackPressed = true;
    private boolean resumed;
    private final List<Runnable> pendingTasks = new ArrayList<>();

    protected abstract int getLayoutId();

    protected abstract void bindView(View view, Bundle savedInstanceState);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ActivityRestarter.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        setSystemUiFlags(savedInstanceState);
        mContentView = new TranslucentLayout(this);
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) mContentView, true);
        setContentView(mContentView);
        bindView(mContentView, savedInstanceState);
        if (isRegisterAppBus()) {
            AppBus.getInstance().register(this);
        }
    }

    /** True stops onCreate before the content is set (the activity has ended itself). */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected boolean isFirstActivity() {
        return false;
    }

    public boolean hideStatusBar() {
        return false;
    }

    public boolean hideNavigationBar() {
        return false;
    }

    public boolean isBlackStatusIcon() {
        return true;
    }

    public boolean isBlackNavigationIcon() {
        return true;
    }

    public int statusBarColor() {
        return 0;
    }

    public int navigationBarColor() {
        return 0;
    }

    public boolean allowAppOpenAdShown() {
        return true;
    }

    protected boolean isRegisterAppBus() {
        return false;
    }

    public boolean isShowLoadingView() {
        return getSupportFragmentManager().findFragmentByTag(DialogLoading.class.getSimpleName()) != null;
    }

    /** The content is laid out under the system bars; the hooks above hide and colour them. */
    public void setSystemUiFlags(Bundle savedInstanceState) {
        SystemBarUtil.setHideStatusBar(getWindow(), hideStatusBar());
        SystemBarUtil.setHideNavigationBar(getWindow(), hideNavigationBar());
        SystemBarUtil.setSystemBarStyle(getWindow(), isBlackStatusIcon(), statusBarColor(), true,
                isBlackNavigationIcon(), navigationBarColor());
    }

    /** AppConfig holds the billing state; subclasses read it in onBillingStateChanged. */
    public void initBillingState() {
    }

    public void onBillingStateChanged() {
    }

    protected void setCanBackPressed(boolean canBackPressed) {
        this.canBackPressed = canBackPressed;
    }

    @Override
    public void onBackPressed() {
        if (canBackPressed) {
            super.onBackPressed();
        }
    }

    public void startFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void removeFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Runs the task now if the activity is resumed, else on its next resume. With replace, a
     * pending NamedRunnable of the same name is dropped first.
     */
    public void runAfterResumed(Runnable task, boolean replace) {
        if (resumed) {
            task.run();
            return;
        }
        if (replace && task instanceof TaskRunner.NamedRunnable) {
            String name = ((TaskRunner.NamedRunnable) task).getName();
            pendingTasks.removeIf(t -> t instanceof TaskRunner.NamedRunnable
                    && name.equals(((TaskRunner.NamedRunnable) t).getName()));
        }
        pendingTasks.add(task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        List<Runnable> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isRegisterAppBus()) {
            AppBus.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /** Opens the camera screen, which answers request 53 with the photo path in key_camera_result_photo. */
    public void openCustomCamera() {
        if (PermissionRequest.hasPermissions(this, Manifest.permission.CAMERA)) {
            startActivityForResult(new Intent().setClassName(this, CAMERA_ACTIVITY), 53);
        } else {
            PermissionRequest.request(this, 145, new PermissionRationaleDialog(), Manifest.permission.CAMERA);
        }
    }

    public void onCameraResult(Photo photo) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            onPermissionsDenied(requestCode, denied);
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 145) {
            openCustomCamera();
        }
    }

    /**
     * Offers to ask again, or after a lasting denial to open the app's settings. Storage (153) is
     * left to the screens that ask for it, which show their own settings dialog.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 153) {
            return;
        }
        boolean permanent = false;
        for (String perm : perms) {
            permanent |= !ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
        }
        final boolean toSettings = permanent;
        new PermissionDialogBuilder(requestCode).createDialog(this, permanent, (dialog, which) -> {
            dialog.dismiss();
            if (toSettings) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
            } else {
                ActivityCompat.requestPermissions(this, perms.toArray(new String[0]), requestCode);
            }
        }, (dialog, which) -> dialog.dismiss()).show();
    }
}

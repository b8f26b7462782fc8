/*
 * Copies the photo file named by the activity's params into a public location on a background
 * thread. The target is a FileStream or a MediaStoreStream, built from an ImageInfo for that file.
 * The source is streamed in 1 KB chunks into the target's output stream. Each outcome is reported
 * to SaveDoneActivity as a toast posted through TaskExecutor, since run itself is not on the UI
 * thread.
 */
package com.prisario.photoeditor.activity;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.FileStream;
import com.prisario.photoeditor.manager.save.ImageInfo;
import com.prisario.photoeditor.manager.save.MediaStoreStream;
import com.prisario.photoeditor.manager.save.OutputHelper;
import com.prisario.photoeditor.manager.save.OutputStreamProvider;
import com.lb.library.FileUtils;
import com.lb.library.TaskExecutor;
import com.lb.library.ToastUtils;

import app.resources2.ResourceIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class CopyToPublicTask implements Runnable {
    private final SaveDoneActivity activity;

    CopyToPublicTask(SaveDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IDPhotoParams params = activity.getPhotoParams();
        String path = params.getPhoto().getPath();
        // An empty path leaves nothing to copy, so only the failure toast is posted and no target
        // is created.
        if (TextUtils.isEmpty(path)) {
            TaskExecutor.getInstance().post(() -> showFailureToast());
            return;
        }
        // 获取ImageInfo对象
        ImageInfo imageInfo = OutputHelper.createImageInfoFromFile(activity, path, null, null, null);

        // 根据系统版本和存储方式选择SaveTarget实现类
        OutputStreamProvider saveTarget;
        // API 30 and above uses FileStream when OutputHelper.needScopedStorage() is false. Older
        // releases, and any release where it is true, use MediaStoreStream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !OutputHelper.needScopedStorage()) {
            saveTarget = new FileStream(imageInfo);
        } else {
            saveTarget = new MediaStoreStream(imageInfo);
        }

        FileInputStream inputStream = null;
        OutputStream outputStream = null;
        boolean success = false;
        try {
            File sourceFile = new File(path);
            outputStream = saveTarget.openOutputStream();

            // A missing source file or a null stream from the target counts as failure, and the
            // finally block still calls writeTo with success false.
            if (sourceFile.exists() && outputStream != null) {
                inputStream = new FileInputStream(sourceFile);
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of file. Only the len bytes actually read are written, so
                // a final partial chunk of 300 bytes writes exactly 300.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                success = true;
                // 复制完成后提示保存路径
                TaskExecutor.getInstance().post(() -> showSuccessToast(imageInfo));
            } else {
                TaskExecutor.getInstance().post(() -> showFailureToast());
            }
        } catch (IOException e) {
            e.printStackTrace();
            TaskExecutor.getInstance().post(() -> showFailureToast());
        } finally {
            FileUtils.closeQuietly(inputStream);
            // Runs on every path, after the input is closed. It hands the target the stream, which
            // may be null, and whether the whole copy completed.
            saveTarget.writeTo(outputStream, success);
        }
    }

    private void showFailureToast() {
        ToastUtils.showToast(activity, ResourceIds.operation_failed);
    }

    private void showSuccessToast(ImageInfo imageInfo) {
        activity.showCustomToast(Toast.LENGTH_SHORT, String.format(activity.getString(ResourceIds.saved_to_path), imageInfo.getPath()));
    }
}

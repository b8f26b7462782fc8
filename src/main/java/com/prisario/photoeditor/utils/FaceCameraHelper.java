/*
 * Runs a CameraX session with three use cases: preview, a frame analyzer that checks for a face,
 * and still capture. startFaceDetection binds them to a lifecycle owner and must come first,
 * because the other methods use the provider, use cases and callback it sets up. requestDetection
 * arms the analyzer so that the next frame is tested for exactly one face. toggleCamera rebinds to
 * the other lens, and takePicture saves a capture to a temp file. The front/back choice is shared
 * with PhotoSettings, and the flash mode decides whether the screen is lit before a front-camera
 * capture.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.internal.utils.ImageUtil;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FaceCameraHelper {
    /**
     * Kept from startFaceDetection so that toggleCamera can rebind to the same owner.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Null until the provider future completes on the main thread; toggleCamera dereferences it
     * unchecked, so it must run only after binding has happened.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Set by requestDetection and cleared when one analyzed frame is taken for it, so each request
     * yields exactly one success or error callback.
     */
    private volatile boolean detectRequested = false;
    /**
     * Loaded from isFrontCamera and written back with setFrontCamera, so the stored flag and this
     * field hold the same value.
     */
    private boolean frontCamera;
    /**
     * The three use cases are rebound together by toggleCamera. imageCapture stays null until the
     * provider callback has built it, and takePicture uses it directly.
     */
    private Preview preview;
    private ImageAnalysis imageAnalysis;
    private ImageCapture imageCapture;
    /**
     * Read by takePicture. FLASH_MODE_ON with frontCamera true adds the flash-screen step.
     */
    private int flashMode = ImageCapture.FLASH_MODE_OFF;
    /**
     * Both flags are refreshed from hasCamera when the provider resolves. Lens selection reads
     * them to refuse a lens that does not exist.
     */
    private boolean frontEnabled = true;
    private boolean backEnabled = true;
    /**
     * Gets detection results on the analysis thread and capture results on the main thread.
     */
    private FaceCaptureCallback callback;
    /**
     * Created lazily and reused across repeated startFaceDetection calls, so each helper has one
     * analysis thread.
     */
    private Executor analysisExecutor;

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public interface FaceCaptureCallback {
        void onFaceDetectorSuccess();

        void onFaceDetectorError(int code);

        void onTakePictureSuccess(String path);

        void onTakePictureError(String msg);
    }

    /**
     * The analyzer and its face callbacks run on a single-thread executor, created once, not the main
     * thread. Binding happens later on the main thread, once the provider future completes.
     */
    public boolean startFaceDetection(final LifecycleOwner owner, final Context context, Preview.SurfaceProvider previewSurfaceProvider, FaceCaptureCallback callback) {
        final boolean[] success = {true};
        this.lifecycleOwner = owner;
        this.callback = callback;
        // The stored lens choice is read on every start, so the binding follows the last side
        // saved by toggleCamera.
        frontCamera = PhotoSettings.getInstance().isFrontCamera();
        if (analysisExecutor == null) {
            analysisExecutor = Executors.newSingleThreadExecutor();
        }
        Executor executor = analysisExecutor;
        // KEEP_ONLY_LATEST drops frames that arrive while one is still being analyzed, so a
        // detection request works on a recent frame. YUV_420_888 is the input the JPEG conversion
        // below takes.
        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .setTargetRotation(Surface.ROTATION_0)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                .build();
        imageAnalysis.setAnalyzer(executor, new ImageAnalysis.Analyzer() {
            @Override
            public void analyze(ImageProxy image) {
                // The frame is closed on every path, because CameraX stops delivering new frames
                // to the analyzer until the current ImageProxy is closed.
                if (detectRequested) {
                    // Cleared as soon as a frame is claimed, so one request consumes exactly one
                    // frame, and a later requestDetection arms the next one.
                    detectRequested = false;
                    Bitmap bitmap;
                    try {
                        // Converts the whole frame to JPEG at quality 80 with no rotation, decodes
                        // it, and copies it as a mutable RGB_565 bitmap, the format
                        // android.media.FaceDetector needs. A null decode throws inside the try
                        // and ends as error code 0.
                        byte[] bytes = ImageUtil.yuvImageToJpegByteArray(image,
                                new Rect(0, 0, image.getWidth(), image.getHeight()), 80, 0);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).copy(Bitmap.Config.RGB_565, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                    if (bitmap == null) {
                        callback.onFaceDetectorError(0);
                        image.close();
                        return;
                    }
                    // Adds the frame's reported rotation to an extra 90 degrees in landscape; for
                    // example, 90 reported in landscape becomes 180 before the bitmap is rotated.
                    int rotation = image.getImageInfo().getRotationDegrees();
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rotation += 90;
                    }
                    bitmap = BitmapUtils.rotate(bitmap, rotation, 0, 0);
                    // Searches for at most one face, so findFaces returns only 0 or 1.
                    FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
                    FaceDetector.Face[] faces = new FaceDetector.Face[1];
                    int num = faceDetector.findFaces(bitmap, faces);
                    // Because num is 0 or 1, the error callback here always gets 0, the same code
                    // used when conversion fails.
                    if (num == 1) {
                        callback.onFaceDetectorSuccess();
                    } else {
                        callback.onFaceDetectorError(num);
                    }
                    image.close();
                } else {
                    image.close();
                }
            }
        });
        // Binding happens in this listener on the main executor. Each early return leaves the
        // camera unbound and fires no callback.
        ListenableFuture future = ProcessCameraProvider.getInstance(context);
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraProvider = (ProcessCameraProvider) future.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                if (cameraProvider == null) {
                    success[0] = false;
                    return;
                }
                if (cameraProvider.getAvailableCameraInfos().isEmpty()) {
                    success[0] = false;
                    return;
                }
                try {
                    frontEnabled = cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
                    backEnabled = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
                } catch (CameraInfoUnavailableException e) {
                    success[0] = false;
                    return;
                }
                CameraSelector selector = null;
                // The stored side is used only if that lens exists; there is no fallback to the
                // other lens.
                if (frontCamera && frontEnabled) {
                    selector = CameraSelector.DEFAULT_FRONT_CAMERA;
                } else if (!frontCamera && backEnabled) {
                    selector = CameraSelector.DEFAULT_BACK_CAMERA;
                }
                if (selector == null) {
                    success[0] = false;
                    return;
                }
                preview = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build();
                preview.setSurfaceProvider(previewSurfaceProvider);
                // MINIMIZE_LATENCY trades image quality for capture speed.
                imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build();
                // unbindAll runs first, so a repeated start replaces any earlier binding on this
                // provider instead of adding to it.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(owner, selector, preview, imageAnalysis, imageCapture);
            }
        }, ContextCompat.getMainExecutor(context));
        return success[0];
    }

    public void requestDetection() {
        detectRequested = true;
    }

    public void toggleCamera() {
        // The field is flipped first. When the new side is unavailable the field is restored, the
        // current binding is kept and the stored setting keeps its old value.
        frontCamera = !frontCamera;
        CameraSelector selector = null;
        if (frontCamera && frontEnabled) {
            selector = CameraSelector.DEFAULT_FRONT_CAMERA;
        } else if (!frontCamera && backEnabled) {
            selector = CameraSelector.DEFAULT_BACK_CAMERA;
        }
        if (selector == null) {
            frontCamera = !frontCamera;
            return;
        }
        // The rebind reuses the same three use cases, so the analyzer and any pending detection
        // request carry over to the new lens.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(lifecycleOwner, selector, preview, imageAnalysis, imageCapture);
        // Saved only after a successful rebind, so the next startFaceDetection opens this lens.
        PhotoSettings.getInstance().setFrontCamera(frontCamera);
    }

    /**
     * Files are named IMG_yyyyMMdd_HHmmss.temp in the Temp folder of the current storage root.
     * Names only go down to the second, so two captures in the same second target the same path.
     */
    public void takePicture(final Context context, View view) {
        long timeMillis = System.currentTimeMillis();
        String fileName = ImageNameFormat.createFormatter().format(timeMillis) + ".temp";
        // resolveStoragePath joins root and folder without a separator; the separator between them
        // comes from the root's trailing slash.
        String path = StoragePaths.resolveStoragePath("Temp") + File.separator + fileName;
        File file = new File(path);
        FileUtils.createFile(path, true);
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();
        // Mirroring is requested only when frontCamera is true and the selfie-mirror setting is
        // on.
        metadata.setReversedHorizontal(frontCamera && PhotoSettings.getInstance().isSelfieMirror());
        // Flash mode is applied at each capture, so setFlashMode takes effect on the next
        // takePicture.
        imageCapture.setFlashMode(flashMode);
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file)
                .setMetadata(metadata)
                .build();
        // Results arrive on the main thread. Context must be an Activity whenever the flash-screen
        // branch runs, because of the casts.
        final Executor executor = ContextCompat.getMainExecutor(context);
        final ImageCapture.OnImageSavedCallback imageSavedCallback = new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onError(ImageCaptureException exception) {
                // Both outcomes switch the flash screen off under the same test used to switch it
                // on.
                if (frontCamera && flashMode == ImageCapture.FLASH_MODE_ON) {
                    PhotoTypeNames.setFlashScreen((Activity) context, false);
                }
                callback.onTakePictureError(exception.getMessage());
            }

            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                if (frontCamera && flashMode == ImageCapture.FLASH_MODE_ON) {
                    PhotoTypeNames.setFlashScreen((Activity) context, false);
                }
                callback.onTakePictureSuccess(path);
            }
        };
        // With the front camera and flash mode ON, the screen is lit through PhotoTypeNames and
        // the capture is posted 150 ms later on the view's queue, so the frame is taken with the
        // screen already lit.
        if (frontCamera && flashMode == ImageCapture.FLASH_MODE_ON) {
            PhotoTypeNames.setFlashScreen((Activity) context, true);
            view.postDelayed(() -> captureImage(outputFileOptions, executor, imageSavedCallback), 150L);
        } else {
            imageCapture.takePicture(outputFileOptions, executor, imageSavedCallback);
        }
    }

    /**
     * Reached from the delayed lambda, and uses whatever imageCapture holds when it runs.
     */
    void captureImage(ImageCapture.OutputFileOptions outputFileOptions, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        imageCapture.takePicture(outputFileOptions, executor, callback);
    }
}

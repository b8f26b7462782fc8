package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.view.View;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import z.q1_2;
import z.r_2;
import z.x0_2;

/**
 * Binds a preview, a frame analyzer and a still capture to one lifecycle owner. The single-face
 * check runs only on frames that arrive after requestDetection.
 */
public class FaceCameraHelper {
    private LifecycleOwner lifecycleOwner;
    private v0.k_2 cameraProvider;
    /**
     * Set by requestDetection and cleared after one analyzed frame, so each request yields exactly
     * one success or error callback.
     */
    private boolean detectRequested = false;
    /**
     * Loaded from isBackCamera and written back with setBackCamera, so the stored flag and this
     * field hold the same value.
     */
    private boolean frontCamera;
    private q1_2 preview;
    private ImageAnalysis imageAnalysis;
    private z.v0_2 imageCapture;
    /**
     * Read by takePicture. Mode 1 with frontCamera false adds the flash-screen step.
     */
    private int captureMode = 2;
    private boolean frontEnabled = true;
    private boolean backEnabled = true;
    private FaceCaptureCallback callback;

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public interface FaceCaptureCallback {
        void onFaceDetectorSuccess();

        void onFaceDetectorError(int code);

        void onTakePictureSuccess(String path);

        void onTakePictureError(String msg);
    }

    /**
     * The analyzer and its face callbacks run on a new single-thread executor, not the main
     * thread. Binding happens later on the main thread, once the provider future completes.
     */
    public boolean startFaceDetection(final LifecycleOwner owner, final Context context, q1_2.c_2 previewSurfaceProvider, FaceCaptureCallback callback) {
        final boolean[] success = {true};
        this.lifecycleOwner = owner;
        this.callback = callback;
        frontCamera = PhotoSettings.getInstance().isBackCamera();
        Executor executor = Executors.newSingleThreadExecutor();
        imageAnalysis = new ImageAnalysis.Builder()
                .p(0)
                .m(0)
                .f(0)
                .j(1)
                .c();
        imageAnalysis.setAnalyzer(executor, new ImageAnalysis.Analyzer() {
            @Override
            public void analyze(ImageProxy image) {
                // Both branches close the frame. An unclosed ImageProxy stops CameraX from
                // delivering further frames to this analyzer.
                if (detectRequested) {
                    Bitmap bitmap;
                    try {
                        byte[] bytes = o0.b_2.m(image,
                                new Rect(0, 0, image.getWidth(), image.getHeight()), 80, 0);
                        // android.media.FaceDetector accepts only RGB_565 bitmaps, hence the copy.
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).copy(Bitmap.Config.RGB_565, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                    int rotation = image.c0().d();
                    // In landscape the frame is turned a further 90 degrees, e.g. a reported 90
                    // becomes 180.
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rotation += 90;
                    }
                    bitmap = BitmapUtils.rotate(bitmap, rotation, 0, 0);
                    // maxFaces is 1, so findFaces returns only 0 or 1, and the error callback
                    // receives 0 when no face is found.
                    FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
                    FaceDetector.Face[] faces = new FaceDetector.Face[1];
                    int num = faceDetector.findFaces(bitmap, faces);
                    if (num == 1) {
                        callback.onFaceDetectorSuccess();
                    } else {
                        callback.onFaceDetectorError(num);
                    }
                    detectRequested = false;
                    image.close();
                } else {
                    image.close();
                }
            }
        });
        ListenableFuture future = v0.k_2.e(context);
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // On failure the field keeps its earlier value, which is null on the first
                    // call, and binding ends below.
                    cameraProvider = (v0.k_2) future.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                if (cameraProvider == null) {
                    success[0] = false;
                    return;
                }
                // Returns without binding when the provider lists no cameras.
                if (cameraProvider.d().isEmpty()) {
                    success[0] = false;
                    return;
                }
                // Availability is kept for toggleCamera, which reuses these flags instead of
                // querying again.
                frontEnabled = cameraProvider.f(r_2.d);
                backEnabled = cameraProvider.f(r_2.c);
                r_2 selector = null;
                // If the requested side is unavailable nothing is bound; there is no fallback to
                // the other side.
                if (frontCamera && frontEnabled) {
                    selector = r_2.d;
                } else if (!frontCamera && backEnabled) {
                    selector = r_2.c;
                }
                if (selector == null) {
                    success[0] = false;
                    return;
                }
                preview = new q1_2.a_2().k(0).c();
                preview.m0(previewSurfaceProvider);
                imageCapture = new z.v0_2.b_2().f(1).c();
                // Runs before every bind call, here and in toggleCamera.
                cameraProvider.h();
                cameraProvider.c(owner, selector, preview, imageAnalysis, imageCapture);
            }
        }, ContextCompat.getMainExecutor(context));
        return success[0];
    }

    public void requestDetection() {
        detectRequested = true;
    }

    /**
     * Requires startFaceDetection's binding to have run, since cameraProvider, preview and the use
     * cases set there are reused.
     */
    public void toggleCamera() {
        // The field is flipped first. When the new side is unavailable the method returns without
        // rebinding and the stored setting keeps its old value.
        frontCamera = !frontCamera;
        cameraProvider.h();
        r_2 selector = null;
        if (frontCamera && frontEnabled) {
            selector = r_2.d;
        } else if (!frontCamera && backEnabled) {
            selector = r_2.c;
        }
        if (selector == null) {
            return;
        }
        cameraProvider.c(lifecycleOwner, selector, preview, imageAnalysis, imageCapture);
        PhotoSettings.getInstance().setBackCamera(frontCamera);
    }

    /**
     * Writes to the storage root + "Temp" + "IMG_<date>_<time>.temp"; two captures in the same
     * second share one name.
     */
    public void takePicture(final Context context, View view) {
        long timeMillis = System.currentTimeMillis();
        String fileName = ImageNameFormat.createFormatter().format(timeMillis) + ".temp";
        String path = StoragePaths.resolveStoragePath("Temp") + File.separator + fileName;
        File file = new File(path);
        FileUtils.createFile(path, true);
        z.v0_2.e_2 metadata = new z.v0_2.e_2();
        // Mirroring is requested only when frontCamera is false and the selfie-mirror setting is
        // on.
        metadata.d(!frontCamera && PhotoSettings.getInstance().isSelfieMirror());
        imageCapture.I0(captureMode);
        z.v0_2.h_2 outputFileOptions = new z.v0_2.h_2.a_2(file)
                .b(metadata)
                .a();
        // Save results are delivered on the main thread.
        final Executor executor = ContextCompat.getMainExecutor(context);
        final z.v0_2.g_2 imageSavedCallback = new z.v0_2.g_2() {
            @Override
            public void d(x0_2 exception) {
                // Each result turns the flash screen off again on the path that turned it on. On
                // that path context must be an Activity.
                if (!frontCamera && captureMode == 1) {
                    PhotoTypeNames.setFlashScreen((Activity) context, false);
                }
                callback.onTakePictureError(exception.getMessage());
            }

            @Override
            public void e(z.v0_2.i_2 outputFileResults) {
                if (!frontCamera && captureMode == 1) {
                    PhotoTypeNames.setFlashScreen((Activity) context, false);
                }
                callback.onTakePictureSuccess(path);
            }
        };
        // The 150 ms delay lets the flash screen show before capture starts.
        if (!frontCamera && captureMode == 1) {
            PhotoTypeNames.setFlashScreen((Activity) context, true);
            view.postDelayed(() -> captureImage(outputFileOptions, executor, imageSavedCallback), 150L);
        } else {
            imageCapture.M0(outputFileOptions, executor, imageSavedCallback);
        }
    }

    private void captureImage(z.v0_2.h_2 outputFileOptions, Executor executor, z.v0_2.g_2 callback) {
        imageCapture.M0(outputFileOptions, executor, callback);
    }
}

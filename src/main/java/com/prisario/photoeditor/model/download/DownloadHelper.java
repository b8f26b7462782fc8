/*
 * Keeps per-URL state and listeners in static maps and runs downloads on one background thread, so
 * they go one at a time in queue order. startDownload records the listener and the waiting state
 * and queues download. download marks the URL as downloading, copies the source into a .part file
 * while posting progress to the main thread, and renames the file into place. It then clears the
 * state and posts the result. Once no state is recorded, getState answers from whether the final
 * file exists.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.DownloadListener;

/**
 * Downloads files by URL into the app's files folder, one at a time, and tells the listener of each
 * URL on the main thread. States: 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded. An end
 * result of 0 is success, 2 failure. URLs under the asset root are read from the app's assets.
 */
public class DownloadHelper {
    /**
     * Holds only URLs that are queued or in progress; an entry is removed when its download ends,
     * and getState then checks the file system.
     */
    private static final Map<String, Integer> states = new HashMap<>();
    /**
     * One listener per URL: a later addListener or startDownload replaces the earlier one, and
     * nothing here removes entries.
     */
    private static final Map<String, DownloadListener> listeners = new HashMap<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The local file a URL is downloaded to.
     */
    public static File getFile(String url) {
        Context context = ApplicationHolder.getInstance().getContext();
        // The name joins the URL's hash in hex with its last path segment, so two URLs ending in
        // the same file name still get different files. For example, a URL ending in /a.png
        // becomes its hex hash, an underscore and a.png.
        return new File(new File(context.getFilesDir(), "download"), Integer.toHexString(url.hashCode())
                + "_" + url.substring(url.lastIndexOf('/') + 1));
    }

    public static synchronized int getState(String url) {
        Integer state = states.get(url);
        if (state != null) {
            return state;
        }
        return getFile(url).exists() ? 3 : 0;
    }

    public static synchronized void addListener(String url, DownloadListener listener) {
        listeners.put(url, listener);
    }

    public static void notifyFailed(AppCompatActivity activity) {
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    public static synchronized void startDownload(final String url, DownloadListener listener) {
        listeners.put(url, listener);
        states.put(url, 1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    private static void download(final String url) {
        setState(url, 2);
        post(new Runnable() {
            @Override
            public void run() {
                // Looked up when the runnable runs on the main thread, so the listener registered
                // at that moment is told, not the one from queue time.
                DownloadListener l = listeners.get(url);
                if (l != null) l.onDownloadStart(url);
            }
        });
        File file = getFile(url);
        // Writing to a separate .part file keeps getFile(url) absent until the copy is whole,
        // since getState treats any existing final file as downloaded.
        File part = new File(file.getPath() + ".part");
        boolean ok = false;
        try {
            InputStream in;
            final long total;
            if (url.startsWith(StoragePaths.assetRootUrl)) {
                in = ApplicationHolder.getInstance().getContext().getAssets()
                        .open(url.substring(StoragePaths.assetRootUrl.length()));
                total = in.available();
            } else {
                URLConnection connection = new URL(url).openConnection();
                total = connection.getContentLength();
                in = connection.getInputStream();
            }
            part.getParentFile().mkdirs();
            OutputStream out;
            try {
                out = new FileOutputStream(part);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    final long done = read;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadListener l = listeners.get(url);
                            // The reported total is never below the bytes done, because
                            // getContentLength gives -1 when the length is unknown.
                            if (l != null) l.onDownloadProgress(url, done, Math.max(total, done));
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            // A failed rename counts as a failure just like an IOException, giving result 2.
            ok = part.renameTo(file);
        } catch (IOException e) {
            part.delete();
        }
        final int result = ok ? 0 : 2;
        // Removing the state lets getState answer 3 or 0 from whether the final file now exists.
        synchronized (DownloadHelper.class) {
            states.remove(url);
        }
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = listeners.get(url);
                if (l != null) l.onDownloadEnd(url, result);
            }
        });
    }

    private static synchronized void setState(String url, int state) {
        states.put(url, state);
    }

    private static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

package com.lb.library;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Files, storage folders and streams. */
public class FileUtils {

    /** The whole stream as UTF-8 text, then closes it; null when it can't be read. */
    public static String readString(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static void writeToFile(String text, File file) {
        createFile(file.getPath(), true);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogConfig.error("FileUtils", e);
        } finally {
            close(out);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    /** Makes the parent folders, then the file itself (isFile) or the folder. */
    public static void createFile(String path, boolean isFile) {
        File file = new File(path);
        if (!isFile) {
            file.mkdirs();
            return;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogConfig.error("FileUtils", e);
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The app's own external files folder (internal files when none), ending with a separator. */
    public static String getAppStoragePath() {
        Context context = ApplicationHolder.getInstance().getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + File.separator;
    }

    /** The root path of each mounted storage volume, without a trailing separator. */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir != null) {
                String path = dir.getAbsolutePath();
                int end = path.indexOf("/Android/");
                paths.add(end > 0 ? path.substring(0, end) : path);
            }
        }
        return paths;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}

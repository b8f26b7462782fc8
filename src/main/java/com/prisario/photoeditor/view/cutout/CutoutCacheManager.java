package com.prisario.photoeditor.view.cutout;

import android.graphics.Bitmap;

import com.prisario.photoeditor.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Undo/redo history of cut-out (mask) states. Each saved state is written as raw pixels
 * (BitmapUtils.savePixelsToFile, read back by CutoutView) to a file in the temporary folder; undo
 * and redo return the file of the state to show, or null for the state before the first save.
 * Listeners hear the undo and redo counts after every change.
 */
public class CutoutCacheManager {
    private static final CutoutCacheManager INSTANCE = new CutoutCacheManager();
    private final List<String> states = new ArrayList<>();
    private final List<StackListener> listeners = new ArrayList<>();
    /**
     * Index of the state shown; -1 is the state before the first save.
     */
    private int current = -1;

    public static CutoutCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(StackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Records the bitmap as the newest state, dropping the states that were undone. Returns the
     * file path, or null if it could not be written.
     */
    public synchronized String saveBitmap(Bitmap bitmap) {
        String path;
        try {
            path = File.createTempFile("cutout", ".pixels").getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
        BitmapUtils.savePixelsToFile(bitmap, path);
        while (states.size() > current + 1) {
            new File(states.remove(states.size() - 1)).delete();
        }
        states.add(path);
        current = states.size() - 1;
        notifyListeners();
        return path;
    }

    /**
     * Steps back one state and returns its file, or null for the state before the first save.
     */
    public synchronized String undo() {
        if (current >= 0) {
            current--;
            notifyListeners();
        }
        return current >= 0 ? states.get(current) : null;
    }

    /**
     * Steps forward one state and returns its file (the current one if there is nothing to redo).
     */
    public synchronized String redo() {
        if (current < states.size() - 1) {
            current++;
            notifyListeners();
        }
        return current >= 0 ? states.get(current) : null;
    }

    /**
     * Forgets the history, deleting its files; with removeListeners the listeners are dropped too.
     */
    public synchronized void clear(boolean removeListeners) {
        for (String path : states) {
            new File(path).delete();
        }
        states.clear();
        current = -1;
        notifyListeners();
        if (removeListeners) {
            listeners.clear();
        }
    }

    private void notifyListeners() {
        for (StackListener listener : new ArrayList<>(listeners)) {
            listener.onStackChanged(current + 1, states.size() - current - 1);
        }
    }

    public interface StackListener {
        void onStackChanged(int undoSize, int redoSize);
    }
}

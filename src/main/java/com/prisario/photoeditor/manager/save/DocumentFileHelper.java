/*
 * Helpers that write through the Storage Access Framework where direct file writes are refused.
 * needsDocumentAccess tests the folder, createFile makes the document, openOutputStream opens it
 * and deleteFile removes it. Each resolves the folder through findDirectory. That method takes the
 * persisted tree permission whose root matches the path's volume and walks down from it. Without
 * such a grant every call except needsDocumentAccess ends in FileNotFoundException, which
 * deleteFile swallows.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes files in folders that plain file access may not write below Android 11 (a removable
 * volume), through the document tree the user granted for that volume.
 */
class DocumentFileHelper {

    static boolean needsDocumentAccess(Context context, File file) {
        File dir = file.getParentFile();
        // True only for a parent that exists yet refuses writes. A missing parent gives false, so
        // that path takes the plain file route.
        return dir != null && dir.exists() && !dir.canWrite();
    }

    static void createFile(Context context, File file) throws FileNotFoundException {
        DocumentFile dir = findDirectory(context, file.getParentFile());
        // Reuses an existing document of that name, otherwise creates one. A failed creation
        // becomes FileNotFoundException.
        if (dir.findFile(file.getName()) == null && dir.createFile("image/*", file.getName()) == null) {
            throw new FileNotFoundException(file.getPath());
        }
    }

    static OutputStream openOutputStream(Context context, File file) throws FileNotFoundException {
        // Expects createFile to have run first: a missing document throws here instead of being
        // made.
        DocumentFile document = findDirectory(context, file.getParentFile()).findFile(file.getName());
        if (document == null) {
            throw new FileNotFoundException(file.getPath());
        }
        return context.getContentResolver().openOutputStream(document.getUri());
    }

    static void deleteFile(Context context, File file) {
        try {
            DocumentFile document = findDirectory(context, file.getParentFile()).findFile(file.getName());
            if (document != null) {
                document.delete();
            }
        } catch (FileNotFoundException ignored) {
            // Nothing was written there.
        }
    }

    /**
     * Walks from the granted tree (the volume's root) down to dir, creating missing folders.
     */
    private static DocumentFile findDirectory(Context context, File dir) throws FileNotFoundException {
        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
        // For example, /storage/ABCD-1234/DCIM/Edit yields the volume ABCD-1234 at index 2, and
        // DCIM and Edit as the folders to walk.
        String[] parts = dir.getAbsolutePath().split("/");
        DocumentFile tree = null;
        String volume = parts.length > 2 ? parts[2] : "";
        for (UriPermission permission : permissions) {
            // The first permission whose tree id is exactly the volume followed by a colon wins. A
            // tree granted on a subfolder never matches.
            if (isVolumeRoot(permission.getUri(), volume)) {
                tree = DocumentFile.fromTreeUri(context, permission.getUri());
                break;
            }
        }
        // parts: "", "storage", the volume, then the folders below it.
        for (int i = 3; tree != null && i < parts.length; i++) {
            DocumentFile child = tree.findFile(parts[i]);
            // Missing folders are created while descending. If createDirectory gives null, the
            // loop stops and the exception below is thrown.
            tree = child != null ? child : tree.createDirectory(parts[i]);
        }
        if (tree == null) {
            throw new FileNotFoundException(dir.getPath());
        }
        return tree;
    }

    private static boolean isVolumeRoot(Uri uri, String volume) {
        try {
            // getTreeDocumentId throws IllegalArgumentException for a URI that is not a tree; that
            // counts as no match.
            return DocumentsContract.getTreeDocumentId(uri).equals(volume + ":");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

/*
 * Called after a successful save, with the paths of the written images.
 */
package com.prisario.photoeditor.manager;

import java.util.List;

public interface IPhotoSaveListener {
    void onSaved(List<String> paths);
}

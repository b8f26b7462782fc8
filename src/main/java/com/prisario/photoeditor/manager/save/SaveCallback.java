/*
 * Receives a save task's progress values and the news it ended.
 */
package com.prisario.photoeditor.manager.save;

public interface SaveCallback {
    void onProgressChanged(int progress);

    void onSaveTaskEnd();
}

// Stand-in for the maker's update library (its update server can't be reached here).
package com.prisario.update;

public interface UpdateListener {
    void onUpdateResult(UpdateInfo updateInfo);
}

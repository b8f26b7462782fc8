// Stand-in for the maker's update library: the update server can't be reached, so there is never a newer version.
package com.prisario.update;

public class UpdateInfo {
    public boolean hasNewVersion() {
        return false;
    }
}

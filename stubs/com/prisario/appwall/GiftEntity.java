// Stand-in for the maker's app wall: one gift (another app of the maker). None is ever served here.
package com.prisario.appwall;

public class GiftEntity {
    private String iconPath;
    private String title;
    private String details;
    private String posterPath;
    private boolean posterAvailable;
    private boolean changed;

    public String getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public boolean isPosterAvailable() {
        return posterAvailable;
    }

    /** Whether the gift changed since shown, so a banner should show another. */
    public boolean u() {
        return changed;
    }
}

// Stand-in for the maker's app wall: its gift dialog. No gift exists here, so it is never shown.
package com.prisario.appwall.display;

public final class GiftDisplayDialog {
    public static boolean isShown() {
        return false;
    }
}

// Stand-in for the maker's app wall data (its gift list, served by its server): it holds no gifts.
package walldata;

import com.prisario.appwall.GiftEntity;

import m3.a_2;

public class AppWallData {
    /** The gift that the selector picks, or null: there are none. */
    public GiftEntity g(a_2 selector) {
        return null;
    }

    public interface DataChangedListener {
        void onDataChanged();
    }
}

package callback;

import android.view.View;

/**
 * The owner of a language list: it holds the selected item and receives clicks.
 */
public interface LocaleItemCallback<T> {
    void onItemClick(T item, View view, int position);

    T getSelectedLocale();
}

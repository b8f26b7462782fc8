package listener;

import android.view.View;

/** A tap on an item of a list. */
public interface AttachmentItemClickListener<T> {
    void onItemClick(T item, View view, int position);
}

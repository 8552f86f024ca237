/*
 * A one-method callback, so a lambda can serve as the row-click handler.
 */
package app.ads.listener;

import android.view.View;

/**
 * Row clicks of the app's list adapters, with the row's position and view.
 */
public interface ItemClickListener {
    void onItemClick(int position, View view);
}

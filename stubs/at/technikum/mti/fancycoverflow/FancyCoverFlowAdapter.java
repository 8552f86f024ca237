// Stand-in for the FancyCoverFlow library's adapter base: item views come from getCoverFlowItem.
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a {@link FancyCoverFlow}; subclasses build each item view in
 * {@link #getCoverFlowItem(int, View, ViewGroup)}.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the subclass's view as it is; the library's adapter instead wraps each item in
        // its own wrapper view, so here the item goes straight into the Gallery.
        return getCoverFlowItem(position, convertView, parent);
    }

    /**
     * Returns the view of the item at position, reusing reusableView when it is not null.
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}

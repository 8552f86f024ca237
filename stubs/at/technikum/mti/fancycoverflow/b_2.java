// Stand-in for the FancyCoverFlow library's adapter base, under the name its callers use: item
// views come from a(...).
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a {@link myanmarFancyCoverFlow}; subclasses build each item view in
 * {@link #a(int, View, ViewGroup)}.
 */
public abstract class b_2 extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return a(position, convertView, parent);
    }

    /**
     * Returns the view of the item at position, reusing reusableView when it is not null.
     */
    public abstract View a(int position, View reusableView, ViewGroup parent);
}

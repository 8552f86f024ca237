/*
 * Shows a list of category name strings in a RecyclerView, with one tappable card per string. Each
 * bind writes the name and attaches a click handler. At tap time that handler forwards the
 * holder's current adapter position and the tapped view to the listener given to setListener, if
 * there is one.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.listener.ItemClickListener;

import com.fenmelio.fmradio.myanmarradiolive.R;

import java.util.ArrayList;

public class CategoryNameAdapter extends RecyclerView.Adapter<CategoryNameAdapter.CategoryViewHolder>{

    /**
     * Held by reference, not copied, so the item count always follows this list's current size.
     */
    private ArrayList<String> items;
    private Context context;
    private ItemClickListener listener;

    public CategoryNameAdapter(Context context, ArrayList<String> items){

        this.items = items;
        this.context = context;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the constructor's context and attachToRoot false, because the RecyclerView
        // attaches row views itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.myanmarfmitem_row_category_name ,parent , false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {

        String categoryName = items.get(position);

        holder.titleView.setText(categoryName);

        holder.cardView.setOnClickListener(v -> notifyItemClick(holder, v));
    }

    private void notifyItemClick(CategoryViewHolder holder, View v) {

        if(listener != null){

            // The position is read at tap time, so it stays right after items move. It is
            // RecyclerView.NO_POSITION (-1) if the row was removed before the tap was handled.
            listener.onItemClick(holder.getBindingAdapterPosition(), v);
        }
    }

    public void setListener(ItemClickListener listener){

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private CardView cardView;
        CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_row_category_name);
            cardView = itemView.findViewById(R.id.cv_category);

        }
    }
}

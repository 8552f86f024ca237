/*
 * Shows a list of menu-style items as cards. Each card has a title, an image taken from a resource
 * id in the model, and the same arrow drawable. Each bind hooks the card's click to report the
 * bound position and view to the optional listener set through setListener. If binding a row
 * fails, the error is printed and the rest of that row is skipped.
 */
package app.ads.nativead;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.listener.ItemClickListener;

import com.fenmelio.fmradio.myanmarradiolive.Model.MoreItemModel;
import com.fenmelio.fmradio.myanmarradiolive.R;

import java.util.ArrayList;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreViewHolder> {
    /**
     * Held by reference; the item count follows this list's size.
     */
    private ArrayList<MoreItemModel> items;
    private ItemClickListener listener;

    public MoreAdapter(ArrayList<MoreItemModel> items) {
        this.items = items;
    }

    @Override
    public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myanmarfmarrow_item_more, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MoreViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            String title = this.items.get(position).getTitle();
            holder.titleView.setText(title);

            holder.imageView.setImageResource(this.items.get(position).getImageResId());

            // Set on every bind, so each row shows the same arrow whatever it showed before being
            // recycled.
            holder.arrowView.setImageResource(R.drawable.arrow1);

            holder.cardView.setOnClickListener(v -> notifyItemClick(position, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyItemClick(int position, View v) {
        // With no listener set, taps do nothing.
        if (this.listener != null) {
            this.listener.onItemClick(position, v);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView arrowView;
        private CardView cardView;
        private ImageView imageView;
        private TextView titleView;

        MoreViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_cv_more);
            imageView = itemView.findViewById(R.id.img_cv_more);
            arrowView = itemView.findViewById(R.id.img_cv_m_more);
            cardView = itemView.findViewById(R.id.cv_more);
        }
    }
}

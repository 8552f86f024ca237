/*
 * Lists search results as cards, each showing a model's name and a Glide-loaded image. The list
 * starts empty, so the count is 0 until setModels supplies results. A tap on a card calls the
 * listener's onItemClick with the position from that bind and the tapped view, so setListener has
 * to be called before any card can be tapped.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.listener.ItemClickListener;

import com.bumptech.glide.Glide;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private ArrayList<MyanmarTempModel> models = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public SearchAdapter(Context context){
        this.context = context;
    }


    @Override
    public SearchAdapter.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myanmarfmarrow_item_search , parent , false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchAdapter.SearchViewHolder holder, int position) {

        holder.titleView.setText(models.get(position).getName());

        // Loaded without a transform or placeholder. Glide's into replaces any request still
        // pending on a recycled holder's image view.
        Glide.with(this.context).load(models.get(position).getImage()).into(holder.imageView);

        holder.cardView.setOnClickListener(v -> notifyItemClick(position,v));
    }

    private void notifyItemClick(int position, View v) {

        listener.onItemClick(position,v);
    }
    /**
     * Replaces the list by reference. The RecyclerView shows the new entries only after the caller
     * notifies the adapter.
     */
    public void setModels(ArrayList<MyanmarTempModel> models){
        this.models = models;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    class SearchViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView imageView;
        private CardView cardView;

        SearchViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_row_search);
            imageView = itemView.findViewById(R.id.img_row_search);
            cardView = itemView.findViewById(R.id.cv_search_main);
        }
    }
}

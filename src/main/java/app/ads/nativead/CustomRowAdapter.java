/*
 * Binds a list of models to card rows, each showing the model's name and a rounded-corner image
 * loaded with Glide from its image URL. A tap on a card forwards the position the row was bound
 * at, together with the tapped view, to the listener set by setListener. An exception while
 * binding a row is printed, and the row keeps whatever was set before the failure.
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
import com.bumptech.glide.request.RequestOptions;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.classes.RoundedCornersTransform;

import java.util.ArrayList;

public class CustomRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MyanmarTempModel> models;
    private ItemClickListener listener;

    public CustomRowAdapter(Context context, ArrayList<MyanmarTempModel> models) {
        this.context = context;
        this.models = models;

    }

    /**
     * Holds the row's label, image and card views, looked up once when the row is inflated so that
     * binds don't search the layout again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView imageView;
        private CardView cardView;

        CustomViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_label);
            imageView = itemView.findViewById(R.id.img);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myanmarfmitem_custom_row_layout, parent, false);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder only ever creates CustomViewHolder
            // instances.
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;

            String title = models.get(position).getName();


            customViewHolder.titleView.setText(title);

            String url = models.get(position).getImage();

            Glide.with(this.context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(this.context, 10,2))).into(customViewHolder.imageView);



            // The lambda keeps the position from this bind, so the reported index is the one the
            // row had when it was last bound.
            customViewHolder.cardView.setOnClickListener(v -> notifyItemClick(position, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyItemClick(int position, View v) {

        // Taps made before a listener is set are ignored.
        if (listener != null) {

            listener.onItemClick(position, v);
        }
    }

    public void setListener(ItemClickListener listener) {

        this.listener = listener;
    }


    @Override
    public int getItemCount() {

        return models.size();
    }

}

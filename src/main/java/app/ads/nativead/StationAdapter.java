/*
 * Lists radio stations mixed with ad entries, one card per model, choosing the look for each row
 * from the model's type. Station rows hide the ad badge and load the model's image. Rows whose
 * type equals "ads", ignoring case, show the badge and load the ad image instead. Both kinds
 * report taps through the same listener call, so the listener tells ads from stations by position.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.listener.ItemClickListener;

import com.bumptech.glide.Glide;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;

import java.util.ArrayList;

public class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ItemClickListener listener;
    private ArrayList<MyanmarTempModel> models;

    public StationAdapter(Context context,ArrayList<MyanmarTempModel> modelInput){
        this.models = modelInput;
        this.context = context;
    }

    class StationViewHolder extends RecyclerView.ViewHolder{

        /**
         * adSymbolView is the badge that marks a row as an ad.
         */
        private TextView titleView,adSymbolView;
        CardView cardView;
        ImageView imageView;

        StationViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_row_station_list);
            cardView = itemView.findViewById(R.id.cardView_row_station_list);
            imageView = itemView.findViewById(R.id.img_row_station_list);
            adSymbolView = itemView.findViewById(R.id.tv_ad_symbol_stationList);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(context).inflate(R.layout.myanmarfmitem_row_station, parent, false);
        return new StationViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       try {
           StationViewHolder stationViewHolder = (StationViewHolder) holder;
           MyanmarTempModel model = this.models.get(position);


           // entries of type "ads" show the ad badge and the ad image
           if (!"ads".equalsIgnoreCase(model.getType())) {
               // A null type also lands here, since "ads".equalsIgnoreCase(null) is false; types
               // such as "Ads" or "ADS" go to the other branch.
               String url = models.get(position).getImage();
               // Visibility is set in both branches because holders are recycled: a holder last
               // used for an ad row would otherwise keep its badge on a station row.
               stationViewHolder.adSymbolView.setVisibility(View.GONE);
               stationViewHolder.titleView.setText(model.getName());

               Glide.with(this.context).load(url).into(stationViewHolder.imageView);

               stationViewHolder.cardView.setOnClickListener(v -> notifyItemClick(position,v));
           }else {

               stationViewHolder.adSymbolView.setVisibility(View.VISIBLE);
               stationViewHolder.titleView.setText(model.getName());
               Glide.with(this.context).load(model.getAdImage()).into(stationViewHolder.imageView);

               // Ad taps go through onItemClick just like station taps, with the position captured
               // at this bind.
               stationViewHolder.cardView.setOnClickListener(v -> notifyAdClick(position,v));

           }
       }catch (Exception e){
           // A failure in any row is printed and shown as a short error toast, once per failed
           // bind.
           e.printStackTrace();

           // The empty-string prefix only makes the message a String; the text shown is the
           // some_error resource.
           Toast.makeText(context,""+context.getResources().getString(R.string.some_error),Toast.LENGTH_SHORT).show();
       }

    }

    private void notifyItemClick(int position,View v) {

        if(listener != null){

            listener.onItemClick(position,v);
        }
    }

    private void notifyAdClick(int position, View v) {

        if(listener != null){
            listener.onItemClick(position,v);
        }
    }

    public void setListener(ItemClickListener listener){

        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

}

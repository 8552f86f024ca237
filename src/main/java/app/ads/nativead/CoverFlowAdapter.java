/*
 * Supplies image views for a cover-flow widget, one per model in the list given to setModels. The
 * list starts empty, so getCount returns 0 until then. Each item shows a placeholder background
 * while Glide loads the model's image with rounded corners, and the placeholder is cleared once
 * the image is ready. Views handed back for reuse are rebound rather than recreated.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;
import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.classes.RoundedCornersTransform;

import java.util.ArrayList;

public class CoverFlowAdapter extends FancyCoverFlowAdapter {
    private ArrayList<MyanmarTempModel> models = new ArrayList<>();
    private Context context;

    public CoverFlowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        ImageView imageView;
        if (reusableView != null) {
            imageView = (ImageView) reusableView;
        } else {
            imageView = new ImageView(parent.getContext());
            // Size is set only on new views; reused views keep the 330 by 330 layout params they
            // got here.
            imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(330, 330));
        }

        // Stays null if the lookup for this position throws, and the load below is still
        // attempted.
        String url = null;
        try {
            url = this.models.get(position).getImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

           final ImageView backgroundView = imageView;

            // Reset on every bind because a reused view may have had its placeholder cleared by an
            // earlier load.
            backgroundView.setBackground(ContextCompat.getDrawable(context,R.drawable.backplaceholder));

            Glide.with(this.context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(this.context,10,2))).listener(new RequestListener<Drawable>() {
               @Override
               public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                   // Returning false leaves failure handling to Glide, and the background is not
                   // cleared, so the placeholder stays visible.
                   return false;
               }

               @Override
               public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                   // remove the placeholder once the image is shown
                   backgroundView.setBackgroundResource(0);
                   // Returning false lets Glide still put the drawable into the target view.
                   return false;
               }
           }).into(imageView);
        } catch (Exception e2) {
            e2.printStackTrace();
            // A failure while starting the load is printed and shown as a short toast, and the
            // view is still returned.
            Toast.makeText(this.context, this.context.getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }

        return imageView;

    }

    public void setModels(ArrayList<MyanmarTempModel> models) {
        this.models = models;
    }


    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {

        MyanmarTempModel tempModel = models.get(i);

        return tempModel;
    }

    @Override
    public long getItemId(int i) {

        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return i;
    }
}

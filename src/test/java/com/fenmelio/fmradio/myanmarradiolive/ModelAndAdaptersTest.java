/*
 * Unit-level checks on the station model and the ad-wrapping adapter, without going through the
 * full screen flows. One test pushes a station list through an intent parcel and back; the other
 * binds a single ad row from NativeAdAdapter wrapped around StationAdapter and follows it to the
 * house ad. An activity built only as a host supplies the context, the parent RecyclerView and
 * Glide.
 */
package com.fenmelio.fmradio.myanmarradiolive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.nativead.*;

import com.bumptech.glide.Glide;
import com.fenmelio.fmradio.myanmarradiolive.Model.*;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarFavouriteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class ModelAndAdaptersTest extends AppTest {
    private final ArrayList<MyanmarTempModel> stations = list(station("Lotus Hits"), station("Pagoda Pop"));

    /**
     * The favourites activity serves only as an AppCompatActivity host for inflating rows and for
     * Glide.
     */
    private AppCompatActivity host() {
        return Robolectric.buildActivity(MyanmarFavouriteActivity.class).setup().get();
    }

    /**
     * createViewHolder needs a parent view; the layout manager gives inflated rows the layout
     * params they expect.
     */
    private static RecyclerView parent(AppCompatActivity host) {
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new LinearLayoutManager(host));
        return parent;
    }

    /**
     * Raw types let any adapter be bound: the holder is created for the view type the adapter
     * reports at that position and then bound there, without a layout pass.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void stationListRoundTripsThroughAnIntentParcel() {
        MyanmarTempModel sent = new MyanmarTempModel("Lotus Hits", "http://127.0.0.1:8089/img/a.png", "http://127.0.0.1:8089/s", "radio");
        Intent intent = new Intent().putParcelableArrayListExtra("url", list(sent, station("Pagoda Pop")));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start, otherwise reading begins where writing stopped.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the model's class loader the unparcelled extras could not rebuild
        // MyanmarTempModel objects.
        read.setExtrasClassLoader(MyanmarTempModel.class.getClassLoader());

        ArrayList<MyanmarTempModel> got = read.getParcelableArrayListExtra("url");
        assertEquals(2, got.size());
        MyanmarTempModel first = got.get(0);
        // All four fields must survive the round trip, compared in one array so a failure shows
        // every value.
        assertArrayEquals(new String[]{sent.getName(), sent.getImage(), sent.getUrl(), sent.getType()},
                new String[]{first.getName(), first.getImage(), first.getUrl(), first.getType()});
    }

    @Test
    public void nativeAdRowFallsBackToTheHouseAdWhoseClickOpensItsStorePageAndStoresTheShareKey() {
        AppCompatActivity host = host();
        NativeAdAdapter adapter = NativeAdAdapter.Builder.create("p", "u", new StationAdapter(host, stations)).build();
        adapter.setup(list(houseAd("Pocket Dictionary", "com.example.houseapp.dictionary")), host, Glide.with(host));
        // Position 9 is bound directly as the ad row, although the wrapped adapter holds only two
        // stations.
        View adRow = bind(adapter, parent(host), 9);
        View houseAd = adRow.findViewById(R.id.rl_custom_ad_fb);
        // The house ad is hidden at bind time and only shown after posted work runs on idle.
        assertEquals(View.GONE, houseAd.getVisibility());
        idle();
        assertEquals(View.VISIBLE, houseAd.getVisibility());

        houseAd.performClick();
        assertStorePageAndShareKey(shadowOf(host).getNextStartedActivity(), "com.example.houseapp.dictionary", "Pocket Dictionary/dictionary/2");
    }
}

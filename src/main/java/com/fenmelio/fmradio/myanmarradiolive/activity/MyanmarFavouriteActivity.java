/*
 * Builds the row list once in onCreate: the favourites first, then at most one ad row copied from
 * the first house ad. A tap on a station sets the shared flags, broadcasts the favourites and
 * opens the player; a tap past the stations opens a store page. favourites and rows must stay
 * aligned so that every position below favourites.size() is a station.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.listener.ItemClickListener;
import app.ads.nativead.StationAdapter;
import app.radio.ui.main.fragment.CategoryFragment;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;

import java.util.ArrayList;

/**
 * Favourite stations, handed over by the More screen ("data", house ads in "custom_ads_data_more").
 * The player's Back opens it without data ("from"="notification_play"), so the list saved on the
 * last opening is shown. A house-ad row follows the stations when ads are given.
 */
public class MyanmarFavouriteActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Static: set true on a favourite play, and set false by CategoryFragment when a category
     * station plays.
     */
    public static boolean isFavouriteActive;
    private ArrayList<MyanmarTempModel> favourites;
    private ArrayList<MyanmarTempModel> adsData;
    /**
     * The adapter's data: favourites first, then the optional ad row, so position <
     * favourites.size() marks a station.
     */
    private final ArrayList<MyanmarTempModel> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myanmarfmactivity_favourite);
        PreferenceStore storage = new PreferenceStore(this);
        favourites = getIntent().getParcelableArrayListExtra("data");
        adsData = getIntent().getParcelableArrayListExtra("custom_ads_data_more");
        // A missing "data" extra means the screen was reopened, so the stored list is used; a null
        // result from the store becomes an empty list.
        if (favourites == null) {
            favourites = storage.getDataFav();
            if (favourites == null) favourites = new ArrayList<>();
        } else {
            // Fresh data overwrites the stored copy, so the next opening without data shows this
            // list.
            storage.setDataFav(favourites);
        }
        rows.addAll(favourites);
        // An ad row follows only a non-empty favourites list. With three favourites and ads, rows
        // holds the three stations and then the ad at position 3.
        if (!favourites.isEmpty() && adsData != null && !adsData.isEmpty()) {
            MyanmarTempModel ad = adsData.get(0);
            // The copy carries the type "ads" instead of the ad's own type; the entry in adsData
            // is left unchanged.
            rows.add(new MyanmarTempModel(ad.getName(), ad.getImage(), ad.getUrl(), "ads"));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_favourite);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StationAdapter adapter = new StationAdapter(this, rows);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        try {
            // Rows past the stations are house ads: they open the advertised app's store page.
            if (position >= favourites.size()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + rows.get(position).getAppPackage())));
                return;
            }
            // Set before the broadcast and openPlayer, so the static state already names
            // favourites when they run.
            isFavouriteActive = true;
            CategoryFragment.isCategoryPlayActive = false;
            // The player restarts playback when the category differs from the last one played.
            MyanmarMainActivity.defaultCategory = "favourite";
            // A local broadcast reaches only receivers registered in this app process for this
            // action.
            Intent update = new Intent("MY_INTENT");
            update.putParcelableArrayListExtra("favourite", favourites);
            LocalBroadcastManager.getInstance(this).sendBroadcast(update);
            // The player gets favourites, not rows, so the index maps one-to-one to a station.
            CategoryFragment.openPlayer(this, favourites, position, adsData, "favourite");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

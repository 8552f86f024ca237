/*
 * Builds the station list from the arguments when the view is created and attaches it to two
 * RecyclerViews that take turns on screen. Taps from either list go to playStation, which sets the
 * shared static flags, gives the host the current playlist and starts the player through
 * openPlayer. The host activity must implement both listener interfaces, or the casts throw and
 * the exception is only printed. stations is the single source: the search list holds references
 * to its elements, so a tapped match is mapped back to its place in stations.
 */
package app.radio.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.nativead.NativeAdAdapter;
import app.ads.nativead.SearchAdapter;
import app.ads.nativead.StationAdapter;

import com.bumptech.glide.Glide;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarFavouriteActivity;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarMainActivity;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarPlayRadio;
import com.fenmelio.fmradio.myanmarradiolive.classes.MyanmarMyAppClass;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Stations of one category, from the "data" argument (channels split on "^^", fields on "**"),
 * with a native-ad row after every nine stations and a search box whose matches replace the list.
 * The host activity gets the playlists through the two listener interfaces.
 */
public class CategoryFragment extends Fragment {
    /**
     * Static, so it outlives the fragment; playStation sets it true and the favourites screen sets
     * it false, so it marks which kind of list started the latest playback.
     */
    public static boolean isCategoryPlayActive;
    private final ArrayList<MyanmarTempModel> stations = new ArrayList<>();
    private final ArrayList<MyanmarTempModel> results = new ArrayList<>();
    /**
     * Parcelled house ads from the arguments. It may be null, and it reaches openPlayer and the ad
     * adapter setup unchanged.
     */
    private ArrayList<MyanmarTempModel> adsData;
    private EditText searchText;
    private RecyclerView stationList;
    private RecyclerView searchList;
    private SearchAdapter searchAdapter;

    public interface CurrentPlaylistListener {
        void setCurrentPlaylist(ArrayList<MyanmarTempModel> currentPlaylist);
    }

    public interface DefaultPlaylistListener {
        void setDefaultPlaylist(ArrayList<MyanmarTempModel> defaultPlaylist);
    }

    /**
     * Saves what the main toolbar and the player's Back read for the playing station, then opens
     * the player on the list. Also used by the favourites screen.
     */
    public static void openPlayer(Context context, ArrayList<MyanmarTempModel> playlist, int index, ArrayList<MyanmarTempModel> adsData, String source) {
        // Everything is saved before the activity starts, so the stored values are in place when
        // the player reads them.
        PreferenceStore storage = new PreferenceStore(context);
        // index must lie within playlist; otherwise get throws before anything is saved or
        // started.
        storage.setName(playlist.get(index).getName());
        storage.setImg(playlist.get(index).getImage());
        storage.setIndex(index);
        storage.setActivity(source);
        Intent intent = new Intent(context, MyanmarPlayRadio.class);
        intent.putParcelableArrayListExtra("url", playlist);
        intent.putExtra("play_url_index", index);
        // A null list and an empty list both leave the extra out, so the player sees the key
        // missing in either case.
        if (adsData != null && !adsData.isEmpty()) {
            intent.putParcelableArrayListExtra("custom_ads_data_main", adsData);
        }
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myanmarfmfragment_category, container, false);
        searchText = view.findViewById(R.id.et_search_category);
        stationList = view.findViewById(R.id.rv_station_category);
        searchList = view.findViewById(R.id.rv_search_category);
        try {
            // All setup shares one try. If one step fails, for example on a malformed channel or a
            // host without DefaultPlaylistListener, the later steps are skipped and the view is
            // still returned, possibly with no adapters attached.
            readArguments();
            // The host only ever loads the first category when it starts, so that list becomes
            // the default playlist; later categories replace it.
            ((DefaultPlaylistListener) requireActivity()).setDefaultPlaylist(stations);
            setupStationList();
            setupSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void readArguments() {
        Bundle args = requireArguments();
        adsData = args.getParcelableArrayList("custom_ads_data_main");
        String data = args.getString("data");
        // Without data the station list stays empty, but the ads read above are kept.
        if (data == null) return;
        // Pattern.quote makes ^ and * literal characters. For
        // "i1**u1**City**radio^^i2**u2**Mandalay**radio" this yields two channels, and the first
        // becomes a station named City with image i1, url u1 and type radio.
        for (String channel : data.split(Pattern.quote("^^"))) {
            // Fields: image, url, name, type.
            String[] fields = channel.split(Pattern.quote("**"));
            // split drops trailing empty strings, so "i1**u1**City**" gives three fields and
            // fields[3] throws. Reading stops there and the outer catch leaves the stations read
            // so far. The constructor takes name, image, url, type, hence the reordering.
            stations.add(new MyanmarTempModel(fields[2], fields[0], fields[1], fields[3]));
        }
    }

    private void setupStationList() {
        StationAdapter stationAdapter = new StationAdapter(requireContext(), stations);
        // "main" is the source string that openPlayer saves as the activity for rows tapped in the
        // full list.
        stationAdapter.setListener((position, v) -> playStation(position, "main"));
        stationList.setLayoutManager(new LinearLayoutManager(requireContext()));
        try {
            MyanmarMyAppClass app = (MyanmarMyAppClass) requireContext().getApplicationContext();
            // Reading the two native ids throws NotFoundException when a string resource is
            // missing, and the catch below then falls back to the plain station adapter.
            NativeAdAdapter adAdapter = NativeAdAdapter.Builder.create(app.getFacebookNativeId(), app.getAdmobNativeId(), stationAdapter).build();
            adAdapter.setup(adsData, requireContext(), Glide.with(this));
            stationList.setAdapter(adAdapter);
        } catch (Resources.NotFoundException e) {
            // Without ad ids the stations are shown without ad rows.
            e.printStackTrace();
            stationList.setAdapter(stationAdapter);
        }
    }

    private void setupSearch() {
        searchAdapter = new SearchAdapter(requireContext());
        searchAdapter.setModels(results);
        // Search rows are the same objects as in stations, and the model keeps Object's identity
        // equality, so indexOf finds the exact station. The player then gets the whole category
        // with that index, not just the matches.
        searchAdapter.setListener((position, v) -> playStation(stations.indexOf(results.get(position)), "search"));
        searchList.setLayoutManager(new LinearLayoutManager(requireContext()));
        searchList.setAdapter(searchAdapter);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming and lower-casing here means a query of only spaces counts as empty and
                // brings back the full list.
                showMatches(s.toString().trim().toLowerCase());
            }
        });
    }

    /**
     * An empty query shows the whole list again; otherwise only the stations whose name contains
     * the query, ignoring case.
     */
    private void showMatches(String query) {
        // results is the list handed to the adapter in setupSearch, so it is refilled in place and
        // then announced. Example: the query "fm" over City FM, Mandalay and fm 2 keeps City FM
        // and fm 2.
        results.clear();
        if (!query.isEmpty()) {
            for (MyanmarTempModel station : stations) {
                if (station.getName().toLowerCase().contains(query)) results.add(station);
            }
        }
        searchAdapter.notifyDataSetChanged();
        // The two lists swap visibility so only one is on screen. A query with no matches still
        // hides the stations behind an empty search list.
        searchList.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
        stationList.setVisibility(query.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void playStation(int index, String source) {
        try {
            // These statics are set before the player opens: they mark a category as the origin
            // and clear the favourites mark.
            isCategoryPlayActive = true;
            MyanmarFavouriteActivity.isFavouriteActive = false;
            // The player restarts playback when the category differs from the last one played.
            MyanmarMainActivity.defaultCategory = requireArguments().getString("title");
            ((CurrentPlaylistListener) requireActivity()).setCurrentPlaylist(stations);
            // Runs only after the static state and the host playlist are set. If anything throws,
            // for example the CurrentPlaylistListener cast, the exception is printed and the
            // player does not open.
            openPlayer(requireContext(), stations, index, adsData, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the search, which shows the whole list again.
     */
    public void refreshList() {
        // Setting empty text fires afterTextChanged, which calls showMatches with an empty query.
        // Before the view exists searchText is null and nothing happens.
        if (searchText != null) searchText.setText("");
    }
}

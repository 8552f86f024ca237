/*
 * End-to-end check of favourites: stations are marked with the heart button on the player, then
 * the Favourites screen is reached through the main toolbar and the More menu and must list
 * exactly those stations. The marks persist through the preference store, which ties the player,
 * the Favourites screen and the play-source setting together. A row tap is expected both to
 * broadcast the favourites list locally and to start the player on that list.
 */
package com.fenmelio.fmradio.myanmarradiolive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.activity.*;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class FavouritesTest extends AppTest {
    /**
     * Three stations in fixed order, so player indices 0 and 2 name Golden Valley and Delta
     * Morning.
     */
    private static final ArrayList<MyanmarTempModel> NEWS =
            list(station("Golden Valley"), station("Irrawaddy Voice"), station("Delta Morning"));

    /**
     * Opens the player on NEWS at the given index and taps the heart, which stores that station as
     * a favourite.
     */
    private void markInPlayer(int index) {
        Intent intent = new Intent(app, MyanmarPlayRadio.class)
                .putParcelableArrayListExtra("url", NEWS).putExtra("play_url_index", index);
        Robolectric.buildActivity(MyanmarPlayRadio.class, intent).setup().get().findViewById(R.id.img_fav).performClick();
    }

    private static void tapRow(RecyclerView rows, int position, int cardId) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(cardId).performClick();
        idle();
    }

    /** Main screen > toolbar menu > More > Favourite Stations. */
    private MyanmarFavouriteActivity openFavourites() {
        // One News category holding the same three stations as NEWS.
        String directory = "{\"data\":[\"no^*^1****News^^^^st.png**s1**Golden Valley**radio"
                + "^^st.png**s2**Irrawaddy Voice**radio^^st.png**s3**Delta Morning**radio\"]}";
        Intent start = new Intent(app, MyanmarMainActivity.class)
                .putExtra("FROM", "splash").putExtra("response_data", directory);
        MyanmarMainActivity main = Robolectric.buildActivity(MyanmarMainActivity.class, start).setup().get();
        // Clears starts left over from setting up the main screen, so the next started activity
        // read below is the one the toolbar tap launched.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.img_toolabr).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        MyanmarMoreActivity moreScreen = Robolectric.buildActivity(MyanmarMoreActivity.class, more).setup().get();
        idle();
        // Row 0 of the More menu is Favourite Stations.
        tapRow(moreScreen.findViewById(R.id.rv_more_list), 0, R.id.cv_more);
        Intent favourites = shadowOf(moreScreen).getNextStartedActivity();
        assertEquals(MyanmarFavouriteActivity.class.getName(), favourites.getComponent().getClassName());
        MyanmarFavouriteActivity screen = Robolectric.buildActivity(MyanmarFavouriteActivity.class, favourites).setup().get();
        idle();
        return screen;
    }

    @Test
    public void stationsMarkedInPlayerAreListedAndTappingOnePlaysTheFavourites() {
        markInPlayer(0);
        markInPlayer(2);
        MyanmarFavouriteActivity screen = openFavourites();
        RecyclerView rows = screen.findViewById(R.id.rv_favourite);
        // Only the two marked stations appear, in the order they were marked.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Golden Valley", rowName(rows, 0));
        assertEquals("Delta Morning", rowName(rows, 1));

        ArrayList<Intent> told = new ArrayList<>();
        // A receiver on the local broadcast manager records what the favourite row tap announces
        // under MY_INTENT.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("MY_INTENT"));
        // Row 1 is Delta Morning, the second favourite.
        tapRow(rows, 1, R.id.cardView_row_station_list);

        assertEquals(1, told.size());
        // The broadcast carries the whole favourites list, not just the tapped station.
        assertEquals(2, told.get(0).<MyanmarTempModel>getParcelableArrayListExtra("favourite").size());
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyanmarPlayRadio.class.getName(), player.getComponent().getClassName());
        ArrayList<MyanmarTempModel> playlist = player.getParcelableArrayListExtra("url");
        // The player is started on the two favourites, with the index pointing at the tapped one.
        assertEquals(2, playlist.size());
        assertEquals("Delta Morning", playlist.get(player.getIntExtra("play_url_index", -1)).getName());
        assertTrue(MyanmarFavouriteActivity.isFavouriteActive);
        // The tap records favourite as the screen playback started from.
        assertEquals("favourite", new PreferenceStore(app).getActivity());
    }

    @Test
    public void withNoneMarkedTheFavouritesScreenIsEmpty() {
        RecyclerView rows = openFavourites().findViewById(R.id.rv_favourite);
        // Nothing was marked in this test, so the preference store holds no favourites and the
        // list is empty.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    private static String rowName(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_row_station_list)).getText().toString();
    }
}

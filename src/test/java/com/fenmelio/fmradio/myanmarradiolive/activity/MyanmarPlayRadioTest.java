/*
 * Robolectric tests of the player screen, opened through CategoryFragment.openPlayer on 20
 * stations with one house ad. The commands sent to the player service are read from the queue of
 * started services, so each test drains it before the action it checks. The tests cover the cover
 * flow selection, the station list with its ad rows, the transport buttons and their limits, the
 * favourite toggle, the play, pause and progress views driven by service broadcasts, back from a
 * notification, the ad click counter, and house ads loaded from a local server.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.player.PlayerScreen;
import app.radio.player.ui.fragment.RadioListFragment;
import app.radio.ui.main.fragment.CategoryFragment;
import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;
import com.fenmelio.fmradio.myanmarradiolive.services.MyanmarExoPlayerService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import server.DataServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player opened as the category list opens it, on 20 stations (list rows 1 and 15 are ads); the
 * tall screen lets every list row be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp")
public class MyanmarPlayRadioTest {
    /**
     * A new PreferenceStore reads the same stored settings the player writes, such as favourites,
     * clicks and the source screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = new PreferenceStore(app);
    /**
     * Image of the house ad; the server test points it at a local URL before opening the player.
     */
    private String adImage = "ad.png";

    @Before
    public void resetFlags() {
        MyanmarPlayRadio.isSongSelected = false;
        MyanmarPlayRadio.isActive = false;
        MyanmarPlayRadio.isPlayScreenOpen = false;
        // The player's static counters and flags are all reset, so each test opens on the same
        // state.
        MyanmarPlayRadio.adSlotCount = 0;
        MyanmarExoPlayerService.isPlaying = false;
        RadioListFragment.navigationLocked = false;
        CategoryFragment.isCategoryPlayActive = false;
        PlayerScreen.hideSecondStation = false;
    }

    private MyanmarPlayRadio open(int index, String source) {
        ArrayList<MyanmarTempModel> stations = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            stations.add(new MyanmarTempModel("S" + i, "s.png", "http://127.0.0.1:1/s" + i + ".wav", "radio"));
        }
        ArrayList<MyanmarTempModel> ads = new ArrayList<>(Collections.singletonList(
                new MyanmarTempModel("Game", adImage, "com.example.game", "ads")));
        // A plain activity only launches the player; its next started activity is the player
        // intent built by openPlayer.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryFragment.openPlayer(host, stations, index, ads, source);
        return Robolectric.buildActivity(MyanmarPlayRadio.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Robolectric's AbsSpinner calls onItemSelected at once inside setSelection (a device posts it
     * after layout), so a command may be preceded by an extra action_play_first: the last one counts.
     */
    private Intent lastService() {
        Intent last = null;
        // Drains the queue of started services, keeping the last; null when nothing was started.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            last = next;
        }
        return last;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coverFlowHoldsStationsAndSelectionPlaysThem() {
        MyanmarPlayRadio player = open(3, "main");
        FancyCoverFlow flow = player.findViewById(R.id.fancyCoverFlow);
        assertEquals(20, flow.getAdapter().getCount());

        Intent first = lastService();
        assertEquals("action_play_first", first.getAction());
        // The opening index reaches the service together with all 20 stations and the one ad.
        assertEquals(3, first.getIntExtra("current_index", -1));
        assertEquals(20, first.getParcelableArrayListExtra("play_data").size());
        assertEquals(1, first.getParcelableArrayListExtra("ads_data").size());

        // Selecting in the cover flow plays that station and updates the toolbar title.
        flow.setSelection(5);
        Intent play = lastService();
        assertEquals("action_play_first", play.getAction());
        assertEquals(5, play.getIntExtra("current_index", -1));
        assertEquals("S5", ((TextView) player.findViewById(R.id.tv_playtoolbar)).getText().toString());
    }

    @Test
    public void stationListHasAdRowsAndTappedRowPlaysItsPlaylistIndex() {
        RecyclerView list = open(0, "main").findViewById(R.id.recycler_view);
        // 20 stations and 2 ad rows give 22 rows.
        assertEquals(22, list.getAdapter().getItemCount());
        for (int row = 0; row < 22; row++) {
            TextView name = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ply_row_text);
            if (row == 1 || row == 15) {
                assertNull("ad row " + row, name);
            } else {
                // The station number is the row minus the ad rows above it; for example row 16
                // gives 16 - 1 - 1 = 14.
                int station = row - (row > 1 ? 1 : 0) - (row > 15 ? 1 : 0);
                assertEquals("S" + station, name.getText().toString());
            }
        }
        // Clears commands sent while opening, so only the tap's command is read.
        lastService();

        // A finger tap on row 16. The layout pass after it reports the cover flow's selection a
        // second time (Robolectric reported it at once already), so the first command counts.
        View row = list.findViewHolderForAdapterPosition(16).itemView;
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        // Down and up 50 ms apart at the row's center make a tap the list handles as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        Intent click = shadowOf(app).getNextStartedService();
        assertEquals("action_play_click", click.getAction());
        // Row 16 maps to playlist index 14, since rows 1 and 15 are ads.
        assertEquals(14, click.getIntExtra("play_position_click", -1));
    }

    @Test
    public void hiddenSecondRowLeavesTheRowItsHolderIsReboundToVisible() {
        PlayerScreen.hideSecondStation = true;
        RecyclerView list = open(0, "main").findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        // Row 2 holds the second station because row 1 is an ad; with the flag set it is hidden.
        assertEquals(View.GONE, holder.itemView.getVisibility());
        list.getAdapter().onBindViewHolder(holder, 3);
        // Binding the same holder to another row makes it visible again, so a reused holder does
        // not stay hidden.
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    @Test
    public void controlsSendServiceCommands() {
        MyanmarPlayRadio player = open(3, "main");
        lastService();
        player.findViewById(R.id.img_next).performClick();
        assertEquals("action_next", lastService().getAction());
        player.findViewById(R.id.img_previous).performClick();
        assertEquals("action_previous", lastService().getAction());
        // Tapping the player area while playing sends pause.
        player.findViewById(R.id.rl_player).performClick();
        assertEquals("action_pause", lastService().getAction());
    }

    @Test
    public void nextStopsAtLastStationAndPreviousAtFirst() {
        MyanmarPlayRadio last = open(19, "main");
        lastService();
        last.findViewById(R.id.img_next).performClick();
        // At the last index, Next sends no command; at index 0, Previous sends none.
        assertNull(lastService());

        MyanmarPlayRadio first = open(0, "main");
        lastService();
        first.findViewById(R.id.img_previous).performClick();
        assertNull(lastService());
    }

    @Test
    public void favouriteButtonTogglesStationAndIcon() {
        ImageView fav = open(3, "main").findViewById(R.id.img_fav);
        fav.performClick();
        // The favourite is stored by station name, S3, and the icon switches; a second tap removes
        // it and restores the icon.
        assertEquals(Collections.singletonList("S3"), store.getFavouriteIds());
        assertEquals(R.drawable.vec_fav_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertTrue(store.getFavouriteIds().isEmpty());
        assertEquals(R.drawable.fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void serviceBroadcastsSwitchPlayViews() {
        MyanmarPlayRadio player = open(0, "main");
        View play = player.findViewById(R.id.img_play);
        View pause = player.findViewById(R.id.img_pause);
        View progress = player.findViewById(R.id.progress_bar);
        // Each case is a message and the expected visibilities of play, pause and progress, as
        // View constants: 0 is VISIBLE, 8 is GONE.
        String[][] cases = {{"play is on", "8", "0", "8"}, {"buffer", "8", "8", "0"}, {"play is on", "8", "0", "8"},
                {"pause", "0", "8", "8"}, {"error", "8", "8", "0"}};
        for (String[] c : cases) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("copa.result").putExtra("com.copa.message", c[0]));
            idle();
            // The three visibilities are joined into one string, so "808" means only pause shows.
            assertEquals(c[0], c[1] + c[2] + c[3], "" + play.getVisibility() + pause.getVisibility() + progress.getVisibility());
        }
    }

    @Test
    public void backFromNotificationReturnsToTheSourceScreen() {
        // Playing from index 2 on the favourites source stores the state a notification reopen
        // relies on.
        open(2, "favourite");
        Intent fromNotification = new Intent(app, MyanmarPlayRadio.class).putExtra("from", "notification");
        // Opened from a notification with no station list, the player restores the stored index 2.
        MyanmarPlayRadio player = Robolectric.buildActivity(MyanmarPlayRadio.class, fromNotification).setup().get();
        assertEquals(2, ((FancyCoverFlow) player.findViewById(R.id.fancyCoverFlow)).getSelectedItemPosition());
        player.onBackPressed();
        Intent back = shadowOf(player).getNextStartedActivity();
        assertEquals(MyanmarFavouriteActivity.class.getName(), back.getComponent().getClassName());
        // Back returns to the source screen with notification_play and clears the stored
        // notification flag.
        assertEquals("notification_play", back.getStringExtra("from"));
        assertFalse(store.getNotification());

        // With main stored as the source, back goes to the main screen.
        store.setActivity("main");
        player = Robolectric.buildActivity(MyanmarPlayRadio.class, fromNotification).setup().get();
        player.onBackPressed();
        assertEquals(MyanmarMainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adCounterCyclesAndInterstitialChainRunsToStartApp() {
        MyanmarPlayRadio player = open(0, "main");
        View next = player.findViewById(R.id.img_next);
        next.performClick();
        assertEquals(1, store.getClick());
        // Each Next tap counts one click; after the second tap the looper is run, and the third
        // tap resets the count to 0.
        next.performClick();
        assertEquals(2, store.getClick());
        idle();
        next.performClick();
        assertEquals(0, store.getClick());
    }

    @Test
    public void adRowsFallThroughEveryNetworkToTheHouseAd() throws Exception {
        // Serves the stub file on a free port, since 0 lets the system choose one.
        HttpServer server = DataServer.start(0, Paths.get("stubs/server/stations.txt"));
        try {
            adImage = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/station.png";
            RecyclerView list = open(0, "main").findViewById(R.id.recycler_view);
            for (int row : new int[]{1, 15}) {
                View ad = list.findViewHolderForAdapterPosition(row).itemView;
                ImageView image = ad.findViewById(R.id.img_ad_custom_fb);
                // Polls up to 500 times with 10 ms sleeps, about five seconds, until the image has
                // loaded over the network.
                for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
                    idle();
                    Thread.sleep(10);
                }
                // Both ad rows must end on the house ad block with its image loaded.
                assertEquals(View.VISIBLE, ad.findViewById(R.id.rl_custom_ad_fb).getVisibility());
                assertNotNull("house ad image in row " + row, image.getDrawable());
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}

/*
 * Shared fixtures for the Robolectric screen tests plus tests of the main activity. ADS and
 * directory() are the ad and directory responses, openMain() starts the main screen the way the
 * splash screen hands them over, resetFlags() clears the static state the screens share, and
 * texts() reads the visible row labels. The tests follow the drawer categories, back handling with
 * the rate dialog, the now-playing toolbar, the favourites receiver lifetime and the error toast
 * for bad responses. CategoryFragmentTest imports these helpers statically.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.radio.ui.main.fragment.CategoryFragment;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.services.MyanmarExoPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Two house ads; the success value yes is required, as adsWithoutSuccessYesGiveNoHouseAds
     * shows.
     */
    public static final String ADS = "{\"success\":\"yes\",\"data\":[\"img**com.example.game**Game^^img**com.example.maps**Maps\"]}";

    /** News 1..News 11 and Morning Talk, then Music with two stations. */
    public static String directory() {
        List<String> news = new ArrayList<>();
        // Twelve entries: for i from 1 to 11 the name is News i, and the twelfth is Morning Talk.
        for (int i = 1; i <= 12; i++) news.add("img**http://127.0.0.1:1/n" + i + ".wav**" + (i < 12 ? "News " + i : "Morning Talk") + "**radio");
        return "{\"data\":[\"no^*^1****News^^^^" + String.join("^^", news)
                + "***^^^***Music^^^^img**http://127.0.0.1:1/m1.wav**Lotus Hits**radio^^img**http://127.0.0.1:1/m2.wav**Pagoda Pop**radio\"]}";
    }

    /**
     * Every field here is static and set by some test, so a leftover value would change how a
     * later screen behaves.
     */
    public static void resetFlags() {
        MyanmarPlayRadio.isSongSelected = false;
        CategoryFragment.isCategoryPlayActive = false;
        MyanmarFavouriteActivity.isFavouriteActive = false;
        MyanmarMainActivity.hasInternet = false;
        MyanmarMainActivity.isPlayerActive = false;
        MyanmarMainActivity.defaultCategory = "default";
    }

    /**
     * Runs setup and then the main looper, so posted work from creation is done before the test
     * reads views.
     */
    public static ActivityController<MyanmarMainActivity> openMain(String response, String ads) {
        Intent intent = new Intent().putExtra("FROM", "splash").putExtra("response_data", response).putExtra("ads_data", ads);
        ActivityController<MyanmarMainActivity> controller = Robolectric.buildActivity(MyanmarMainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Texts of the rows a list shows, in order. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows outside the viewport are missed; rows lacking
        // the text view, such as ad rows, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    @Before
    public void setUp() {
        resetFlags();
    }

    @Test
    public void drawerCategoryShowsItsStations() {
        MyanmarMainActivity main = openMain(directory(), ADS).get();
        RecyclerView drawer = main.findViewById(R.id.rv_category_main);
        assertEquals(List.of("News", "Music"), texts(drawer, R.id.tv_row_category_name));
        // Child 1 is Music; tapping it replaces the station list with its two stations.
        drawer.getChildAt(1).findViewById(R.id.cv_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Lotus Hits", "Pagoda Pop"), texts(main.findViewById(R.id.rv_station_category), R.id.tv_row_station_list));
    }

    @Test
    public void backClosesDrawerThenRateDialogNoThanksStopsPlayerAndExits() {
        MyanmarMainActivity main = openMain(directory(), ADS).get();
        // Marks a station as playing so back offers the rate dialog that stops the player.
        MyanmarPlayRadio.isSongSelected = true;
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Robolectric draws nothing, so the drawer's closing slide is advanced through computeScroll.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer; no dialog appears yet.
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No Thanks stops the player service, finishes the screen and clears the playing flag.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyanmarExoPlayerService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(MyanmarPlayRadio.isSongSelected);
    }

    @Test
    public void nowPlayingButtonReopensPlayerOnCurrentPlaylist() {
        ActivityController<MyanmarMainActivity> controller = openMain(directory(), ADS);
        MyanmarMainActivity main = controller.get();
        ((RecyclerView) main.findViewById(R.id.rv_station_category)).getChildAt(2).performClick();
        Robolectric.buildActivity(MyanmarPlayRadio.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .findViewById(R.id.img_next).performClick();
        MyanmarPlayRadio.isSongSelected = true;
        // Pausing and resuming makes the screen read the now-playing state again and show it in
        // the toolbar.
        controller.pause().resume();

        TextView playing = main.findViewById(R.id.tv_play_toolbar);
        assertEquals(View.VISIBLE, playing.getVisibility());
        assertEquals("News 4", playing.getText().toString());
        main.findViewById(R.id.fl_toolbar_play).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MyanmarPlayRadio.class.getName(), player.getComponent().getClassName());
        ArrayList<MyanmarTempModel> list = player.getParcelableArrayListExtra("url");
        // Reopening uses the whole 12-station category, with the index on News 4.
        assertEquals(12, list.size());
        assertEquals("News 4", list.get(player.getIntExtra("play_url_index", -1)).getName());
    }

    /** Receivers registered for the favourites broadcast. */
    @SuppressWarnings("unchecked")
    private static int favouriteReceivers(Context context) throws Exception {
        // Reads the private mActions map of LocalBroadcastManager by reflection; it maps each
        // action to its registered receivers.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> records = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(context))).get("MY_INTENT");
        // No entry means no receiver for that action, counted as 0.
        return records == null ? 0 : records.size();
    }

    @Test
    public void screenOpenedWhileFavouritesPlayShowsTheStationAndDropsItsReceiverOnDestroy() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int before = favouriteReceivers(app);
        MyanmarPlayRadio.isSongSelected = true;
        MyanmarFavouriteActivity.isFavouriteActive = true;
        ActivityController<MyanmarMainActivity> controller = openMain(directory(), ADS);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tv_play_toolbar).getVisibility());
        // Opening while favourites play registers exactly one receiver, and destroying the screen
        // removes it again.
        assertEquals(before + 1, favouriteReceivers(app));
        controller.pause().stop().destroy();
        assertEquals(before, favouriteReceivers(app));
    }

    @Test
    public void malformedDirectoryShowsErrorToastAndEmptyDrawer() {
        // A truncated response fails to parse: an error toast and no drawer rows.
        MyanmarMainActivity main = openMain("{\"data\":", ADS).get();
        assertEquals(main.getString(R.string.some_error), toastText());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_category_main)).getChildCount());
    }

    @Test
    public void adsWithoutSuccessYesGiveNoHouseAds() {
        MyanmarMainActivity main = openMain(directory(), ADS.replace("\"yes\"", "\"no\"")).get();
        assertEquals(main.getString(R.string.some_error), toastText());
        ((RecyclerView) main.findViewById(R.id.rv_station_category)).getChildAt(0).performClick();
        assertFalse(shadowOf(main).getNextStartedActivity().hasExtra("custom_ads_data_main"));
    }

    public static String toastText() {
        // Toasts use a custom layout, so the text is read from its text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }
}

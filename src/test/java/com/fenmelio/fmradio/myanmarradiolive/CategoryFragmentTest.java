/*
 * Robolectric checks of the main screen's category station list, built from the shared directory()
 * and ADS fixtures. Each test opens the main activity from the splash extras and works through the
 * visible rows: the ad row placed among the stations, the player intent a station tap starts, and
 * the search box that swaps the station list for a result list until the drawer is opened. The
 * static helpers and flag reset come from MainScreenTest, so both classes rely on the same fixture
 * data and the same starting flags.
 */
package com.fenmelio.fmradio.myanmarradiolive;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarMainActivity;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarPlayRadio;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.fenmelio.fmradio.myanmarradiolive.activity.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    private MyanmarMainActivity main;
    private RecyclerView stations;

    @Before
    public void setUp() {
        // The flags are static fields that other tests set, so they are cleared first to give each
        // test the same starting state.
        resetFlags();
        main = openMain(directory(), ADS).get();
        stations = main.findViewById(R.id.rv_station_category);
    }

    @Test
    public void adRowAfterNinthStationEndsInHouseAd() {
        // Twelve News stations plus one ad row make 13 items; the ad row takes position 9, after
        // News 1 to News 9.
        assertEquals(13, stations.getAdapter().getItemCount());
        stations.scrollToPosition(10);
        // Running the main looper lets the layout requested by the scroll happen, so holders for
        // positions 9 and 10 exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stations.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.rl_custom_ad_fb).isShown());
        TextView after = stations.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.tv_row_station_list);
        // With the ad at 9, position 10 holds the tenth station rather than the ninth.
        assertEquals("News 10", after.getText().toString());
    }

    @Test
    public void tappingStationOpensPlayerOnCategoryList() {
        // Child 2 is the third News row, News 3; no ad row comes before position 9.
        stations.getChildAt(2).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MyanmarPlayRadio.class.getName(), player.getComponent().getClassName());
        ArrayList<MyanmarTempModel> list = player.getParcelableArrayListExtra("url");
        // The playlist holds only the 12 category stations; the ad row is not passed on.
        assertEquals(12, list.size());
        assertEquals("News 3", list.get(player.getIntExtra("play_url_index", -1)).getName());
        // Both entries of ADS reach the player as house ads.
        assertEquals(2, player.<MyanmarTempModel>getParcelableArrayListExtra("custom_ads_data_main").size());
        assertEquals("main", new PreferenceStore(main).getActivity());
    }

    @Test
    public void searchShowsMatchesAndOpeningDrawerClearsIt() {
        EditText search = main.findViewById(R.id.et_search_category);
        RecyclerView results = main.findViewById(R.id.rv_search_category);
        // Upper-case query against mixed-case names: the match ignores case and takes any name
        // containing the text, so News 1, 10 and 11 match and Morning Talk does not.
        search.setText("NEWS 1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, stations.getVisibility());
        assertEquals(List.of("News 1", "News 10", "News 11"), texts(results, R.id.tv_row_search));

        // Result row 1 is News 10, the second match.
        results.getChildAt(1).findViewById(R.id.cv_search_main).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        ArrayList<MyanmarTempModel> list = player.getParcelableArrayListExtra("url");
        assertEquals("News 10", list.get(player.getIntExtra("play_url_index", -1)).getName());
        assertEquals("search", new PreferenceStore(main).getActivity());

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Opening the drawer empties the query and restores the station list in place of the
        // results.
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, stations.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }
}

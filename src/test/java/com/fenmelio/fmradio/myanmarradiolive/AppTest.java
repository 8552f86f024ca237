/*
 * Robolectric base for the app's tests. The application instance is cast to MyanmarMyAppClass, so
 * the test manifest must name that class. resetStatics clears the static flags the screens share,
 * because static fields keep their values between tests in one run. The helpers build models, copy
 * lists, run queued main-thread work and check store intents.
 */
package com.fenmelio.fmradio.myanmarradiolive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.radio.ui.main.fragment.CategoryFragment;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.activity.*;
import com.fenmelio.fmradio.myanmarradiolive.classes.MyanmarMyAppClass;
import com.fenmelio.fmradio.myanmarradiolive.services.MyanmarExoPlayerService;
import com.fenmelio.fmradio.myanmarradiolive.util.AppState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Resets the app's static flags before each test; builds rows and checks house-ad clicks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MyanmarMyAppClass app;

    @Before
    public void resetStatics() {
        app = (MyanmarMyAppClass) RuntimeEnvironment.getApplication();
        MyanmarExoPlayerService.isPlaying = false;
        MyanmarFavouriteActivity.isFavouriteActive = false;
        CategoryFragment.isCategoryPlayActive = false;
        MyanmarPlayRadio.isSongSelected = false;
        MyanmarMainActivity.defaultCategory = "default";
        AppState.isRunning = AppState.isForeground = AppState.isRatingOpen = false;
        AppState.openedPlayStore = AppState.userRate = false;
    }

    protected static MyanmarTempModel station(String name) {
        // The stream url ends with the name's length, so "City FM" gives .../stream/7; names of
        // equal length share a url.
        return new MyanmarTempModel(name, "st.png", "http://127.0.0.1:8089/stream/" + name.length(), "radio");
    }

    protected static MyanmarTempModel houseAd(String name, String pkg) {
        // The type is empty here; the favourites screen sets "ads" itself when it copies an ad.
        return new MyanmarTempModel(name, "ad.png", pkg, "");
    }

    @SafeVarargs
    protected static <T> ArrayList<T> list(T... items) {
        // A mutable copy, unlike Arrays.asList alone, so tests can add or remove rows.
        return new ArrayList<>(Arrays.asList(items));
    }

    protected static void idle() {
        // Runs work posted to the main thread, such as the splash screen's openMain, so assertions
        // see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A house-ad click opens the advertised app's store page and stores name/last package segment/2. */
    protected void assertStorePageAndShareKey(Intent store, String pkg, String shareKey) {
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg), store.getData());
        // Reads the app's default shared preferences, so the click code must write the key there
        // for this to match.
        assertEquals(shareKey, PreferenceManager.getDefaultSharedPreferences(app).getString("send_data", null));
    }
}

package com.fenmelio.fmradio.myanmarradiolive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.radio.more.ui.fragment.MoreFragment;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarMoreActivity;
import com.fenmelio.fmradio.myanmarradiolive.services.MyanmarExoPlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

/**
 * Tests of the More screen: its five-entry menu, the privacy page fragment, the share, rate and
 * toolbar links, the sleep timer, and the house ad shown when house ads are passed in. Menu rows
 * are tapped through their card views and the main looper is run after each tap. The sleep timer
 * is driven through its list dialog and checked by advancing the looper clock and reading which
 * service start, if any, it produced.
 */
public class MoreScreenTest extends AppTest {

    /**
     * The data extra is an empty list; house ads are added only when given, so null tests the
     * screen without them.
     */
    private MyanmarMoreActivity open(ArrayList<MyanmarTempModel> houseAds) {
        Intent intent = new Intent(app, MyanmarMoreActivity.class).putParcelableArrayListExtra("data", list());
        if (houseAds != null) intent.putParcelableArrayListExtra("custom_ads_data_main", houseAds);
        MyanmarMoreActivity more = Robolectric.buildActivity(MyanmarMoreActivity.class, intent).setup().get();
        idle();
        return more;
    }

    private static View menuRow(MyanmarMoreActivity more, int position) {
        return ((RecyclerView) more.findViewById(R.id.rv_more_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(MyanmarMoreActivity more, int position) {
        menuRow(more, position).findViewById(R.id.cv_more).performClick();
        idle();
    }

    /**
     * Row 1 is Radio Sleep Timer. The choice index comes from the three expected labels and is
     * checked against the dialog list before a click on that item, which must close the dialog.
     */
    private static void chooseTimer(MyanmarMoreActivity more, String label) {
        tap(more, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.lv_alert);
        int position = Arrays.asList("Disable", "1 Minute", "5 Minutes").indexOf(label);
        assertEquals(label, choices.getItemAtPosition(position));
        // performItemClick needs a row view; one is made from the list's adapter because the
        // dialog list may not be laid out.
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Advances the main looper clock by the duration and returns the next started service, or null
     * when none was started.
     */
    private Intent serviceAfter(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void menuHasFiveEntriesAndPrivacyPolicyShowsThePageUntilBack() {
        MyanmarMoreActivity more = open(null);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) more.findViewById(R.id.rv_more_list)).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) menuRow(more, i).findViewById(R.id.tv_cv_more)).getText().toString());
        }
        assertEquals(Arrays.asList("Favourite Stations", "Radio Sleep Timer", "Rate App", "Share App", "Privacy Policy"), titles);
        // With no house ads passed in, the ad block stays hidden.
        assertEquals(View.GONE, more.findViewById(R.id.rl_custom_ad_fb).getVisibility());

        // Row 4, Privacy Policy, shows a fragment whose view is a WebView loading the policy URL.
        tap(more, 4);
        Fragment page = more.getSupportFragmentManager().findFragmentById(R.id.rl_more_container);
        assertTrue(page instanceof MoreFragment);
        assertEquals(more.getString(R.string.privacy_policy_url), shadowOf((WebView) page.getView()).getLastLoadedUrl());

        // Back removes the page fragment only: the activity stays open and nothing new starts.
        more.onBackPressed();
        idle();
        assertNull(more.getSupportFragmentManager().findFragmentById(R.id.rl_more_container));
        assertFalse(more.isFinishing());
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void shareRateAndToolbarLinkStartTheirPages() {
        MyanmarMoreActivity more = open(null);
        String details = "details?id=" + more.getPackageName();
        // Row 3 shares a text ending in the store page URL for this package.
        tap(more, 3);
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/" + details));

        // Row 2 opens the market URI for this package.
        tap(more, 2);
        Intent rate = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://" + details), rate.getData());

        more.findViewById(R.id.qureka_toolabr).performClick();
        // The toolbar link is read from the application, not the activity; the session extra marks
        // it as a Custom Tabs intent.
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse(more.getString(R.string.toolbar_link_url)), tab.getData());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void sleepTimerPausesTheServiceAfterTheLastChosenMinutesOnlyWhilePlaying() {
        MyanmarMoreActivity more = open(null);
        MyanmarExoPlayerService.isPlaying = true;
        // Choosing 5 minutes and then 1 minute: only the later choice must fire.
        chooseTimer(more, "5 Minutes");
        chooseTimer(more, "1 Minute");
        // At 59 seconds nothing has started; one more second reaches 60 and the pause command.
        assertNull(serviceAfter(Duration.ofSeconds(59)));
        Intent pause = serviceAfter(Duration.ofSeconds(1));
        assertEquals("action_pause", pause.getAction());
        assertEquals(MyanmarExoPlayerService.class.getName(), pause.getComponent().getClassName());
        // Five more minutes bring the total to six, past the 5-minute choice, and still nothing
        // fires, so the earlier timer was replaced.
        assertNull(serviceAfter(Duration.ofMinutes(5)));

        chooseTimer(more, "1 Minute");
        chooseTimer(more, "Disable");
        // Disable cancels a pending 1-minute timer.
        assertNull(serviceAfter(Duration.ofMinutes(2)));

        // A More screen opened again still disables the timer set on the first one.
        chooseTimer(more, "1 Minute");
        chooseTimer(open(null), "Disable");
        assertNull(serviceAfter(Duration.ofMinutes(2)));

        // When nothing is playing, the timer runs out without sending the pause command.
        MyanmarExoPlayerService.isPlaying = false;
        chooseTimer(more, "1 Minute");
        assertNull(serviceAfter(Duration.ofMinutes(2)));
    }

    @Test
    public void nativeAdChainEndsOnTheHouseAdWhoseClickOpensItsStorePageAndStoresTheShareKey() {
        MyanmarMoreActivity more = open(list(houseAd("Local Weather", "com.example.houseapp.weather")));
        // A passed house ad is already visible once opening and idling are done.
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_custom_ad_fb).getVisibility());

        more.findViewById(R.id.img_ad_custom_fb).performClick();
        assertStorePageAndShareKey(shadowOf(more).getNextStartedActivity(), "com.example.houseapp.weather", "Local Weather/weather/2");
    }
}

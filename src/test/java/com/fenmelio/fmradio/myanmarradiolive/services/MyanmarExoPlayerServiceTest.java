/*
 * Robolectric tests of MyanmarExoPlayerService playing from a local DataServer. Each test starts
 * the server on a free port, creates the service and registers a local receiver that collects the
 * "com.copa.message" extra of every "copa.result" broadcast into messages. Tests send actions by
 * calling onStartCommand directly, then pump the main looper with step until an expected message
 * arrives. Assertions read those messages, the static isPlaying flag and the service's last
 * foreground notification. Static flags are cleared in setUp because they outlive a single test,
 * and tearDown destroys the service and stops the server.
 */
package com.fenmelio.fmradio.myanmarradiolive.services;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarPlayRadio;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.DataServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The service started with a two-station playlist served by the in-process data server. */
@RunWith(RobolectricTestRunner.class)
public class MyanmarExoPlayerServiceTest {
    /**
     * Messages in arrival order; the receiver runs on the main looper, so the list only grows
     * while step idles it.
     */
    private final List<String> messages = new ArrayList<>();
    private HttpServer server;
    private ServiceController<MyanmarExoPlayerService> controller;
    private MyanmarExoPlayerService service;

    @Before
    public void setUp() throws Exception {
        // Static fields keep their values between tests, so both are cleared before each one.
        MyanmarExoPlayerService.isPlaying = false;
        MyanmarPlayRadio.isSongSelected = false;
        // Port 0 lets the system pick a free port; playUntil reads the real one back from
        // getAddress.
        server = DataServer.start(0, Paths.get("stubs/server/stations.txt"));
        // Only create() runs; every start command is sent by the tests themselves through
        // onStartCommand.
        controller = Robolectric.buildService(MyanmarExoPlayerService.class).create();
        service = controller.get();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("com.copa.message"));
            }
        }, new IntentFilter("copa.result"));
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop(0);
    }

    private void playUntil(String path, String message) throws InterruptedException {
        playUntil(path, message, 1);
    }

    private void playUntil(String path, String message, int index) throws InterruptedException {
        // Both stations share this URL, so whichever index plays streams the same path.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        ArrayList<MyanmarTempModel> stations = new ArrayList<>();
        stations.add(new MyanmarTempModel("One", "one.png", url, "radio"));
        stations.add(new MyanmarTempModel("Two", "two.png", url, "radio"));
        // The default index is 1, which is why the notification title expected in the first test
        // is "Two"; the last argument is the start id.
        service.onStartCommand(new Intent("action_play_first")
                .putParcelableArrayListExtra("play_data", stations).putExtra("current_index", index), 0, 1);
        // waitFor returns without failing when the message never comes, so callers must assert on
        // messages themselves.
        waitFor(message);
    }

    private void waitFor(String message) throws InterruptedException {
        // At most 1000 steps, each advancing the looper clock 10 ms and sleeping 5 ms of real
        // time, before giving up silently.
        for (int i = 0; i < 1000 && !messages.contains(message); i++) {
            step();
        }
    }

    private String notificationTitle() {
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    private static void step() throws InterruptedException {
        // Idling advances the main looper's clock and runs what is due; the real sleep gives the
        // player's own threads time to progress.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        Thread.sleep(5);
    }

    @Test
    public void playsServedStationReportsStateAndPauses() throws Exception {
        playUntil("/stream/tone.wav", "play is on");
        // "buffer" must be the very first message, before playback is reported.
        assertEquals("buffer", messages.get(0));
        assertTrue(messages.contains("play is on"));
        assertTrue(MyanmarExoPlayerService.isPlaying);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Two", notificationTitle());
        // The saved intent is what tapping the notification would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyanmarPlayRadio.class.getName(), open.getComponent().getClassName());
        assertEquals("notification", open.getStringExtra("from"));

        // Cleared so that "pause" can be checked as the first message after the pause command.
        messages.clear();
        service.onStartCommand(new Intent("action_pause"), 0, 2);
        // A fixed 20 steps rather than waitFor, so the test proceeds even if no message arrives.
        for (int i = 0; i < 20; i++) {
            step();
        }
        assertEquals("pause", messages.get(0));
        assertFalse(MyanmarExoPlayerService.isPlaying);
    }

    @Test
    public void previousWhilePausedOnTheFirstStationStaysThere() throws Exception {
        // Starts on index 0, "One"; the previous command below must keep that index.
        playUntil("/stream/tone.wav", "play is on", 0);
        service.onStartCommand(new Intent("action_pause"), 0, 2);
        service.onStartCommand(new Intent("action_previous"), 0, 3);
        // Cleared after pause and previous so waitFor only sees a "play is on" caused by next.
        messages.clear();
        service.onStartCommand(new Intent("action_next"), 0, 4);
        waitFor("play is on");
        // Next from index 0 lands on index 1, so "Two" here shows previous stayed on the first
        // station.
        assertEquals("Two", notificationTitle());
    }

    @Test
    public void unplayableStreamReportsError() throws Exception {
        // An image served as a stream cannot be decoded, so the service is expected to report
        // "error".
        playUntil("/img/station.png", "error");
        // The list is the failure message, showing every message received.
        assertTrue(messages.toString(), messages.contains("error"));
        // Extra steps let any late state change land before isPlaying is checked.
        for (int i = 0; i < 20; i++) {
            step();
        }
        assertFalse(messages.toString(), MyanmarExoPlayerService.isPlaying);
    }
}

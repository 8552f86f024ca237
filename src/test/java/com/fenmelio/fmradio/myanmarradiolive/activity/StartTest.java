/*
 * Robolectric tests of the app start: each test launches MyanmarSplashActivity, waits until its
 * download thread hands over the intent for MyanmarMainActivity, then builds the main screen from
 * that intent and checks what it shows. The station list comes from a local DataServer on port
 * 8089, which the app reaches through its resources. One test serves a copy of the list with the
 * update flag set to yes and follows the update screen to its store page. Another starts no server
 * and expects an error toast while the main screen still opens. The server field is shared with
 * tearDown, which stops it only when a test started one.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.fenmelio.fmradio.myanmarradiolive.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import server.DataServer;

import static com.fenmelio.fmradio.myanmarradiolive.activity.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start, against the data server at the address of the string resources (127.0.0.1:8089). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A relative path, resolved against the working directory of the test run; the categories and
     * stations asserted below come from this file.
     */
    private static final Path LIST = Paths.get("stubs/server/stations.txt");
    private HttpServer server;

    @Before
    public void setUp() {
        // resetFlags is statically imported from MainScreenTest; calling it before every test
        // keeps the state it manages from carrying over from an earlier test.
        resetFlags();
    }

    @After
    public void tearDown() {
        // The server-down test starts no server, so this stays null there; stop(0) frees port 8089
        // at once so the next test can bind it again.
        if (server != null) server.stop(0);
    }

    /** Launches the splash and returns the main-screen intent its download thread posts back. */
    private static Intent launchSplash() throws InterruptedException {
        // setup() runs create, start and resume, but the splash downloads on another thread, so
        // the next activity has not been started yet.
        MyanmarSplashActivity splash = Robolectric.buildActivity(MyanmarSplashActivity.class).setup().get();
        Intent next = null;
        // Polls at most 300 times, sleeping 50 ms each, so about 15 seconds; each round idles the
        // main looper so work the thread posted back runs. If nothing starts in time, next stays
        // null and the getComponent call below ends the test with a NullPointerException.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MyanmarMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("FROM"));
        assertTrue(splash.isFinishing());
        return next;
    }

    private static MyanmarMainActivity open(Intent intent) {
        // The intent is passed to the controller so the main screen sees the splash's extras;
        // idling afterwards runs work it posted during setup.
        MyanmarMainActivity main = Robolectric.buildActivity(MyanmarMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Also the README's "start the app": prints what the main screen shows. */
    @Test
    public void startsAndShowsMainScreen() throws Exception {
        server = DataServer.start(8089, LIST);
        Intent intent = launchSplash();
        // Passes only if the served list contains this text and the splash forwarded it under
        // ads_data.
        assertTrue(intent.getStringExtra("ads_data").contains("Local Weather"));
        MyanmarMainActivity main = open(intent);

        List<String> categories = texts(main.findViewById(R.id.rv_category_main), R.id.tv_row_category_name);
        List<String> stations = texts(main.findViewById(R.id.rv_station_category), R.id.tv_row_station_list);
        // Printed before the assertions, so the output appears even when they fail.
        System.out.println("Main screen - categories: " + categories + "; " + categories.get(0) + " stations: " + stations);
        assertEquals(List.of("News", "Music", "Talk"), categories);
        // These are the stations of the first category, News, as the print line labels them.
        assertEquals(List.of("Golden Valley News", "Irrawaddy Voice", "Delta Morning", "City Headlines"), stations);
    }

    @Test
    public void updateFlagOpensUpdateScreenAndItsStorePage() throws Exception {
        // A temporary copy leaves the shared list untouched for the other tests; deleteOnExit
        // removes it when the JVM ends.
        Path list = Files.createTempFile("stations", ".txt");
        list.toFile().deleteOnExit();
        // Every occurrence is replaced; if the list had no "update=no" the copy would equal the
        // original and no update screen would start.
        Files.writeString(list, Files.readString(LIST).replace("update=no", "update=yes"));
        server = DataServer.start(8089, list);
        // With storage granted the main screen starts no permission request, only the update screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent update = shadowOf(open(launchSplash())).getNextStartedActivity();
        assertEquals(MyanmarUpdateActivity.class.getName(), update.getComponent().getClassName());

        MyanmarUpdateActivity screen = Robolectric.buildActivity(MyanmarUpdateActivity.class, update).setup().get();
        // The click must start a view intent whose data is the market URI built from the package
        // name.
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals("market://details?id=" + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void serverDownShowsErrorToastAndStillOpensMainScreen() throws Exception {
        Intent intent = launchSplash();
        // With no server the download fails, so the splash forwards no response_data.
        assertNull(intent.getStringExtra("response_data"));
        MyanmarMainActivity main = open(intent);
        // toastText is statically imported from MainScreenTest and reads the text of the latest
        // toast.
        assertEquals(main.getString(R.string.some_error), toastText());
        assertFalse(main.isFinishing());
    }
}

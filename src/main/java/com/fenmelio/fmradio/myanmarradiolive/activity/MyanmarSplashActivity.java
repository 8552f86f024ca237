/*
 * Both downloads run one after the other on a new thread, and the results are then posted to the
 * main thread. There openMain starts the next screen and finishes this one. The worker thread
 * never touches views: the Handler bound to the main Looper hands control back, and either result
 * may arrive as null.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmelio.fmradio.myanmarradiolive.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Launcher screen: downloads the station directory and the house ads from the data server on a
 * background thread, then opens MyanmarMainActivity with them (FROM=splash, response_data,
 * ads_data). A failed download shows the error toast; the main screen opens anyway.
 */
public class MyanmarSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myanmarfmactivity_splash);
        // Read on the main thread before the worker starts, so the worker needs only the plain
        // strings.
        final String radioUrl = getString(R.string.server_radio_url);
        final String adsUrl = getString(R.string.server_ads_url);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Network calls must stay off the main thread; Android throws when they run on it.
        new Thread(() -> {
            String responseData = download(radioUrl);
            // Runs only after the radio request ends. Each request may wait up to 5 s to connect
            // and 10 s per read.
            String adsData = download(adsUrl);
            // Posting to the main Looper makes openMain run on the UI thread, where starting
            // activities and showing toasts happen.
            handler.post(() -> openMain(responseData, adsData));
        }).start();
    }

    private void openMain(String responseData, String adsData) {
        // The user may have left during the download; in that case the main screen is not opened.
        if (isFinishing()) {
            return;
        }
        // A failure in either download shows the toast, yet the intent still goes out with the
        // null extra.
        if (responseData == null || adsData == null) {
            showToast(getString(R.string.some_error));
        }
        Intent intent = new Intent(this, MyanmarMainActivity.class);
        intent.putExtra("FROM", "splash");
        intent.putExtra("response_data", responseData);
        intent.putExtra("ads_data", adsData);
        startActivity(intent);
        finish();
    }

    /** Returns the body of a 200 answer, or null when the request fails. */
    private static String download(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Any status other than 200, such as 204 or 404, gives null just as a network error
            // does.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return and the IOException path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void showToast(String message) {
        View customLayout = getLayoutInflater().inflate(R.layout.myanmarfmcustom_toast, findViewById(R.id.toast_container));
        TextView textView = customLayout.findViewById(R.id.tv_custom_toast);
        textView.setText(message);
        Toast toast = new Toast(getApplicationContext());
        // The 170 is a y offset in pixels, measured up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 170);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(customLayout);
        toast.show();
    }
}

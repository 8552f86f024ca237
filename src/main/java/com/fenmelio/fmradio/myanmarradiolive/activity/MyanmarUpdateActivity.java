/*
 * Wires its one button to openStore, which tries the store app first and the web store page
 * second, both for this app's own package name, as read by getPackageName.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmelio.fmradio.myanmarradiolive.R;

/**
 * Shown when the station directory says an update is due: tells the user and opens the app's
 * store page from its button.
 */
public class MyanmarUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myanmarfmactivity_update);
        findViewById(R.id.btn_update).setOnClickListener(v -> openStore());
    }

    private void openStore() {
        // The market: URI needs a store app; without one the web store page opens instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}

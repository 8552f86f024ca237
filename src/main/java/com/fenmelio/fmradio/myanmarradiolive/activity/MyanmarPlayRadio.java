/*
 * Runs the now-playing screen for a list of radio stations: a cover-flow carousel, a station list
 * with ad rows mixed in, play/pause, next, previous, favourite and share controls. Playback runs
 * in MyanmarExoPlayerService, which this class drives with action intents; the service reports
 * state back through local broadcasts that update the buttons while the screen is visible. Two
 * lists are kept: playlist holds the stations and displayList holds the same stations plus
 * "addview" placeholder rows, and indices are translated between them by station id. Interstitial
 * ads load through a fallback chain (AdMob, then Facebook, then MoPub, then StartApp) and are
 * shown on a click count stored in preferences.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import app.ads.nativead.CoverFlowAdapter;
import app.ads.nativead.PlayerAdapter;
import app.radio.player.ui.fragment.RadioListFragment;

import com.bumptech.glide.Glide;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.classes.MyanmarMyAppClass;
import com.fenmelio.fmradio.myanmarradiolive.classes.RecyclerItemClickListener;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;
import com.fenmelio.fmradio.myanmarradiolive.services.MyanmarExoPlayerService;
import com.fenmelio.fmradio.myanmarradiolive.util.AdUtils;
import com.fenmelio.fmradio.myanmarradiolive.util.AppState;
import com.fenmelio.fmradio.myanmarradiolive.util.NetworkUtils;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

/**
 * Receives row clicks from PlayerAdapter and touches on the cover flow; the touch handler counts
 * toward interstitial display.
 */
public class MyanmarPlayRadio extends AppCompatActivity implements PlayerAdapter.OnItemClickListener,  View.OnTouchListener{

    public ImageView playButton;
    public ImageView nextButton;
    public ImageView previousButton;
    public ImageView favButton;
    public ImageView pauseButton;
    /**
     * Set just before this class moves the cover flow itself, so the next onItemSelected call is
     * consumed instead of being treated as a user swipe that starts playback.
     */
    public boolean suppressSelectionEvent;
    /**
     * Set only by the RecyclerView touch listener for non-placeholder rows; playClickedItem counts
     * toward an ad only when it is true, and showTrack clears it when the same station is picked
     * again.
     */
    public boolean hasUserClicked = false;
    /**
     * Static flags readable from other classes; isSongSelected becomes true once showTrack has
     * run, and the other two are set true in onCreate.
     */
    public static boolean isSongSelected;
    public static boolean isActive;
    public static boolean isPlayScreenOpen;
    /**
     * Static count of placeholder rows inserted after a block of 14 stations; this class only ever
     * increments it.
     */
    public static int adSlotCount;

    private PreferenceStore preferences;
    private ProgressBar progressBar;
    private RelativeLayout playerLayout;
    private TextView titleView;
    private BroadcastReceiver playbackReceiver;

    /**
     * Index into playlist is what the service, the cover flow and currentIndex use; displayList
     * indices are what the RecyclerView and PlayerAdapter use.
     */
    private ArrayList<MyanmarTempModel> playlist;
    private ArrayList<MyanmarTempModel> displayList;
    private ArrayList<MyanmarTempModel> adsList;
    private PlayerAdapter adapter;
    ArrayList<MyanmarTempModel> tempList;

    private ArrayList<String> favouriteList;
    /**
     * Display-list row that was last highlighted, passed with the new row to
     * adapter.setSelectedPosition so the old highlight can be cleared.
     */
    private int lastIndex;
    /**
     * Position in playlist (not displayList) of the current station.
     */
    private int currentIndex;
    private FancyCoverFlow coverFlow;
    MoPubInterstitial moPubAd;
    private MyanmarMyAppClass appInstance;
    private StartAppAd startAppAd;
    /**
     * Counts ad-eligible actions in this instance and is written over the stored click value; it
     * starts at 0 for each new activity while the stored value persists.
     */
    private int playCount;
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    private String currentStationName;
    private final String logTag = "zzz";
    MyanmarTempModel tempModel;
    private boolean isBuffering;
    /**
     * One of "default", "play" or "resume", decided by showTrack and read by startPlaybackIfNeeded
     * and onItemClick to choose whether to send a play command.
     */
    private String playState = "default";
    /**
     * Lets onResume skip its button sync right after onCreate, when there is no player state to
     * reflect yet.
     */
    private boolean isFirstResume = false;
    /**
     * Set by the StartApp load callbacks; showInterstitial uses it as the last fallback.
     */
    private boolean isStartAppAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup order matters: initReceiver and setupToolbar create the receiver and title view,
        // initState creates preferences, and only then can loadFavourites and initViews read
        // stored data. Without a network the method returns early and none of that setup runs.
        try {
            setContentView(R.layout.myanmarfmactivity_play);
            isFirstResume = true;

            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast("No Internet Connection..");
                return;
            }

            appInstance = (MyanmarMyAppClass) getApplicationContext();
            AdUtils.loadBannerAd(this, findViewById(R.id.bannerAdContainer));

            initReceiver();
            setupToolbar();
            initState();

            isActive = true;
            isPlayScreenOpen = true;

            loadFavourites();
            initViews();
            setupCoverFlow();
            setClickListeners();

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    private void onShareClick(View v) {
        shareApp();
    }

    @Override
    protected void onDestroy() {
        // Clears the app-wide foreground flag that onResume sets, then releases the Facebook
        // interstitial if one was created.
        AppState.isForeground = false;
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            AppState.isForeground = true;
            // The first resume follows onCreate directly, so it only consumes the flag.
            if (isFirstResume) {
                isFirstResume = false;
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast("No Internet");
                return;
            }

            // Rebuilds the play/pause buttons from the service's static playing flag, since
            // broadcasts sent while stopped were not received; while buffering the spinner is left
            // as it is.
            if (MyanmarExoPlayerService.isPlaying) {
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if (!isBuffering) {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN counts, so one swipe counts once. The cycle over the stored click
        // value: stored 0 gives playCount 1 and no load; stored 1 gives 2 and preloads AdMob;
        // stored 2 shows the interstitial and resets to 0. Returning false lets the cover flow
        // still handle the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.performClick();
            try {
                if (preferences.getClick() == 2) {
                    showInterstitial();
                    playCount = 0;
                } else {
                    playCount++;
                    if (preferences.getClick() == 1) {
                        loadAdMobAd();
                    }
                }
                preferences.setClick(playCount);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.some_error));
            }
        }
        return false;
    }

    /**
     * Decides from playState whether a swipe-selected station needs a fresh play command. The
     * previous category is read before the current one is stored, so "resume" skips playback only
     * when the category is unchanged or the stored one is still "default".
     */
    public void startPlaybackIfNeeded() {
        String lastPlayedCategory = preferences.getFrom();
        String currentCategory = MyanmarMainActivity.defaultCategory;
        preferences.setFrom(currentCategory);

        try {
            if (playState.equalsIgnoreCase("default")) {
                startPlayFirst();
            } else if (playState.equalsIgnoreCase("play")) {
                startPlayFirst();
            } else if (playState.equalsIgnoreCase("resume")) {
                if (lastPlayedCategory.equalsIgnoreCase(currentCategory) || 
                    lastPlayedCategory.equalsIgnoreCase("default")) {
                    return;
                } else {
                    startPlayFirst();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and hides both play and pause, used while a play, next or previous command
     * is in flight.
     */
    public void showBufferingState() {
        try {
            pauseButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Takes a playlist index and converts it by id to a display row. Example: with three stations
     * the display list is [s0, addview, s1, s2], so selectTrack(1) finds s1's id at row 2 and
     * highlights row 2.
     */
    public void selectTrack(int position) {
        int actualPosition = findDisplayIndex(position);
        showTrack(actualPosition);
        updateTrackInfo(actualPosition);
        adapter.setSelectedPosition(actualPosition, lastIndex);
        lastIndex = actualPosition;
    }

    /**
     * Takes a display row and stores that station's name and stream URL in preferences, also
     * putting the name in the toolbar title.
     */
    public void updateTrackInfo(int position) {
        try {
            String streamUrl = displayList.get(position).getStreamUrl();
            String trackName = displayList.get(position).getName();
            
            preferences.setName(trackName);
            preferences.setUrl(streamUrl);
            titleView.setText(trackName);
            titleView.setSelected(true);
            currentStationName = trackName;
            
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Shows at most one interstitial, trying loaded ads in order AdMob, Facebook, MoPub, StartApp
     * and returning after the first that is ready. If none is ready nothing is shown.
     */
    public void showInterstitial() {
        try {
            if (adMobInterstitial != null) {
                adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        loadAdMobAd();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The AdMob ad object is single-use, so the field is cleared once shown;
                        // the next ad loads when this one is dismissed.
                        adMobInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                adMobInterstitial.show(this);
                return;
            }

            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated()) {
                fbInterstitialAd.show();
                return;
            }

            if (moPubAd != null && moPubAd.isReady()) {
                moPubAd.show();
                return;
            }

            if (isStartAppAdLoaded) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        // Closing a StartApp ad starts the load chain again from AdMob.
                        loadAdMobAd();
                    }
                    @Override
                    public void adDisplayed(Ad ad) {}
                    @Override
                    public void adClicked(Ad ad) {}
                    @Override
                    public void adNotDisplayed(Ad ad) {}
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        // Inflates the custom toast layout and shows it near the bottom, offset 170 pixels upward.
        View toastView = getLayoutInflater().inflate(R.layout.myanmarfmcustom_toast, findViewById(R.id.toast_container));
        ((TextView) toastView.findViewById(R.id.tv_custom_toast)).setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 170);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    @Override
    public void onItemClick(int position) {
        try {
            updateTrackInfo(position);
            showTrack(position);
            
            if (!playState.equalsIgnoreCase("resume")) {
                // Raised before moving the cover flow below, so its selection callback does not
                // send a second play command.
                suppressSelectionEvent = true;
                playClickedItem(position);
                
                coverFlow.setSelection(findPlaylistIndex(position));
                adapter.setSelectedPosition(position, lastIndex);
                lastIndex = position;
                currentIndex = findPlaylistIndex(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Adds the id if absent and removes it if present, writing the whole list back to preferences
     * each time and swapping the heart icon to match.
     */
    public void toggleFavourite(String itemId) {
        try {
            if (favouriteList != null) {
                if (favouriteList.contains(itemId)) {
                    favouriteList.remove(itemId);
                    preferences.setFavouriteIds(favouriteList);
                    favButton.setImageResource(R.drawable.fav);
                    showToast("Remove From Favourite List..");
                } else {
                    favouriteList.add(itemId);
                    preferences.setFavouriteIds(favouriteList);
                    favButton.setImageResource(R.drawable.vec_fav_fav);
                    showToast("Added On Favourite List...");
                }
            } else {
                // No stored list yet: a new one is started with the id of the station at
                // currentIndex, which is the same id onFavouriteClick passes in.
                favouriteList = new ArrayList<>();
                favouriteList.add(playlist.get(currentIndex).getId());
                preferences.setFavouriteIds(favouriteList);
                favButton.setImageResource(R.drawable.vec_fav_fav);
                showToast("Added On Favourite List...");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupCoverFlow() {
        try {
            coverFlow = findViewById(R.id.fancyCoverFlow);
            CoverFlowAdapter flowAdapter = new CoverFlowAdapter(this);
            
            if (playlist != null && !playlist.isEmpty()) {
                flowAdapter.setModels(playlist);
            }
            
            coverFlow.setAdapter(flowAdapter);
            coverFlow.setUnselectedAlpha(1.0f);
            coverFlow.setUnselectedSaturation(0.0f);
            coverFlow.setUnselectedScale(0.9f);
            coverFlow.setMaxRotation(0);
            coverFlow.setSpacing(35);
            coverFlow.setScaleDownGravity(0.6f);
            coverFlow.setActionDistance(Integer.MAX_VALUE);
            coverFlow.setSelection(currentIndex);
            
            coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
                    // The position is always stored; the index is stored only when navigation is
                    // not locked, matching initViews, which in that mode stores the intent's index
                    // itself.
                    preferences.setPosition(position);
                    
                    if (RadioListFragment.navigationLocked) {
                        Log.d("zzz", "onItemSelected: ");
                    } else {
                        preferences.setIndex(position);
                    }
                    
                    // A selection caused by our own next/previous/click handling is skipped once
                    if (suppressSelectionEvent) {
                        suppressSelectionEvent = false;
                    } else {
                        // A user swipe: the UI updates first, so showTrack has set playState
                        // before startPlaybackIfNeeded reads it to decide whether to start the
                        // service.
                        showTrack(findDisplayIndex(position));
                        updateTrackInfo(findDisplayIndex(position));
                        Log.d("zzz", "onItemSelected: " + position + " play" + findDisplayIndex(position));
                        currentIndex = position;
                        startPlaybackIfNeeded();
                        adapter.setSelectedPosition(findDisplayIndex(position), lastIndex);
                        lastIndex = findDisplayIndex(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });

            coverFlow.setOnItemClickListener((adapterView, view, position, itemId) -> {});
            coverFlow.getViewTreeObserver().addOnScrollChangedListener(() -> {});
            coverFlow.setOnTouchListener(this);
            
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes the screen; after that, only a launch
        // from the notification (flag set in initViews) reopens the screen stored in preferences.
        super.onBackPressed();
        try {
            if (preferences == null || !preferences.getNotification()) {
                return;
            }
            
            preferences.setNotification(false);
            String sourceActivity = preferences.getActivity();
            
            // "main" and "search" both return to MyanmarMainActivity. CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance instead of stacking a new one. Any other stored value
            // opens nothing.
            switch (sourceActivity) {
                case "main":
                    Log.e("zzz", "onBackPressed: MAin");
                    Intent mainIntent = new Intent(this, MyanmarMainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mainIntent);
                    break;
                    
                case "search":
                    Log.e("zzz", "onBackPressed: Search");
                    Intent searchIntent = new Intent(this, MyanmarMainActivity.class);
                    searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(searchIntent);
                    break;
                    
                case "favourite":
                    Log.e("zzz", "onBackPressed: Favourite");
                    Intent favIntent = new Intent(this, MyanmarFavouriteActivity.class);
                    favIntent.putExtra("from", "notification_play");
                    favIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(favIntent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (playbackReceiver != null) {
                // Playback broadcasts arrive only between onStart and onStop, which is why
                // onResume resyncs the buttons from the service's static state.
                LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("copa.result"));
            }
        } catch (Exception e) {
            showToast(getResources().getString(R.string.some_error));
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            if (playbackReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
        super.onStop();
    }

    private void initViews() {
        try {
            playButton = findViewById(R.id.img_play);
            nextButton = findViewById(R.id.img_next);
            previousButton = findViewById(R.id.img_previous);
            favButton = findViewById(R.id.img_fav);
            pauseButton = findViewById(R.id.img_pause);
            progressBar = findViewById(R.id.progress_bar);
            playerLayout = findViewById(R.id.rl_player);

            // A notification launch restores the playlist and index saved earlier in preferences;
            // a normal launch takes them from intent extras and saves the playlist for later
            // notification launches. A "from" extra with any other value leaves playlist unset and
            // the list empty.
            if (getIntent().getStringExtra("from") != null) {
                String source = getIntent().getStringExtra("from");
                if (source.equals("notification")) {
                    preferences.setNotification(true);
                    playlist = preferences.getData();
                    currentIndex = preferences.getIndex();
                    adsList = getIntent().getParcelableArrayListExtra("ads_data_not");
                }
            } else {
                adsList = getIntent().getParcelableArrayListExtra("custom_ads_data_main");
                playlist = getIntent().getParcelableArrayListExtra("url");
                preferences.setData(playlist);
                currentIndex = getIntent().getIntExtra("play_url_index", 0);
            }

            displayList = new ArrayList<>();
            
            // Ad placeholder rows go after the first station and after every 14 stations
            if (playlist != null) {
                if (playlist.size() == 1) {
                    MyanmarTempModel dummyModel = new MyanmarTempModel();
                    dummyModel.setName("addview");
                    displayList.add(playlist.get(0));
                    displayList.add(dummyModel);
                } else {
                    int counter = 0;
                    for (int i = 0; i < playlist.size(); i++) {
                        if (i == 1) {
                            MyanmarTempModel dummyModel = new MyanmarTempModel();
                            dummyModel.setName("addview");
                            displayList.add(dummyModel);
                        }
                        displayList.add(playlist.get(i));
                        counter++;
                        if (counter == 14) {
                            adSlotCount++;
                            MyanmarTempModel dummyModel = new MyanmarTempModel();
                            dummyModel.setName("addview");
                            displayList.add(dummyModel);
                            counter = 0;
                        }
                    }
                }
            }

            // In locked mode the intent's index is saved to preferences but the screen itself
            // starts at playlist index 0, and the ads list is always re-read from the main-launch
            // extra.
            if (RadioListFragment.navigationLocked) {
                currentIndex = getIntent().getIntExtra("play_url_index", 0);
                adsList = getIntent().getParcelableArrayListExtra("custom_ads_data_main");
                preferences.setIndex(currentIndex);
                currentIndex = 0;
            }

            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new PlayerAdapter(displayList, adsList, this, Glide.with(this));
            // Retains as many off-screen row views as there are rows, so scrolled-away rows are
            // not rebound.
            recyclerView.setItemViewCacheSize(adapter.getItemCount());
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            
            // In locked mode no touch listener is attached, so hasUserClicked stays false and list
            // clicks never count toward ads.
            if (RadioListFragment.navigationLocked) {
                Log.d("zzz", "viewAndAdapter: ");
            } else {
                setupItemClick(recyclerView);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Takes a display row index. Updates the favourite icon, title and stored name and URL, then
     * sets playState by comparing this station's id with the id stored as playing before
     * overwriting it: player not yet initialised gives "default", same station gives "resume", a
     * different station gives "play".
     */
    private void showTrack(int position) {
        try {
            String streamUrl = displayList.get(position).getStreamUrl();
            String trackName = displayList.get(position).getName();
            String trackId = displayList.get(position).getId();
            
            if (preferences.getFavouriteIds() != null) {
                if (preferences.getFavouriteIds().contains(trackId)) {
                    favButton.setImageResource(R.drawable.vec_fav_fav);
                } else {
                    favButton.setImageResource(R.drawable.fav);
                }
            }
            
            String lastPlayedId = preferences.getPlayingStationId();
            preferences.setName(trackName);
            preferences.setUrl(streamUrl);
            titleView.setText(trackName);
            titleView.setSelected(true);
            isSongSelected = true;
            currentStationName = trackName;
            
            if (preferences.getPlayerInit()) {
                preferences.setPlayingStationId(trackId);
                if (lastPlayedId.equals(trackId)) {
                    playState = "resume";
                    hasUserClicked = false;
                    
                    // Same station picked again: the buttons are synced here because no play
                    // command will follow to change them.
                    if (MyanmarExoPlayerService.isPlaying) {
                        pauseButton.setVisibility(View.VISIBLE);
                    } else if (!isBuffering) {
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                } else {
                    playState = "play";
                }
            } else {
                preferences.setPlayingStationId(trackId);
                playState = "default";
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Builds a share text from the current station name, the app name looked up by resource name
     * at runtime, and a store link built from the package name, then opens the share sheet.
     */
    private void shareApp() {
        try {
            final String appPackageName = getPackageName();
            final String appName = getResources().getText(
                    getResources().getIdentifier("app_name", "string", appPackageName)).toString();
            
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, 
                    "Listen " + currentStationName + " on " + appName + " App  " +
                    "\nat:\nhttps://play.google.com/store/apps/details?id=" + appPackageName);
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
            
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), 
                    "Unable to share app right now", 
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Third step of the ad chain, reached when the Facebook ad fails. A missing MoPub id ends the
     * chain; a failed load moves on to StartApp, and a dismissed ad restarts the chain from AdMob.
     */
    private void loadMoPubInterstitial() {
        if (appInstance.getMoPubInterstitialId() == null) {
            return;
        }
        
        moPubAd = new MoPubInterstitial(this, appInstance.getMoPubInterstitialId());
        moPubAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {}
            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {}
            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {}
            
            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                loadAdMobAd();
            }
            
            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.e("TAG", "onInterstitialFailed: " + errorCode);
                loadStartAppAd();
            }
        });
        moPubAd.load();
    }

    /**
     * Sends the whole playlist with a playlist index, plus the ads list when it is non-empty, as
     * the "action_play_first" command. ExoPlayer's Util.startForegroundService calls
     * startForegroundService on Android O and later and startService before that.
     */
    private void startPlayFirst() {
        showBufferingState();
        Intent playIntent = new Intent(this, MyanmarExoPlayerService.class);
        playIntent.setAction("action_play_first");
        playIntent.putParcelableArrayListExtra("play_data", playlist);
        playIntent.putExtra("current_index", currentIndex);
        
        if (adsList != null && !adsList.isEmpty()) {
            playIntent.putParcelableArrayListExtra("ads_data", adsList);
        }
        
        Util.startForegroundService(this, playIntent);
    }

    /**
     * Takes a display row index; the service receives the matching playlist index. Ad counting
     * only applies to real user taps on list rows and follows the same stored-click cycle as
     * onTouch.
     */
    private void playClickedItem(int position) {
        Log.e(logTag, "startExoPLayerServiceForClcikPlay: ");
        try {
            if (hasUserClicked) {
                if (preferences.getClick() == 2) {
                    showInterstitial();
                    playCount = 0;
                    preferences.setClick(0);
                    coverFlow.setSelection(findPlaylistIndex(position));
                } else {
                    playCount++;
                    if (preferences.getClick() == 1) {
                        loadAdMobAd();
                    }
                    preferences.setClick(playCount);
                }
            }
            
            showBufferingState();
            Intent clickIntent = new Intent(this, MyanmarExoPlayerService.class);
            clickIntent.setAction("action_play_click");
            clickIntent.putExtra("play_position_click", findPlaylistIndex(position));
            // Sent with plain startService, unlike the other commands here, which use the
            // foreground variant.
            startService(clickIntent);
            
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Uses currentIndex, so it acts on the station last chosen through the carousel, next,
     * previous or a list click.
     */
    private void onFavouriteClick(View v) {
        toggleFavourite(playlist.get(currentIndex).getId());
        Log.e(logTag, "onClick: mFav");
    }

    private void onNextClick(View v) {
        Log.e(logTag, "onClick: mNext");
        
        if (RadioListFragment.navigationLocked) {
            Log.d(logTag, "onClick: ");
        } else {
            playNextTrack();
        }
    }

    /**
     * Raises the suppress flag because the caller moves the cover flow itself, and that selection
     * callback must not trigger playback again.
     */
    private void sendNextCommand() {
        showBufferingState();
        suppressSelectionEvent = true;
        Intent nextIntent = new Intent(this, MyanmarExoPlayerService.class);
        nextIntent.setAction("action_next");
        Util.startForegroundService(this, nextIntent);
    }

    /**
     * Does nothing at the first station. Example with currentIndex 3: the carousel and list move
     * to station 2, then playPrevious sends the command and lowers currentIndex to 2, after
     * selectTrack has already used the lower value.
     */
    private void onPreviousClick(View v) {
        Log.e(logTag, "onClick: mPrev");
        if (currentIndex > 0) {
            if (preferences.getClick() == 2) {
                showInterstitial();
                playCount = 0;
            } else {
                playCount++;
                if (preferences.getClick() == 1) {
                    loadAdMobAd();
                }
            }
            preferences.setClick(playCount);
            coverFlow.setSelection(currentIndex - 1);
            selectTrack(currentIndex - 1);
            playPrevious();
        }
    }

    private void playPrevious() {
        try {
            showBufferingState();
            suppressSelectionEvent = true;
            Intent prevIntent = new Intent(this, MyanmarExoPlayerService.class);
            prevIntent.setAction("action_previous");
            Util.startForegroundService(this, prevIntent);
            currentIndex--;
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    private int playPauseClicks = 0;
    
    /**
     * Every click sends the pause action; ads follow a three-click cycle, preloading AdMob on
     * clicks 1, 4, 7 and showing an interstitial on clicks 3, 6, 9.
     */
    private void onPlayPauseClick(View v) {
        playPauseClicks++;
        Log.e(logTag, "player: PLAYPAUSE");
        Log.e(logTag, "onClick: " + playPauseClicks);
        
        if (playPauseClicks % 3 == 1) {
            loadAdMobAd();
        }
        
        if (playPauseClicks % 3 == 0) {
            showInterstitial();
        }
        
        sendPauseCommand();
    }

    private void sendPauseCommand() {
        Intent pauseIntent = new Intent(this, MyanmarExoPlayerService.class);
        pauseIntent.setAction("action_pause");
        Util.startForegroundService(this, pauseIntent);
    }

    private void setClickListeners() {
        try {
            favButton.setOnClickListener(v -> onFavouriteClick(v));
            nextButton.setOnClickListener(v -> onNextClick(v));
            previousButton.setOnClickListener(v -> onPreviousClick(v));
            // The whole player layout, not the play or pause image, receives the play/pause tap.
            playerLayout.setOnClickListener(v -> onPlayPauseClick(v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    /**
     * Stops at the last station without wrapping: with five stations and currentIndex 4 nothing
     * happens. currentIndex advances before either branch runs.
     */
    private void playNextTrack() {
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        
        final int lastIndex = playlist.size() - 1;
        if (currentIndex >= lastIndex) {
            return;
        }
        
        int nextIndex = currentIndex + 1;

        try {
            currentIndex = nextIndex;
            playButton.setVisibility(View.GONE);

            // On the ad turn the interstitial is requested before the selection and next command;
            // otherwise the command goes out first and the stored click count is updated before
            // the UI moves.
            if (preferences.getClick() == 2) {
                showInterstitial();
                coverFlow.setSelection(nextIndex);
                selectTrack(nextIndex);
                sendNextCommand();
                playCount = 0;
                preferences.setClick(0);
            } else {
                playCount++;
                if (preferences.getClick() == 1) {
                    loadAdMobAd();
                }
                sendNextCommand();
                if (preferences != null) {
                    preferences.setClick(playCount);
                }
                coverFlow.setSelection(nextIndex);
                selectTrack(nextIndex);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same visibility as showBufferingState without the error handling; the receiver uses it for
     * the "error" message.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    private void loadFavourites() {
        // May return null when nothing has been stored; toggleFavourite handles that case.
        favouriteList = preferences.getFavouriteIds();
    }

    /**
     * Maps a playlist index to a display row by comparing station ids, ignoring case, and returns
     * the first match. An index outside playlist or an id with no match gives row 0.
     */
    private int findDisplayIndex(int playlistIndex) {
        String targetId = "";
        
        if (playlist != null && !playlist.isEmpty()) {
            try {
                if (playlistIndex < playlist.size()) {
                    targetId = playlist.get(playlistIndex).getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.some_error));
            }
        }
        
        if (displayList != null) {
            try {
                for (int i = 0; i < displayList.size(); i++) {
                    String currentId = displayList.get(i).getId();
                    if (targetId.equalsIgnoreCase(currentId)) {
                        return i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.some_error));
            }
        }
        
        return 0;
    }

    private void setupItemClick(RecyclerView recyclerView) {
        try {
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, 
                    new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps on placeholder ad rows never mark a user click, so they do not count
                    // toward interstitials.
                    if (displayList.get(position).getName().equalsIgnoreCase("addview")) {
                        Log.d("zzz", "onClick: ");
                    } else {
                        hasUserClicked = true;
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {}
            }));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Maps a display row back to a playlist index by case-insensitive id match. A row out of
     * range, a row whose id is null, or an id not in playlist gives 0.
     */
    private int findPlaylistIndex(int displayIndex) {
        String targetId = null;
        
        try {
            targetId = displayList.get(displayIndex).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            if (playlist != null && targetId != null) {
                for (int i = 0; i < playlist.size(); i++) {
                    if (targetId.equalsIgnoreCase(playlist.get(i).getId())) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return 0;
    }

    /**
     * Last step of the ad chain, reached when MoPub fails; it only records whether an ad is
     * available for showInterstitial.
     */
    private void loadStartAppAd() {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                isStartAppAdLoaded = true;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                isStartAppAdLoaded = false;
            }
        });
    }

    /**
     * Second step of the ad chain, reached when AdMob fails. It needs a network and a non-empty
     * id; on error the ad is destroyed and MoPub is tried, and a dismissed ad is destroyed without
     * loading another.
     */
    private void loadFacebookAd() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        
        try {
            if (appInstance.getFacebookInterstitialId() == null || 
                appInstance.getFacebookInterstitialId().isEmpty()) {
                return;
            }
            
            fbInterstitialAd = new InterstitialAd(this, appInstance.getFacebookInterstitialId());
            InterstitialAd.InterstitialAdLoadConfigBuilder configBuilder = 
                fbInterstitialAd.buildLoadAdConfig();
            
            configBuilder.withAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {}
                
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    if (fbInterstitialAd != null) {
                        fbInterstitialAd.destroy();
                    }
                    loadMoPubInterstitial();
                }
                
                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    if (fbInterstitialAd != null) {
                        fbInterstitialAd.destroy();
                    }
                }
                
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {}
                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {}
                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {}
            });
            
            fbInterstitialAd.loadAd(configBuilder.build());
            
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Entry point of the ad chain: a loaded ad is kept for showInterstitial, and a failed load
     * clears it and moves on to Facebook. Without an AdMob id the chain does not start.
     */
    private void loadAdMobAd() {
        try {
            if (appInstance.getAdMobInterstitialId() == null) {
                return;
            }
            
            AdRequest adRequest = new AdRequest.Builder().build();
            
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, 
                appInstance.getAdMobInterstitialId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    MyanmarPlayRadio.this.adMobInterstitial = interstitialAd;
                    Log.i("zzz", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i("zzz", loadAdError.getMessage());
                    adMobInterstitial = null;
                    loadFacebookAd();
                }
            });
            
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            showToast("Some error occurs");
        }
    }

    /**
     * Also assigns titleView, which showTrack and updateTrackInfo write to, so it must run before
     * initViews.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.tb_play);
            ImageButton shareButton = findViewById(R.id.imgbtn_playtoolbar);
            titleView = findViewById(R.id.tv_playtoolbar);
            
            shareButton.setOnClickListener(v -> onShareClick(v));
            setSupportActionBar(toolbar);
            getSupportActionBar();
            
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Creates preferences, which every later setup step reads, and empty lists that initViews and
     * loadFavourites may replace.
     */
    private void initState() {
        tempModel = new MyanmarTempModel();
        favouriteList = new ArrayList<>();
        tempList = new ArrayList<>();
        preferences = new PreferenceStore(this);
        adsList = new ArrayList<>();
    }

    /**
     * Maps the service's status messages to button states: "play is on" shows pause, "buffer"
     * shows the spinner, "pause" shows play, "play" only clears the buffering flag, and "error"
     * shows the spinner. isBuffering set here is what onResume and showTrack check before showing
     * the play button.
     */
    private void initReceiver() {
        try {
            playbackReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String message = intent.getStringExtra("com.copa.message");
                    
                    if (message.equalsIgnoreCase("play is on")) {
                        isBuffering = false;
                        progressBar.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);
                    } else if (message.equalsIgnoreCase("buffer")) {
                        isBuffering = true;
                        showBufferingState();
                    } else if (message.equalsIgnoreCase("pause")) {
                        showPlayButton();
                    } else if (message.equalsIgnoreCase("play")) {
                        isBuffering = false;
                    } else if (message.equalsIgnoreCase("error")) {
                        showLoading();
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }
}

/*
 * Main screen of the radio app. When onCreate finds a network, it sets up ads, the drawer and
 * empty lists. It then parses the station and ad strings that the splash screen passed as extras
 * into category names, a name-to-channel-string map and one flat station list. After that it fills
 * the drawer with the categories and shows the first one in a CategoryFragment. Drawer taps swap
 * fragments, the toolbar menu icon opens the More screen with saved favourites, and the toolbar
 * play area opens MyanmarPlayRadio with the playlist picked by static flags that other screens
 * set. onResume rebuilds the toolbar's now-playing view from saved preferences, and back presses
 * close the drawer or offer a rate dialog that can exit the app.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.nativead.CategoryNameAdapter;
import app.radio.ui.main.fragment.CategoryFragment;
import app.ads.listener.ItemClickListener;
import app.radio.ui.main.listener.KeyboardVisibilityListener;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.classes.MediaPaths;
import com.fenmelio.fmradio.myanmarradiolive.classes.MyanmarMyAppClass;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;
import com.fenmelio.fmradio.myanmarradiolive.services.MyanmarExoPlayerService;
import com.fenmelio.fmradio.myanmarradiolive.util.AdUtils;
import com.fenmelio.fmradio.myanmarradiolive.util.AppState;
import com.fenmelio.fmradio.myanmarradiolive.util.NetworkUtils;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyanmarMainActivity extends AppCompatActivity implements ItemClickListener, View.OnClickListener, CategoryFragment.CurrentPlaylistListener, CategoryFragment.DefaultPlaylistListener, KeyboardVisibilityListener {
    /**
     * Process-wide flags. isPlayerActive is set when the toolbar play area opens the player.
     * hasInternet stores onCreate's network check and gates all of onResume. initialized is set
     * only on the online path of onCreate.
     */
    public static boolean isPlayerActive;
    public static boolean hasInternet;
    public static boolean initialized;
    public static String defaultCategory = "default";
    /**
     * Matched in onRequestPermissionsResult so that only the storage request made here leads to
     * createAppDirectory.
     */
    private final int permissionRequestCode = 100;
    /**
     * Keyed by category name, with that category's raw channel string as the value, later passed
     * to the fragment as "data". A duplicate name overwrites the earlier entry, while
     * categoryNames keeps both copies.
     */
    private HashMap<String, String> categoryUrlMap;
    /**
     * Flat list of every station from every category, with no category boundaries. It is used only
     * to match saved favourite names in openMoreActivity.
     */
    private ArrayList<MyanmarTempModel> allStations;
    private ArrayList<MyanmarTempModel> currentPlaylist;
    /**
     * Custom ad entries parsed from the splash extras. They are forwarded to the fragment, the
     * More screen and the player only when non-empty.
     */
    private ArrayList<MyanmarTempModel> adsData;
    /**
     * Replaced by each "MY_INTENT" local broadcast and null until the first one arrives.
     */
    private ArrayList<MyanmarTempModel> favouritePlaylist;
    private BroadcastReceiver favouriteReceiver;
    private RecyclerView categoryRecycler;
    private NavigationView navigationView;
    /**
     * Starts at 0 because setupCategoryList shows the first category. onItemClick ignores a tap on
     * the index stored here.
     */
    private int selectedCategoryIndex = 0;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Always a CategoryFragment when set, since loadFragment is the only writer; refreshFragment
     * relies on this for its cast.
     */
    private Fragment currentFragment;
    private MyanmarMyAppClass appInstance;
    private PreferenceStore playerPreferences;
    /**
     * Position in the chosen playlist. It is restored from preferences in onResume and sent to the
     * player as "play_url_index".
     */
    private int playIndex;
    private boolean keyboardShown;
    private Toolbar toolbar;
    private ArrayList<String> categoryNames;
    private TextView toolbarTitleText;
    private ImageView menuIcon;
    private ImageView toolbarPlayImage;
    private CardView toolbarPlayCard;
    private TextView toolbarPlayText;
    /**
     * Supplied by the fragment through setDefaultPlaylist. The toolbar play area uses it when
     * neither category play nor favourites play is active.
     */
    private ArrayList<MyanmarTempModel> defaultPlaylist;
    FrameLayout contentFrame;
    FrameLayout toolbarPlayContainer;

    /**
     * Does nothing when no categories were parsed, for example when splash extras are absent or
     * the response asked for an update. Otherwise it sets the drawer lock for the category count,
     * attaches the adapter with this activity as click listener, and shows category 0.
     */
    private void setupCategoryList() {
        try {
            if (categoryNames != null && !categoryNames.isEmpty()) {
                updateDrawerLock();
                CategoryNameAdapter categoryAdapter = new CategoryNameAdapter(this, categoryNames);
                LinearLayoutManager layoutManager = new LinearLayoutManager(MyanmarMainActivity.this);
                categoryRecycler.setLayoutManager(layoutManager);
                categoryRecycler.setAdapter(categoryAdapter);
                categoryAdapter.setListener(this);
                showCategory(getCategoryName(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Must run before handleSplashData, because both parsers add into these collections and would
     * hit null lists otherwise. parseResponseData also relies on categoryNames starting empty.
     */
    private void initLists() {
        try {
            categoryNames = new ArrayList<>();
            categoryUrlMap = new HashMap<>();
            allStations = new ArrayList<>();
            playerPreferences = new PreferenceStore(this);
            adsData = new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }
    /**
     * The category list lives inside the navigation view, so navigationView must be assigned
     * first. When it is null, both lookups are skipped and later use of categoryRecycler throws.
     */
    private void bindViews() {
        if (navigationView != null) {
            categoryRecycler = navigationView.findViewById(R.id.rv_category_main);
            contentFrame = findViewById(R.id.content_frame);
        }
    }
    /**
     * closeDrawer is called from onItemClick before the category check, so a tap on the current
     * category still closes the drawer.
     */
    @SuppressLint("WrongConstant")
    private void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }
    /**
     * mkdir creates only the last path segment, so the parent of MediaPaths.imageDir must already
     * exist. This is reached only once storage permission is held or has just been granted.
     */
    private void createAppDirectory() {
        File appDir = new File(MediaPaths.imageDir);
        if (!appDir.exists()) appDir.mkdir();
    }

    /**
     * The listener reacts only to opening: it hides the soft keyboard if it is showing, then asks
     * the current fragment to refresh its list. Slide, close and state changes are no-ops.
     */
    private void setupDrawerListener(DrawerLayout drawerLayout) {
        try {
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    if (keyboardShown) NetworkUtils.hideKeyboard(MyanmarMainActivity.this);
                    refreshFragment();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Clears the player-init preference and stops the playback service. finishAffinity then closes
     * this activity and every activity below it in the same task.
     */
    private void exitApp() {
        new PreferenceStore(this).setPlayerInit(false);
        stopService(new Intent(MyanmarMainActivity.this, MyanmarExoPlayerService.class));
        finishAffinity();
    }

    /**
     * With exactly one category, the drawer is locked closed and the hamburger indicator is
     * hidden. With two or more, both are enabled. Only setupCategoryList calls this, after
     * checking the list is non-empty.
     */
    private void updateDrawerLock() {
        try {
            if (categoryNames.size() == 1) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                drawerToggle.setDrawerIndicatorEnabled(false);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns null when there are no categories or no map entry for the name. A position outside
     * the list still throws IndexOutOfBoundsException from get.
     */
    private String getCategoryData(int position) {
        if (categoryNames == null || categoryNames.isEmpty())
            return null;
        String categoryName = categoryNames.get(position);
        if (categoryName == null || categoryUrlMap == null)
            return null;
        return categoryUrlMap.get(categoryName);
    }
    /**
     * Acts only when extras exist and "FROM" equals "splash", ignoring case. If extras exist
     * without "FROM", the comparison throws NullPointerException, which the catch below turns into
     * an error toast. Each payload is parsed only when present.
     */
    private void handleSplashData() {
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getStringExtra("FROM").equalsIgnoreCase("splash")) {
                    String responseData = getIntent().getStringExtra("response_data");
                    String adsDataResponse = getIntent().getStringExtra("ads_data");
                    if (responseData != null)
                        parseResponseData(responseData);
                    if (adsDataResponse != null)
                        parseAdsData(adsDataResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }
    /**
     * No bounds check. Callers pass an adapter position or 0 after confirming the list is
     * non-empty.
     */
    private String getCategoryName(int position) {
        return categoryNames.get(position);
    }
    /**
     * Called when the drawer opens and when the keyboard hides. A null fragment is skipped; any
     * failure from the cast or refresh is only logged.
     */
    private void refreshFragment() {
        try {
            if (currentFragment != null)
                ((CategoryFragment) currentFragment).refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * StartApp is initialised only when NetworkUtils allows ads and the application object has an
     * app ID; StartApp's own splash ad is then turned off. Only Resources.NotFoundException is
     * caught here, so other failures reach onCreate's catch.
     */
    private void initAds() {
        try {
            if (NetworkUtils.canLoadAds(this)) {
                if (appInstance.getStartAppId() != null) {
                    StartAppSDK.init(MyanmarMainActivity.this, appInstance.getStartAppId(), false);
                    StartAppAd.disableSplash();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            showToast(getString(R.string.error));
            Log.e("TAG", "initAdMobAppId: " + e.getMessage());
        }
    }

    /**
     * Needs toolbar set first, so it runs after setSupportActionBar in onCreate. Only the menu
     * icon gets a click listener here; the play container gets one in onResume once a station is
     * selected.
     */
    private void initToolbarViews() {

        toolbar.setTitle(R.string.main_toobar_title);
        toolbarTitleText = findViewById(R.id.tv_toolbar);
        toolbarPlayContainer = findViewById(R.id.fl_toolbar_play);
        menuIcon = findViewById(R.id.img_toolabr);
        toolbarPlayImage = findViewById(R.id.img_play_toolbar);
        toolbarPlayCard = findViewById(R.id.cv_round_toolbar);
        toolbarPlayText = findViewById(R.id.tv_play_toolbar);
        menuIcon.setOnClickListener(this);
    }
    /**
     * Checks read access only, while requestStoragePermission asks for write and read together.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Always loads the channel string at index 0; the name is used only as the title. This agrees
     * with selectedCategoryIndex starting at 0 and with the single caller passing the name at
     * index 0.
     */
    private void showCategory(String categoryName) {
        loadFragment(getCategoryData(0), categoryName);
    }
    /**
     * Favourites are stored as station names, and every station in allStations whose name is saved
     * is collected. Example: saved ["A","C"] with stations A, B, C gives [A, C]. If a saved name
     * appears twice in allStations, both are added. An empty list is still sent as "data".
     */
    private void openMoreActivity() {
        try {

            ArrayList<MyanmarTempModel> favList = new ArrayList<>();
            ArrayList<String> favouriteList = playerPreferences.getFavouriteIds();
            if (favouriteList != null && !favouriteList.isEmpty()) {
                if (allStations != null && !allStations.isEmpty()) {
                    for (int i = 0; i < allStations.size(); i++) {
                        if (favouriteList.contains(allStations.get(i).getName())) {
                            favList.add(allStations.get(i));
                        }
                    }
                }
            }
            Intent intent = new Intent(MyanmarMainActivity.this, MyanmarMoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putParcelableArrayListExtra("data", favList);
            if (adsData != null && !adsData.isEmpty())
                intent.putParcelableArrayListExtra("custom_ads_data_main", adsData);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }

    }
    /**
     * The first argument is the category's channel string from categoryUrlMap, passed on as
     * "data". Every call replaces the content with a new fragment instance.
     */
    private void loadFragment(String categoryData, String title) {
        // replace removes whatever fragment was in content_frame. commit is asynchronous, so the
        // new fragment attaches after this method returns.
        currentFragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("data", categoryData);
        args.putString("title", title);
        // When there are no ads, the key is left out entirely instead of being sent as an empty
        // list.
        if (adsData != null && !adsData.isEmpty()) {
            args.putParcelableArrayList("custom_ads_data_main", adsData);
        }
        currentFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment).commit();
    }
    /**
     * Expects {"success":"yes","data":[text]} and reads only the first array element. Records are
     * separated by "^^" and fields by "**", in the order image, url, name. Example:
     * "i1**u1**n1^^i2**u2**n2" yields two items. A record with fewer than three fields throws
     * ArrayIndexOutOfBoundsException; this catch does not handle it, but handleSplashData's does.
     */
    private void parseAdsData(String jsonResponse) {
        try {
            // Cleared first, so a second call replaces the ad list instead of appending to it.
            adsData.clear();
            JSONObject jsonObject = new JSONObject(jsonResponse);

            // Any other "success" value leaves adsData empty and shows the error toast.
            if (jsonObject.getString("success").equalsIgnoreCase("yes")) {
                JSONArray radioLinksJson = jsonObject.getJSONArray("data");

                String radioLinks = radioLinksJson.getString(0);
                // An empty first element means no ads, and the list stays empty without a toast.
                if (!radioLinks.equalsIgnoreCase("")) {
                    String radioDetails[] = radioLinks.split(Pattern.quote("^^"));
                    for (int i = 0; i < radioDetails.length; i++) {
                        String data[] = radioDetails[i].split(Pattern.quote("**"));

                        MyanmarTempModel item = new MyanmarTempModel();
                        item.setUrl(data[1]);
                        item.setImage(data[0]);
                        item.setName(data[2]);
                        adsData.add(item);
                    }
                }

            } else {
                showToast(getResources().getString(R.string.some_error));
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }
    /**
     * Layout of data[0]: split on "****", segment 0 holds a flag whose first "^*^" part is
     * checked, and segment 1 holds categories separated by "***^^^***". Each category splits on
     * "^^^^" into name and channel string. The channel string splits on "^^" into stations, each
     * with at least four "**" fields. Short segments throw index exceptions, which only
     * handleSplashData catches.
     */
    private void parseResponseData(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray radioLinksJson = jsonObject.getJSONArray("data");
            String radioLinks = radioLinksJson.getString(0);
            String radioDetails[] = radioLinks.split(Pattern.quote("****"));
            String[] version = radioDetails[0].split(Pattern.quote("^*^"));
            // When the flag is "yes", the update screen opens and nothing is parsed, so
            // categoryNames stays empty and setupCategoryList shows no category.
            if (version[0].equals("yes")) {
                startActivity(new Intent(this, MyanmarUpdateActivity.class));
            } else {
                String[] listData = radioDetails[1].split(Pattern.quote("***^^^***"));
                ArrayList<String> categoryList = new ArrayList<>(Arrays.asList(listData));
                for (int i = 0; i < categoryList.size(); i++) {
                    ArrayList<String> channelCategory = new ArrayList<>(Arrays.asList(categoryList.get(i).split(Pattern.quote("^^^^"))));//0 category name, 1 its channel data
                    categoryNames.add(channelCategory.get(0));
                    // categoryNames.get(i) is the name just added only because the list started
                    // empty. A second call would pair the new channel strings with the earlier
                    // names.
                    categoryUrlMap.put(categoryNames.get(i), channelCategory.get(1));
                    ArrayList<String> links = new ArrayList<>(Arrays.asList(channelCategory.get(1).split(Pattern.quote("^^"))));
                    for (int j = 0; j < links.size(); j++) {
                        ArrayList<String> radioData = new ArrayList<>(Arrays.asList(links.get(j).split(Pattern.quote("**"))));
                        // Stations are appended in category order with no marker of which category
                        // they came from.
                        allStations.add(new MyanmarTempModel(radioData.get(2), radioData.get(0), radioData.get(1), radioData.get(3)));
                    }
                }
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }
    /**
     * The receiver is kept in a field so onDestroy can unregister it. It is registered only on the
     * online path, which is why onDestroy checks it for null.
     */
    private void registerFavouriteReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(favouriteReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    favouritePlaylist = intent.getParcelableArrayListExtra("favourite");
                }
            }, new IntentFilter("MY_INTENT"));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }
    /**
     * Asks for write and read together, and only when shouldShowRequestPermissionRationale returns
     * false for write, such as on the first ask.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(MyanmarMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MyanmarMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(MyanmarMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        }
    }
    /**
     * Watches every global layout of the first child of the content view and compares the root
     * height with the visible window frame.
     */
    private void setKeyboardListener(final KeyboardVisibilityListener listener) {
        try {
            final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private final int baseThresholdDp = 100;
                // The base threshold of 100 dp grows to 148 dp on Lollipop and later.
                private final int thresholdDp = baseThresholdDp + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
                private final Rect visibleFrame = new Rect();
                private boolean keyboardVisible;

                @Override
                public void onGlobalLayout() {
                    int thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp, contentView.getResources().getDisplayMetrics());
                    contentView.getWindowVisibleDisplayFrame(visibleFrame);
                    // Example: at density 2.0 the 148 dp threshold is 296 px. A root height of
                    // 1920 with a visible frame 1000 px tall leaves 920 px, which is at least 296,
                    // so the keyboard counts as visible.
                    boolean isKeyboardVisible = contentView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top) >= thresholdPx;
                    // Reports only changes. keyboardVisible starts false, so the first layout
                    // reports nothing unless the keyboard is already up.
                    if (isKeyboardVisible == keyboardVisible) {
                        return;
                    }
                    keyboardVisible = isKeyboardVisible;
                    listener.onVisibilityChanged(keyboardVisible);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }
    /**
     * Marks the player as not initialised and sets its source to "default" before any station is
     * picked on this screen.
     */
    private void resetPlayerState() {
        playerPreferences.setPlayerInit(false);
        playerPreferences.setFrom("default");
    }

    /**
     * Called by the fragment. Used only when CategoryFragment.isCategoryPlayActive is set at the
     * moment the toolbar play area is tapped.
     */
    @Override
    public void setCurrentPlaylist(ArrayList<MyanmarTempModel> currentPlayList) {
        this.currentPlaylist = currentPlayList;
    }

    /**
     * A tap on the current index, or on a category without a channel string, only closes the
     * drawer. Otherwise the fragment is replaced and the index stored.
     */
    @Override
    public void onItemClick(int pos, View view) {
        try {
            closeDrawer();
            String categoryData = getCategoryData(pos);
            if (categoryData != null && pos != selectedCategoryIndex) {
                loadFragment(categoryData, getCategoryName(pos));
                selectedCategoryIndex = pos;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    @Override
    public void setDefaultPlaylist(ArrayList<MyanmarTempModel> defaultPlaylist) {
        this.defaultPlaylist = defaultPlaylist;
    }

    /**
     * Back never finishes this activity directly. It closes an open drawer first, and otherwise
     * shows the rate dialog, whose negative button exits.
     */
    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                showRateDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * The menu icon opens the More screen. The play area opens the player with one of three
     * playlists.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.img_toolabr) {
                openMoreActivity();
                if (keyboardShown) {
                    NetworkUtils.hideKeyboard(this);
                }
            } else if (v.getId() == R.id.fl_toolbar_play) {
                if (keyboardShown) {
                    NetworkUtils.hideKeyboard(this);
                }
                isPlayerActive = true;
                // Checked in priority order: category play, then favourites, then the default
                // playlist. Only the category branch also sends "play_url", taken from the first
                // entry; a null or empty currentPlaylist throws there and ends in the error toast.
                if (CategoryFragment.isCategoryPlayActive) {
                    Intent intent1 = new Intent(this, MyanmarPlayRadio.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putParcelableArrayListExtra("url", currentPlaylist);
                    intent1.putExtra("play_url", currentPlaylist.get(0).getUrl());
                    intent1.putExtra("play_url_index", playIndex);
                    if (adsData != null && !adsData.isEmpty()) {
                        intent1.putParcelableArrayListExtra("custom_ads_data_main", adsData);
                    }
                    startActivity(intent1);
                } else if (MyanmarFavouriteActivity.isFavouriteActive) {
                    Intent intent1 = new Intent(this, MyanmarPlayRadio.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putParcelableArrayListExtra("url", favouritePlaylist);
                    intent1.putExtra("play_url_index", playIndex);
                    if (adsData != null && !adsData.isEmpty()) {
                        intent1.putParcelableArrayListExtra("custom_ads_data_main", adsData);
                    }
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(this, MyanmarPlayRadio.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putParcelableArrayListExtra("url", defaultPlaylist);
                    intent1.putExtra("play_url_index", playIndex);
                    if (adsData != null && !adsData.isEmpty()) {
                        intent1.putParcelableArrayListExtra("custom_ads_data_main", adsData);
                    }
                    startActivity(intent1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Offline, only the toolbar is set and most fields stay null; onResume skips everything
     * because hasInternet is false. Online, the order matters: drawer and navigation view before
     * bindViews, initLists before handleSplashData, toolbar views before onResume uses them, and
     * parsing before setupCategoryList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myanmaractivity_main);
        try {
            toolbar = findViewById(R.id.tToolbar);
            setSupportActionBar(toolbar);
            if (NetworkUtils.isNetworkAvailable(MyanmarMainActivity.this)) {
                appInstance = (MyanmarMyAppClass) getApplicationContext();
                initAds();
                AdUtils.loadBannerAd(this, findViewById(R.id.bannerAdContainer));
                registerFavouriteReceiver();
                hasInternet = true;
                initialized = true;
                drawerLayout = findViewById(R.id.drawer_layout);
                drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(drawerToggle);
                drawerToggle.syncState();
                navigationView = findViewById(R.id.nav_view);
                bindViews();
                setupDrawerListener(drawerLayout);
                initLists();
                handleSplashData();
                initToolbarViews();
                setupCategoryList();
                if (hasStoragePermission())
                    createAppDirectory();
                else
                    requestStoragePermission();
                setKeyboardListener(this);
                resetPlayerState();
                playerPreferences.setPlayerInit(false);
                // Copies the application's appOpen value into the private "sharedPrefFile"
                // preferences under "appOpen".
                SharedPreferences sharedpreferences = getSharedPreferences("sharedPrefFile", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("appOpen", appInstance.getAppOpen());
                editor.apply();
                editor.commit();
            } else {
                hasInternet = false;
                showToast("No Internet Connection..");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
            Log.e("TAG", "onCreate: " + e.getMessage());
        }
    }
    /**
     * The null checks cover the offline path, where playerPreferences and the receiver were never
     * created. AppState.isRunning is cleared on every destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.isRunning = false;
        if (playerPreferences != null) playerPreferences.setPlayerInit(false);
        if (favouriteReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(favouriteReceiver);
    }

    /**
     * Only the first result is checked, which is write access given the order of the request
     * array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createAppDirectory();
            }
        }
    }

    /**
     * Runs its work before super.onResume. isSongSelected gates the now-playing view, and the rate
     * dialog's negative button clears it. Branches follow the same priority as the play-area
     * click: category play, then favourites, then default.
     */
    @Override
    protected void onResume() {
        if (hasInternet) {
            if (MyanmarPlayRadio.isSongSelected) {
                Log.d("TAG", "onResume: isFirst");
                String radioName = playerPreferences.getName();
                String imgUrl = playerPreferences.getImg();
                Glide.with(this).load(imgUrl).into(toolbarPlayImage);
                toolbarPlayText.setText(radioName);
                toolbarPlayText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                toolbarPlayText.setSingleLine(true);
                toolbarPlayText.setSelected(true);
                if (CategoryFragment.isCategoryPlayActive) {
                    CategoryFragment.isCategoryPlayActive = true;
                    try {
                        toolbarTitleText.setVisibility(View.GONE);
                        toolbarPlayContainer.setEnabled(true);
                        toolbarPlayContainer.setOnClickListener(this);
                        toolbarPlayImage.setVisibility(View.VISIBLE);
                        toolbarPlayCard.setVisibility(View.VISIBLE);
                        toolbarPlayText.setVisibility(View.VISIBLE);
                        playIndex = playerPreferences.getIndex();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MyanmarFavouriteActivity.isFavouriteActive) {
                    // An empty favourites list hides the now-playing view, disables the play area
                    // and stops the playback service. A null list takes the else branch and shows
                    // the view.
                    if (favouritePlaylist != null && favouritePlaylist.size() == 0) {
                        toolbarPlayImage.setVisibility(View.GONE);
                        toolbarPlayText.setVisibility(View.GONE);
                        toolbarPlayCard.setVisibility(View.GONE);
                        toolbarPlayContainer.setEnabled(false);
                        toolbarTitleText.setVisibility(View.VISIBLE);
                        stopService(new Intent(this, MyanmarExoPlayerService.class));
                    } else {
                        toolbarTitleText.setVisibility(View.GONE);
                        toolbarPlayContainer.setOnClickListener(this);
                        toolbarPlayImage.setVisibility(View.VISIBLE);
                        toolbarPlayCard.setVisibility(View.VISIBLE);
                        toolbarPlayText.setVisibility(View.VISIBLE);
                    }
                    // playIndex is kept from preferences only when the saved image URL matches a
                    // favourite's image, ignoring case; otherwise it resets to 0. Example: saved
                    // image "x" with favourites whose images are "y" and "x" keeps the saved
                    // index. A null favourites list leaves playIndex unchanged.
                    try {
                        boolean isFound = false;
                        if (favouritePlaylist != null && !favouritePlaylist.isEmpty()) {
                            for (int i = 0; i < favouritePlaylist.size(); i++) {
                                if (imgUrl.equalsIgnoreCase(favouritePlaylist.get(i).getImage())) {
                                    isFound = true;
                                }
                            }
                            if (isFound)
                                playIndex = playerPreferences.getIndex();
                            else playIndex = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        toolbarTitleText.setVisibility(View.GONE);
                        toolbarPlayContainer.setEnabled(true);
                        toolbarPlayContainer.setOnClickListener(this);
                        toolbarPlayImage.setVisibility(View.VISIBLE);
                        toolbarPlayCard.setVisibility(View.VISIBLE);
                        toolbarPlayText.setVisibility(View.VISIBLE);
                        // Writes the current playIndex to preferences and reads it back, so the
                        // stored index and the field match afterwards.
                        playerPreferences.setIndex(playIndex);
                        playIndex = playerPreferences.getIndex();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.some_error));
                    }
                }
            } else {
                // With no station selected, the title and menu icon show and the round card hides;
                // the image and text views are left as they are.
                try {
                    Log.d("TAG", "onResume: False");
                    toolbarTitleText.setVisibility(View.VISIBLE);
                    menuIcon.setVisibility(View.VISIBLE);
                    toolbarPlayCard.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.some_error));
                }

            }
        }
        super.onResume();
    }

    /**
     * keyboardShown tracks keyboard visibility. It only decides whether hideKeyboard is called
     * elsewhere.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        try {
            if (visible) {
                keyboardShown = true;
            } else {
                refreshFragment();
                keyboardShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * The positive button opens the store app through the market scheme and falls back to the web
     * store page when no activity handles it. The negative button clears isSongSelected and exits
     * through exitApp. Dismissing the dialog any other way leaves the app running.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!");
        builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MyanmarPlayRadio.isSongSelected = false;
                dialog.dismiss();
                exitApp();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Inflates the custom toast layout, sets the message, and shows it briefly at the bottom, 170
     * px up from the edge. Many catch blocks above call this method to report errors.
     */
    public void showToast(String message) {
        View customLayout = getLayoutInflater().inflate(R.layout.myanmarfmcustom_toast, findViewById(R.id.toast_container));
        TextView textView = customLayout.findViewById(R.id.tv_custom_toast);
        textView.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 170);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(customLayout);
        toast.show();
    }
}

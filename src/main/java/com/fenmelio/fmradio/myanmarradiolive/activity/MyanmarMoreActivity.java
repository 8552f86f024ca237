/*
 * Runs the radio app's More screen: a list of five menu rows that open favourites, a sleep timer
 * dialog, the store page, a share sheet or a fragment, plus a banner and one native ad slot.
 * onCreate does all setup only when a network is available, and it reads the station list and
 * custom-ad list from the launching intent. The native slot is a fallback chain: AdMob, then
 * Facebook, then MoPub, then StartApp, then the first custom ad from the intent. Each network's
 * failure callback starts the next step. The sleep timer keeps its handler and runnable in static
 * fields, and when the delay ends it sends a pause action to the player service.
 */
package com.fenmelio.fmradio.myanmarradiolive.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.nativead.MoreAdapter;
import app.radio.more.ui.fragment.MoreFragment;
import app.ads.listener.ItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.fenmelio.fmradio.myanmarradiolive.Model.MoreItemModel;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.classes.AdFilter;
import com.fenmelio.fmradio.myanmarradiolive.classes.MediaPaths;
import com.fenmelio.fmradio.myanmarradiolive.classes.MyanmarMyAppClass;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;
import com.fenmelio.fmradio.myanmarradiolive.services.MyanmarExoPlayerService;
import com.fenmelio.fmradio.myanmarradiolive.util.AdUtils;
import com.fenmelio.fmradio.myanmarradiolive.util.AppState;
import com.fenmelio.fmradio.myanmarradiolive.util.NetworkUtils;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Receives menu row clicks through ItemClickListener. setupRecyclerView registers this activity
 * with the adapter, and onItemClick maps the row position to an action.
 */
public class MyanmarMoreActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Assigned only in openMoreFragment, so it stays null until the last menu row opens the
     * fragment. onBackPressed checks for null before it reads the back stack.
     */
    private FragmentManager fragmentManager;
    /**
     * Row order matters. onItemClick maps positions 0 to 3 to the first four titles and sends
     * every other position to the fragment. The array has the same length as menuIcons, which
     * initMenuItems reads at the same index.
     */
    private final String[] menuTitles = {"Favourite Stations","Radio Sleep Timer","Rate App","Share App","Privacy Policy"};
    /**
     * Index 0 turns the timer off. Every later entry must start with a whole number of minutes
     * followed by a space, because the dialog parses only the text before the first space.
     */
    private final String[] timerOptions = {"Disable","1 Minute","5 Minutes","15 Minutes","30 Minutes","60 Minutes","90 Minutes","120 Minutes"};
    private ArrayList<MoreItemModel> menuItems;
    /**
     * Station list from the intent's "data" extra, passed unchanged to the favourites screen. It
     * is null when the extra is absent.
     */
    private ArrayList<MyanmarTempModel> mainList;
    /**
     * Custom ads from the intent's "custom_ads_data_main" extra. Only the element at index 0 is
     * shown and opened, and the field is null when the extra is absent.
     */
    private ArrayList<MyanmarTempModel> customAdsList;
    private ImageView customAdImage,toolbarIcon;
    private TextView nativeAdMoreLabel;
    private RelativeLayout customAdLayout,moreContainer,moreDataContainer;
    private RecyclerView recyclerView;
    /**
     * The Facebook ad currently loading or shown. onAdLoaded compares each callback's ad against
     * it, and onDestroy destroys it.
     */
    private NativeAd fbNativeAd;
    /**
     * adContainer is the host view in the activity layout. fbNativeAdContainer sits inside
     * customAdView and is hidden when Facebook fails.
     */
    private NativeAdLayout adContainer,  fbNativeAdContainer;

    private TextView nativeAdLabel;
    /**
     * Holds the latest AdMob ad. onAdmobNativeAdLoaded destroys the previous one before replacing
     * it, and onDestroy destroys the last one.
     */
    private com.google.android.gms.ads.nativead.NativeAd admobNativeAd;
    // Static, so a More screen opened later can still cancel a timer set on an earlier one.
    private static Handler sleepHandler;

    /**
     * One inflated ad layout shared by the Facebook, StartApp, custom-ad and AdMob paths. Each
     * path shows or hides its cards and labels to match the network that filled the slot.
     */
    private RelativeLayout customAdView;
    private PreferenceStore storage;
    /**
     * Parallel to menuTitles: icon i belongs to title i.
     */
    private final int []menuIcons=new int[]{R.drawable.favbtn,R.drawable.radiosleepbtn,R.drawable.ratebtn,R.drawable.sharebtn,R.drawable.privecy};
    private AdFilter adFilter;
    private MyanmarMyAppClass app;
    /**
     * Starts true and becomes false once Facebook logs an impression. After that, a Facebook error
     * no longer moves the slot on to MoPub.
     */
    private boolean facebookNativeAdFlag=true;
    /**
     * Kept as a field. If a later StartApp response has no ads, the earlier details stay set and
     * are bound again.
     */
    private NativeAdDetails startAppNativeAdDetails = null;

    /**
     * Set by createSleepRunnable each time a timer starts. It is the callback removed from
     * sleepHandler when a timer is replaced or turned off.
     */
    private static Runnable sleepRunnable;
    /**
     * Built together with the activity instance, with the activity as its context. loadStartAppAd
     * reuses this one object and reads its loaded ads from it.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    MoPubNative.MoPubNativeNetworkListener mopubListener;
    /**
     * Built in loadMoPubNativeAd. mopubNative is destroyed in onDestroy only if that method ran.
     */
    MoPubNative mopubNative;   ViewBinder viewBinder;


    /**
     * Opens the link from app.getToolbarLinkUrl() in a Custom Tab when the toolbar icon is tapped.
     * The view argument only matches the click listener signature.
     */
    private void openInBrowser(View view) {
        // The Chrome check decides only whether the tab is tied to Chrome's package. Otherwise
        // both branches build the same tab with the same color and animations.
        boolean isChromeInstalled=isChromeInstalled();
        try {
            if (isChromeInstalled) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#30B55A"));
                builder.setStartAnimations(getApplicationContext(), R.anim.myanslide_in_right, R.anim.myanslide_out_left);
                builder.setExitAnimations(getApplicationContext(), R.anim.myanslide_in_left, R.anim.myanslide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                // Setting the package sends the intent to Chrome instead of the default browser.
                customTabsIntent.intent.setPackage("com.android.chrome");
                // NEW_TASK is needed because the tab is launched from the application context, not
                // from an activity.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(getApplicationContext(), Uri.parse(app.getToolbarLinkUrl()));
            } else {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#30B55A"));
                builder.setStartAnimations(getApplicationContext(), R.anim.myanslide_in_right, R.anim.myanslide_out_left);
                builder.setExitAnimations(getApplicationContext(), R.anim.myanslide_in_left, R.anim.myanslide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(getApplicationContext(), Uri.parse(app.getToolbarLinkUrl()));
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Runs when the sleep delay posted by startSleepTimer ends. It pauses through the service
     * instead of the player itself, then tells the user.
     */
    private void onSleepTimerExpired() {
          pausePlayerService();
          showToast("Radio in sleep mode...");
    }


    /**
     * this method is use for mopub native ad...
     */

    private void loadMoPubNativeAd(){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated only to supply ad_layout as the parent passed to createAdView. This inflated
        // tree is not itself added to the screen.
        final View nativeLayout = inflater.inflate(R.layout.myanmarmopub_native_layout, null);
        mopubListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                Log.d("TAG", "onNativeLoad: "+nativeAd.getAdUnitId());
                LinearLayout mainLayout = nativeLayout.findViewById(R.id.ad_layout);
                // createAdView builds the view from viewBinder's layout, and prepare and
                // renderAdView then set up tracking and fill the bound views before the view is
                // added.
                View view = nativeAd.createAdView(MyanmarMoreActivity.this, mainLayout);
                nativeAd.prepare(view);
                nativeAd.renderAdView(view);

                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                frameLayout.addView(view);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.d("TAG", "onNativeFail: "+errorCode);
                // Moves on to StartApp with customAdView, which Facebook's onError has already
                // placed in adContainer.
                loadStartAppAd(customAdView);

            }
        };
        mopubNative = new MoPubNative(this,app.getMoPubNativeId(),mopubListener);

        // Maps each ad asset to a view id in the MoPub layout. Every id named here must exist in
        // that layout.
        viewBinder = new ViewBinder.Builder(R.layout.myanmarmopub_native_layout)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.native_privacy_icon)
                .callToActionId(R.id.ctaButton)
                .build();
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(
                viewBinder);
        mopubNative.registerAdRenderer(adRenderer);

        // Asks the server for title, text, call-to-action text, main image, icon and star rating.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,RequestParameters.NativeAdAsset.STAR_RATING);
        RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(desiredAssets).build();
        mopubNative.makeRequest(requestParameters);
    }


    /**
     * this method is use for show alert dialog box...
     */
    private void showSleepTimerDialog() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.myanmarfmrow_alert,null);
        ListView listView = alertView.findViewById(R.id.lv_alert);
        ImageView close = alertView.findViewById(R.id.img_alert_close);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        AlertDialog dialog = builder.create();
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.myanmarfmarrow_listview, timerOptions);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                // getItem returns the option string. Concatenating with "" turns it into a String
                // for parsing.
                String selectedItem = arrayAdapter.getItem(position)+"";
                if (position != 0) {
                    // Takes the number before the first space. For example, "15 Minutes" gives
                    // "15", so 15 minutes becomes 900000 ms.
                    int minute = Integer.parseInt(selectedItem.split(" ")[0]);
                    long timeInMillis = TimeUnit.MINUTES.toMillis(minute);
                    // Starts a timer only when the player service's static isPlaying flag is true.
                    // Otherwise no timer is set and any pending one is left as it is.
                    if (MyanmarExoPlayerService.isPlaying) {
                        showToast("Radio Stop After "+minute+" Minute..");
                        startSleepTimer(timeInMillis);
                        dialog.dismiss();
                    } else {
                        showToast("Radio Not Playing Right Now...");
                        dialog.dismiss();
                    }
                } else {
                    if (sleepHandler != null) {
                        // Cancels whichever runnable was last posted. Because both fields are
                        // static, this also reaches a timer set from an earlier More screen.
                        sleepHandler.removeCallbacks(sleepRunnable);
                        showToast("Timer is Disable...");
                        dialog.dismiss();
                    } else {
                        showToast("No Timer Set....");
                        dialog.dismiss();
                    }
                }
            }
        });
        // The close icon's listener is attached after the dialog is shown, and it only dismisses
        // the dialog.
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds MoreFragment on top of rl_more_container and records the transaction on the back stack,
     * so onBackPressed removes it again.
     */
    private void openMoreFragment() {
        MoreFragment moreFragment = new MoreFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack("tag of fragment");
        // add keeps the screen underneath in place. Opening the row twice stacks two fragments,
        // and each needs one Back press to remove.
        fragmentTransaction.add(R.id.rl_more_container, moreFragment);
        fragmentTransaction.commit();
    }

    /**
     * Hides the Facebook and StartApp cards and both labels in the shared customAdView, then binds
     * the AdMob ad. bindAdViews and findViews must already have run.
     */
    private void populateAdmobNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        @SuppressLint("CutPasteId") CardView fbCard = customAdView.findViewById(R.id.cv_fb_native);
        @SuppressLint("CutPasteId") CardView startAppCard = customAdView.findViewById(R.id.cv_strApp_native);
        fbCard.setVisibility(View.GONE);
        startAppCard.setVisibility(View.GONE);
        nativeAdLabel.setVisibility(View.GONE);
        nativeAdMoreLabel.setVisibility(View.GONE);
        @SuppressLint("CutPasteId") TextView attributionLabel = adView.findViewById(R.id.ad_attribution);
        attributionLabel.setVisibility(View.VISIBLE);
        // Each asset view is registered with the NativeAdView before setNativeAd, so the SDK knows
        // which views show which asset.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // The optional assets behave differently. A missing body or call to action becomes
        // INVISIBLE and keeps its space, while a missing icon becomes GONE and collapses.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        Log.e("zzzz", "populateUnifiedNativeAdView: advertiser  :: " + nativeAd.getAdvertiser());
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is filled, so the SDK registers the complete view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Returns null when either part is null. Otherwise it joins the ad's name, the package suffix
     * and a fixed "2" with slashes: suffix "x" and name "B" give "B/x/2".
     */
    private String buildShareKey(String packageSuffix, String adName) {
        if (packageSuffix != null && adName != null) {
            return adName+"/"+packageSuffix + "/2";
        }
        return null;
    }


    /**
     * Stores the new runnable in the static sleepRunnable as well as returning it, so a later
     * cancel removes exactly this callback.
     */
    private Runnable createSleepRunnable() {
        return sleepRunnable = this::onSleepTimerExpired;
    }


    /**
     * this method is use tp share app share app with others...
     */
    private void shareApp() {
        try {
            Resources resources = getResources();
            int stringId = resources.getIdentifier("app_name", "string", this.getPackageName());
            CharSequence appName = resources.getText(stringId);
            Intent sendingIntent = new Intent();
            sendingIntent.setAction(Intent.ACTION_SEND);
            sendingIntent.putExtra(Intent.EXTRA_TEXT, "Download NO 1 " + appName + " App\n" + "at:\n" + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
            sendingIntent.setType("text/plain");
            this.startActivity(sendingIntent);

        } catch (Exception e) {
          Toast.makeText(getApplicationContext(), "Unable to share app right now", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * this method is use for load custom ads...
     */
    private void loadCustomAds() {
        try {
            if (customAdsList != null && !customAdsList.isEmpty()) {
                customAdLayout.setVisibility(View.VISIBLE);
                nativeAdLabel.setVisibility(View.GONE);
                nativeAdMoreLabel.setVisibility(View.GONE);
                String[] imgName = customAdsList.get(0).getImageUrl().split(Pattern.quote("/"));
                // A name already listed by adFilter is loaded from MediaPaths.imageDir. Otherwise
                // the image is loaded from its URL and written there under the same name.
                if (adFilter.getCachedFileNames().contains(imgName[imgName.length - 1])) {
                    Log.d("zzz", "showCustomAds: ");
                    String path = MediaPaths.imageDir+"/"+ imgName[imgName.length - 1];
                    // Glide's disk and memory caches are turned off, so the file in
                    // MediaPaths.imageDir is the only cache. The listener returns false, so Glide
                    // still sets the drawable into customAdImage.
                    Glide.with(this).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).load(path).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(customAdImage);
                } else {
                    Log.d("zzz", "showCustomAds: else");
                    // Loads the image from its URL. onResourceReady below saves it under the name
                    // that the cache check looks for next time.
                    Glide.with(this).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).load(customAdsList.get(0).getImageUrl()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        @SuppressLint("NewApi")
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Only a bitmap-backed drawable is saved; any other (an animated
                            // image) is just shown.
                            if (!(resource instanceof BitmapDrawable)) return false;
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            // try-with-resources closes the stream whether compress succeeds or
                            // throws.
                            try (FileOutputStream out = new FileOutputStream(MediaPaths.imageDir+"/"+imgName[imgName.length - 1])) {
                                // The format is chosen by substring of the lowercased name: "jpg"
                                // or "jpeg" gives JPEG, and any other name gives PNG.
                                if (imgName[imgName.length - 1].toLowerCase().contains("jpg".toLowerCase()) || imgName[imgName.length - 1].toLowerCase().contains("jpeg".toLowerCase()))
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                else
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MyanmarMoreActivity.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                            }
                            // Returning false lets Glide show the image after the file is written.
                            return false;
                        }
                    }).into(customAdImage);
                }
            }
            // The listener is attached whether or not the list had items. A tap opens the ad's
            // store page through openCustomAd.
            customAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCustomAd();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * this method is use for load start app native ads...
     */
    private void loadStartAppAd(RelativeLayout container) {
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(4)
                .setSecondaryImageSize(2), new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                loadCustomAds();
            }

            @Override
            public void onReceiveAd(Ad ad) {
                // This local has the same name as the field. With customAdView as the container,
                // both refer to the same tv_native_ad view.
                TextView nativeAdLabel = container.findViewById(R.id.tv_native_ad);
                nativeAdLabel.setVisibility(View.GONE);
                nativeAdMoreLabel.setVisibility(View.GONE);
                CardView fbCard = container.findViewById(R.id.cv_fb_native);

                CardView startAppCard = container.findViewById(R.id.cv_strApp_native);
                ImageView startAppNativeAdIcon = container.findViewById(R.id.startAppNativeAdIcon);
                ImageView startAppAdMedia = container.findViewById(R.id.startAppAdMedia);
                TextView startAppNativeAdTitle = container.findViewById(R.id.startAppNativeAdTitle);
                TextView startAppNativeAdBody = container.findViewById(R.id.startAppAdBody);

                Button startAppCallToAction = container.findViewById(R.id.startAppCallToAction);
                // Swaps the cards, hiding Facebook and showing StartApp, before the details are
                // filled in.
                fbCard.setVisibility(View.GONE);
                startAppCard.setVisibility(View.VISIBLE);
                ArrayList<NativeAdDetails> nativeAdDetails = startAppNativeAd.getNativeAds();
                if (nativeAdDetails.size() > 0) {
                    startAppNativeAdDetails = nativeAdDetails.get(0);
                }
                if (startAppNativeAdDetails != null) {
                    // Skips the Glide image loads once the activity is finishing. The text fields
                    // and click registration still run.
                    if (!isFinishing()) {
                        Glide.with(MyanmarMoreActivity.this).load(startAppNativeAdDetails.getSecondaryImageBitmap()).into(startAppNativeAdIcon);
                        Glide.with(MyanmarMoreActivity.this).load(startAppNativeAdDetails.getImageBitmap()).into(startAppAdMedia);

                    }
                    startAppNativeAdTitle.setText(startAppNativeAdDetails.getTitle());
                    startAppNativeAdBody.setText(startAppNativeAdDetails.getDescription());
                    // The call-to-action text depends on whether the ad promotes an app.
                    if (startAppNativeAdDetails.isApp()) {
                        startAppCallToAction.setText(getString(R.string.install));
                    } else {
                        startAppCallToAction.setText(getString(R.string.go));
                    }
                    // Only the call-to-action button is registered for clicks.
                    startAppNativeAdDetails.registerViewForInteraction(startAppCallToAction);
                }
            }
        });
    }


    /**
     * this method is use for load admob ads...
     */
    private void loadAdmobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, app.getAdmobNativeId());
        builder.forNativeAd(this::onAdmobNativeAdLoaded);
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                loadFacebookAd();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * this method is use for load facebook native ad...
     */
    private void loadFacebookAd() {
        fbNativeAd = new NativeAd(this,app.getFacebookNativeId());
        NativeAdBase.NativeAdLoadConfigBuilder nativeAdLoadConfigBuilder = fbNativeAd.buildLoadAdConfig();
        nativeAdLoadConfigBuilder.withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                populateFacebookNativeAd(fbNativeAd);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError error) {
                // Once an impression is logged, an error does nothing. Otherwise it hides the
                // Facebook container inside customAdView and adds customAdView to adContainer, so
                // later StartApp or custom content is visible. Then it tries MoPub.
                if (facebookNativeAdFlag) {
                    fbNativeAdContainer.setVisibility(View.GONE);
                    adContainer.addView(customAdView);
                    loadMoPubNativeAd();
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                // Ignores callbacks for any ad that is not the current fbNativeAd, including when
                // the field is null.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                fbNativeAd.downloadMedia();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // An impression means a Facebook ad reached the user, which blocks the fallback in
                // onError.
                facebookNativeAdFlag=false;
            }
        });
        fbNativeAd.loadAd(nativeAdLoadConfigBuilder.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
    }

    /**
     * Any exception shows an error toast and returns null. A null suffix then makes buildShareKey
     * return null.
     */
    private String extractPackageSuffix(String packageName) {
        String suffix;
        try {
            suffix = null;
            if (packageName != null) {
                // lastIndexOf returns -1 when there is no dot, so the whole trimmed string is
                // returned. A null name returns null.
                suffix = packageName.substring(packageName.lastIndexOf(".") + 1).trim();
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
            suffix=null;
        }
        return suffix;
    }

    /**
     * Sends "action_pause" to MyanmarExoPlayerService. ExoPlayer's Util.startForegroundService
     * uses startForegroundService on Android 8.0 and later and startService on older versions.
     */
    private void pausePlayerService() {
      Intent pauseIntent = new Intent(MyanmarMoreActivity.this, MyanmarExoPlayerService.class);
            pauseIntent.setAction("action_pause");
            Util.startForegroundService(this, pauseIntent);
    }


    /**
     * this method is use for check chrome is install or not in phone....
     */
    private boolean isChromeInstalled(){
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            return true;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Must run before any ad path: loadCustomAds reads adFilter, and openCustomAd writes to
     * storage.
     */
    private void initServices() {
        storage= new PreferenceStore(this);
        adFilter = new AdFilter();
    }

    /**
     * Pairs title i with icon i. For example, index 1 pairs "Radio Sleep Timer" with
     * radiosleepbtn. The two arrays must have the same length, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initMenuItems() {
        menuItems=new ArrayList<>();
        int index=0;
        for (String item: menuTitles){
            MoreItemModel model = new MoreItemModel(item,menuIcons[index]);
            index++;
            menuItems.add(model);
        }
    }

    /**
     * The empty lists are replaced by the extras. getParcelableArrayListExtra returns null for a
     * missing key, so either field can end up null.
     */
    private void readIntentData() {
        mainList =new ArrayList<>();
        customAdsList =new ArrayList<>();
        mainList= getIntent().getParcelableArrayListExtra("data");
        customAdsList= getIntent().getParcelableArrayListExtra("custom_ads_data_main");

    }
    /**
     * Stores the custom ad's share key and opens the advertised app's store page.
     */
    private void openCustomAd() {
        // Sets the static flag before leaving the screen. onDestroy clears it.
        AppState.isRatingOpen = true;
        // Uses the first custom ad. extractPackageSuffix returns the text after the package name's
        // last dot, so "com.example.game" with name "B" stores "B/game/2".
        String packageName=customAdsList.get(0).getAppPackage();
        String shareKey = buildShareKey(extractPackageSuffix(packageName),customAdsList.get(0).getName());
        // The stored key can be null when the ad's package or name is missing.
        storage.setSendData(shareKey);
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
        startActivity(intent);
    }

    /**
     * Replaces any pending timer. It removes the old runnable, creates a new Handler on the
     * calling thread's looper (the UI thread here), and posts a fresh runnable. For example, 30
     * minutes posts with a 1800000 ms delay.
     */
    private void startSleepTimer(long timeInMillis) {
        if (sleepHandler != null) {
            sleepHandler.removeCallbacks(sleepRunnable);
        }
        sleepHandler = new Handler();
        sleepHandler.postDelayed(createSleepRunnable(), timeInMillis);
    }

    /**
     * Inflates the shared customAdView with adContainer used only for layout parameters (attach is
     * false). The Facebook paths add it to the screen later. This must run before any ad callback
     * touches customAdView.
     */
    private void bindAdViews() {
        adContainer=findViewById(R.id.native_ad_container);
        customAdView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.myanmarfmitem_fknative_ad,adContainer,false);
        customAdLayout =customAdView.findViewById(R.id.rl_custom_ad_fb);
        customAdImage=customAdView.findViewById(R.id.img_ad_custom_fb);
        fbNativeAdContainer=customAdView.findViewById(R.id.fb_native_ad_container);
        nativeAdLabel=customAdView.findViewById(R.id.tv_native_ad);
        nativeAdLabel.setVisibility(View.GONE);
    }

    private void populateFacebookNativeAd(NativeAd nativeAd) {
        // Drops any earlier registration of this ad, then detaches customAdView from its current
        // parent. Facebook's onError may already have added it, and addView throws if the view
        // still has a parent.
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        if (customAdView.getParent() != null) {
            ((ViewGroup) customAdView.getParent()).removeView(customAdView);
        }

        // Add the native ad view to your ad container
        adContainer.addView(customAdView);
        nativeAdLabel.setVisibility(View.GONE);
        nativeAdMoreLabel.setVisibility(View.GONE);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The AdOptionsView is built for this ad. The choices container is cleared first, so
        // repeated calls leave exactly one.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        com.facebook.ads.MediaView nativeAdIcon = customAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = customAdView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = customAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = customAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = customAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = customAdView.findViewById(R.id.sponsored_label);
        Button nativeAdCallToAction = customAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // A missing call to action is made INVISIBLE, so the layout keeps its shape.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call to action are clickable. The media and icon views are passed so
        // the SDK can draw into them.
        nativeAd.registerViewForInteraction(customAdView,nativeAdMedia,nativeAdIcon,clickableViews);
    }

    /**
     * Always binds the ad views. It starts the chain at AdMob only when the id is non-null and
     * non-empty. Without an id, no native network is requested at all.
     */
    private void initAds() {
        bindAdViews();
        if (app.getAdmobNativeId()!=null&&!app.getAdmobNativeId().isEmpty()) {
            loadAdmobNativeAd();
        }
    }

    /**
     * Shows the toolbar icon that opens the link, sets the title, and hides the other toolbar
     * image.
     */
    private void setupToolbar() {
        toolbarIcon=findViewById(R.id.qureka_toolabr);
        toolbarIcon.setVisibility(View.VISIBLE);
        Toolbar toolbar = findViewById(R.id.tb_more);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.tv_toolbar);
        title.setText(R.string.act_more);
        toolbar.findViewById(R.id.img_toolabr).setVisibility(View.GONE);
        toolbar.setMinimumHeight(0);
        toolbarIcon.setOnClickListener(this::openInBrowser);
    }

    /**
     * Every ad path reads nativeAdMoreLabel, so this must run before initAds, as onCreate does.
     */
    private void findViews() {
        recyclerView=findViewById(R.id.rv_more_list);
        moreContainer=findViewById(R.id.rl_more_container);
        moreDataContainer=findViewById(R.id.rl_more_data_container);
        nativeAdMoreLabel=findViewById(R.id.tv_native_ad_more);

    }
    /**
     * Destroys the previous AdMob ad, inflates a fresh view, fills it, and replaces everything in
     * fl_adplaceholder. MoPub also uses this placeholder.
     */
    private void onAdmobNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        if (admobNativeAd != null) {
            admobNativeAd.destroy();
        }
        admobNativeAd = nativeAd;
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.myanmaradmbad_unified, null);
        populateAdmobNativeAdView(nativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    /**
     * The view cache size equals the item count, so all rows stay cached instead of being rebound
     * while scrolling.
     */
    public void setupRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyanmarMoreActivity.this);
        MoreAdapter moreAdapter=new MoreAdapter(menuItems);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemViewCacheSize(moreAdapter.getItemCount());
        recyclerView.setAdapter(moreAdapter);
        moreAdapter.setListener(this);
    }



    public void openAppInStore(){
        try {
            try {
                Uri marketUri = Uri.parse("market://details?id=" + MyanmarMoreActivity.this.getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }catch (ActivityNotFoundException e){
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + MyanmarMoreActivity.this.getPackageName())));
            }
        }catch (Exception e){
            showToast("Unable to Connect Try Again...");
            e.printStackTrace();
        }
    }


    /**
     * Shows a short custom-layout toast anchored to the bottom with a vertical offset of 170.
     */
    public void showToast(String str) {
        View layout = getLayoutInflater().inflate(R.layout.myanmarfmcustom_toast, findViewById(R.id.toast_container));
        TextView text = layout.findViewById(R.id.tv_custom_toast);
        text.setText(str);
        @SuppressLint("WrongConstant") Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 170);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onItemClick(int position, View itemView) {
        if (position == 0) {
            Intent intent = new Intent(this, MyanmarFavouriteActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putParcelableArrayListExtra("data", mainList);
            if (customAdsList != null && !customAdsList.isEmpty()) {
                intent.putParcelableArrayListExtra("custom_ads_data_more", customAdsList);
            }
            startActivity(intent);
        } else if (position == 1) {
            showSleepTimerDialog();
        } else if (position == 2) {
            openAppInStore();
        } else if (position == 3) {
             shareApp();
        } else {
            openMoreFragment();
        }
    }
    @Override
    public void onBackPressed() {
        // Pops the fragment first when one is on the back stack. Otherwise this screen finishes.
        if (fragmentManager!=null&&fragmentManager.getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
            Log.e("TAG", "onBackPressed: MAin");
            // After super finishes this activity, brings MyanmarMainActivity forward. CLEAR_TOP
            // with SINGLE_TOP reuses an existing instance and removes the activities above it.
            Intent intent = new Intent(this, MyanmarMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myanmarfmactivity_more);
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                app = (MyanmarMyAppClass) getApplicationContext();
                findViews();
                initServices();
                AdUtils.loadBannerAd(this, findViewById(R.id.bannerAdContainer));
                setupToolbar();
                readIntentData();
                initAds();
                initMenuItems();
                setupRecyclerView();
            } else {
                showToast("No Internet Connection..");
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast(getResources().getString(R.string.some_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set by openCustomAd.
        AppState.isRatingOpen=false;
        if (admobNativeAd != null) admobNativeAd.destroy();
        if (fbNativeAd != null) fbNativeAd.destroy();
        if (mopubNative != null) mopubNative.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

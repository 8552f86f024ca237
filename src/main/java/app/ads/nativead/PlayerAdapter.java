/*
 * Fills a RecyclerView with station rows from items and puts native ad slots at position 1 (large)
 * and every 15th position after it (small). Each ad slot tries ad sources in turn: AdMob first; on
 * failure Facebook; then MoPub; then StartApp; and last a custom image from models that opens a
 * Play Store page when tapped. The large and small paths are parallel copies working on
 * LargeAdHolder and SmallAdHolder. Static flags on MyanmarPlayRadio decide whether a bind starts
 * any request, and the bind step clears them. Holders, adIndex and loadCounter carry state from
 * one request to the next.
 */
package app.ads.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.player.PlayerScreen;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarPlayRadio;
import com.fenmelio.fmradio.myanmarradiolive.classes.MyanmarMyAppClass;
import com.fenmelio.fmradio.myanmarradiolive.classes.MediaPaths;
import com.fenmelio.fmradio.myanmarradiolive.classes.AdFilter;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;
import com.fenmelio.fmradio.myanmarradiolive.util.AppState;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

public class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the adapter position of a tapped station row; while null, row taps do nothing.
     */
    private OnItemClickListener listener;
    private static String logTag = "PLAYER_ADAPTER_LOG_CAT";
    /**
     * The MoPub fields hold only the latest request, because each MoPub load method assigns all
     * three again.
     */
    MoPubNative.MoPubNativeNetworkListener mopubListener;
    MoPubNative mopubNative;
    ViewBinder viewBinder;
    /**
     * Station list whose size is the item count, so ad slots take the place of entries at their
     * positions instead of being inserted between them.
     */
    private ArrayList<MyanmarTempModel> items;
    private Context context;
    private PreferenceStore preferenceHelper;
    /**
     * Custom ad entries used by the last fallback step and read again by openCustomAd when one of
     * them is tapped.
     */
    private ArrayList<MyanmarTempModel> models;
    /**
     * The view type values returned by getItemViewType; onCreateViewHolder compares against these
     * same fields.
     */
    private int viewTypeLargeAd = 0;
    private int viewTypeSmallAd = 2;
    /**
     * Counts every small-ad bind since the adapter was created, whether or not that bind starts a
     * load.
     */
    private int loadCounter = 0;
    // Index of the next custom fallback ad in models
    private int adIndex = 0;
    private RequestManager imageLoader;
    private MyanmarMyAppClass app;
    private AdFilter adFilter;
    /**
     * -1 means no row is highlighted; onBindViewHolder styles only the row whose position equals
     * this value.
     */
    private int selectedPosition = -1;

    /**
     * Keeps the given list references as they are, so later changes to either list show up in
     * binds. The cast of the application context throws if the application class is not
     * MyanmarMyAppClass.
     */
    public PlayerAdapter(ArrayList<MyanmarTempModel> items, ArrayList<MyanmarTempModel> models, Context context,
                         RequestManager imageLoader) {
        this.items = items;
        this.context = context;
        preferenceHelper = new PreferenceStore(context);
        this.models = models;
        this.imageLoader = imageLoader;
        app = (MyanmarMyAppClass) (context.getApplicationContext());
        adFilter = new AdFilter();
    }

    /**
     * Click target for the large fallback image; the view argument is not used, and position is
     * the models index captured when the image was bound.
     */
    private void onCardClick(int position, View view) {
        openCustomAd(true, position);
    }

    /**
     * Fourth step of the small chain, reached from a Facebook error while allowFallback is still
     * true. It shows relativeLayout and hides the Facebook card before the request starts. A
     * loaded ad is rendered and appended to relativeLayout, and a failure passes the holder on to
     * StartApp.
     */
    private void loadMoPubIntoSmallHolder(PlayerAdapter.SmallAdHolder smallAdHolder) {
        // Inflated with no parent and never attached; it only supplies the ad_layout parent that
        // createAdView receives.
        View view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myanmarmopub_native_layout, null);
        smallAdHolder.relativeLayout.setVisibility(View.VISIBLE);
        smallAdHolder.fbCardView.setVisibility(View.GONE);
        // Built before the MoPubNative, because the constructor takes the listener and every
        // callback for this request goes to it.
        mopubListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                Log.d(logTag, "onNativeLoad: " + nativeAd.getAdUnitId());
                LinearLayout adLayout = view.findViewById(R.id.ad_layout);
                // prepare and then renderAdView run on the same created view before it joins the
                // holder's layout, so the view is shown already filled.
                final View nativeAdView = nativeAd.createAdView(context, adLayout);

                nativeAd.prepare(nativeAdView);
                nativeAd.renderAdView(nativeAdView);
                smallAdHolder.relativeLayout.addView(nativeAdView);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Log.d(logTag, "onNativeFail: " + nativeErrorCode);
                loadStartAppAdSmall(smallAdHolder);
            }
        };
        // Uses the MoPub id from the application class; each call creates a new MoPubNative and
        // replaces the one in the field.
        mopubNative = new MoPubNative(context, app.getMoPubNativeId(), mopubListener);
        // Maps each asset to a view id in the MoPub layout; the renderer built from it must be
        // registered before makeRequest, or a loaded ad has no renderer.
        viewBinder = new ViewBinder.Builder(R.layout.myanmarmopub_native_layout)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.native_privacy_icon)
                .callToActionId(R.id.ctaButton)
                .build();

        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        mopubNative.registerAdRenderer(adRenderer);

        // Asks the server for title, text, call to action, main image, icon and star rating.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
        mopubNative.makeRequest(requestParameters);
    }

    /**
     * Same as the small MoPub loader, but it writes into the large holder and falls through to the
     * large StartApp loader on failure.
     */
    private void loadMoPubIntoLargeHolder(PlayerAdapter.LargeAdHolder largeAdHolder) {
        View view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myanmarmopub_native_layout, null);
        largeAdHolder.relativeLayout.setVisibility(View.VISIBLE);
        largeAdHolder.fbCardView.setVisibility(View.GONE);
        mopubListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                Log.d(logTag, "onNativeLoad: " + nativeAd.getAdUnitId());
                LinearLayout adLayout = view.findViewById(R.id.ad_layout);
                final View nativeAdView = nativeAd.createAdView(context, adLayout);

                nativeAd.prepare(nativeAdView);
                nativeAd.renderAdView(nativeAdView);
                largeAdHolder.relativeLayout.addView(nativeAdView);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Log.d(logTag, "onNativeFail: " + nativeErrorCode);
                loadStartAppAdLarge(largeAdHolder);
            }
        };
        mopubNative = new MoPubNative(context, app.getMoPubNativeId(), mopubListener);
        viewBinder = new ViewBinder.Builder(R.layout.myanmarmopub_native_layout)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.native_privacy_icon)
                .callToActionId(R.id.ctaButton)
                .build();

        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        mopubNative.registerAdRenderer(adRenderer);

        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
        mopubNative.makeRequest(requestParameters);
    }

    /**
     * Shows fbAdContainer at once only when items holds exactly two entries. The ad chain starts
     * only while MyanmarPlayRadio.isPlayScreenOpen is true, and the flag is cleared first, so
     * later rebinds of this slot, such as on scroll, request nothing until the flag is set again.
     */
    private void bindLargeAdHolder(RecyclerView.ViewHolder holder) {
        LargeAdHolder largeAdHolder = (LargeAdHolder) holder;
        if (items.size() == 2) {
            largeAdHolder.fbAdContainer.setVisibility(View.VISIBLE);
        }
        if (MyanmarPlayRadio.isPlayScreenOpen) {
            MyanmarPlayRadio.isPlayScreenOpen = false;
            // The chain starts with AdMob, but it runs only when a Facebook native id is present
            // and non-empty.
            if (app.getFacebookNativeId() != null && !app.getFacebookNativeId().isEmpty()) {
                loadAdmobAdLarge(largeAdHolder);
            }
        }
    }

    /**
     * Every small bind raises loadCounter, and a load starts only while MyanmarPlayRadio.isActive
     * is true. When the count reaches adSlotCount both flags are cleared, so that bind is the last
     * to load. Example: counter 0, adSlotCount 2: the first bind makes 1 and loads, the second
     * makes 2, clears the flags and still loads, and a third bind loads nothing.
     */
    private void bindSmallAdHolder(RecyclerView.ViewHolder holder) {
        int bindCount = ++this.loadCounter;
        if (MyanmarPlayRadio.isActive) {
            // The test is equality against the count of all small binds so far, so if the count
            // has already passed adSlotCount when isActive is set, the flags are not cleared by
            // this method.
            if (bindCount == MyanmarPlayRadio.adSlotCount) {
                MyanmarPlayRadio.isActive = false;
                MyanmarPlayRadio.adSlotCount = 0;
            }
            SmallAdHolder smallAdHolder = (SmallAdHolder) holder;
            if (app.getFacebookNativeId() != null && !app.getFacebookNativeId().isEmpty()) {
                loadAdmobAdSmall(smallAdHolder);
            }
        }
    }

    /**
     * Hides the placeholder, Facebook and StartApp views and shows the AdMob card, then fills the
     * asset views that the holder's constructor registered. A missing body, call to action or
     * advertiser becomes INVISIBLE and keeps its space, while a missing icon becomes GONE.
     * setNativeAd comes last, after every asset view holds its content.
     */
    private void populateAdmobSmall(com.google.android.gms.ads.nativead.NativeAd nativeAd, SmallAdHolder adHolder) {
        adHolder.adPlaceholderText.setVisibility(View.GONE);
        adHolder.fbCardView.setVisibility(View.GONE);
        adHolder.fbAdContainer.setVisibility(View.GONE);
        adHolder.startAppCard.setVisibility(View.GONE);
        adHolder.admobCard.setVisibility(View.VISIBLE);
        adHolder.admobAttribution.setVisibility(View.VISIBLE);
        NativeAdView adView = adHolder.admobNativeView;

        // These setters pass back the views the NativeAdView already holds, so the registration
        // stays as the holder's constructor made it.
        adView.setMediaView(adHolder.admobNativeView.getMediaView());
        adView.setHeadlineView(adHolder.admobNativeView.getHeadlineView());
        adView.setBodyView(adHolder.admobNativeView.getBodyView());
        adView.setCallToActionView(adHolder.admobNativeView.getCallToActionView());
        adView.setIconView(adHolder.admobNativeView.getIconView());
        adView.setAdvertiserView(adHolder.admobNativeView.getAdvertiserView());


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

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
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Logs the advertiser at error level on every populate, including when it is null.
        Log.e(logTag, "populateUnifiedNativeAdView: advertiser  :: " + nativeAd.getAdvertiser());
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Same as populateAdmobSmall, applied to the large holder's views.
     */
    private void populateAdmobLarge(com.google.android.gms.ads.nativead.NativeAd nativeAd, LargeAdHolder adHolder) {
        adHolder.adPlaceholderText.setVisibility(View.GONE);
        adHolder.fbCardView.setVisibility(View.GONE);
        adHolder.fbAdContainer.setVisibility(View.GONE);
        adHolder.startAppCard.setVisibility(View.GONE);
        adHolder.admobCard.setVisibility(View.VISIBLE);
        adHolder.admobAttribution.setVisibility(View.VISIBLE);
        NativeAdView adView = adHolder.admobNativeView;

        adView.setMediaView(adHolder.admobNativeView.getMediaView());
        adView.setHeadlineView(adHolder.admobNativeView.getHeadlineView());
        adView.setBodyView(adHolder.admobNativeView.getBodyView());
        adView.setCallToActionView(adHolder.admobNativeView.getCallToActionView());
        adView.setIconView(adHolder.admobNativeView.getIconView());
        adView.setAdvertiserView(adHolder.admobNativeView.getAdvertiserView());


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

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
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        Log.e(logTag, "populateUnifiedNativeAdView: advertiser  :: " + nativeAd.getAdvertiser());
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds the value handed to PreferenceStore.setSendData before the Play Store opens.
     */
    private String buildShareKey(String packageSuffix, String adName) {
        if (packageSuffix == null || adName == null) {
            return null;
        }
        // For example, ad "Radio One" with package suffix "radio" gives "Radio One/radio/2". A
        // null argument returns null instead of a key.
        return adName + "/" + packageSuffix + "/2";
    }

    /**
     * Stores the key before the launch, so it is already saved if startActivity throws. The intent
     * is an ACTION_VIEW on the Play Store details page for packageName.
     */
    private void openPlayStore(String shareKey, String packageName) {
        preferenceHelper.setSendData(shareKey);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(intent);
    }

    /**
     * Last step of the small chain, reached when StartApp fails. With models null or empty it does
     * nothing. It shows the custom container with 10dp top and bottom margins, loads the image for
     * models[adIndex], binds a click to that entry and advances adIndex. Any exception during
     * setup is printed and shown as a generic error toast.
     */
    private void loadSmallFallbackImage(SmallAdHolder smallAdHolder) {
        try {
            if (models != null && !models.isEmpty()) {
                smallAdHolder.loaded = true;
                smallAdHolder.customAdContainer.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) smallAdHolder.customAdContainer.getLayoutParams();
                linearLayoutParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
                smallAdHolder.adPlaceholderText.setVisibility(View.GONE);

                // The file name is the last segment after "/", so "a/b/banner.jpg" gives
                // "banner.jpg"; that name is both the cache lookup key and the saved file name.
                String[] imagePath = models.get(adIndex).getImageUrl().split(Pattern.quote("/"));
                // Already cached images are loaded from local storage
                if (adFilter.getCachedFileNames().contains(imagePath[imagePath.length - 1])) {
                    // Loads the saved copy from MediaPaths.imageDir instead of the network.
                    String imageFile = MediaPaths.imageDir + "/" + imagePath[imagePath.length - 1];
                    // Glide's memory and disk caches are switched off for this request, so the
                    // image comes from the file or URL each time; the app's own file copy is the
                    // only cache.
                    Glide.with(context)
                            .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .load(imageFile)
                            .listener(new RequestListener<Drawable>() {
                                // Returning false lets Glide carry on as normal: it shows the
                                // error drawable on failure and the image on success.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(smallAdHolder.customAdImage);

                } else {
                    // No cached copy, so the URL is loaded directly, and a bitmap result is saved
                    // under the same file name for the next bind.
                    Glide.with(context)
                            .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .load(models.get(adIndex).getImageUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @SuppressLint("NewApi")
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Only a bitmap-backed drawable is written to disk, so the
                                    // next bind can take the cached-file branch above; any other
                                    // drawable (an animated image) is just shown.
                                    if (!(resource instanceof BitmapDrawable)) return false;
                                    // The bitmap is taken from the drawable Glide is about to
                                    // show, so it is saved at the size Glide decoded it.
                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();

                                    // Save the downloaded image for later use
                                    try (FileOutputStream out = new FileOutputStream(MediaPaths.imageDir + "/" + imagePath[imagePath.length - 1])) {
                                        // The output format is picked by a substring check on the
                                        // file name. A name containing "jpg" or "jpeg" is written
                                        // as JPEG at quality 100, and any other name as PNG.
                                        // The check is case-insensitive because both sides are
                                        // lowercased.
                                        if (imagePath[imagePath.length - 1].toLowerCase().contains("jpg".toLowerCase())
                                                || imagePath[imagePath.length - 1].toLowerCase().contains("jpeg".toLowerCase())) {
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        } else {
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        }
                                    } catch (Exception e) {
                                        // A failed write only prints and toasts; the image is
                                        // still shown because the method goes on to return false.
                                        e.printStackTrace();
                                        Toast.makeText(context, context.getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                }
                            })
                            .into(smallAdHolder.customAdImage);
                }

                // Copies adIndex into a local before the cursor advances, so the click opens the
                // entry that was shown and not the next one.
                int index = adIndex;
                smallAdHolder.customAdContainer.setOnClickListener(view -> onRowClick(index, view));
                // Round robin over models: with 3 entries and adIndex 2, entry 2 is shown and the
                // cursor returns to 0.
                if (models.size() - 1 == adIndex) {
                    adIndex = 0;
                } else {
                    adIndex++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Large counterpart of loadSmallFallbackImage, reached when StartApp fails on the large slot;
     * it shares adIndex with the small path and routes clicks through onCardClick.
     */
    private void loadLargeFallbackImage(LargeAdHolder largeAdHolder) {
        try {
            if (models != null && !models.isEmpty()) {
                largeAdHolder.loaded = true;
                largeAdHolder.customAdContainer.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) largeAdHolder.customAdContainer.getLayoutParams();
                linearLayoutParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
                largeAdHolder.adPlaceholderText.setVisibility(View.GONE);

                String[] imagePath = models.get(adIndex).getImageUrl().split(Pattern.quote("/"));
                // Already cached images are loaded from local storage
                if (adFilter.getCachedFileNames().contains(imagePath[imagePath.length - 1])) {
                    String imageFile = MediaPaths.imageDir + "/" + imagePath[imagePath.length - 1];
                    Glide.with(context)
                            .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .load(imageFile)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(largeAdHolder.customAdImage);
                } else {
                    Glide.with(context)
                            .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .load(models.get(adIndex).getImageUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @SuppressLint("NewApi")
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // As in the small path, only a bitmap-backed drawable can be
                                    // saved; anything else is shown without a copy on disk.
                                    if (!(resource instanceof BitmapDrawable)) return false;
                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();

                                    // Save the downloaded image for later use
                                    try (FileOutputStream out = new FileOutputStream(MediaPaths.imageDir + "/" + imagePath[imagePath.length - 1])) {
                                        // "promo.JPEG" is written as JPEG at quality 100, while
                                        // "promo.webp" or a name with no extension is written as
                                        // PNG, whatever its real format.
                                        if (imagePath[imagePath.length - 1].toLowerCase().contains("jpg".toLowerCase())
                                                || imagePath[imagePath.length - 1].toLowerCase().contains("jpeg".toLowerCase())) {
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        } else {
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        }
                                    } catch (Exception e) {
                                        // The error is reported but does not stop the image from
                                        // showing.
                                        e.printStackTrace();
                                        Toast.makeText(context, context.getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                                    }
                                    return false;
                                }
                            })
                            .into(largeAdHolder.customAdImage);
                }

                // Captured before the cursor moves, for the same reason as in the small path.
                int index = adIndex;
                largeAdHolder.customAdContainer.setOnClickListener(view -> onCardClick(index, view));
                if (models.size() - 1 == adIndex) {
                    adIndex = 0;
                } else {
                    adIndex++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step of the small chain, reached when AdMob fails. It loads a Facebook native ad with
     * media caching off, starts downloadMedia only for its own ad object, and fills the holder
     * when the media is ready. An error moves on to MoPub only while allowFallback is true.
     */
    private void loadFacebookAdSmall(SmallAdHolder smallAdHolder) {
        com.facebook.ads.NativeAd facebookAd = new com.facebook.ads.NativeAd(context, app.getFacebookNativeId());
        NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = facebookAd.buildLoadAdConfig();
        loadAdConfig.withAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Log.e(logTag, "onAdClicked: FB");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // allowFallback turns false after an impression is logged, so an error after the
                // ad was shown does not start MoPub over it.
                if (smallAdHolder.allowFallback) {
                    smallAdHolder.loaded = true;
                    loadMoPubIntoSmallHolder(smallAdHolder);
                    Log.e(logTag, "onError: call App next");
                }
                Log.e(logTag, "onError: FB" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad object other than the one built here.
                if (facebookAd != ad) {
                    return;
                }
                // With MediaCacheFlag.NONE the media is not fetched during the load, so this call
                // starts the download that ends in onMediaDownloaded.
                facebookAd.downloadMedia();
                Log.e(logTag, "onAdLoaded: FB");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Marks the slot as shown; only the small path clears allowFallback here.
                smallAdHolder.allowFallback = false;
                Log.e(logTag, "onLoggingImpression: FB");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // The holder is filled only after media arrives, not at onAdLoaded.
                showFacebookAdSmall(smallAdHolder, facebookAd);
            }
        });
        loadAdConfig.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE);
        facebookAd.loadAd(loadAdConfig.build());
    }

    /**
     * Large counterpart of loadFacebookAdSmall. Its impression callback only logs, so
     * allowFallback stays true and a later error still moves on to MoPub.
     */
    private void loadFacebookAdLarge(LargeAdHolder largeAdHolder) {
        com.facebook.ads.NativeAd facebookAd = new com.facebook.ads.NativeAd(context, app.getFacebookNativeId());
        NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = facebookAd.buildLoadAdConfig();
        loadAdConfig.withAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Log.e(logTag, "onAdClicked: FB");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // loaded is set to true before the MoPub request starts.
                if (largeAdHolder.allowFallback) {
                    largeAdHolder.loaded = true;
                    loadMoPubIntoLargeHolder(largeAdHolder);
                    Log.e(logTag, "onError: call App Next");
                }
                Log.e(logTag, "onError: FB" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (facebookAd != ad) {
                    return;
                }
                facebookAd.downloadMedia();
                Log.e(logTag, "onAdLoaded: FB" + ad.getPlacementId());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(logTag, "onLoggingImpression: FB");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Views are filled only once media is ready.
                showFacebookAdLarge(largeAdHolder, facebookAd);
            }
        });
        loadAdConfig.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE);
        facebookAd.loadAd(loadAdConfig.build());
    }

    /**
     * Fifth step of the small chain, reached when MoPub fails. It uses the holder's own
     * StartAppNativeAd with automatic bitmap download, so the bitmaps can be read inside
     * onReceiveAd. A received ad fills the StartApp card, and a failure moves on to the custom
     * image.
     */
    private void loadStartAppAdSmall(SmallAdHolder smallAdHolder) {
        smallAdHolder.startAppAd.loadAd(new NativeAdPreferences()
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4)
                        .setSecondaryImageSize(2),
                new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                        smallAdHolder.adPlaceholderText.setVisibility(View.GONE);
                        smallAdHolder.fbCardView.setVisibility(View.GONE);
                        smallAdHolder.startAppCard.setVisibility(View.VISIBLE);
                        smallAdHolder.fbAdContainer.setVisibility(View.GONE);
                        Log.e(logTag, "onReceiveAd: STARTAPP");
                        ArrayList<NativeAdDetails> nativeAds = smallAdHolder.startAppAd.getNativeAds();
                        // With an empty list, startAppDetails keeps whatever an earlier load left
                        // on this holder; when that is null, the card is shown with nothing filled
                        // in.
                        if (nativeAds.size() > 0) {
                            smallAdHolder.startAppDetails = nativeAds.get(0);
                        }
                        if (smallAdHolder.startAppDetails != null) {
                            // Any missing StartApp view stops the fill after the card is already
                            // visible, which leaves the card's layout defaults on screen.
                            if (smallAdHolder.startAppIcon == null || smallAdHolder.startAppMedia == null ||
                                    smallAdHolder.startAppTitle == null || smallAdHolder.startAppBody == null ||
                                    smallAdHolder.startAppCta == null) {
                                return;
                            }
                            // The secondary bitmap goes to the icon and the main bitmap to the
                            // media view, both through the RequestManager passed to the
                            // constructor.
                            imageLoader.load(smallAdHolder.startAppDetails.getSecondaryImageBitmap()).into(smallAdHolder.startAppIcon);
                            imageLoader.load(smallAdHolder.startAppDetails.getImageBitmap()).into(smallAdHolder.startAppMedia);
                            smallAdHolder.startAppTitle.setText(smallAdHolder.startAppDetails.getTitle());
                            smallAdHolder.startAppBody.setText(smallAdHolder.startAppDetails.getDescription());
                            // App ads get the install label and other ads get the go label.
                            if (smallAdHolder.startAppDetails.isApp())
                                smallAdHolder.startAppCta.setText(context.getString(R.string.install));
                            else smallAdHolder.startAppCta.setText(context.getString(R.string.go));
                            // Only the call-to-action button is registered with StartApp for
                            // clicks.
                            smallAdHolder.startAppDetails.registerViewForInteraction(smallAdHolder.startAppCta);
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                        // StartApp is the last network, so a failure falls back to the rotating
                        // custom image.
                        loadSmallFallbackImage(smallAdHolder);
                        Log.e(logTag, "onFailedToReceiveAd: STARTAPP" + ad.getErrorMessage());
                    }
                });
    }

    /**
     * Large counterpart of loadStartAppAdSmall, with the same fill order, the same empty-list
     * behaviour and the same fallback to the custom image.
     */
    private void loadStartAppAdLarge(LargeAdHolder largeAdHolder) {
        largeAdHolder.startAppAd.loadAd(new NativeAdPreferences()
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4)
                        .setSecondaryImageSize(2),
                new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                        largeAdHolder.adPlaceholderText.setVisibility(View.GONE);
                        largeAdHolder.fbCardView.setVisibility(View.GONE);
                        largeAdHolder.startAppCard.setVisibility(View.VISIBLE);
                        largeAdHolder.fbAdContainer.setVisibility(View.GONE);
                        ArrayList<NativeAdDetails> nativeAds = largeAdHolder.startAppAd.getNativeAds();
                        Log.e(logTag, "onReceiveAd: STARTAPP");
                        if (nativeAds.size() > 0) {
                            largeAdHolder.startAppDetails = nativeAds.get(0);
                        }
                        if (largeAdHolder.startAppDetails != null) {
                            if (largeAdHolder.startAppIcon == null || largeAdHolder.startAppMedia == null ||
                                    largeAdHolder.startAppTitle == null || largeAdHolder.startAppBody == null ||
                                    largeAdHolder.startAppCta == null) {
                                return;
                            }

                            imageLoader.load(largeAdHolder.startAppDetails.getSecondaryImageBitmap()).into(largeAdHolder.startAppIcon);
                            imageLoader.load(largeAdHolder.startAppDetails.getImageBitmap()).into(largeAdHolder.startAppMedia);
                            largeAdHolder.startAppTitle.setText(largeAdHolder.startAppDetails.getTitle());
                            largeAdHolder.startAppBody.setText(largeAdHolder.startAppDetails.getDescription());
                            if (largeAdHolder.startAppDetails.isApp())
                                largeAdHolder.startAppCta.setText(context.getString(R.string.install));
                            else largeAdHolder.startAppCta.setText(context.getString(R.string.go));
                            largeAdHolder.startAppDetails.registerViewForInteraction(largeAdHolder.startAppCta);
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                        loadLargeFallbackImage(largeAdHolder);
                        Log.e(logTag, "onFailedToReceiveAd: STARTAPP");
                    }
                });
    }

    /**
     * Returns the text after the last dot, trimmed, so "com.example.radio" gives "radio". A name
     * without a dot gives the whole name, since lastIndexOf returns -1 and substring starts at 0.
     * A null name, or an exception, gives null, and buildShareKey then returns null too.
     */
    private String extractPackageSuffix(String packageName) {
        String extractedString = null;
        if (packageName != null) {
            try {
                extractedString = packageName.substring(packageName.lastIndexOf(".") + 1).trim();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return extractedString;
    }

    // Fallback chain: AdMob -> Facebook -> MoPub -> StartApp -> custom image
    private void loadAdmobAdSmall(SmallAdHolder smallAdHolder) {
        // Video assets in the AdMob ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        // Requests one native ad with the AdMob id from the application class. Success fills the
        // holder through onAdmobAdLoadedSmall, and failure passes the holder to Facebook, the next
        // step.
        AdLoader adLoader = new AdLoader.Builder(context, app.getAdmobNativeId())
                .forNativeAd(nativeAd -> {
                    onAdmobAdLoadedSmall(smallAdHolder, nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        Log.d(logTag, " Adbmob Native Ad Click");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Starts the next network before logging the AdMob error.
                        loadFacebookAdSmall(smallAdHolder);
                        Log.e(logTag, "onAdFailedToLoad: ADMOB" + loadAdError);
                    }

                    @Override
                    public void onAdImpression() {
                        Log.d(logTag, " Adbmob Native Ad Impression");
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        // Sends a default request with no targeting or extras.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * First step of the large chain; it mirrors loadAdmobAdSmall and falls back to
     * loadFacebookAdLarge.
     */
    private void loadAdmobAdLarge(LargeAdHolder largeAdHolder) {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        AdLoader adLoader = new AdLoader.Builder(context, app.getAdmobNativeId())
                .forNativeAd(nativeAd -> {
                    onAdmobAdLoadedLarge(largeAdHolder, nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        Log.d(logTag, " Adbmob Native Ad Click");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadFacebookAdLarge(largeAdHolder);
                        Log.e(logTag, "onAdFailedToLoad: ADMOB" + loadAdError);
                    }

                    @Override
                    public void onAdImpression() {
                        Log.d(logTag, " Adbmob Native Ad Impression");
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Uses the system display density and truncates: at density 2.75, 10dp gives 27.5, which
     * becomes 27 px.
     */
    private static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Sets AppState.openedPlayStore before the store opens, then builds the saved key and the
     * store launch from one models entry. When isIndexAvailable is false it uses entry 0; every
     * caller in this class passes true.
     */
    private void openCustomAd(boolean isIndexAvailable, int index) {
        AppState.openedPlayStore = true;
        if (isIndexAvailable) {
            // index is the adIndex value captured when the fallback image was bound.
            String packageName = this.models.get(index).getPackageName();
            // The package name serves both as the Play Store id and, through extractPackageSuffix,
            // as the middle part of the stored key.
            String toShare = buildShareKey(extractPackageSuffix(packageName), this.models.get(index).getName());
            openPlayStore(toShare, packageName);
        } else {
            String packageName = this.models.get(0).getPackageName();
            String toShare = buildShareKey(extractPackageSuffix(packageName), this.models.get(0).getName());
            openPlayStore(toShare, packageName);
        }
    }

    /**
     * Fills the small holder's Facebook views from the downloaded ad and makes fbAdContainer
     * visible. unregisterView runs first so the ad drops any earlier registration before it is
     * registered again. The freshly inflated layout is passed to registerViewForInteraction as the
     * ad view, while the text and media shown are the holder's own views.
     */
    private void showFacebookAdSmall(SmallAdHolder smallAdHolder, com.facebook.ads.NativeAd fbNativeAd) {
        fbNativeAd.unregisterView();
        NativeAdLayout nativeAdLayout = smallAdHolder.fbAdContainer;
        LayoutInflater inflater = LayoutInflater.from(nativeAdLayout.getContext());
        RelativeLayout adViewRelativeLayout = (RelativeLayout) inflater.inflate(R.layout.myanmarfmitem_fknative_ad,
                nativeAdLayout, false);
        smallAdHolder.adPlaceholderText.setVisibility(View.GONE);
        // Add the ad options view
        AdOptionsView adOptionsView = new AdOptionsView(nativeAdLayout.getContext(), fbNativeAd, nativeAdLayout);
        // Clears the AdChoices container first so repeated fills do not stack more than one
        // options view.
        smallAdHolder.adChoicesContainer.removeAllViews();
        smallAdHolder.adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        smallAdHolder.fbTitle.setText(fbNativeAd.getAdvertiserName());
        smallAdHolder.fbBody.setText(fbNativeAd.getAdBodyText());
        smallAdHolder.fbSocialContext.setText(fbNativeAd.getAdSocialContext());
        // With no call to action the button becomes INVISIBLE but keeps its space; its text is set
        // either way.
        smallAdHolder.fbCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        smallAdHolder.fbCallToAction.setText(fbNativeAd.getAdCallToAction());
        smallAdHolder.sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable.
        clickableViews.add(smallAdHolder.fbTitle);
        clickableViews.add(smallAdHolder.fbCallToAction);
        // Register the Title and CTA button to listen for clicks.
        fbNativeAd.registerViewForInteraction(
                adViewRelativeLayout,
                smallAdHolder.fbMedia,
                smallAdHolder.fbIcon,
                clickableViews);
        // The container is shown only after every view is filled.
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Large counterpart of showFacebookAdSmall, with the same unregister, fill and register order.
     */
    private void showFacebookAdLarge(LargeAdHolder largeAdHolder, com.facebook.ads.NativeAd fbNativeAd) {
        fbNativeAd.unregisterView();
        NativeAdLayout nativeAdLayout = largeAdHolder.fbAdContainer;
        LayoutInflater inflater = LayoutInflater.from(nativeAdLayout.getContext());
        RelativeLayout adViewRelativeLayout = (RelativeLayout) inflater.inflate(R.layout.myanmarfmitem_fknative_ad,
                nativeAdLayout, false);
        largeAdHolder.adPlaceholderText.setVisibility(View.GONE);
        // Add the ad options view
        AdOptionsView adOptionsView = new AdOptionsView(nativeAdLayout.getContext(), fbNativeAd, nativeAdLayout);
        // Cleared so that repeated fills on a recycled holder keep a single options view.
        largeAdHolder.adChoicesContainer.removeAllViews();
        largeAdHolder.adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        largeAdHolder.fbTitle.setText(fbNativeAd.getAdvertiserName());
        largeAdHolder.fbBody.setText(fbNativeAd.getAdBodyText());
        largeAdHolder.fbSocialContext.setText(fbNativeAd.getAdSocialContext());
        largeAdHolder.fbCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        largeAdHolder.fbCallToAction.setText(fbNativeAd.getAdCallToAction());
        largeAdHolder.sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(largeAdHolder.fbTitle);
        clickableViews.add(largeAdHolder.fbCallToAction);
        // Register the Title and CTA button to listen for clicks.
        fbNativeAd.registerViewForInteraction(
                adViewRelativeLayout,
                largeAdHolder.fbMedia,
                largeAdHolder.fbIcon,
                clickableViews);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Thin hook that forwards the loaded AdMob ad to the small populate step.
     */
    private void onAdmobAdLoadedSmall(SmallAdHolder smallAdHolder, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        populateAdmobSmall(nativeAd, smallAdHolder);
    }

    /**
     * Thin hook that forwards the loaded AdMob ad to the large populate step.
     */
    private void onAdmobAdLoadedLarge(LargeAdHolder largeAdHolder, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        populateAdmobLarge(nativeAd, largeAdHolder);
    }

    /**
     * Click target for the small fallback image; position is the models index captured at bind
     * time, and the view is not used.
     */
    private void onRowClick(int position, View view) {
        openCustomAd(true, position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        listener = clickListener;
    }

    /**
     * Rebinds both the old and the new row so that only one looks selected. Example: moving from 3
     * to 5 restyles row 3 as unselected and row 5 as selected. The field is set before the second
     * notify, so row 5 binds with the new value.
     */
    public void setSelectedPosition(int currentPosition, int previousSelectedPosition) {
        notifyItemChanged(previousSelectedPosition);
        selectedPosition = currentPosition;
        notifyItemChanged(currentPosition);
    }

    @Override
    public int getItemCount() {
        // Ad positions are counted inside items, so the count equals the station list size.
        return items.size();
    }

    // Position 1 and every 15th position hold ads
    @Override
    public int getItemViewType(int position) {
        // View types: 0 (viewTypeLargeAd) is the large ad, 2 (viewTypeSmallAd) is the small ad,
        // and 1 is a station row. The literal 1 returned below must stay different from both ad
        // type values, or onCreateViewHolder will build the wrong holder.
        if (position == 1) {
            return viewTypeLargeAd;
        }
        // Position 0 is excluded because 0 % 15 is 0; without this test the first row would become
        // a small ad. Traced: 0 and 16 give 1, position 1 gives 0, and 15 and 30 give 2.
        if (position != 0) {
            if (position % 15 == 0) {
                return viewTypeSmallAd;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses the bind path by holder class, not by position. Any exception is printed and
        // swallowed, so a failed bind leaves the holder showing what it last showed.
        try {
            if (holder instanceof LargeAdHolder) {
                bindLargeAdHolder(holder);
            } else if (holder instanceof SmallAdHolder) {
                bindSmallAdHolder(holder);
            } else {
                RowHolder rowHolder = (RowHolder) holder;
                // Ad positions never reach here, so items.get uses the same position the ad types
                // are keyed on.
                rowHolder.rowText.setText(items.get(position).getName());
                Glide.with(context).load(items.get(position).getImageUrl()).into(rowHolder.rowImage);
                // Reset to visible on every bind, because the hidden second-station case below may
                // have hidden this recycled card.
                rowHolder.cardView.setVisibility(View.VISIBLE);
                // Selected rows get flat edges, a visible play button, a dark image background and
                // white text. Each of these except the image resource is set back in the else
                // branch, and the row image is requested again through Glide on every bind.
                if (selectedPosition == position) {
                    rowHolder.selectRow.setSelected(true);
                    ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) rowHolder.cardView.getLayoutParams();
                    // These margins are raw pixels, unlike the fallback containers, which go
                    // through dpToPx.
                    linearLayoutParams.setMargins(0, 8, 0, 8);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rowHolder.roundCard.getLayoutParams();
                    layoutParams.setMargins(19, 0, 0, 0);
                    rowHolder.playButton.setVisibility(View.VISIBLE);
                    rowHolder.rowImage.setImageResource(R.drawable.selected);
                    rowHolder.rowImage.setBackgroundColor(Color.parseColor("#393939"));
                    rowHolder.rowText.setTextColor(Color.parseColor("#ffffff"));
                    rowHolder.cardView.setRadius(0);
                    // Position 2 is hidden in both the selected and unselected branches; every
                    // other position is made visible again above, since holders are recycled.
                    if (PlayerScreen.hideSecondStation) {
                        if (position == 2) {
                            rowHolder.cardView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Unselected style: rounded corners, hidden play button, side margins of 15 px
                    // and black text.
                    rowHolder.cardView.setRadius(7);
                    rowHolder.playButton.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) rowHolder.cardView.getLayoutParams();
                    linearLayoutParams.setMargins(15, 8, 15, 8);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rowHolder.roundCard.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    rowHolder.rowText.setTextColor(Color.parseColor("#000000"));
                    rowHolder.rowImage.setBackgroundResource(R.drawable.backplaceholder);
                    rowHolder.selectRow.setSelected(false);
                    if (PlayerScreen.hideSecondStation) {
                        if (position == 2) {
                            rowHolder.cardView.setVisibility(View.GONE);
                        }
                    }
                }

                // Reads the position when the tap happens, not at bind time, so it is current
                // after items move. For a holder being removed it can be RecyclerView.NO_POSITION.
                rowHolder.cardView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onItemClick(holder.getBindingAdapterPosition());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both ad types inflate the same outline layout and add the Facebook item layout into its
     * ad_container; the view type only decides which holder class wraps the result. Any other type
     * becomes a station row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeLargeAd) {
            // Inflated with attachToRoot false so the RecyclerView can add the view itself; the
            // inner layout is added by hand.
            View adView = LayoutInflater.from(context).inflate(R.layout.myanmarfmitem_fknativead_outline, parent, false);
            ((ViewGroup) adView.findViewById(R.id.ad_container)).addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.myanmarfmitem_fknative_ad, parent, false));
            return new LargeAdHolder(adView);
        } else if (viewType == viewTypeSmallAd) {
            View adView = LayoutInflater.from(context).inflate(R.layout.myanmarfmitem_fknativead_outline, parent, false);
            ((ViewGroup) adView.findViewById(R.id.ad_container)).addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.myanmarfmitem_fknative_ad, parent, false));
            return new SmallAdHolder(adView);
        } else {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myanmarfmplay_row_item, parent, false);
            return new RowHolder(rowView);
        }
    }

    /**
     * Callback for station row taps; it receives the binding adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the views of one station row; the selection styling in onBindViewHolder works on
     * selectRow, cardView, roundCard and playButton.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        RelativeLayout selectRow;
        TextView rowText;
        ImageView rowImage;
        Button playButton;
        CardView cardView;
        CardView roundCard;

        RowHolder(View v) {
            super(v);
            selectRow = v.findViewById(R.id.rl_rowPlay_select);
            rowText = v.findViewById(R.id.ply_row_text);
            rowImage = v.findViewById(R.id.playcv_img);
            playButton = v.findViewById(R.id.view_rv_play);
            cardView = v.findViewById(R.id.cv_play_cv);
            roundCard = v.findViewById(R.id.cv_round_play);
        }
    }

    /**
     * Views and per-slot state for the large ad. Every network writes into its own part of this
     * shared layout, and each step hides the parts of the others. The holder owns its own
     * StartAppNativeAd, and its constructor registers the AdMob asset views once.
     */
    private static class LargeAdHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the last StartApp ad across loads, which the empty-result case in
         * loadStartAppAdLarge can reuse.
         */
        private NativeAdDetails startAppDetails = null;
        NativeAdLayout fbAdContainer;
        com.facebook.ads.MediaView fbIcon;
        TextView fbTitle;
        com.facebook.ads.MediaView fbMedia;
        TextView fbSocialContext;
        TextView fbBody;
        Button fbCallToAction;
        LinearLayout adChoicesContainer;
        TextView sponsoredLabel;
        RelativeLayout customAdContainer;
        ImageView customAdImage;
        TextView adPlaceholderText;
        RelativeLayout relativeLayout;
        /**
         * loaded is set when the custom image or MoPub is chosen. allowFallback starts true and
         * lets a Facebook error move on to MoPub.
         */
        public boolean loaded, allowFallback;
        CardView startAppCard;
        CardView fbCardView;
        ImageView startAppIcon;
        ImageView startAppMedia;
        TextView startAppTitle;
        TextView startAppBody;
        Button startAppCta;
        StartAppNativeAd startAppAd;
        CardView admobCard;
        private com.google.android.gms.ads.nativead.NativeAdView admobNativeView;
        public TextView admobAttribution;

        LargeAdHolder(View v) {
            super(v);
            fbAdContainer = v.findViewById(R.id.fb_native_ad_container);
            fbIcon = v.findViewById(R.id.native_ad_icon);
            fbTitle = v.findViewById(R.id.native_ad_title);
            fbMedia = v.findViewById(R.id.native_ad_media);
            fbSocialContext = v.findViewById(R.id.native_ad_social_context);
            fbBody = v.findViewById(R.id.native_ad_body);
            fbCallToAction = v.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = v.findViewById(R.id.ad_choices_container);
            sponsoredLabel = v.findViewById(R.id.sponsored_label);
            customAdContainer = v.findViewById(R.id.rl_custom_ad_fb);
            customAdImage = v.findViewById(R.id.img_ad_custom_fb);
            adPlaceholderText = v.findViewById(R.id.tv_native_ad);
            relativeLayout = v.findViewById(R.id.relativeLayout);
            loaded = false;
            allowFallback = true;
            startAppCard = v.findViewById(R.id.cv_strApp_native);
            fbCardView = v.findViewById(R.id.cv_fb_native);
            startAppIcon = v.findViewById(R.id.startAppNativeAdIcon);
            startAppMedia = v.findViewById(R.id.startAppAdMedia);
            startAppTitle = v.findViewById(R.id.startAppNativeAdTitle);
            startAppBody = v.findViewById(R.id.startAppAdBody);
            startAppCta = v.findViewById(R.id.startAppCallToAction);
            // One StartApp loader per holder, so getNativeAds returns this slot's results.
            startAppAd = new StartAppNativeAd(v.getContext());
            admobCard = v.findViewById(R.id.cv_admob_native);
            admobNativeView = v.findViewById(R.id.ad_view);
            // The asset views are registered with the NativeAdView once here, so
            // populateAdmobLarge only has to fill in content.
            admobNativeView.setMediaView(admobNativeView.findViewById(R.id.ad_media));
            admobNativeView.setHeadlineView(admobNativeView.findViewById(R.id.ad_headline));
            admobNativeView.setBodyView(admobNativeView.findViewById(R.id.ad_body));
            admobNativeView.setCallToActionView(admobNativeView.findViewById(R.id.ad_call_to_action));
            admobNativeView.setIconView(admobNativeView.findViewById(R.id.ad_icon));
            admobAttribution = admobNativeView.findViewById(R.id.ad_attribution);
            admobNativeView.setAdvertiserView(admobNativeView.findViewById(R.id.ad_advertiser));
        }
    }

    /**
     * Views and per-slot state for a small ad, laid out like LargeAdHolder. Here allowFallback is
     * cleared on a Facebook impression, so an error after the ad is shown does not start MoPub.
     */
    private static class SmallAdHolder extends RecyclerView.ViewHolder {
        /**
         * Survives between StartApp loads on this holder, so an empty result reuses the previous
         * ad.
         */
        private NativeAdDetails startAppDetails = null;
        NativeAdLayout fbAdContainer;
        com.facebook.ads.MediaView fbIcon;
        TextView fbTitle;
        com.facebook.ads.MediaView fbMedia;
        TextView fbSocialContext;
        TextView fbBody;
        Button fbCallToAction;
        LinearLayout adChoicesContainer;
        TextView sponsoredLabel;
        RelativeLayout customAdContainer;
        ImageView customAdImage;
        TextView adPlaceholderText;
        CardView fbCardView;
        RelativeLayout relativeLayout;
        public boolean loaded, allowFallback;
        CardView startAppCard;
        ImageView startAppIcon;
        ImageView startAppMedia;
        TextView startAppTitle;
        TextView startAppBody;
        Button startAppCta;
        StartAppNativeAd startAppAd;
        CardView admobCard;
        private com.google.android.gms.ads.nativead.NativeAdView admobNativeView;
        public TextView admobAttribution;

        SmallAdHolder(View v) {
            super(v);
            fbAdContainer = v.findViewById(R.id.fb_native_ad_container);
            fbIcon = v.findViewById(R.id.native_ad_icon);
            fbTitle = v.findViewById(R.id.native_ad_title);
            fbMedia = v.findViewById(R.id.native_ad_media);
            fbSocialContext = v.findViewById(R.id.native_ad_social_context);
            fbBody = v.findViewById(R.id.native_ad_body);
            fbCallToAction = v.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = v.findViewById(R.id.ad_choices_container);
            sponsoredLabel = v.findViewById(R.id.sponsored_label);
            customAdContainer = v.findViewById(R.id.rl_custom_ad_fb);
            customAdImage = v.findViewById(R.id.img_ad_custom_fb);
            adPlaceholderText = v.findViewById(R.id.tv_native_ad);
            fbCardView = v.findViewById(R.id.cv_fb_native);
            relativeLayout = v.findViewById(R.id.relativeLayout);
            loaded = false;
            // Starts true so the first Facebook error on this slot can move on to MoPub.
            allowFallback = true;
            startAppCard = v.findViewById(R.id.cv_strApp_native);
            startAppIcon = v.findViewById(R.id.startAppNativeAdIcon);
            startAppMedia = v.findViewById(R.id.startAppAdMedia);
            startAppTitle = v.findViewById(R.id.startAppNativeAdTitle);
            startAppBody = v.findViewById(R.id.startAppAdBody);
            startAppCta = v.findViewById(R.id.startAppCallToAction);
            // Each small slot gets its own StartApp loader, separate from every other holder's.
            startAppAd = new StartAppNativeAd(v.getContext());
            admobCard = v.findViewById(R.id.cv_admob_native);
            admobNativeView = v.findViewById(R.id.ad_view);
            // Registered once at creation; populateAdmobSmall then only sets text, images and
            // visibility.
            admobNativeView.setMediaView(admobNativeView.findViewById(R.id.ad_media));
            admobNativeView.setHeadlineView(admobNativeView.findViewById(R.id.ad_headline));
            admobNativeView.setBodyView(admobNativeView.findViewById(R.id.ad_body));
            admobNativeView.setCallToActionView(admobNativeView.findViewById(R.id.ad_call_to_action));
            admobNativeView.setIconView(admobNativeView.findViewById(R.id.ad_icon));
            admobAttribution = admobNativeView.findViewById(R.id.ad_attribution);
            admobNativeView.setAdvertiserView(admobNativeView.findViewById(R.id.ad_advertiser));
        }
    }
}

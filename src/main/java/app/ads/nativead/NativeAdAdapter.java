/*
 * Wraps another RecyclerView adapter and inserts one ad item after every adItemInterval data
 * items, translating list positions into data positions for the wrapped adapter and giving ad
 * slots their own view type. Each ad slot tries networks in a fixed fallback chain: AdMob first,
 * Facebook when AdMob fails, MoPub when Facebook errors before an impression, StartApp when MoPub
 * fails, and finally an in-house image ad taken from the models list when StartApp fails. In-house
 * ads rotate through the models with one shared adIndex, save downloaded images as files under
 * MediaPaths.imageDir, and open a Play Store page on click after storing a share key in
 * PreferenceStore. setup must run before any ad slot is bound, because context, models, storage,
 * the Glide request manager and the application object are only assigned there. Instances come
 * from Builder, and build checks the interval against a grid layout and installs a span lookup
 * when a GridLayoutManager is configured.
 */
package app.ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.wrapper.RecyclerViewAdapterWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.classes.AdFilter;
import com.fenmelio.fmradio.myanmarradiolive.classes.MediaPaths;
import com.fenmelio.fmradio.myanmarradiolive.classes.MyanmarMyAppClass;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;
import com.fenmelio.fmradio.myanmarradiolive.util.AppState;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

public class NativeAdAdapter extends RecyclerViewAdapterWrapper {

    /**
     * View type returned for ad positions; the wrapped adapter's own view types must not use this
     * value, or its items would be created and bound as ad holders.
     */
    private static final int AD_VIEW_TYPE = 900;
    private static String TAG = "o";
    private final Config config;
    /**
     * Source of in-house image ads, set in setup; bindImageItem returns without drawing anything
     * when this is null or empty.
     */
    private ArrayList<MyanmarTempModel> models;
    private Context context;
    /**
     * Index into models of the next in-house ad to draw; shared by all ad slots and advanced
     * round-robin by bindImageItem.
     */
    private int adIndex = 0;
    private RequestManager glideRequests;
    private PreferenceStore storage;
    /**
     * Lookup of image file names already saved under MediaPaths.imageDir; bindImageItem loads from
     * disk when the URL's last segment is listed here.
     */
    private AdFilter cachedFiles;
    MyanmarMyAppClass app;
    /**
     * These three MoPub fields are overwritten by each loadMoPubAd call, so they always refer to
     * the most recent request, whichever holder made it.
     */
    MoPubNative.MoPubNativeNetworkListener moPubListener;
    MoPubNative moPubNative;
    ViewBinder viewBinder;
    /**
     * Joins the ad's name, the package suffix and a fixed "2". For example, suffix "game" and name
     * "media" give "media/game/2". Returns null if either part is null.
     */
    private String buildShareKey(String packageSuffix, String adName) {
        if (packageSuffix != null && adName != null) {
            return adName + "/" + packageSuffix + "/2";
        }
        return null;
    }

    /**
     * Replaces the grid's span lookup so ad positions use the span size from the lookup installed
     * before, and every data position takes one column. Builder.create leaves gridLayoutManager
     * null, and in that case nothing changes.
     */
    private void configureSpanSizes() {
        GridLayoutManager gridLayoutManager = config.gridLayoutManager;
        if (gridLayoutManager == null) {
            return;
        }
        // Captured before the replacement so the new lookup can delegate to it; fetching the
        // lookup inside getSpanSize would return the new lookup and recurse into itself.
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        config.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isAdPosition(position)
                        ? spanSizeLookup.getSpanSize(position)
                        : 1;
            }
        });

    }

    /**
     * Last link of the chain: draws the in-house ad at adIndex into the custom layout, loading it
     * from the saved file when present, or else downloading it from its URL and saving it, then
     * makes the layout open that ad's store page and advances adIndex.
     */
    private void bindImageItem(final AdViewHolder holder) {

        try {
            if (models == null || models.isEmpty()) {
                return;
            }

            // Marks the slot as filled so bindAdViewHolder does not start another network chain
            // when this holder is bound again.
            holder.hasAd = true;
            holder.customFbLayout.setVisibility(View.VISIBLE);
            holder.tvNativeAd.setVisibility(View.GONE);

            // The file name is the URL's last slash-separated segment; Pattern.quote makes the
            // slash a literal for split. For example, a URL ending in "/img/a.png" gives "a.png".
            final String[] separated = models.get(adIndex).getImageUrl().split(Pattern.quote("/"));
            if (cachedFiles.getCachedFileNames().contains(separated[separated.length - 1])) {
                // open
                String root = MediaPaths.imageDir;
                String filePath = root + "/" + separated[separated.length - 1];
                // Both loads bypass Glide's disk and memory caches, so repeat loads come from the
                // saved file or the network, not from Glide's caches.
                Glide.with(context)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true))
                        .load(filePath)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide go on and apply the result to the
                                // target as usual.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.customFbImage);

            } else {
                // save and open
                Glide.with(context)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true))
                        .load(models.get(adIndex).getImageUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Only a bitmap-backed drawable is saved; any other (an
                                // animated image) is just shown.
                                if (!(resource instanceof BitmapDrawable)) return false;
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                // Written under the same name the cached-file check compares
                                // against, so later binds of this ad can take the disk branch.
                                try (FileOutputStream out = new FileOutputStream(MediaPaths.imageDir + "/" + separated[separated.length - 1]);) {

                                    // The format is picked by a substring of the lower-cased file
                                    // name, so "photo.JPG" is written as JPEG at quality 100 and a
                                    // name without jpg or jpeg as PNG.
                                    if (separated[separated.length - 1].toLowerCase().contains("jpg".toLowerCase()) || separated[separated.length - 1].toLowerCase().contains("jpeg".toLowerCase())) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    } else {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // PNG is a lossless format, the compression factor (100) is ignored

                                    }
                                } catch (Exception e) {
                                    // A failed write only prints the trace and shows a toast; the
                                    // image is still displayed because the listener returns false
                                    // below.
                                    e.printStackTrace();
                                    Toast.makeText(context,
                                            context.getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                                }

                                return false;
                            }
                        })
                        .into(holder.customFbImage);
            }
            // Copies the index before it advances, so the click opens the ad that was just drawn
            // rather than the next one.
            final int index = this.adIndex;
            holder.customFbLayout.setOnClickListener(v -> onItemClick(index, v));

            // Wraps to zero after the last model; with three models, successive slots show indexes
            // 0, 1, 2, 0 and so on.
            if (models.size() - 1 == this.adIndex) {
                adIndex = 0;
            } else {
                adIndex++;
            }

        } catch (Exception e) {
            // Any exception, including one from a null image URL, is printed and shown as a toast;
            // if it is thrown before the index update, adIndex stays where it was.
            e.printStackTrace();
            Toast.makeText(holder.getContext(),
                    holder.getContext().getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Settings gathered by Builder and read by the adapter; fields that Builder does not set keep
     * Java defaults, so gridLayoutManager stays null.
     */
    private static class Config {
        RecyclerView.Adapter adapter;
        GridLayoutManager gridLayoutManager;
        int itemLayoutRes;
        int containerId;
        String facebookPlacementId;
        String admobUnitId;
        /**
         * Number of data items between ad items; it must be positive, since getItemCount divides
         * by it.
         */
        int adItemInterval;
        boolean showAds;
    }

    /**
     * View holder for an ad item; holds the views of every ad network.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout fbAdContainer;
        MediaView fbIcon;
        TextView fbTitle;
        MediaView fbMedia;
        TextView fbSocialContext;
        TextView fbBody;
        Button fbCallToAction;
        LinearLayout adChoicesContainer;
        TextView sponsoredLabel;
        RelativeLayout customFbLayout;
        ImageView customFbImage;
        TextView tvNativeAd;
        CardView fbCardView, startAppCard, admobCard;
        /**
         * Set true once a Facebook ad loads or errors, or once an in-house ad is drawn; while it
         * is false, every bind restarts loading from AdMob.
         */
        public boolean hasAd;
        /**
         * True until Facebook logs an impression for this holder; a Facebook error falls back to
         * MoPub only while this is still true.
         */
        public boolean adPending;
        RelativeLayout mopubContainer, mopubLayout;
        ImageView startAppIcon, startAppMedia;

        TextView startAppTitle, startAppBody;
        Button startAppButton;
        /**
         * First StartApp ad received for this holder; it keeps an earlier value when a later
         * response returns an empty list.
         */
        private NativeAdDetails startAppDetails = null;
        /**
         * Each holder owns its own StartApp loader, created with the item view's context.
         */
        StartAppNativeAd startAppNativeAd;
        private NativeAdView admobNativeView;
        public TextView admobAttribution;


        AdViewHolder(View itemView) {
            super(itemView);

            //For fb nativead
            fbAdContainer = itemView.findViewById(R.id.fb_native_ad_container);
            fbIcon = itemView.findViewById(R.id.native_ad_icon);
            fbTitle = itemView.findViewById(R.id.native_ad_title);
            fbMedia = itemView.findViewById(R.id.native_ad_media);
            fbSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            fbBody = itemView.findViewById(R.id.native_ad_body);
            fbCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);

            //            for custom Fb Native Ad
            customFbLayout = itemView.findViewById(R.id.rl_custom_ad_fb);
            customFbImage = itemView.findViewById(R.id.img_ad_custom_fb);
            tvNativeAd = itemView.findViewById(R.id.tv_native_ad);
            fbCardView = itemView.findViewById(R.id.cv_fb_native);
            hasAd = false;
            adPending = true;
            mopubContainer = itemView.findViewById(R.id.relativeLayout);
            mopubLayout = itemView.findViewById(R.id.ad_layout);
            startAppCard = itemView.findViewById(R.id.cv_strApp_native);
            startAppIcon = itemView.findViewById(R.id.startAppNativeAdIcon);
            startAppMedia = itemView.findViewById(R.id.startAppAdMedia);
            startAppTitle = itemView.findViewById(R.id.startAppNativeAdTitle);
            startAppBody = itemView.findViewById(R.id.startAppAdBody);
            startAppButton = itemView.findViewById(R.id.startAppCallToAction);
            startAppNativeAd = new StartAppNativeAd(itemView.getContext());

            //            Admob Ad
            admobCard = itemView.findViewById(R.id.cv_admob_native);
            admobNativeView = itemView.findViewById(R.id.ad_view);

            // Registers the asset views with the NativeAdView once per holder; populateAdmobAdView
            // reads them back through the matching getters.
            admobNativeView.setMediaView(admobNativeView.findViewById(R.id.ad_media));

            admobNativeView.setHeadlineView(admobNativeView.findViewById(R.id.ad_headline));
            admobNativeView.setBodyView(admobNativeView.findViewById(R.id.ad_body));
            admobNativeView.setCallToActionView(admobNativeView.findViewById(R.id.ad_call_to_action));
            admobNativeView.setIconView(admobNativeView.findViewById(R.id.ad_icon));
            admobAttribution = admobNativeView.findViewById(R.id.ad_attribution);
            admobNativeView.setAdvertiserView(admobNativeView.findViewById(R.id.ad_advertiser));

        }

        /**
         * Uses the Facebook container's context, which is the context the item layout was inflated
         * with.
         */
        public Context getContext() {
            return fbAdContainer.getContext();
        }
    }

    /**
     * Builder for creating the `NativeAdAdapter`.
     */
    public static class Builder {

        private final Config config;

        private Builder(Config config) {
            this.config = config;
        }

        /**
         * Fills in defaults: an ad after every 9 items, and the outline item layout whose
         * ad_container receives the native ad layout.
         */
        public static Builder create(String placementId, String unitId, RecyclerView.Adapter adapter) {
            Config config = new Config();
            config.facebookPlacementId = placementId;
            config.admobUnitId = unitId;

            config.adapter = adapter;
            config.adItemInterval = 9;
            config.itemLayoutRes = R.layout.myanmarfmitem_fknativead_outline; // The actual item layout must have a container for the ad
            config.containerId = R.id.ad_container; // container inside `itemLayoutRes`
            config.showAds = true;
            return new Builder(config);
        }

        /**
         * Change the distance between Ad Items.
         *
         * @param interval distance between Ad Items
         * @return Builder
         */
        public Builder setAdItemInterval(int interval) {
            // Checked against the grid's column count only when build runs; zero is not rejected
            // here but makes getItemCount divide by zero.
            config.adItemInterval = interval;
            return this;
        }

        /**
         * Returns built NativeAdAdapter from this Builder.
         *
         * @return NativeAdAdapter
         */
        public NativeAdAdapter build() {
            return new NativeAdAdapter(config);
        }
    }

    /**
     * An ad takes every (interval + 1)-th slot. With interval 9, positions 9, 19 and 29 are ads,
     * since 9 + 1 = 10 and 10 % 10 == 0.
     */
    private boolean isAdPosition(int position) {
        int totalSpace = config.adItemInterval + 1;
        int inc = position + 1;
        return inc % totalSpace == 0;
    }

    private int toDataPosition(int position) {
        // Subtracts the number of ad slots at or before the position. With interval 9, position 12
        // maps to 12 - 13 / 10 = 11, and position 21 maps to 21 - 22 / 10 = 19.
        return position - ((position + 1) / (config.adItemInterval + 1));
    }

    /**
     * Rejects intervals that would leave ad items partway through a grid row; for example,
     * interval 9 with 2 columns throws, while interval 8 passes. Does nothing without a
     * GridLayoutManager.
     */
    private void validateInterval() {
        GridLayoutManager gridLayoutManager = config.gridLayoutManager;
        if (gridLayoutManager != null) {
            int spanCount = gridLayoutManager.getSpanCount();
            if (config.adItemInterval % spanCount != 0) {
                throw new IllegalArgumentException(String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)", config.adItemInterval, spanCount));
            }
        }

    }

    private void onAdmobAdLoaded(AdViewHolder adViewHolder, NativeAd ad) {
        populateAdmobAdView(ad, adViewHolder);
    }

    /**
     * Starts the chain for one holder, building a fresh AdLoader on each call; a success fills the
     * AdMob card and a failure moves on to Facebook.
     */
    private void loadAdmobAd(final AdViewHolder holder) {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(context, config.admobUnitId)
                .forNativeAd(ad -> onAdmobAdLoaded(holder, ad))

                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        Log.e(TAG, " Adbmob Native Ad Click");
                    }

                    // An AdMob failure hands the same holder to Facebook, the next link of the
                    // chain.
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        loadFacebookAd(holder);
                        Log.e(TAG, "onAdFailedToLoad: " + adError);
                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded
                        // for an ad.
                        Log.e(TAG, " Adbmob Native Ad Impression");
                    }

                })
                .withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests a Facebook native ad for the holder; with media caching off, assets are fetched by
     * downloadMedia after the load, and the ad is bound only once onMediaDownloaded fires.
     */
    private void loadFacebookAd(final AdViewHolder holder) {
        final com.facebook.ads.NativeAd facebookAd = new com.facebook.ads.NativeAd(holder.getContext(), config.facebookPlacementId);
        NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = facebookAd.buildLoadAdConfig();
        NativeAdListener facebookAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(final com.facebook.ads.Ad ad) {
                // Ignores callbacks that belong to any other ad object.
                if (ad != facebookAd) {
                    return;
                }

                holder.hasAd = true;
                facebookAd.downloadMedia();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, final AdError adError) {
                Log.e(TAG, "Native Ads error" + adError.getErrorMessage());
                // Falls back to MoPub only while no Facebook impression has been logged for this
                // holder, and marks the holder filled so rebinds do not start a second chain.
                if (holder.adPending) {
                    holder.hasAd = true;
                    loadMoPubAd(holder);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Native ad impression
                holder.adPending = false;
            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // Native ad finished downloading all assets
                bindFacebookAd(holder, facebookAd);
            }
        };

        loadAdConfig.withAdListener(facebookAdListener);
        // NONE leaves the media undownloaded at load time, which is why onAdLoaded calls
        // downloadMedia itself.
        loadAdConfig.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE);

        facebookAd.loadAd(loadAdConfig.build());
    }

    /**
     * Binds the text and the AdChoices view to the Facebook layout, and registers the title and
     * the call-to-action button as clickable.
     */
    private void bindFacebookAd(AdViewHolder viewHolder, com.facebook.ads.NativeAd facebookAd) {

        // Drops any earlier view registration of this ad before it is registered again below.
        facebookAd.unregisterView();

        // Create native UI using the ad metadata.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(viewHolder.fbAdContainer.getContext()).inflate(R.layout.myanmarfmitem_fknative_ad, viewHolder.fbAdContainer, false);
        AdOptionsView adOptionsView = new AdOptionsView(viewHolder.fbAdContainer.getContext(), facebookAd, viewHolder.fbAdContainer);
        // Clearing the container first keeps repeated binds from stacking AdChoices views.
        viewHolder.adChoicesContainer.removeAllViews();
        viewHolder.adChoicesContainer.addView(adOptionsView, 0);

        viewHolder.tvNativeAd.setVisibility(View.GONE);

        // Set the Text.
        viewHolder.fbTitle.setText(facebookAd.getAdvertiserName());
        viewHolder.fbBody.setText(facebookAd.getAdBodyText());
        viewHolder.fbSocialContext.setText(facebookAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        viewHolder.fbCallToAction.setVisibility(facebookAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.fbCallToAction.setText(facebookAd.getAdCallToAction());
        viewHolder.sponsoredLabel.setText(facebookAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(viewHolder.fbTitle);
        clickableViews.add(viewHolder.fbCallToAction);
        facebookAd.registerViewForInteraction(root, viewHolder.fbMedia, viewHolder.fbIcon, clickableViews);

        // Add the Ad view into the ad container.
        viewHolder.fbAdContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the MoPub container, hides the Facebook card and requests a MoPub native ad drawn by a
     * static renderer; a failure moves on to StartApp.
     */
    private void loadMoPubAd(final AdViewHolder holder) {
        final LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent only to supply a LinearLayout that createAdView can use as its
        // parent.
        final View inflatedView = inflater.inflate(R.layout.myanmarmopub_native_layout, null);

        holder.mopubContainer.setVisibility(View.VISIBLE);
        holder.fbCardView.setVisibility(View.GONE);

        moPubListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                Log.d(TAG, "onNativeLoad: " + nativeAd.getAdUnitId());

                LinearLayout linearLayout = inflatedView.findViewById(R.id.ad_layout);
                final View adView = nativeAd.createAdView(context, linearLayout);

                nativeAd.prepare(adView);
                nativeAd.renderAdView(adView);

                holder.mopubContainer.addView(adView);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Log.d(TAG, "onNativeFail: " + nativeErrorCode);
                loadStartAppAd(holder);
            }
        };

        moPubNative = new MoPubNative(context, app.getMoPubNativeId(), moPubListener);
        // The view ids here must exist in the MoPub layout for the renderer to fill them.
        viewBinder = new ViewBinder.Builder(R.layout.myanmarmopub_native_layout)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.native_privacy_icon)
                .callToActionId(R.id.ctaButton)
                .build();

        final MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(adRenderer);

        // Limits the MoPub request to these assets.
        EnumSet<RequestParameters.NativeAdAsset> assets =
                EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.STAR_RATING);
        final RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(assets).build();

        moPubNative.makeRequest(requestParameters);
    }

    /**
     * Last network in the chain: a received StartApp ad fills the StartApp card, and a failure
     * falls back to the in-house image ad.
     */
    private void loadStartAppAd(final AdViewHolder holder) {

        // StartApp downloads the bitmaps itself, so onReceiveAd can hand them straight to Glide.
        holder.startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAutoBitmapDownload(true)    // Retrieve Images & Bitmaps automatically
                .setPrimaryImageSize(4)
                .setSecondaryImageSize(2), new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                bindImageItem(holder);
                Log.e(TAG, "onFailedToReceiveAd: " + ad.getErrorMessage());
            }

            @Override
            public void onReceiveAd(Ad ad) {
                // Hides the other ad views so only the StartApp card shows.
                holder.tvNativeAd.setVisibility(View.GONE);
                holder.fbCardView.setVisibility(View.GONE);
                holder.startAppCard.setVisibility(View.VISIBLE);
                holder.fbAdContainer.setVisibility(View.GONE);

                ArrayList<NativeAdDetails> ads = holder.startAppNativeAd.getNativeAds();    // get NativeAds list

                // Uses only the first ad of the response.
                if (ads.size() > 0) {
                    holder.startAppDetails = ads.get(0);
                }

                // Skips binding when no ad has ever been received for this holder or a StartApp
                // view is missing from the layout; the card has already been made visible either
                // way.
                if (holder.startAppDetails != null
                        && holder.startAppIcon != null
                        && holder.startAppMedia != null
                        && holder.startAppTitle != null
                        && holder.startAppBody != null
                        && holder.startAppButton != null) {

                    glideRequests.load(holder.startAppDetails.getSecondaryImageBitmap()).into(holder.startAppIcon);
                    glideRequests.load(holder.startAppDetails.getImageBitmap()).into(holder.startAppMedia);

                    holder.startAppTitle.setText(holder.startAppDetails.getTitle());
                    holder.startAppBody.setText(holder.startAppDetails.getDescription());


                    // App ads get the install label and all other ads get the go label.
                    if (holder.startAppDetails.isApp()) {
                        holder.startAppButton.setText(context.getString(R.string.install));
                    } else {
                        holder.startAppButton.setText(context.getString(R.string.go));
                    }

                    // register the clickable item
                    holder.startAppDetails.registerViewForInteraction(holder.startAppButton);

                }
            }
        });

    }

    /**
     * Hides every other network's views, fills the AdMob card from the ad's assets and attaches
     * the ad last, once all the views are set.
     */
    private void populateAdmobAdView(NativeAd nativeAd, AdViewHolder holder) {
        holder.tvNativeAd.setVisibility(View.GONE);
        holder.fbCardView.setVisibility(View.GONE);
        holder.fbAdContainer.setVisibility(View.GONE);
        holder.startAppCard.setVisibility(View.GONE);
        holder.mopubContainer.setVisibility(View.GONE);

        holder.admobCard.setVisibility(View.VISIBLE);
        holder.admobAttribution.setVisibility(View.VISIBLE);

        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        NativeAdView adView = holder.admobNativeView;

        // Registers again the views the constructor already registered, read back from the same
        // NativeAdView.
        adView.setMediaView(holder.admobNativeView.getMediaView());
        adView.setHeadlineView(holder.admobNativeView.getHeadlineView());
        adView.setBodyView(holder.admobNativeView.getBodyView());
        adView.setCallToActionView(holder.admobNativeView.getCallToActionView());
        adView.setIconView(holder.admobNativeView.getIconView());
        adView.setAdvertiserView(holder.admobNativeView.getAdvertiserView());

//        Populate the Native Ad View
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing text asset hides its view as INVISIBLE so the card keeps its shape, while a
        // missing icon below is set GONE and frees its space.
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

        // Must come after the asset views are filled in.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Creates view holder for ad item
     */
    private RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        // The native ad layout goes inside the outer item layout's container, and the holder wraps
        // the outer layout so its lookups find views from both. If containerId is not found in
        // itemLayoutRes, addView is called on null and throws a NullPointerException.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adItemLayout = inflater.inflate(config.itemLayoutRes, parent, false);
        ViewGroup container = adItemLayout.findViewById(config.containerId);
        View adView = inflater.inflate(R.layout.myanmarfmitem_fknative_ad, parent, false);
        container.addView(adView);
        return new AdViewHolder(adItemLayout);

    }

    private void bindAdViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Bind the `AdView` with ad data when it finally loads
        AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
        // Starts the chain only for holders not yet marked as filled; recycled holders keep their
        // flags from earlier binds.
        if (!adViewHolder.hasAd) {

            loadAdmobAd(adViewHolder);

        }
    }

    /**
     * position here is an index into models, not a list position.
     */
    private void onItemClick(int position, View v) {
        openStoreListing(position);

    }

    /**
     * Returns the text after the last dot, trimmed: "com.example.game" gives "game", and a name
     * without a dot is returned whole because lastIndexOf gives -1. Null input gives null.
     */
    private String extractPackageSuffix(String packageName) {
        String ext = null;
        try {
            if (packageName != null) {
                ext = packageName.substring(packageName.lastIndexOf(".") + 1).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext;
    }

    private void openStoreListing(int position) {
        // Sets the shared app flag before leaving for the store.
        AppState.userRate = true;
        String packageName = models.get(position).getPackageId();
        String packageSuffix = extractPackageSuffix(packageName);

        String shareKey = buildShareKey(packageSuffix, models.get(position).getName());
        // Stores the share key, which is null when the package name or ad name was null, before
        // the store page opens.
        storage.setSendData(shareKey);

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store URL uses the full package name, not the suffix used in the share key.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(intent);
    }


    /**
     * Returns total size/number of items after inserting the Ad Items.
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // Adds one ad per full interval of data items. With interval 9, 20 items give 20 + 2 = 22
        // positions with ads at 9 and 19, while 8 items give no ad at all.
        int orgCount = super.getItemCount();
        return orgCount + (orgCount / config.adItemInterval);
    }

    /**
     * Detect if the position is Ad Item Position or not
     *
     * @param position position in RecyclerView
     * @return int
     */
    @Override
    public int getItemViewType(int position) {

        // Data positions are shifted back past the ads before the wrapped adapter is asked for
        // their type.
        return isAdPosition(position) ? AD_VIEW_TYPE : super.getItemViewType(toDataPosition(position));
    }

    /**
     * Must be called before any ad position is bound; the context's application must be a
     * MyanmarMyAppClass, or the cast throws ClassCastException. The models list is kept by
     * reference, so later changes to it show up in the in-house ads.
     */
    public void setup(ArrayList<MyanmarTempModel> modelArrayList, Context context, RequestManager glideRequests) {

        this.context = context;
        storage = new PreferenceStore(context);
        models = modelArrayList;

        this.glideRequests = glideRequests;
        this.cachedFiles = new AdFilter();
        app = (MyanmarMyAppClass) context.getApplicationContext();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Exceptions from either kind of bind are printed and swallowed, leaving the item as
            // it was.
            if (getItemViewType(position) == AD_VIEW_TYPE) {
                bindAdViewHolder(holder);
            } else {
                super.onBindViewHolder(holder, toDataPosition(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            return createAdViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * config is stored before the check and the span setup because both read it; an interval that
     * does not fit the grid makes build throw IllegalArgumentException.
     */
    private NativeAdAdapter(Config config) {
        super(config.adapter);
        this.config = config;
        validateInterval();
        configureSpanSizes();
    }
}

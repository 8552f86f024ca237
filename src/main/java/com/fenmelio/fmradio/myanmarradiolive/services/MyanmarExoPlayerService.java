/*
 * Plays a list of radio stream URLs in a started service driven entirely by intent actions, which
 * handleAction routes to a first-play path or to next, previous, click and pause handlers. The
 * first-play path copies the list, index and ads list from extras, releases any old player and
 * calls startPlayback, which builds one media source per station, concatenates them, seeks to
 * currentIndex and attaches a notification that keeps the service in the foreground. Moving to
 * another station either seeks the existing player or tears it down and rebuilds it, depending on
 * hasError and whether playback is requested. Player events are reported as local broadcasts
 * carrying a short status string, and the static isPlaying flag mirrors them. onCreate must run
 * first, since it sets the broadcast manager, context and preference store the other methods use.
 */
package com.fenmelio.fmradio.myanmarradiolive.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;
import com.fenmelio.fmradio.myanmarradiolive.R;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarPlayRadio;
import com.fenmelio.fmradio.myanmarradiolive.classes.PreferenceStore;

import java.util.ArrayList;

public class MyanmarExoPlayerService extends Service {

    /**
     * Static, so it is shared by every instance and keeps its last value after the service is
     * destroyed; only the player listener writes it.
     */
    public static boolean isPlaying;
    /**
     * Tag for every Log call in this class.
     */
    private String logTag = "zzz";
    /**
     * Set in onCreate; sendPlayerStatus needs it, so no status can be sent before onCreate.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Null until startPlayback builds it and again after releasePlayer or onDestroy; the handlers
     * check it before seeking.
     */
    private SimpleExoPlayer player;
    /**
     * Created anew on each startPlayback; releasePlayer and onDestroy detach the player from it.
     */
    private PlayerNotificationManager notificationManager;
    /**
     * Set by the error callback for source, renderer and unexpected errors, not remote ones. While
     * it is set, next, previous and click always rebuild the player, and then clear it.
     */
    private boolean hasError;
    /**
     * Replaced by the "play_data" extra on first play; its order matches the window indices of the
     * concatenated source, so currentIndex doubles as a window index.
     */
    private ArrayList<MyanmarTempModel> playlist;
    /**
     * Only forwarded to the notification's content intent.
     */
    private ArrayList<MyanmarTempModel> adsList;

    /**
     * Rebuilt in startPlayback before the source loop, because createMediaSource reads it.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * The service itself, assigned in onCreate.
     */
    private Context appContext;
    /**
     * Comes from "current_index" with -1 when absent; the movement handlers keep it in
     * 0..playlist.size()-1.
     */
    private int currentIndex;
    private PreferenceStore preferences;

    private MediaSource createMediaSource(Uri uri, String ext) {

        int type = C.TYPE_DASH;

        // If detection throws, type stays C.TYPE_DASH and the DASH branch is used.
        try {

            // Inference runs before the trim, so the chosen type reflects the ".m3u" URL, not the
            // trimmed one.
            type = Util.inferContentType(uri);

            // Case-insensitive, so "M3U" is trimmed too.
            if (ext.equalsIgnoreCase("m3u")) {

                String url = uri.toString();
                uri = Uri.parse(url.substring(0, url.length() - 4));
            }

        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }

        MediaSource mediaSource;

        // An unrecognised type throws here; startPlayback catches it, so one bad station aborts
        // building the whole source list.
        switch (type) {
            case C.TYPE_SS:
                // Smooth Streaming source; null is passed for the manifest data source factory and
                // the stream keys.
                mediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory), null)
                        .setManifestParser(new FilteringManifestParser<>(new SsManifestParser(), null))
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_DASH:
                // DASH source, also the fallback when inference failed.
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), null)
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), null))
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_HLS:
                // HLS source with the default playlist parser.
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_OTHER:
                // Plain progressive streams, such as direct audio URLs.
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }

        return mediaSource;
    }

    /**
     * Overwrites all three fields at once; a missing "play_data" leaves playlist null, which makes
     * startPlayback fail at size() and show the error toast.
     */
    private void readIntentExtras(Intent intent) {

        try {
            playlist = intent.getParcelableArrayListExtra("play_data");
            adsList = intent.getParcelableArrayListExtra("ads_data");
            currentIndex = intent.getIntExtra("current_index", -1);

        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * A null intent, a null action or an unrecognised action does nothing; matching ignores case.
     */
    private void handleAction(Intent intent) {

        try {
            if (intent != null && intent.getAction() != null) {

                String action = intent.getAction();

                if (action.equalsIgnoreCase("action_play_first")) {

                    // The order matters: extras first so startPlayback sees the new list and
                    // index, and release before start so the old player and its notification
                    // binding are dropped before being replaced.
                    readIntentExtras(intent);
                    releasePlayer();
                    startPlayback();
                } else if (action.equalsIgnoreCase("action_next")) {

                    playNext();
                } else if (action.equalsIgnoreCase("action_previous")) {

                    playPrevious();
                } else if (action.equalsIgnoreCase("action_play_click")) {

                    playOnClick(intent);
                } else if (action.equalsIgnoreCase("action_pause")) {

                    togglePlayPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Gives playlist and adsList empty lists and creates the preference store that releasePlayer,
     * playPrevious and onDestroy rely on.
     */
    private void initPlaylist() {

        try {
            playlist = new ArrayList<>();
            adsList = new ArrayList<>();

            preferences = new PreferenceStore(getApplicationContext());


        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Builds a fresh player from playlist and currentIndex; its three try blocks are independent,
     * so a failure in player setup still lets the notification be attempted.
     */
    private void startPlayback() {

        try {
            player = new SimpleExoPlayer.Builder(appContext).build();

            dataSourceFactory = new DefaultDataSourceFactory(appContext, Util.getUserAgent(appContext, "AllRadioStationLive"));

            int size = playlist.size();

            MediaSource[] mediaSources = new MediaSource[size];

            for (int i = 0; i < playlist.size(); i++) {

                // The extension is the path text after the last dot, e.g. "/radio/live.m3u" gives
                // "m3u"; a path without a dot gives the whole path, since lastIndexOf returns -1
                // and +1 makes 0.
                mediaSources[i] = createMediaSource(Uri.parse(playlist.get(i).getUrl()), Uri.parse(playlist.get(i).getUrl()).getPath().substring(Uri.parse(playlist.get(i).getUrl()).getPath().lastIndexOf(".") + 1));
            }

            // A single station is used directly; otherwise the concatenation makes window i
            // correspond to playlist entry i.
            MediaSource mediaSource = size == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);

            player.setMediaSource(mediaSource);
            player.prepare();

            // Seeks to the station's window at its default position; e.g. with three stations and
            // currentIndex 2 playback starts on the third.
            player.seekTo(currentIndex, C.TIME_UNSET);

            // Raised once the player is set up; releasePlayer and onDestroy lower it again.
            preferences.setPlayerInit(true);

            player.setPlayWhenReady(true);

        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }

        try {
            // Uses channel "playback_channel" and notification id 1, with the same string resource
            // for channel name and description.
            notificationManager = PlayerNotificationManager.createWithNotificationChannel(appContext,
                    "playback_channel",
                    R.string.playback_channel_name,
                    R.string.playback_channel_name,
                    1,
                    new PlayerNotificationManager.MediaDescriptionAdapter() {
                        @Override
                        public PendingIntent createCurrentContentIntent(Player player) {

                            // Opens the player activity, tagged with "from" = "notification".
                            Intent notificationIntent = new Intent(appContext, MyanmarPlayRadio.class);
                            notificationIntent.putExtra("from", "notification");

                            // The ads list is attached only when it has entries.
                            if (adsList != null && !adsList.isEmpty()) {
                                notificationIntent.putParcelableArrayListExtra("ads_data_not", adsList);
                            }

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent
                            // and refreshes its extras each time.
                            return PendingIntent.getActivity(appContext,
                                    0,
                                    notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        @Override
                        public String getCurrentContentTitle(Player player) {

                            // The index returned by player.getCurrentWindowIndex() must lie within playlist, because
                            // the title is looked up there.
                            return playlist.get(player.getCurrentWindowIndex()).getName();
                        }

                        @Override
                        public String getCurrentContentText(Player player) {
                            // No subtitle line is shown.
                            return null;
                        }

                        @Override
                        public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {

                            // No large icon; the callback is never used.
                            return null;
                        }
                    }, new PlayerNotificationManager.NotificationListener() {
                        @Override
                        public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {

                            // Called for each posted notification, which keeps the service in the
                            // foreground while playing.
                            startForeground(notificationId, notification);
                        }

                        @Override
                        public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {

                            // Only a user dismissal stops the service; onDestroy then releases the
                            // player.
                            if (dismissedByUser) {

                                stopSelf();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }

        // Depends on both earlier blocks: if the notification manager was not created, this block
        // fails before the listener is added.
        try {
            // Only play/pause buttons appear in the notification.
            notificationManager.setUseNextAction(false);
            notificationManager.setUsePlayPauseActions(true);
            notificationManager.setUsePreviousAction(false);

            notificationManager.setPlayer(player);

            player.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Log.d(logTag, "onPlayerStateChanged: ");

                    switch (playbackState) {
                        // Ready is reported as "play is on" or "pause" according to whether
                        // playback is requested; idle and ended states send nothing.
                        case Player.STATE_READY:

                            if (player.getPlayWhenReady()) {

                                isPlaying = true;
                                sendPlayerStatus("play is on");

                            } else {

                                sendPlayerStatus("pause");
                                isPlaying = false;
                            }

                            break;
                        case Player.STATE_BUFFERING:

                            isPlaying = false;
                            sendPlayerStatus("buffer");
                            break;
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    Log.d(logTag, "onPlayWhenReadyChanged: ");

                    if (player.getPlayWhenReady()) {

                        isPlaying = true;
                        sendPlayerStatus("play is on");
                    } else {

                        sendPlayerStatus("pause");
                        isPlaying = false;
                    }
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    // A track change, e.g. after seeking to another station, is reported as
                    // buffering until the next ready state.
                    isPlaying = false;
                    sendPlayerStatus("buffer");
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                    // "error" is always broadcast, even for a remote error, which does not set
                    // hasError.
                    sendPlayerStatus("error");

                    // Source, renderer and unexpected errors make the next movement action rebuild
                    // the player.
                    switch (error.type) {
                        case ExoPlaybackException.TYPE_SOURCE:
                            hasError = true;

                            Log.d(logTag, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                            break;
                        case ExoPlaybackException.TYPE_RENDERER:
                            hasError = true;

                            Log.d(logTag, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                            break;
                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            hasError = true;

                            Log.d(logTag, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                            break;
                        case ExoPlaybackException.TYPE_REMOTE:
                            Log.d(logTag, "TYPE_REMOTE: " + error.getUnexpectedException().getMessage());
                            break;
                    }
                }

                @Override
                public void onPositionDiscontinuity(int timelineChangeReason) {

                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Does nothing when no player exists; the order lowers the preference flag, unbinds the
     * notification, then stops and releases before dropping the reference. Failures are only
     * logged.
     */
    private void releasePlayer() {

        try {
            if (player != null) {

                preferences.setPlayerInit(false);
                notificationManager.setPlayer(null);
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves one station forward and does nothing at the last one, e.g. with four stations and
     * currentIndex 3, positionIndex is 3 and no move happens.
     */
    public void playNext() {

        if (hasError) {
            try {
                // In the error branch the player is released and the flag cleared even at the last
                // station, leaving no player.
                releasePlayer();

                hasError = false;

                if (playlist != null && !playlist.isEmpty()) {

                    int positionIndex = playlist.size() - 1;

                    if (currentIndex < positionIndex) {

                        try {
                            currentIndex++;
                            startPlayback();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                showToast(getResources().getString(R.string.some_error));
            }
        } else {

            try {

                if (playlist != null && !playlist.isEmpty()) {

                    int positionIndex = playlist.size() - 1;

                    if (currentIndex < positionIndex) {

                        try {
                            currentIndex++;

                            // When player.getPlayWhenReady() is true it moves in place to the new index;
                            // otherwise the whole player is rebuilt.
                            if (player.getPlayWhenReady()) {

                                // The existing concatenated timeline just moves to the next
                                // window.
                                player.seekTo(currentIndex, C.TIME_UNSET);
                            } else {

                                // Rebuilding also resumes playback, since startPlayback requests
                                // play.
                                releasePlayer();
                                startPlayback();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                showToast(getResources().getString(R.string.some_error));
            }
        }
    }

    /**
     * Plays the station at "play_position_click"; -1 means the extra was absent.
     */
    public void playOnClick(Intent intent) {

        try {

            int position = intent.getIntExtra("play_position_click", -1);

            // After an error the player is always rebuilt; with -1 it restarts on the current
            // index.
            if (hasError) {

                releasePlayer();
                hasError = false;

                if (position != -1) {

                    Log.d(logTag, "playOnClick: err");
                    currentIndex = position;
                }

                startPlayback();
            } else {

                // Without an error, -1 does nothing; with no player the index is stored but
                // nothing starts.
                if (position != -1) {
                    currentIndex = position;

                    if (player != null) {

                        if (player.getPlayWhenReady()) {

                            player.seekTo(position, C.TIME_UNSET);
                        } else {

                            releasePlayer();
                            startPlayback();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }
    }

    /**
     * Sends "play" or "pause" before changing the flag; the listener then also broadcasts "play is
     * on" or "pause", so receivers get two messages per toggle.
     */
    public void togglePlayPause() {

        try {
            if (player != null) {

                if (player.getPlayWhenReady()) {

                    sendPlayerStatus("pause");
                    player.setPlayWhenReady(false);
                } else {

                    sendPlayerStatus("play");
                    player.setPlayWhenReady(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }
    }

    public void playPrevious() {

        try {
            // Like next at the last station, previous does nothing on the first one.
            if (currentIndex <= 0) return;

            if (hasError) {

                releasePlayer();
                hasError = false;

                // Resets the stored selection on every previous action that moves, whether or not
                // a player exists.
                preferences.setPosition(-1);

                currentIndex -= 1;
                startPlayback();
            } else {

                preferences.setPosition(-1);

                if (player != null) {

                    if (player.getPlayWhenReady()) {

                        // Seeks first, then updates currentIndex to match.
                        player.seekTo(currentIndex - 1, C.TIME_UNSET);

                        currentIndex -= 1;

                    } else {

                        // The decrement must come before startPlayback, which seeks to
                        // currentIndex.
                        releasePlayer();
                        currentIndex -= 1;
                        startPlayback();

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is controlled only through start intents.
        return null;
    }

    @Override
    public void onCreate() {

        try {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            // The service serves as its own context for the player, toasts and notification.
            appContext = this;

            initPlaylist();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate();
    }

    @Override
    public void onDestroy() {

        try {
            // Unlike releasePlayer, this path releases without calling stop, then clears a static
            // flag on the activity class.
            preferences.setPlayerInit(false);
            if (notificationManager != null) {

                notificationManager.setPlayer(null);

                Log.e(logTag, "onDestroy: notification");
            }
            if (player != null) {

                player.release();

                Log.e(logTag, "onDestroy: player");

                player = null;
            }

            MyanmarPlayRadio.isSongSelected = false;
        } catch (Exception e) {
            e.printStackTrace();

            Log.e(logTag, "onDestroy: " + e.getMessage());

            showToast(getResources().getString(R.string.some_error));
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start intent, including notification and activity actions, goes through
        // handleAction.
        handleAction(intent);
        // If the system kills the service it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Broadcasts action "copa.result" with the status under "com.copa.message"; values sent are
     * "play is on", "pause", "play", "buffer" and "error". A null status sends the broadcast
     * without the extra.
     */
    public void sendPlayerStatus(String action) {

        try {
            Intent intentCallBack = new Intent("copa.result");
            if (action != null) {
                intentCallBack.putExtra("com.copa.message", action);
            }

            localBroadcastManager.sendBroadcast(intentCallBack);
        } catch (Exception e) {
            e.printStackTrace();

            showToast(getResources().getString(R.string.some_error));
        }
    }

    public void showToast(String msg) {
        // Uses appContext, so it only works after onCreate has set it.
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

}

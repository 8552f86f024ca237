/*
 * Persists the radio app's playback and screen state in Android shared preferences. Single values
 * such as the stream URL, image, name, index, position and flags are stored as primitives. The two
 * station lists and the favourite ID list are turned into JSON text with Gson and parsed back on
 * read. Every getter and setter first fetches the default shared preferences for the stored
 * context and works on that, so any instance of this class sees the values written by another.
 * Setters call apply, which updates the in-memory copy at once and writes to disk in the
 * background.
 */
package com.fenmelio.fmradio.myanmarradiolive.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;

import java.util.ArrayList;

public class PreferenceStore {
    /**
     * Every method reassigns this to the default preferences before using it, so the file opened
     * in the constructor is replaced before any read or write.
     */
    private SharedPreferences preferences;
    /**
     * Each setter takes a fresh editor and applies it at once, so edits are never batched across
     * calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * Kept so each method can look up the default preferences; the given context is held for as
     * long as this object lives.
     */
    private Context context;

    public PreferenceStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    /**
     * Writes key "url"; as with every setter, a later call with the same key replaces the earlier
     * value.
     */
    public void setUrl(String url) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("url", url);
        editor.apply();
    }

    public void setImg(String url) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("img", url);
        editor.apply();
    }

    public void setIndex(int index) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putInt("index", index);
        editor.apply();
    }

    public void setName(String name) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("name", name);
        editor.apply();
    }

    public void setPosition(int position) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putInt("position", position);
        editor.apply();
    }

    /**
     * Returns "uu" until setActivity has written the key.
     */
    public String getActivity() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("activity", "uu");
    }

    public boolean getNotification() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("notification", false);
    }

    public boolean getPlayerInit() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("player_init", false);
    }

    public int getClick() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("click", 0);
    }

    public int getClickFav() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("clickFav", 0);
    }

    /**
     * Returns null when key "data" is missing, because the lookup yields a null string and Gson
     * turns null input into a null result; callers must check before iterating.
     */
    public ArrayList<MyanmarTempModel> getData() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The anonymous subclass keeps the full generic type ArrayList<MyanmarTempModel> at run
        // time, which Gson needs to build MyanmarTempModel elements rather than generic maps.
        TypeToken<ArrayList<MyanmarTempModel>> token = new TypeToken<ArrayList<MyanmarTempModel>>() {
        };
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString("data", null), token.getType());
    }

    /**
     * Works like getData but reads key "data_fav", which setDataFav writes.
     */
    public ArrayList<MyanmarTempModel> getDataFav() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        TypeToken<ArrayList<MyanmarTempModel>> token = new TypeToken<ArrayList<MyanmarTempModel>>() {
        };
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString("data_fav", null), token.getType());
    }

    public String getFrom() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("from", "default");
    }

    /**
     * The station ID lives under key "resume", the key setPlayingStationId writes; "nn" is
     * returned when nothing is stored.
     */
    public String getPlayingStationId() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("resume", "nn");
    }

    public String getImg() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("img", "nn");
    }

    /**
     * Defaults to 0 when unset, so a stored 0 cannot be told apart from no value.
     */
    public int getIndex() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("index", 0);
    }

    /**
     * Parses the JSON array that setFavouriteIds wrote under key "id"; for example, ["a","b"]
     * comes back as a two-element list.
     */
    public ArrayList<String> getFavouriteIds() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        TypeToken<ArrayList<String>> token = new TypeToken<ArrayList<String>>() {
        };
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString("id", ""), token.getType());
    }

    public String getName() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("name", "nn");
    }

    public int getPosition() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("position", 0);
    }

    public void setActivity(String activity) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("activity", activity);
        editor.apply();
    }

    /**
     * Serializes the list to a JSON array string; a null list is stored as the text null, which
     * getFavouriteIds reads back as null.
     */
    public void setFavouriteIds(ArrayList<String> favouriteIds) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(favouriteIds);
        editor.putString("id", json);
        editor.apply();
    }

    /**
     * Replaces the whole stored list. To add one station, read with getData, change the list, then
     * write it back.
     */
    public void setData(ArrayList<MyanmarTempModel> data) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        editor.putString("data", json);
        editor.apply();
    }

    public void setDataFav(ArrayList<MyanmarTempModel> dataFav) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(dataFav);
        editor.putString("data_fav", json);
        editor.apply();
    }

    public void setNotification(boolean notification) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putBoolean("notification", notification);
        editor.apply();
    }

    public void setPlayerInit(boolean playerInit) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putBoolean("player_init", playerInit);
        editor.apply();
    }

    public void setClick(int click) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putInt("click", click);
        editor.apply();
    }

    public void setClickFav(int click) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putInt("clickFav", click);
        editor.apply();
    }

    public void setSendData(String sendData) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("send_data", sendData);
        editor.apply();
    }

    public void setFrom(String from) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("from", from);
        editor.apply();
    }

    public void setCurrent(int current) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putInt("current", current);
        editor.apply();
    }

    /**
     * Writes key "resume", the same key getPlayingStationId reads.
     */
    public void setPlayingStationId(String stationId) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("resume", stationId);
        editor.apply();
    }
}

/*
 * A four-string value object that travels between screens in intents as a Parcelable. Several
 * getters return the same field under different names, so station code and ad code each read it in
 * their own terms. The fields stay mutable through the setters, and equality is Object's identity
 * because equals is not overridden.
 */
package com.fenmelio.fmradio.myanmarradiolive.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the app's lists: a station (name, image, stream url and type from the directory), a
 * house ad (image, advertised package in the url field, name as base of the share key) or an ad
 * placeholder row named "addview". A station's name is its id, so favourites stored by id match
 * stations by name.
 */
public class MyanmarTempModel implements Parcelable {
    private String name;
    private String image;
    private String url;
    /**
     * Starts empty for the no-argument constructor; the four-argument constructor overwrites it,
     * with null if null is passed.
     */
    private String type = "";

    public MyanmarTempModel() {
    }

    public MyanmarTempModel(String name, String image, String url, String type) {
        this.name = name;
        this.image = image;
        this.url = url;
        this.type = type;
    }

    /**
     * Reads in the same order writeToParcel writes, name, image, url, type; changing one order
     * without the other mixes the fields.
     */
    protected MyanmarTempModel(Parcel in) {
        name = in.readString();
        image = in.readString();
        url = in.readString();
        type = in.readString();
    }

    public static final Creator<MyanmarTempModel> CREATOR = new Creator<MyanmarTempModel>() {
        @Override
        public MyanmarTempModel createFromParcel(Parcel in) {
            return new MyanmarTempModel(in);
        }

        @Override
        public MyanmarTempModel[] newArray(int size) {
            return new MyanmarTempModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The id is the name itself, so two stations with the same name share an id.
     */
    public String getId() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getAdImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStreamUrl() {
        return url;
    }

    /**
     * getAppPackage, getPackageId and getPackageName all return url, which for ad rows holds the
     * package.
     */
    public String getAppPackage() {
        return url;
    }

    public String getPackageId() {
        return url;
    }

    public String getPackageName() {
        return url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(type);
    }
}

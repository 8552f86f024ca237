/*
 * Both values are fixed by the constructor and only read afterwards, so an instance can be shared
 * between rows.
 */
package com.fenmelio.fmradio.myanmarradiolive.Model;

/**
 * One row of the More screen: its title and icon resource.
 */
public class MoreItemModel {
    private final String title;
    private final int imageResId;

    public MoreItemModel(String title, int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }
}

// Stand-in for the MoPub SDK's ViewBinder: binds a native ad to a layout's views; no ad loads
// here, so the ids go unused.
package com.mopub.nativeads;

/**
 * Layout and asset view ids of a native ad.
 */
public class ViewBinder {

    private ViewBinder() {
    }

    /**
     * Collects the ids.
     */
    public static class Builder {

        public Builder(int layoutId) {
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}

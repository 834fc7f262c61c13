package com.velrolia.android.sdk.creativeProperties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the orientation an ad forces
 * ("portrait", "landscape" or "none") and whether the device may still rotate.
 */
public class OrientationProperties implements Parcelable {

    private final boolean allowOrientationChange;
    private final String forceOrientation;

    public OrientationProperties(boolean allowOrientationChange, String forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
    }

    public boolean isAllowOrientationChange() {
        return allowOrientationChange;
    }

    public String getForceOrientation() {
        return forceOrientation;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("allowOrientationChange", allowOrientationChange)
                .put("forceOrientation", forceOrientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allowOrientationChange ? 1 : 0);
        dest.writeString(forceOrientation);
    }

    public static final Creator<OrientationProperties> CREATOR = new Creator<OrientationProperties>() {
        @Override
        public OrientationProperties createFromParcel(Parcel source) {
            return new OrientationProperties(source.readInt() == 1, source.readString());
        }

        @Override
        public OrientationProperties[] newArray(int size) {
            return new OrientationProperties[size];
        }
    };
}

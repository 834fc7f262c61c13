package com.velrolia.android.sdk.creativeProperties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the size an ad expands to and whether
 * it draws its own close button.
 */
public class ExpandProperties implements Parcelable {

    private int width;
    private int height;
    private boolean useCustomClose;

    public ExpandProperties(int width, int height, boolean useCustomClose) {
        this.width = width;
        this.height = height;
        this.useCustomClose = useCustomClose;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isUseCustomClose() {
        return useCustomClose;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("width", width).put("height", height).put("useCustomClose", useCustomClose);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(useCustomClose ? 1 : 0);
    }

    public static final Creator<ExpandProperties> CREATOR = new Creator<ExpandProperties>() {
        @Override
        public ExpandProperties createFromParcel(Parcel source) {
            return new ExpandProperties(source.readInt(), source.readInt(), source.readInt() == 1);
        }

        @Override
        public ExpandProperties[] newArray(int size) {
            return new ExpandProperties[size];
        }
    };
}

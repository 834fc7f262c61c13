package com.velrolia.android.sdk.creativeProperties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the size and offset an ad resizes to,
 * where its close button sits and whether it may leave the screen.
 */
public class ResizeProperties implements Parcelable {

    private final int width;
    private final int height;
    private final int offsetX;
    private final int offsetY;
    private final String customClosePosition;
    private final boolean allowOffscreen;

    public ResizeProperties(int width, int height, int offsetX, int offsetY, String customClosePosition,
                            boolean allowOffscreen) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.customClosePosition = customClosePosition;
        this.allowOffscreen = allowOffscreen;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getCustomClosePosition() {
        return customClosePosition;
    }

    public boolean isAllowOffscreen() {
        return allowOffscreen;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("width", width).put("height", height).put("offsetX", offsetX)
                .put("offsetY", offsetY).put("customClosePosition", customClosePosition)
                .put("allowOffscreen", allowOffscreen);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(offsetX);
        dest.writeInt(offsetY);
        dest.writeString(customClosePosition);
        dest.writeInt(allowOffscreen ? 1 : 0);
    }

    public static final Creator<ResizeProperties> CREATOR = new Creator<ResizeProperties>() {
        @Override
        public ResizeProperties createFromParcel(Parcel source) {
            return new ResizeProperties(source.readInt(), source.readInt(), source.readInt(), source.readInt(),
                    source.readString(), source.readInt() == 1);
        }

        @Override
        public ResizeProperties[] newArray(int size) {
            return new ResizeProperties[size];
        }
    };
}

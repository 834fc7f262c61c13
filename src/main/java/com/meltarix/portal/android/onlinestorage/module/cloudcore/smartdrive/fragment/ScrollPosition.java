/*
 * Holds an item position and an offset, both fixed at construction, and writes them to or reads
 * them from a Parcel through CREATOR, so the pair can be saved and restored.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class ScrollPosition implements Parcelable{

    public static final Parcelable.Creator<ScrollPosition> CREATOR
            = new Parcelable.Creator<ScrollPosition>() {
        @Override
        public ScrollPosition createFromParcel(Parcel in) {
            return new ScrollPosition(in);
        }

        @Override
        public ScrollPosition[] newArray(int size) {
            return new ScrollPosition[size];
        }
    };

    private final int position;
    private final int offset;

    public ScrollPosition(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    /**
     * Reads position and then offset, the same order writeToParcel writes them; swapping the order
     * on either side would swap the two values.
     */
    protected ScrollPosition(Parcel in) {
        position = in.readInt();
        offset = in.readInt();
    }

    public int getOffset() {
        return offset;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(offset);
    }
}

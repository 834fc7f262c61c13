/*
 * Holds one step of a breadcrumb path: a display name, a resource id and a scroll position. It can
 * be passed between Android components as a Parcelable. The Parcel carries name and then resource,
 * and the private constructor must read them back in that same order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;

public class BreadcrumbSegment implements Parcelable {
    public String name;
    public String resource;
    public ScrollPosition scrollPosition;

    /**
     * Android finds this static CREATOR field by name to rebuild segments from a Parcel, and uses
     * newArray when it unparcels typed arrays.
     */
    public static final Parcelable.Creator<BreadcrumbSegment> CREATOR = new Parcelable.Creator<BreadcrumbSegment>() {
        @Override
        public BreadcrumbSegment createFromParcel(Parcel source) {
            return new BreadcrumbSegment(source);
        }

        @Override
        public BreadcrumbSegment[] newArray(int size) {
            return new BreadcrumbSegment[size];
        }
    };

    public BreadcrumbSegment() {
        //Empty constructor
    }

    /**
     * Reads the strings in the order writeToParcel writes them; swapping the two reads would swap
     * name and resource.
     */
    private BreadcrumbSegment(Parcel source) {
        this.name = source.readString();
        this.resource = source.readString();
    }

    public static BreadcrumbSegment create(String resource, String name, String resourcePath) {
        return BreadcrumbSegment.create(resource, name);
    }

    /**
     * Takes resource before name, so a call with the two arguments swapped still compiles but
     * mislabels the segment.
     */
    public static BreadcrumbSegment create(String resource, String name) {
        BreadcrumbSegment segment = new BreadcrumbSegment();
        segment.name = name;
        segment.resource = resource;
        return segment;
    }

    @Override
    public String toString() {
        // Gives the display text, with an empty string when name is null so that no "null" text
        // appears.
        return name == null ? "" : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(resource);
        //FIXME missing ScrollPosition
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BreadcrumbSegment that = (BreadcrumbSegment) o;

        // Two null fields match, and null against non-null does not. Since scrollPosition is
        // compared too, segments with the same name and resource but different positions are
        // unequal.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (resource != null ? !resource.equals(that.resource) : that.resource != null) return false;
        return !(scrollPosition != null ? !scrollPosition.equals(that.scrollPosition) : that.scrollPosition != null);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, with 31 as the multiplier, so equal
        // segments get equal hashes; a null field adds 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (resource != null ? resource.hashCode() : 0);
        result = 31 * result + (scrollPosition != null ? scrollPosition.hashCode() : 0);
        return result;
    }
}

/*
 * Stores a mutable width and height pair that can be passed through an Android Parcel and prints
 * as "width x height". The Parcel constructor reads the two ints in the order writeToParcel writes
 * them.
 */
package com.tallerio.application.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public class Dimensions implements Parcelable {
    public int width, height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // For example, width 1080 and height 1920 print as "1080 x 1920".
        return width + " x " + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads must follow writeToParcel's order, width then height; reversing only one side would
     * silently swap the two values.
     */
    protected Dimensions(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<Dimensions> CREATOR = new Parcelable.Creator<Dimensions>() {
        @Override
        public Dimensions createFromParcel(Parcel source) {
            return new Dimensions(source);
        }

        @Override
        public Dimensions[] newArray(int size) {
            return new Dimensions[size];
        }
    };
}

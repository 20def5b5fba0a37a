package com.mivorio.dev678369.app866956;

import android.os.Parcel;
import android.os.Parcelable;

/** The audio item that a status broadcast carries. It holds no fields of its own. */
public class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

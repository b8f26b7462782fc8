/*
 * Picker options that travel as a Parcelable. writeToParcel writes the function type, max count
 * and listener, and the Parcel constructor reads them back in that order. The listener is itself
 * parcelable, so it crosses to the picker with the other options. Setters take any value
 * unchecked.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IPhotoSelectListener;

/**
 * Options of the photo picker: the function it picks for (which screen follows), how many photos
 * may be picked, and the listener that gets them. The setters return this object.
 */
public class PhotoSelectParams implements Parcelable {
    private int functionType;
    /**
     * Defaults to one photo when setMaxCount is never called. A parcel always carries the current
     * value, so the default only matters for a freshly built object.
     */
    private int maxCount = 1;
    private IPhotoSelectListener selectListener;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        functionType = in.readInt();
        maxCount = in.readInt();
        // Uses IPhotoSelectListener's class loader to find the concrete listener class. A listener
        // written as null reads back as null.
        selectListener = in.readParcelable(IPhotoSelectListener.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(functionType);
        dest.writeInt(maxCount);
        dest.writeParcelable(selectListener, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFunctionType() {
        return functionType;
    }

    public PhotoSelectParams setFunctionType(int functionType) {
        this.functionType = functionType;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public IPhotoSelectListener getSelectListener() {
        return selectListener;
    }

    public PhotoSelectParams setSelectListener(IPhotoSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel source) {
            return new PhotoSelectParams(source);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}

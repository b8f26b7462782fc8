/*
 * Bundles the ID photo, its source path and eight flow flags into one Parcelable that screens pass
 * to each other. Setters return this, so a caller can build it in one chained expression.
 * Parcelling writes the photo, then the path, then all flags as a single boolean array. The Parcel
 * constructor reads them back in that same order.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.data.IDPhoto;

/**
 * What an ID photo screen hands to the next one: the photo being edited or its source image path,
 * and where the flow came from. The setters return this object, so calls chain.
 */
public class IDPhotoParams implements Parcelable {
    private IDPhoto photo;
    private String photoPath;
    private boolean fromCrop;
    private boolean fromEditor;
    private boolean fromStudio;
    private boolean typeSetting;
    private boolean reEdit;
    private boolean newPhoto;
    private boolean simpleMode;
    private boolean loadFromCache;

    public IDPhotoParams() {
    }

    protected IDPhotoParams(Parcel in) {
        photo = in.readParcelable(IDPhoto.class.getClassLoader());
        photoPath = in.readString();
        // Parcel.readBooleanArray fills a preallocated array and rejects a length different from
        // the one written. This size must therefore stay equal to the number of flags
        // writeToParcel packs, here 8.
        boolean[] flags = new boolean[8];
        in.readBooleanArray(flags);
        // Indexes follow the order of the array built in writeToParcel. Adding a flag means
        // appending it on both sides and growing the array.
        fromCrop = flags[0];
        fromEditor = flags[1];
        fromStudio = flags[2];
        typeSetting = flags[3];
        reEdit = flags[4];
        newPhoto = flags[5];
        simpleMode = flags[6];
        loadFromCache = flags[7];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(photo, flags);
        dest.writeString(photoPath);
        // Packs the flags in the order the constructor unpacks them, index 0 to 7. A new flag goes
        // at the end of both lists.
        dest.writeBooleanArray(new boolean[]{fromCrop, fromEditor, fromStudio, typeSetting, reEdit, newPhoto,
                simpleMode, loadFromCache});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public IDPhoto getPhoto() {
        return photo;
    }

    public IDPhotoParams setPhoto(IDPhoto photo) {
        this.photo = photo;
        return this;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public IDPhotoParams setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    /**
     * Reports fromStudio as is; shouldShowAd returns its negation.
     */
    public boolean isFromMyStudio() {
        return fromStudio;
    }

    /** A photo reopened from My studio was not just made, so no ad follows it. */
    public boolean shouldShowAd() {
        return !fromStudio;
    }

    public IDPhotoParams setFromCrop(boolean fromCrop) {
        this.fromCrop = fromCrop;
        return this;
    }

    public IDPhotoParams setFromEditor(boolean fromEditor) {
        this.fromEditor = fromEditor;
        return this;
    }

    public IDPhotoParams setFromStudio(boolean fromStudio) {
        this.fromStudio = fromStudio;
        return this;
    }

    public IDPhotoParams setTypeSetting(boolean typeSetting) {
        this.typeSetting = typeSetting;
        return this;
    }

    public IDPhotoParams setReEdit(boolean reEdit) {
        this.reEdit = reEdit;
        return this;
    }

    public IDPhotoParams setNewPhoto(boolean newPhoto) {
        this.newPhoto = newPhoto;
        return this;
    }

    /**
     * Uses a with- prefix instead of set-, but chains the same way by returning this.
     */
    public IDPhotoParams withSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
        return this;
    }

    public IDPhotoParams withLoadFromCache(boolean loadFromCache) {
        this.loadFromCache = loadFromCache;
        return this;
    }

    public static final Creator<IDPhotoParams> CREATOR = new Creator<IDPhotoParams>() {
        @Override
        public IDPhotoParams createFromParcel(Parcel source) {
            return new IDPhotoParams(source);
        }

        @Override
        public IDPhotoParams[] newArray(int size) {
            return new IDPhotoParams[size];
        }
    };
}

/*
 * Holds one ID photo record: its file paths, title, timestamps, output size in pixels plus inches
 * or millimetres, dpi, color, country and background indexes, and edit state such as scale and
 * rotation. Objects are built empty and filled through setters, or built from a size and dpi so
 * that pixel and physical sizes are derived together, or rebuilt from a Parcel. The parcel
 * constructor and writeToParcel must list the fields in the same order and with the same types,
 * because Parcel reads are positional. Equality and hashing use only the path, so two records for
 * the same file count as one in sets and lookups.
 */
package com.prisario.photoeditor.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.utils.SizeConverter;

import java.util.Objects;

public class IDPhoto implements Parcelable {

    private long id;

    private String path;
    private String title;
    private long modifyTime;
    private long addTime;
    /**
     * The size constructor fills the pixel size for every sizeType, either taken directly or
     * derived from inches or millimetres.
     */
    private float pixelWidth;
    private float pixelHeight;
    private int colorIndex;
    private int countryIndex;
    private int dpi;
    private int sizeType;
    private float inchWidth;
    private float inchHeight;
    private float mmWidth;
    private float mmHeight;
    private String cutoutPath;
    private String resultPath;
    private String thumbPath;
    /**
     * Stays -1 for objects made by either non-parcel constructor until setFlag is called; the
     * parcel constructor replaces it with the written value.
     */
    private int flag = -1;

    private float scale;

    private float rotation;

    private int bgIndex;

    private String format;


    public IDPhoto() {
    }

    /**
     * Picks the unit by sizeType: 0 takes inches and derives pixels, 1 takes millimetres and
     * derives pixels, and any other value takes pixels and derives millimetres. Fields of the unit
     * not involved stay 0; for example, sizeType 0 leaves mmWidth and mmHeight at 0, and sizeType
     * 2 leaves inchWidth and inchHeight at 0. Every conversion uses the dpi argument, which is
     * also stored in the field.
     */
    public IDPhoto(int sizeType, float width, float height, int dpi) {
        this.dpi = dpi;
        if (sizeType == 0) {
            this.sizeType = sizeType;
            this.inchWidth = width;
            this.inchHeight = height;
            this.pixelWidth = SizeConverter.inchToPixel(width, dpi);
            // inchHeight was assigned just above, so this converts the same value as the height
            // argument.
            this.pixelHeight = SizeConverter.inchToPixel(inchHeight, dpi);
        } else if (sizeType == 1) {
            this.sizeType = sizeType;
            this.mmWidth = width;
            this.mmHeight = height;
            this.pixelWidth = SizeConverter.mmToPixel(width, dpi);
            this.pixelHeight = SizeConverter.mmToPixel(mmHeight, dpi);
        } else {
            this.sizeType = sizeType;
            this.pixelWidth = width;
            this.pixelHeight = height;
            this.mmWidth = SizeConverter.pixelToMm(width, dpi);
            // pixelHeight was set from height two lines up, so both millimetre values come from
            // the arguments.
            this.mmHeight = SizeConverter.pixelToMm(pixelHeight, dpi);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field must be done in both places, or every later value is read from the wrong
     * slot.
     */
    protected IDPhoto(Parcel in) {
        this.id = in.readLong();
        this.path = in.readString();
        this.title = in.readString();
        this.modifyTime = in.readLong();
        this.addTime = in.readLong();
        this.pixelWidth = in.readFloat();
        this.pixelHeight = in.readFloat();
        this.colorIndex = in.readInt();
        this.countryIndex = in.readInt();
        this.dpi = in.readInt();
        this.sizeType = in.readInt();
        this.inchWidth = in.readFloat();
        this.inchHeight = in.readFloat();
        this.mmWidth = in.readFloat();
        this.mmHeight = in.readFloat();
        this.cutoutPath = in.readString();
        this.resultPath = in.readString();
        this.thumbPath = in.readString();
        this.flag = in.readInt();
        this.scale = in.readFloat();
        this.rotation = in.readFloat();
        this.bgIndex = in.readInt();
        this.format = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string fields may be null; writeString stores null and readString returns it, so
        // unset paths survive the round trip.
        dest.writeLong(this.id);
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeLong(this.modifyTime);
        dest.writeLong(this.addTime);
        dest.writeFloat(this.pixelWidth);
        dest.writeFloat(this.pixelHeight);
        dest.writeInt(this.colorIndex);
        dest.writeInt(this.countryIndex);
        dest.writeInt(this.dpi);
        dest.writeInt(this.sizeType);
        dest.writeFloat(this.inchWidth);
        dest.writeFloat(this.inchHeight);
        dest.writeFloat(this.mmWidth);
        dest.writeFloat(this.mmHeight);
        dest.writeString(this.cutoutPath);
        dest.writeString(this.resultPath);
        dest.writeString(this.thumbPath);
        dest.writeInt(this.flag);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.rotation);
        dest.writeInt(this.bgIndex);
        dest.writeString(this.format);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Two photos are equal when their paths match, including when both paths are null. Id, sizes,
     * indexes and edit state are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IDPhoto idPhoto = (IDPhoto) o;
        return Objects.equals(path, idPhoto.path);
    }

    /**
     * Hashes only the path to stay consistent with equals. Changing the path of an object already
     * used as a HashSet entry or HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getId() {
        return id;
    }


    public float getPixelHeight() {
        return pixelHeight;
    }

    public void setPixelHeight(float pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public float getPixelWidth() {
        return pixelWidth;
    }

    public void setPixelWidth(float pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getCountryIndex() {
        return countryIndex;
    }

    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public float getInchHeight() {
        return inchHeight;
    }

    public void setInchHeight(float inchHeight) {
        this.inchHeight = inchHeight;
    }

    public float getInchWidth() {
        return inchWidth;
    }

    public void setInchWidth(float inchWidth) {
        this.inchWidth = inchWidth;
    }

    public float getMmHeight() {
        return mmHeight;
    }

    public void setMmHeight(float mmHeight) {
        this.mmHeight = mmHeight;
    }

    public float getMmWidth() {
        return mmWidth;
    }

    public void setMmWidth(float mmWidth) {
        this.mmWidth = mmWidth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public String getCutoutPath() {
        return cutoutPath;
    }

    public void setCutoutPath(String cutoutPath) {
        this.cutoutPath = cutoutPath;
    }

    /**
     * Creator required by the Parcelable contract; it delegates to the protected parcel
     * constructor.
     */
    public static final Creator<IDPhoto> CREATOR = new Creator<IDPhoto>() {
        @Override
        public IDPhoto createFromParcel(Parcel source) {
            return new IDPhoto(source);
        }

        @Override
        public IDPhoto[] newArray(int size) {
            return new IDPhoto[size];
        }
    };

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Returns -1 when the flag was never set and the object did not come from a parcel.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getBgIndex() {
        return bgIndex;
    }

    public void setBgIndex(int bgIndex) {
        this.bgIndex = bgIndex;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}

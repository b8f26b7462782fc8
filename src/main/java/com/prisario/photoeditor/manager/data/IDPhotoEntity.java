/*
 * Describes one ID photo specification: the country, a title string, a background color, the unit
 * in which the size is required, the width and height in that unit (and, with some constructors,
 * in pixels or millimetres as well), the dpi and a photo type. The constructors differ in how much
 * they derive. The resource-id constructors resolve color and title through the application and
 * store only the given unit, while the String-title constructor also converts sizes with
 * SizeConverter. Instances travel as Parcelables, and copy() reuses that parcel form to clone.
 * equals and hashCode compare by country, unit, type, dpi and the six size values, and ignore id,
 * title and color.
 */
package com.prisario.photoeditor.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.lb.library.ApplicationHolder;

import dpi.DpiValues;

public class IDPhotoEntity implements Parcelable {

    private int id;

    private CountryEntity country;
    private String titleId;
    private int bgColor;
    private int requiredSizeType;//0:英寸，1:毫米，2：像素
    private float inchWidth;
    private float inchHeight;
    private float mmWidth;
    private float mmHeight;
    private float pixelWidth;
    private float pixelHeight;
    private int dpi;
    private int idPhotoType;

    public IDPhotoEntity() {
        // The dpi defaults to the first entry of DpiValues.values. All other fields keep their
        // Java defaults.
        dpi = DpiValues.values[0];
    }

    /**
     * Reads in the order writeToParcel writes. The country is read with CountryEntity's class
     * loader so that its creator can be found.
     */
    public IDPhotoEntity(Parcel in) {
        id = in.readInt();
        country = in.readParcelable(CountryEntity.class.getClassLoader());
        titleId = in.readString();
        bgColor = in.readInt();
        requiredSizeType = in.readInt();
        inchWidth = in.readFloat();
        inchHeight = in.readFloat();
        mmWidth = in.readFloat();
        mmHeight = in.readFloat();
        pixelWidth = in.readFloat();
        pixelHeight = in.readFloat();
        dpi = in.readInt();
        idPhotoType = in.readInt();
    }


    /**
     * Uses 300 as the dpi when none is given.
     */
    public IDPhotoEntity(CountryEntity countryEntity, int titleId, int color, int requiredSizeType, int idPhotoType, float firstValue, float secondValue) {
        this(countryEntity, titleId, color, requiredSizeType, idPhotoType, firstValue, secondValue, 300);
    }

    /**
     * titleId and bgColorId are resource ids: the color is resolved to its value through the
     * application context, and the title to a name through PhotoTypeNames. Only the fields of the
     * given unit are set and no conversion is done. For example, requiredSizeType 1 with 35 and 45
     * sets mmWidth 35 and mmHeight 45, while pixelWidth and pixelHeight stay 0; id also stays 0.
     */
    public IDPhotoEntity(CountryEntity countryEntity, int titleId, int bgColorId, int requiredSizeType, int idPhotoType, float firstValue, float secondValue, int dpi) {
        this.country = countryEntity;
        // Context.getColor needs an existing color resource; an unknown id throws here.
        this.bgColor = ApplicationHolder.getInstance().getApplication().getColor(bgColorId);
        this.requiredSizeType = requiredSizeType;
        this.idPhotoType = idPhotoType;
        if (requiredSizeType == 0) {
            this.inchWidth = firstValue;
            this.inchHeight = secondValue;
        } else if (requiredSizeType == 1) {
            this.mmWidth = firstValue;
            this.mmHeight = secondValue;
        } else {
            this.pixelWidth = firstValue;
            this.pixelHeight = secondValue;
        }
        this.dpi = dpi;
        this.titleId = PhotoTypeNames.getResourceName(ApplicationHolder.getInstance().getApplication(), titleId);
    }

    /**
     * Here bgColor is already a color value and titleId is already a string. Sizes are converted
     * with the dpi argument: inch and millimetre sizes derive pixels, while a pixel size derives
     * millimetres and leaves the inch fields at 0.
     */
    public IDPhotoEntity(CountryEntity countryEntity, String titleId, int bgColor, int requiredSizeType, int idPhotoType, float firstValue, float secondValue, int dpi) {
        this.country = countryEntity;
        this.bgColor = bgColor;
        this.requiredSizeType = requiredSizeType;
        this.idPhotoType = idPhotoType;
        if (requiredSizeType == 0) {
            this.inchWidth = firstValue;
            this.inchHeight = secondValue;
            this.pixelWidth = SizeConverter.inchToPixel(inchWidth, dpi);
            this.pixelHeight = SizeConverter.inchToPixel(inchHeight, dpi);
        } else if (requiredSizeType == 1) {
            this.mmWidth = firstValue;
            this.mmHeight = secondValue;
            this.pixelWidth = SizeConverter.mmToPixel(mmWidth, dpi);
            this.pixelHeight = SizeConverter.mmToPixel(mmHeight, dpi);
        } else {
            this.pixelWidth = firstValue;
            this.pixelHeight = secondValue;
            this.mmWidth = SizeConverter.pixelToMm(pixelWidth, dpi);
            this.mmHeight = SizeConverter.pixelToMm(pixelHeight, dpi);
        }
        this.dpi = dpi;
        this.titleId = titleId;
    }

    public void setRequiredSizeType(int requiredSizeType) {
        this.requiredSizeType = requiredSizeType;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    /**
     * Clones through a parcel round trip, so every written field, including the nested country, is
     * rebuilt by reading it back. setDataPosition(0) rewinds to the start; without it the read
     * would begin after the written data. recycle returns the parcel to its pool, so it must not
     * be touched afterwards.
     */
    public IDPhotoEntity copy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IDPhotoEntity entity = IDPhotoEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return entity;
    }

    public static final Creator<IDPhotoEntity> CREATOR = new Creator<IDPhotoEntity>() {
        @Override
        public IDPhotoEntity createFromParcel(Parcel source) {
            return new IDPhotoEntity(source);
        }

        @Override
        public IDPhotoEntity[] newArray(int size) {
            return new IDPhotoEntity[size];
        }
    };

    public int getBgColor() {
        return bgColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCountryName() {
        // A missing country gives an empty name instead of null.
        if (country == null) {
            return "";
        }
        return country.getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeParcelable also records the class of country, and readParcelable in the parcel
        // constructor uses it to choose the creator.
        dest.writeParcelable(country, flags);
        dest.writeString(titleId);
        dest.writeInt(bgColor);
        dest.writeInt(requiredSizeType);
        dest.writeFloat(inchWidth);
        dest.writeFloat(inchHeight);
        dest.writeFloat(mmWidth);
        dest.writeFloat(mmHeight);
        dest.writeFloat(pixelWidth);
        dest.writeFloat(pixelHeight);
        dest.writeInt(dpi);
        dest.writeInt(idPhotoType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IDPhotoEntity idPhotoEntity = (IDPhotoEntity) obj;
        // When the other object has no country the result is false, even if this one has none
        // either.
        if (idPhotoEntity.getCountry() == null) {
            return false;
        }
        // Floats are compared with ==, so 0f and -0f match and NaN never matches. Id, titleId and
        // bgColor take no part.
        return idPhotoEntity.getCountry().equals(country)
                && idPhotoEntity.requiredSizeType == requiredSizeType
                && idPhotoEntity.idPhotoType == idPhotoType
                && idPhotoEntity.dpi == dpi
                && idPhotoEntity.inchWidth == inchWidth
                && idPhotoEntity.inchHeight == inchHeight
                && idPhotoEntity.mmWidth == mmWidth
                && idPhotoEntity.mmHeight == mmHeight
                && idPhotoEntity.pixelWidth == pixelWidth
                && idPhotoEntity.pixelHeight == pixelHeight;
    }

    @Override
    public int hashCode() {
        // Country is left out of the hash, and equal objects still hash alike because every hashed
        // field is also compared in equals. As a worked start, requiredSizeType 1, idPhotoType 2
        // and dpi 300 give 1, then 31*1+2 = 33, then 31*33+300 = 1323, before the six sizes are
        // mixed in.
        int result = requiredSizeType;
        result = 31 * result + idPhotoType;
        result = 31 * result + dpi;
        result = 31 * result + floatHash(inchWidth);
        result = 31 * result + floatHash(inchHeight);
        result = 31 * result + floatHash(mmWidth);
        result = 31 * result + floatHash(mmHeight);
        result = 31 * result + floatHash(pixelWidth);
        result = 31 * result + floatHash(pixelHeight);
        return result;
    }

    /**
     * Maps both 0f and -0f to 0 so the hash agrees with the == test in equals;
     * Float.floatToIntBits alone gives 0 for 0f but 0x80000000 for -0f. Every other value uses its
     * raw bit pattern.
     */
    private static int floatHash(float value) {
        return value == 0f ? 0 : Float.floatToIntBits(value);
    }

    public CountryEntity getCountry() {
        return country;
    }

    public int getDpi() {
        return dpi;
    }

    public int getId() {
        return id;
    }

    public int getIdPhotoType() {
        return idPhotoType;
    }

    public float getInchHeight() {
        return inchHeight;
    }

    public float getInchWidth() {
        return inchWidth;
    }

    public float getMmHeight() {
        return mmHeight;
    }

    public float getMmWidth() {
        return mmWidth;
    }

    public float getPixelHeight() {
        return pixelHeight;
    }

    public float getPixelWidth() {
        return pixelWidth;
    }

    public int getRequiredSizeType() {
        return requiredSizeType;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInchHeight(float inchHeight) {
        this.inchHeight = inchHeight;
    }

    public void setInchWidth(float inchWidth) {
        this.inchWidth = inchWidth;
    }

    public void setMmHeight(float mmHeight) {
        this.mmHeight = mmHeight;
    }

    public void setMmWidth(float mmWidth) {
        this.mmWidth = mmWidth;
    }

    public void setPixelHeight(float pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setPixelWidth(float pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    @Override
    public String toString() {
        return "IDPhotoEntity{" +
                "id=" + id +
                ", countryEntity=" + country +
                ", titleId='" + titleId + '\'' +
                ", bgColor=" + bgColor +
                ", requiredSizeType=" + requiredSizeType +
                ", inchWidth=" + inchWidth +
                ", inchHeight=" + inchHeight +
                ", mmWidth=" + mmWidth +
                ", mmHeight=" + mmHeight +
                ", pixelWidth=" + pixelWidth +
                ", pixelHeight=" + pixelHeight +
                ", dpi=" + dpi +
                ", idPhotoType=" + idPhotoType +
                '}';
    }

}

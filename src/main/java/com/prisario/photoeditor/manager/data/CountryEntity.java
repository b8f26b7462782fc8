/*
 * Immutable value for one country. It is compared and hashed by its key alone, so two entries with
 * different names or icons still match. It is parcelable so it can travel in an Intent or Bundle.
 * The parcel holds key, name and icon in that order, and the Parcel constructor reads them back in
 * the same order.
 */
package com.prisario.photoeditor.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A country of the ID photo catalogue: its key (stored in the settings), its localized name and
 * its flag drawable. Two entities are equal when their keys are.
 */
public class CountryEntity implements Parcelable {

    private final String country;
    private final String name;
    private final int icon;

    public CountryEntity(String country, String name, int icon) {
        this.country = country;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Reads in the order writeToParcel writes: key, name, icon. Changing the order on one side
     * alone would scramble the fields.
     */
    protected CountryEntity(Parcel in) {
        country = in.readString();
        name = in.readString();
        icon = in.readInt();
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object o) {
        // Through Objects.equals, a null key equals another null key. Name and icon play no part.
        return o instanceof CountryEntity && Objects.equals(country, ((CountryEntity) o).country);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: only the key is hashed, and Objects.hashCode gives 0 for null.
        return Objects.hashCode(country);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(name);
        dest.writeInt(icon);
    }

    public static final Creator<CountryEntity> CREATOR = new Creator<CountryEntity>() {
        @Override
        public CountryEntity createFromParcel(Parcel source) {
            return new CountryEntity(source);
        }

        @Override
        public CountryEntity[] newArray(int size) {
            return new CountryEntity[size];
        }
    };
}

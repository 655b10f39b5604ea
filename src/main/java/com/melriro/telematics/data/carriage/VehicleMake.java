/*
 * A Parcelable pair of a make name and its list of model names, so a make can be carried in an
 * Intent or Bundle between Android components. toString yields only the name.
 */
package com.melriro.telematics.data.carriage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VehicleMake implements Parcelable {
    public final String name;
    public final List<String> models;

    public VehicleMake(String name, List<String> models) {
        this.name = name;
        this.models = models;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, name then model list. Changing one
     * order without the other would misread the parcel.
     */
    protected VehicleMake(Parcel in) {
        name = in.readString();
        models = in.createStringArrayList();
    }

    public static final Creator<VehicleMake> CREATOR = new Creator<VehicleMake>() {
        @Override
        public VehicleMake createFromParcel(Parcel in) {
            return new VehicleMake(in);
        }

        @Override
        public VehicleMake[] newArray(int size) {
            return new VehicleMake[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeStringList(models);
    }

    @Override
    public String toString() {
        return name;
    }
}

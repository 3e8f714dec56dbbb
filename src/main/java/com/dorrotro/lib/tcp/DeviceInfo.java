/*
 * Carries three device strings across a Binder as a Parcelable; its only constructor is the
 * private Parcel one used by CREATOR, and it exposes read-only getters.
 */
package com.dorrotro.lib.tcp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device description handed to the native client before it logs in.
 */
public class DeviceInfo implements Parcelable {
    private final String model;
    private final String deviceVer;
    private final String appVer;

    /**
     * Reads model, deviceVer and appVer in the same order writeToParcel writes them; changing one
     * order without the other shifts every field.
     */
    private DeviceInfo(Parcel in) {
        model = in.readString();
        deviceVer = in.readString();
        appVer = in.readString();
    }

    public String getModel() {
        return model;
    }

    public String getDeviceVer() {
        return deviceVer;
    }

    public String getAppVer() {
        return appVer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(deviceVer);
        dest.writeString(appVer);
    }

    @Override
    public int describeContents() {
        // Zero, since the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as null inside the quotes.
        return "DeviceInfo{model='" + model + "', deviceVer='" + deviceVer + "', appVer='" + appVer + "'}";
    }
}

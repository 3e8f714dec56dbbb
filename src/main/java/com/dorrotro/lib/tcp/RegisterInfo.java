/*
 * Holds the login parameters as a Parcelable value. Setters fill the fields, writeToParcel writes
 * them in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order. equals compares all seven fields, hashCode mixes only three of them,
 * and toString prints four.
 */
package com.dorrotro.lib.tcp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login data for the TCP client, sent from {@link IMManager} to {@link IMService} over the binder.
 * Two infos are equal when every field is equal, so the service logs in again only when one changed.
 */
public class RegisterInfo implements Parcelable {
    String token;
    String serverUrl;
    long offsetTs;
    String secretKey;
    long uid;
    String authType;
    String cachePath;

    public RegisterInfo() {
    }

    /**
     * The reads must mirror writeToParcel exactly: string, string, long, string, long, string,
     * string. Moving one line on either side shifts every later value into the wrong field.
     */
    private RegisterInfo(Parcel in) {
        token = in.readString();
        serverUrl = in.readString();
        offsetTs = in.readLong();
        secretKey = in.readString();
        uid = in.readLong();
        authType = in.readString();
        cachePath = in.readString();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setOffsetTs(long offsetTs) {
        this.offsetTs = offsetTs;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegisterInfo)) return false;
        RegisterInfo that = (RegisterInfo) o;
        // The primitives are compared first, and the strings go through same() so that null fields
        // can be compared without a NullPointerException.
        return offsetTs == that.offsetTs
                && uid == that.uid
                && same(token, that.token)
                && same(serverUrl, that.serverUrl)
                && same(secretKey, that.secretKey)
                && same(authType, that.authType)
                && same(cachePath, that.cachePath);
    }

    @Override
    public int hashCode() {
        // Uses only token, serverUrl and uid, all of which equals also compares, so equal infos
        // always get equal hashes. A null string adds 0.
        int result = token == null ? 0 : token.hashCode();
        result = 31 * result + (serverUrl == null ? 0 : serverUrl.hashCode());
        // Folds the 64-bit uid into 32 bits by xoring its high and low halves. For example, uid
        // 0x100000001 gives 1 ^ 0x100000001 = 0x100000000, which becomes 0 once cast to int.
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        return result;
    }

    private static boolean same(String a, String b) {
        // Two nulls count as equal; a null and a non-null never do.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(serverUrl);
        dest.writeLong(offsetTs);
        dest.writeString(secretKey);
        dest.writeLong(uid);
        dest.writeString(authType);
        dest.writeString(cachePath);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<RegisterInfo> CREATOR = new Creator<RegisterInfo>() {
        @Override
        public RegisterInfo createFromParcel(Parcel in) {
            return new RegisterInfo(in);
        }

        @Override
        public RegisterInfo[] newArray(int size) {
            return new RegisterInfo[size];
        }
    };

    /**
     * Token and secret are left out so they never reach the log.
     */
    @Override
    public String toString() {
        return "RegisterInfo{serverUrl='" + serverUrl + "', uid=" + uid + ", authType='" + authType
                + "', offsetTs=" + offsetTs + "}";
    }
}

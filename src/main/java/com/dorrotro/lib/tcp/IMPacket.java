/*
 * Immutable copy of a native packet that crosses the Binder as a Parcelable; IMUtils builds it
 * from an XPacket and turns it back into one, and writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.dorrotro.lib.tcp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A packet of the native TCP client, copied out of {@link com.dorrotro.lib.net.XPacket} so that it
 * can cross the binder between {@link IMService} and {@link IMManager}.
 */
public class IMPacket implements Parcelable {
    /**
     * Package-visible with no getter; IMUtils.toXPacket reads it directly.
     */
    final int type;
    private final String uri;
    private final String meta;
    private final int bodyCodecId;
    private final byte[] body;

    IMPacket(int type, String uri, String meta, int bodyCodecId, byte[] body) {
        this.type = type;
        this.uri = uri;
        this.meta = meta;
        this.bodyCodecId = bodyCodecId;
        this.body = body;
    }

    private IMPacket(Parcel in) {
        type = in.readInt();
        uri = in.readString();
        meta = in.readString();
        bodyCodecId = in.readInt();
        // createByteArray returns null when the writer passed a null array, so a null body
        // survives the trip and getBody still masks it.
        body = in.createByteArray();
    }

    public String getUri() {
        return uri;
    }

    /**
     * JSON with the error fields when the server refused the request, otherwise empty.
     */
    public String getMeta() {
        return meta;
    }

    public int getBodyCodecId() {
        return bodyCodecId;
    }

    public byte[] getBody() {
        // Returns a new empty array in place of null, so callers can read length without a null
        // check.
        return body == null ? new byte[0] : body;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(uri);
        dest.writeString(meta);
        dest.writeInt(bodyCodecId);
        dest.writeByteArray(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMPacket> CREATOR = new Creator<IMPacket>() {
        @Override
        public IMPacket createFromParcel(Parcel in) {
            return new IMPacket(in);
        }

        @Override
        public IMPacket[] newArray(int size) {
            return new IMPacket[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the body length, 0 for a null body, not its bytes.
        return "IMPacket{type=" + type + ", uri='" + uri + "', meta='" + meta + "', codec=" + bodyCodecId
                + ", body=" + (body == null ? 0 : body.length) + "}";
    }
}

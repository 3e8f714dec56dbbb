/*
 * Carries a fixed set of launch values (server address, time adjustment, token, two uids, pattern,
 * secret, channel and version) as a BaseStation subclass that can be filled in three ways: by
 * chained setters, from a Bundle, or from URI parameters read through a UriParamsParser.
 * setDataFromBundle and setDataFromUri each call the base version first and then read every field
 * under its PARAM_ key, passing the field's current value as the fallback. Because of this,
 * entries that are missing leave earlier values in place. saveDataToBundle writes the same keys
 * with matching value types so setDataFromBundle can read them back, and CREATOR rebuilds
 * instances from a Parcel through the inherited setDataFromParcel.
 */
package com.dorrotro.common.router.game;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class NativeGameStation extends BaseStation {

    /**
     * Each field is paired with the key constant below it, and the Bundle reader, the URI reader
     * and the Bundle writer all use that constant, so changing a key changes all three at once.
     */
    private String serverUrl = "";
    public static final String PARAM_STRING_SERVER_URL = "serverUrl";

    private long adjustTs = 0;
    public static final String PARAM_LONG_ADJUST_TS = "adjustTs";

    private String token = "";
    public static final String PARAM_STRING_TOKEN = "token";

    private int otherUid = 0;
    public static final String PARAM_INT_OTHER_UID = "otherUid";

    private long uid =  0;
    public static final String PARAM_LONG_UID = "uid";

    private int pattern = 0;
    public static final String PARAM_INT_PATTERN = "pattern";

    private String secret = "";
    public static final String PARAM_STRING_SECRET = "secret";

    private String channel = "";
    public static final String PARAM_STRING_CHANNEL = "channel";

    private String version = "";
    public static final String PARAM_STRING_VERSION = "version";

    /**
     * Every setter returns this so calls can be chained, e.g. new
     * NativeGameStation().setUid(42L).setToken(t).
     */
    public NativeGameStation setServerUrl(String serverUrl){
        this.serverUrl = serverUrl;
        return this;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public NativeGameStation setAdjustTs(long adjustTs){
        this.adjustTs = adjustTs;
        return this;
    }

    public long getAdjustTs() {
        return this.adjustTs;
    }

    public NativeGameStation setToken(String token){
        this.token = token;
        return this;
    }

    public String getToken() {
        return this.token;
    }

    public NativeGameStation setOtherUid(int otherUid){
        this.otherUid = otherUid;
        return this;
    }

    public int getOtherUid() {
        return this.otherUid;
    }

    public NativeGameStation setUid(long uid){
        this.uid = uid;
        return this;
    }

    public long getUid() {
        return this.uid;
    }

    public NativeGameStation setPattern(int pattern){
        this.pattern = pattern;
        return this;
    }

    public int getPattern() {
        return this.pattern;
    }

    public NativeGameStation setSecret(String secret){
        this.secret = secret;
        return this;
    }

    public String getSecret() {
        return this.secret;
    }

    public NativeGameStation setChannel(String channel){
        this.channel = channel;
        return this;
    }

    public String getChannel() {
        return this.channel;
    }

    public NativeGameStation setVersion(String version){
        this.version = version;
        return this;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * The fallbacks are the current field values, so with uid already 42 a Bundle lacking "uid"
     * leaves 42, while one holding the long 7 under "uid" gives 7. Bundle's typed getters also
     * return the fallback when the stored type differs, so an int stored under "uid" would be
     * ignored here, and getString returns the fallback for an explicit null.
     */
    @Override
    public void setDataFromBundle(Bundle b) {
        super.setDataFromBundle(b);
        this.serverUrl =  b.getString(PARAM_STRING_SERVER_URL, serverUrl);
        this.adjustTs =  b.getLong(PARAM_LONG_ADJUST_TS, adjustTs);
        this.token =  b.getString(PARAM_STRING_TOKEN, token);
        this.otherUid =  b.getInt(PARAM_INT_OTHER_UID, otherUid);
        this.uid =  b.getLong(PARAM_LONG_UID, uid);
        this.pattern =  b.getInt(PARAM_INT_PATTERN, pattern);
        this.secret =  b.getString(PARAM_STRING_SECRET, secret);
        this.channel =  b.getString(PARAM_STRING_CHANNEL, channel);
        this.version =  b.getString(PARAM_STRING_VERSION, version);
    }

    /**
     * Reads the same keys from the URI's parameters after the base class has read its own. Each
     * field's current value is passed as the fallback to the parser's opt methods, so values set
     * earlier survive when the URI omits a key.
     */
    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        this.serverUrl =  parser.optString(PARAM_STRING_SERVER_URL, serverUrl);
        this.adjustTs =  parser.optLong(PARAM_LONG_ADJUST_TS, adjustTs);
        this.token =  parser.optString(PARAM_STRING_TOKEN, token);
        this.otherUid =  parser.optInt(PARAM_INT_OTHER_UID, otherUid);
        this.uid =  parser.optLong(PARAM_LONG_UID, uid);
        this.pattern =  parser.optInt(PARAM_INT_PATTERN, pattern);
        this.secret =  parser.optString(PARAM_STRING_SECRET, secret);
        this.channel =  parser.optString(PARAM_STRING_CHANNEL, channel);
        this.version =  parser.optString(PARAM_STRING_VERSION, version);
    }

    /**
     * The put type for each key matches the getter in setDataFromBundle: long for adjustTs and
     * uid, int for otherUid and pattern, String for the rest. Changing one side alone would make
     * the read silently fall back to the existing value.
     */
    @Override
    protected void saveDataToBundle(Bundle b) {
        super.saveDataToBundle(b);
        b.putString(PARAM_STRING_SERVER_URL, serverUrl);
        b.putLong(PARAM_LONG_ADJUST_TS, adjustTs);
        b.putString(PARAM_STRING_TOKEN, token);
        b.putInt(PARAM_INT_OTHER_UID, otherUid);
        b.putLong(PARAM_LONG_UID, uid);
        b.putInt(PARAM_INT_PATTERN, pattern);
        b.putString(PARAM_STRING_SECRET, secret);
        b.putString(PARAM_STRING_CHANNEL, channel);
        b.putString(PARAM_STRING_VERSION, version);
    }

    /**
     * Android's Parcelable mechanism rebuilds objects through a public static field named CREATOR.
     * This one starts from a fresh instance, so every field begins at its initializer before the
     * inherited setDataFromParcel fills it.
     */
    public final static Parcelable.Creator CREATOR = new Parcelable.Creator<NativeGameStation>() {
        @Override
        public NativeGameStation createFromParcel(Parcel in) {
            NativeGameStation r = new  NativeGameStation();
            r.setDataFromParcel(in);
            return r;
        }

        @Override
        public NativeGameStation[] newArray(int size) {
            return new NativeGameStation[size];
        }
    };
}

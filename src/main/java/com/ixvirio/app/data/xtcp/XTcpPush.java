/*
 * Turns an incoming push, given either as a raw IMPacket or as an already decoded Msg, into one
 * mutable XTcpPush holding the URI path, its query parameters, a receive sequence, a flag bit
 * mask, an optional jump URI, the Msg body and any IMError. Both parsePush overloads create the
 * object and call parseUri on the target URI, which fills path, paramMap, userSeq, flag and
 * jumpUri from the query through splitQuery. The packet overload also decodes the body. Caught
 * parse exceptions are only logged and the partly filled object is still returned, so callers must
 * expect null fields.
 */
package com.ixvirio.app.data.xtcp;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.tcp.IMError;
import com.dorrotro.lib.tcp.IMPacket;
import com.dorrotro.lib.tcp.IMUtils;
import com.ixvirio.app.domain.protocolBuffer.Msg;
import com.ixvirio.app.domain.protocolBuffer.XTcpHeader;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class XTcpPush {

    /**
     * Bits tested against flag by isStore, hasVoice and hasVibration; STORAGE_AND_HISTORY (0x03)
     * includes the STORAGE bit 0x01.
     */
    public static final int STORAGE = 0x01;

    public static final int STORAGE_AND_HISTORY = 0x03;

    public static final int HAS_VOICE = 0x20;

    public static final int HAS_VIBRATION = 0x40;

    public static final int PRIORITY_PUSH_INENER = 0x18;

    private XTcpHeader header;

    private String path;

    /**
     * Bit mask read from the flag query parameter; it stays 0 when that parameter is absent, and
     * then every is/has test returns false.
     */
    private long flag;

    /**
     * Taken from _recv_seq in the URI, or from the explicit argument in the Msg overload of
     * parsePush; 0 when neither supplies it.
     */
    private long userSeq;

    /**
     * Starts empty, so a push parsed from an empty URI still has a non-null map; parseUri replaces
     * it with the insertion-ordered map from splitQuery.
     */
    private Map<String, String> paramMap = new HashMap<String, String>();

    private Msg pushMsg;

    private IMError imError;

    private String jumpUri;

    /**
     * Tests only the STORAGE bit. Example: flag 0x61 (97) makes isStore, hasVoice (0x20) and
     * hasVibration (0x40) all true, while flag 0x02 makes all three false.
     */
    public boolean isStore() {
        return (flag & STORAGE) == STORAGE;
    }

    public boolean hasVoice() {
        return (flag & HAS_VOICE) == HAS_VOICE;
    }

    public boolean hasVibration() {
        return (flag & HAS_VIBRATION) == HAS_VIBRATION;
    }

    public XTcpHeader getHeader() {
        return header;
    }

    public void setHeader(XTcpHeader header) {
        this.header = header;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public Msg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(Msg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public long getUserSeq() {
        return userSeq;
    }

    public void setUserSeq(long userSeq) {
        this.userSeq = userSeq;
    }

    /**
     * Meta, when present, is parsed into an IMError inside its own try, so a bad meta is only
     * logged and the URI and body are still parsed.
     */
    public static XTcpPush parsePush(IMPacket receivePack) {
        XTcpPush xtcpPush = new XTcpPush();
        try {
            try {
                if (!TextUtils.isEmpty(receivePack.getMeta())) {
                    xtcpPush.setImError(IMUtils.parseError(receivePack));
                }
            } catch (Exception e) {
                LogUtil.e(e, "");
            }
            // A URISyntaxException or UnsupportedEncodingException thrown here skips the body
            // decoding below, so pushMsg stays null.
            parseUri(xtcpPush, receivePack.getUri());
            Msg msg;
            // 112: protobuf body, otherwise the body is JSON
            if (receivePack.getBodyCodecId() == 112) {
                msg = Msg.parseFrom(receivePack.getBody());
            } else {
                // The body bytes are read with the platform default charset, and an empty body
                // produces a default Msg from an empty builder.
                String bodyjson = new String(receivePack.getBody());
                Msg.Builder msgBuilder = Msg.newBuilder();
                if (!TextUtils.isEmpty(bodyjson)) {
                    // Only fields present in the JSON are filled. Invalid JSON, or a field that
                    // Msg does not have, throws InvalidProtocolBufferException, which is caught
                    // below and leaves pushMsg null.
                    JsonFormat.parser().merge(bodyjson, msgBuilder);
                }
                msg = msgBuilder.build();
            }
            xtcpPush.setPushMsg(msg);

        } catch (InvalidProtocolBufferException e) {
            LogUtil.e(e, "");
        } catch (URISyntaxException e) {
            LogUtil.e(e, "");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e, "");
        }

        return xtcpPush;
    }

    /**
     * Does nothing for a null or empty uri, which leaves path null, paramMap empty, userSeq and
     * flag 0, and jumpUri null. Otherwise paramMap is replaced first so that _recv_seq, flag and
     * jump_uri can be read from it; a missing jump_uri sets jumpUri to null.
     */
    private static void parseUri(XTcpPush xTcpPush, String uri) throws URISyntaxException, UnsupportedEncodingException {
        if (!TextUtils.isEmpty(uri)) {
            URI uriObject = new URI(uri);
            xTcpPush.setPath(uriObject.getPath());
            xTcpPush.setParamMap(splitQuery(uriObject));
            String receiveSeqStr = xTcpPush.getParamMap().get("_recv_seq");
            if (!TextUtils.isEmpty(receiveSeqStr)) {
                xTcpPush.setUserSeq(Long.parseLong(receiveSeqStr));
            }
            String flag = xTcpPush.getParamMap().get("flag");
            if (!TextUtils.isEmpty(flag)) {
                xTcpPush.setFlag(Long.parseLong(flag));
            }
            xTcpPush.setJumpUri(xTcpPush.getParamMap().get("jump_uri"));
        }
    }

    /**
     * The target URI fills path and parameters first, then receiveSeq overwrites any _recv_seq
     * taken from that URI. On a URI error the stack trace is printed and the object is returned
     * with neither userSeq nor pushMsg set.
     */
    public static XTcpPush parsePush(final Msg pushMsg, long receiveSeq) {

        XTcpPush xtcpPush = null;
        try {
            xtcpPush = new XTcpPush();

            parseUri(xtcpPush, pushMsg.getTargetUri());
            xtcpPush.setUserSeq(receiveSeq);
            xtcpPush.setPushMsg(pushMsg);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return xtcpPush;
    }


    /**
     * Splits the raw, still-encoded query on & and each part on its first =, then URL-decodes key
     * and value as UTF-8 into an insertion-ordered map. A null query gives an empty map, and a
     * repeated key keeps its last value.
     */
    public static Map<String, String> splitQuery(URI url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getRawQuery();
        if (query == null) {
            return query_pairs;
        }

        String[] pairs = query.split("&");

        for (String item : pairs) {
            int delim = item.indexOf("=");
            // The key is read before ++delim moves past the =. Example: a%20b=1&c=&d&=x gives {"a
            // b"="1", "c"=null, "d"=null, "=x"=null}; an empty value or a missing = gives null,
            // and a part with no = or starting with = is kept as a raw, undecoded key.
            query_pairs.put(delim > 0 ? URLDecoder.decode(item.substring(0, delim), "UTF-8") : item, (delim > 0 && item.length() > ++delim ? URLDecoder.decode(item.substring(delim), "UTF-8") : null));
        }
        return query_pairs;
    }

    public IMError getImError() {
        return imError;
    }

    public void setImError(IMError imError) {
        this.imError = imError;
    }


    public void setFlag(long flag) {
        this.flag = flag;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    @Override
    public String toString() {
        return "XTcpPush{" +
                "flag=" + flag +
                ", userSeq=" + userSeq +
                ", path='" + path + '\'' +
                ", paramMap=" + paramMap +
                ", pushMsg=" + pushMsg +
                ", imError=" + imError +
                ", jumpUri='" + jumpUri + '\'' +
                '}';
    }
}

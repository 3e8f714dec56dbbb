package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the settings screens need of the server beyond the accounts: the SMS codes it sends to prove
 * a phone (SmsRoutes; changing the phone and closing the account rest on them, as the SMS login
 * does) and the package file of each app release it publishes (built when the release is
 * published, served under /download/app/).
 */
public class SettingsStore {

    /** A code sent by SMS for one purpose (the app's verify_type) to one phone. */
    public static class SentCode {
        public String phone;
        public int verifyType;
        public String code;
        public long sentAt;
        public long expiresAt;
        public int wrongTries;
    }

    /** Where the package files are served. */
    static final String DOWNLOAD_PATH = "/download/app/";
    /** Bytes of filler in a package, so a download takes a good number of reads. */
    private static final int PAYLOAD_SIZE = 256 * 1024;

    /** Package files by their path on the server ("/download/app/zypd-1.2.0.apk"). */
    public final Map<String, byte[]> packages = new LinkedHashMap<>();
    /** The codes still good, by phone + ":" + verify type. */
    public final Map<String, SentCode> codes = new HashMap<>();
    /** Every SMS sent, oldest first: {phone, text}. */
    public final List<String[]> outbox = new ArrayList<>();

    void clear() {
        packages.clear();
        codes.clear();
        outbox.clear();
    }

    /** Sends phone a new code for verifyType (the one sent before for it stops working). */
    synchronized SentCode send(String phone, int verifyType, String code, long ttlSeconds) {
        SentCode c = new SentCode();
        c.phone = phone;
        c.verifyType = verifyType;
        c.code = code;
        c.sentAt = System.currentTimeMillis() / 1000;
        c.expiresAt = c.sentAt + ttlSeconds;
        codes.put(phone + ":" + verifyType, c);
        outbox.add(new String[]{phone, "【验证码】您的验证码是" + code + "，" + ttlSeconds / 60 + "分钟内有效，请勿泄露给他人。"});
        return c;
    }

    /** The code last sent to phone for verifyType, null when none is waiting. */
    synchronized SentCode sent(String phone, int verifyType) {
        return codes.get(phone + ":" + verifyType);
    }

    synchronized void used(SentCode c) {
        codes.remove(c.phone + ":" + c.verifyType);
    }

    /** The text of the last SMS sent to phone, null when none was. */
    public synchronized String lastSms(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(phone)) return outbox.get(i)[1];
        }
        return null;
    }

    /**
     * Publishes an app release: the version record the upgrade checks offer (prompt: the automatic
     * check offers it too) and its package file.
     */
    public synchronized State.Release publish(State st, String name, int code, String content, boolean prompt) {
        State.Release r = new State.Release();
        r.name = name;
        r.code = code;
        r.content = content;
        r.prompt = prompt;
        String path = DOWNLOAD_PATH + "zypd-" + name + ".apk";
        r.url = "{server}" + path;
        packages.put(path, buildPackage(name, code, content));
        synchronized (st) {
            st.releases.add(r);
        }
        return r;
    }

    /** The package file at path, null when no release has it. */
    public synchronized byte[] packageAt(String path) {
        return packages.get(path);
    }

    /**
     * An APK-shaped zip: the release's description and a filler entry (stored, not deflated, so
     * the file has its full size), the filler's bytes following from the version code.
     */
    static byte[] buildPackage(String name, int code, String content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\nCreated-By: server stand-in\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();

            String release = "{\"package\":\"com.zhangyupaidui.app\",\"version_name\":\"" + name
                    + "\",\"version_code\":" + code + ",\"content\":\"" + content.replace("\"", "\\\"") + "\"}";
            zip.putNextEntry(new ZipEntry("assets/release.json"));
            zip.write(release.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();

            byte[] payload = new byte[PAYLOAD_SIZE];
            new Random(code).nextBytes(payload);
            ZipEntry filler = new ZipEntry("assets/payload.bin");
            filler.setMethod(ZipEntry.STORED);
            filler.setSize(payload.length);
            CRC32 crc = new CRC32();
            crc.update(payload);
            filler.setCrc(crc.getValue());
            zip.putNextEntry(filler);
            zip.write(payload);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

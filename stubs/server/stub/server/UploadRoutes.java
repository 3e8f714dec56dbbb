package stub.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Uploads: /zypd_third/v1/upload/get_qiniu_token hands a logged-in member a token for one kind of
 * upload (task proof photos, avatars, album pictures), get_reg_avatar_token a guest one for an
 * avatar; the form upload (a multipart POST of "token", "key" and "file" to the upload address,
 * res/raw/address.xml's qiniuURL = this server) stores the file and answers its key and URL; the
 * URL serves it back.
 */
final class UploadRoutes {

    static final List<String> TYPES = Arrays.asList("task", "avatar", "img", "mixer");
    /** Largest file taken, bytes. */
    static final int MAX_SIZE = 10 * 1024 * 1024;

    private UploadRoutes() {
    }

    static void register(StubServer s) {
        s.route("/zypd_third/v1/upload/get_qiniu_token", req -> {
            State.User u = req.user();
            String type = req.required("upload_type");
            if (!TYPES.contains(type)) throw SmsRoutes.error(400, "不支持的上传类型");
            return grant(req.state, u.uid, type);
        });

        // a guest (signing up, no session yet) may upload an avatar only
        s.route("/zypd_third/v1/upload/get_reg_avatar_token", req -> grant(req.state, 0, "avatar"));

        // the form upload, at the upload address itself
        s.route("/", req -> {
            if (!"POST".equals(req.method)) return new StubServer.Raw(404, new byte[0], "text/plain");
            Map<String, Part> form = multipart(req);
            Part token = form.get("token");
            Part file = form.get("file");
            UploadStore.Grant g = token == null ? null : req.state.uploads.grants.get(token.text());
            if (g == null) return qiniuError(401, "bad token");
            if (g.deadline < System.currentTimeMillis() / 1000) return qiniuError(401, "expired token");
            if (file == null || file.bytes.length == 0) return qiniuError(400, "file is empty");
            if (file.bytes.length > MAX_SIZE) return qiniuError(413, "file too large");
            Part name = form.get("key");
            String fileName = name == null ? file.fileName : name.text();
            UploadStore.Stored f = new UploadStore.Stored();
            f.key = g.type + "/" + State.randomHex(8) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            f.uid = g.uid;
            f.type = g.type;
            f.contentType = file.contentType == null ? "application/octet-stream" : file.contentType;
            f.bytes = file.bytes;
            req.state.uploads.files.put(f.key, f);
            int[] size = imageSize(f.bytes);
            JsonObject o = new JsonObject();
            o.addProperty("key", f.key);
            o.addProperty("hash", State.hash("SHA-1", new String(f.bytes, StandardCharsets.ISO_8859_1)));
            o.addProperty("url", req.serverUrl() + UploadStore.FILE_PATH + f.key);
            o.addProperty("width", size[0]);
            o.addProperty("height", size[1]);
            return o;
        });

        s.routePrefix(UploadStore.FILE_PATH, req -> {
            UploadStore.Stored f = req.state.uploads.files.get(req.path.substring(UploadStore.FILE_PATH.length()));
            if (f == null) return new StubServer.Raw(404, "{\"error\":\"no such file\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            return new StubServer.Raw(f.bytes, f.contentType);
        });
    }

    /** A token for uid to upload files of type, good for the store's tokenTtl; {upload_token, zone, next_updated_at}. */
    private static JsonObject grant(State state, long uid, String type) {
        UploadStore.Grant g = new UploadStore.Grant();
        g.uid = uid;
        g.type = type;
        g.deadline = System.currentTimeMillis() / 1000 + state.uploads.tokenTtl;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "zypd-" + type);
        policy.addProperty("deadline", g.deadline);
        String token = "zypd:" + State.randomHex(16) + ":" + java.util.Base64.getUrlEncoder()
                .encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        state.uploads.grants.put(token, g);
        JsonObject o = new JsonObject();
        o.addProperty("upload_token", token);
        o.addProperty("zone", "zone0");
        o.addProperty("next_updated_at", g.deadline - 60);
        return o;
    }

    /** The upload service's refusal: an HTTP error with {"error"} (not the app API's envelope). */
    private static StubServer.Raw qiniuError(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return new StubServer.Raw(status, o.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** One field of a multipart form. */
    static final class Part {
        String fileName;
        String contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The fields of a multipart/form-data body, by name. */
    static Map<String, Part> multipart(StubServer.Req req) throws StubServer.Biz {
        List<String> types = req.headers.get("Content-Type");
        String type = types == null || types.isEmpty() ? "" : types.get(0);
        int b = type.indexOf("boundary=");
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || b < 0) {
            throw new StubServer.Biz(400, "not a form upload");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String body = new String(req.rawBody, StandardCharsets.ISO_8859_1);
        Map<String, Part> out = new HashMap<>();
        int at = body.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (body.startsWith("--", start)) break;
            int next = body.indexOf(boundary, start);
            if (next < 0) break;
            String part = body.substring(start, next);
            if (part.startsWith("\r\n")) part = part.substring(2);
            if (part.endsWith("\r\n")) part = part.substring(0, part.length() - 2);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                Part p = new Part();
                p.bytes = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = null;
                for (String line : head.split("\r\n")) {
                    String l = line.toLowerCase(Locale.ROOT);
                    if (l.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        p.fileName = attribute(line, "filename");
                    } else if (l.startsWith("content-type:")) {
                        p.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (name != null) out.put(name, p);
            }
            at = next;
        }
        return out;
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    /** Width and height of an image file; 0, 0 when it is no image the JDK reads. */
    private static int[] imageSize(byte[] bytes) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (java.io.IOException | RuntimeException e) {
            // not an image
        }
        return new int[]{0, 0};
    }
}

package stub.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The file store uploads go to (the app's Qiniu-style form upload): the upload tokens the server
 * hands out and the files stored with them, served back at FILE_PATH + key.
 */
public class UploadStore {

    public static final String FILE_PATH = "/upload/";
    /** How long an upload token is good, seconds. */
    public static final long TOKEN_TTL = 3600;

    /** An upload token: who may upload what, until when. */
    public static class Grant {
        public long uid;
        public String type;
        public long deadline;
    }

    /** A stored file. */
    public static class Stored {
        public String key;
        public long uid;
        public String type;
        public String contentType;
        public byte[] bytes;
    }

    /** How long the tokens handed out now are good, seconds (TOKEN_TTL unless set otherwise). */
    public long tokenTtl = TOKEN_TTL;
    public final Map<String, Grant> grants = new HashMap<>();
    public final Map<String, Stored> files = new HashMap<>();

    public void clear() {
        tokenTtl = TOKEN_TTL;
        grants.clear();
        files.clear();
    }
}

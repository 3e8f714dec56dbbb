/*
 * Stands up a local HttpServer on a free port as the upload endpoint, points a QNMultiRequest at
 * it and runs two uploads of the same file through UploadManager. The first uses a token the
 * server accepts; the second contains bad-token, which the handler answers with 401. The handler
 * saves each request body in lastBody so the form fields of the accepted upload can be checked.
 * upload blocks the test thread, idling the main looper until the listener reports a result or an
 * error or ten seconds pass.
 */
package com.dorrotro.lib.uploader;

import android.app.Application;
import android.os.Looper;

import com.dorrotro.lib.uploader.impl.qiniu.QNMultiRequest;
import com.dorrotro.lib.uploader.listener.SimpleMultiUploadListener;
import com.dorrotro.lib.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A batch upload posts each file as a multipart form with the token to the server address and
 * reports the stored key/url; a refused upload ends the batch with onError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QNMultiUploadTest {

    private HttpServer server;
    private String serverUrl;
    /**
     * Body of the latest request; atomic because the server's handler thread writes it and the
     * test thread reads it.
     */
    private final AtomicReference<String> lastBody = new AtomicReference<>();

    @Before
    public void setUp() throws IOException {
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; the real port is read back into serverUrl after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = read(exchange.getRequestBody());
            lastBody.set(body);
            // The handler decides only by the body: any form containing bad-token gets 401, every
            // other request the fixed JSON with key, url, width and height.
            if (body.contains("bad-token")) {
                reply(exchange, 401, "{\"error\":\"bad token\"}");
            } else {
                reply(exchange, 200, "{\"key\":\"photo.jpg\",\"hash\":\"Fh1\",\"url\":\"http://cdn.local/photo.jpg\",\"width\":4,\"height\":3}");
            }
        });
        server.start();
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void uploadsFormAndReportsResultOrError() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write("image-bytes".getBytes("UTF-8"));
        out.close();

        Outcome ok = upload(file, "ak:sign:policy");
        // The accepted upload must end in onCompleted, and its first response must parse into the
        // key, url and width the handler returned.
        assertNull(ok.error.get());
        assertNotNull("not completed", ok.responses.get());
        ImageResult image = ok.responses.get().get(0).parseImageResult();
        assertEquals("photo.jpg", image.getKey());
        assertEquals("http://cdn.local/photo.jpg", image.getUrl());
        assertEquals(4, image.getWidth());
        String body = lastBody.get();
        // The multipart body must carry a token field holding the token text, a key field, a file
        // part named after the file, and the file's bytes.
        assertTrue(body, body.contains("name=\"token\"") && body.contains("ak:sign:policy"));
        assertTrue(body, body.contains("name=\"key\"") && body.contains("filename=\"photo.jpg\""));
        assertTrue(body, body.contains("image-bytes"));

        Outcome refused = upload(file, "bad-token");
        // A refused upload ends with onError only, and the exception's message includes the HTTP
        // status.
        assertNull(refused.responses.get());
        assertNotNull("no error", refused.error.get());
        assertTrue(refused.error.get().getMessage(), refused.error.get().getMessage().contains("401"));
    }

    /**
     * Holds what the listener reported; the fields are atomic since the listener may run on
     * another thread than the test.
     */
    private static class Outcome {
        final AtomicReference<List<UploadResponse>> responses = new AtomicReference<>();
        final AtomicReference<UploadException> error = new AtomicReference<>();
    }

    private Outcome upload(File file, String token) throws InterruptedException {
        QNMultiRequest request = new QNMultiRequest();
        request.setThreshold(Integer.MAX_VALUE);
        request.setFiles(new ArrayList<>(Collections.singletonList(file.getPath())));
        request.setServerUrl(serverUrl);
        // The token is supplied through a callback that here returns the given token each time.
        request.setToken(() -> token);
        Outcome outcome = new Outcome();
        UploadManager.getInstance().uploadAsync(request, new SimpleMultiUploadListener() {
            @Override
            public void onCompleted(List<String> files, List<UploadResponse> responses) {
                outcome.responses.set(responses);
            }

            @Override
            public void onError(String path, UploadException exception, int index) {
                outcome.error.set(exception);
            }
        }, null);
        // Polls every 20 ms for up to ten seconds, idling the main looper on each pass, and
        // returns whatever the listener set; both fields null means a timeout, which the caller's
        // assertions report.
        long deadline = System.currentTimeMillis() + 10000;
        while (outcome.responses.get() == null && outcome.error.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome;
    }

    /**
     * Reads the stream to its end and decodes all of it as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The length sent is the byte count of the UTF-8 body, not the string length, so
        // multi-byte text is framed correctly.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}

/*
 * Checks that ImageLoader.openStream downloads an image and leaves a cached file behind, and that
 * it gives null when the fetch fails. Each test starts its own JDK HttpServer on a free loopback
 * port, serving four fixed bytes at /ad.png. ContextHolder is given the application before any
 * loader call.
 */
package com.bytedance.sdk.openadsdk.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.core.ContextHolder;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
    private final byte[] image = {1, 2, 3, 4};
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
        // The loader needs an application context set here before openStream or hasCachedFile can
        // run.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void openStreamFetchesTheImageAndCachesIt() throws Exception {
        assertFalse(ImageLoader.hasCachedFile(url, "ad.png", null));

        try (InputStream stream = ImageLoader.openStream(url, "ad.png")) {
            assertArrayEquals(image, stream.readAllBytes());
        }
        // After the stream is read and closed, the cache must hold the file under the same URL and
        // name.
        assertTrue(ImageLoader.hasCachedFile(url, "ad.png", null));
    }

    @Test
    public void failedFetchGivesNoStream() {
        // Stopping the server makes the connection fail; a different file name is used so no cache
        // entry from the other test can answer.
        server.stop(0);

        assertNull(ImageLoader.openStream(url, "gone.png"));
    }
}

package com.sj.aksj.base;

import static org.junit.Assert.assertEquals;

import com.sj.aksj.http.base.HttpLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    @Test
    public void startsWithItsSdksAndServesThePanoramaPageFromAssets() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, BaseApplication.getInstance());
        assertEquals(Super.getApplicationMeta("BASE_URL"), HttpLib.httpLibConfig.getReleaseBaseUrl());

        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://127.0.0.1:9999/web/panorama/google.html").openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("text/html", connection.getContentType());
        // Both sides go through the same read, so the comparison covers content only, not stream
        // or buffering differences.
        assertEquals(read(app.getAssets().open("web/panorama/google.html")), read(connection.getInputStream()));
    }

    /**
     * Drains the stream in 4096-byte chunks, closes it, and decodes everything as UTF-8. The loop
     * stops on end of stream (-1) and also on a zero-length read.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}

/*
 * Checks ImageUploader.upload and parseResponse against an upload server that setUp starts and
 * routes the upload host to, and that tearDown stops after each test. upload sends a file under a
 * form field name with optional extra parameters. It returns an ImageInfo whose width, height and
 * URL come from the server's answer, and the first test compares the bytes the server kept with
 * the file. A refused upload, an unanswered upload and a response whose code is not zero all end
 * in null rather than an exception.
 */
package com.bilibili.bplus.followingshare.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bilibili.bplus.followingshare.api.entity.ImageInfo;
import com.evrivel.host.ImageUploadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {
    private ImageUploadServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for every test keeps images stored by one test out of the next.
        server = new ImageUploadServer().start().route("api.vc.bilibili.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadReturnsTheImageInfoTheServerMadeFromTheFile() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // A 3 by 2 image, so the server can report its size, which arrives as the strings "3" and
        // "2".
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);

        ImageInfo info = ImageUploader.upload(png, "file_up", Collections.singletonMap("biz", "draw"));

        assertEquals("3", info.imageWidth);
        assertEquals("2", info.imageHeight);
        // The path of the returned image URL is the key under which the server kept the uploaded
        // bytes, and those bytes must equal the file exactly.
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.image(new URL(info.imageUrl).getPath()));
    }

    @Test
    public void aRefusedOrUnansweredUploadGivesNull() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));

        // The server refuses bytes that are not an image, so upload answers null; a null parameter
        // map is accepted.
        assertNull(ImageUploader.upload(text, "file_up", null));
        // Backlog of one and accept is never called, so the connection is taken but no reply ever
        // comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Repoints the route for the upload host from the test server to the silent socket.
            System.setProperty("evrivel.host.route.api.vc.bilibili.com", "http://127.0.0.1:" + silent.getLocalPort());
            // Runs on its own thread so the 30 s bound on get fails the test instead of hanging
            // it; a null result means upload gave up by itself within that time.
            FutureTask<ImageInfo> upload = new FutureTask<>(() -> ImageUploader.upload(text, "file_up", null));
            new Thread(upload).start();
            assertNull(upload.get(30, TimeUnit.SECONDS));
        }
    }

    @Test
    public void parseResponseTakesTheDataOnlyWithCodeZero() {
        // A non-zero code gives null even with complete data, and a zero code whose data lacks
        // width and height also gives null.
        assertNull(ImageUploader.parseResponse("{\"code\":-4,\"data\":{\"image_url\":\"u\",\"image_width\":\"1\",\"image_height\":\"1\"}}"));
        assertNull(ImageUploader.parseResponse("{\"code\":0,\"data\":{\"image_url\":\"u\"}}"));
    }
}

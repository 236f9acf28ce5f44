/*
 * Exercises three media screens. The first test follows MainActivity's preview of a disk video
 * into VideoPlayActivity, splits the address its WebView loads at "#url=", and fetches both halves
 * over HTTP with open and body to check the player page and both full and ranged reads of the
 * file. The second builds VideoViewActivity with two streams and uses find to reach the player
 * SDK's views by class or content description, then drives keys, stream choice, fullscreen and
 * back. The third checks only that the music screen's back finishes it.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.qcloud.player.VideoInfo;
import com.qcloud.player.ui.VideoControllerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.FileStore;

/** A disk video in the server's player page, the native player screen and the music screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoMusicTest extends StubServerTest {

    /** What the WebView does with an address: fetch it (with an optional Range header). */
    private static HttpURLConnection open(String url, String range) throws Exception {
        // Only configures the connection; the request goes out when the caller first reads the
        // response code or the input stream.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // A null range means a plain request for the whole body.
        if (range != null) {
            http.setRequestProperty("Range", range);
        }
        return http;
    }

    /**
     * Copies the stream in 8192-byte pieces until read returns -1. HttpURLConnection's
     * getInputStream throws for error statuses, and try-with-resources closes the stream when
     * reading fails.
     */
    private static byte[] body(HttpURLConnection http) throws Exception {
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void diskVideoPlaysInServerPlayerPage() throws Exception {
        signIn("1001");
        // A known length of 50000 bytes lets the range read below be checked by count.
        byte[] video = new byte[50000];
        Arrays.fill(video, (byte) 7);
        FileStore.Node clip = server.files.file("disk:1001", FileStore.ROOT, "旅行.mp4", "1001", video);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();

        main.previewOrDownloadFile("1001", "/我的文件", 0, clip.id, clip.name, clip.hash(), video.length, 1, "");
        // The preview starts an activity rather than a download, and the intent it starts is taken
        // from the shadow.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals("视频播放", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());

        String address = shadowOf(player.webView).getLastLoadedUrl();
        // indexOf finds the start of "#url=". Adding 5 skips those five characters, so the rest of
        // the string is the stream address.
        int hash = address.indexOf("#url=");
        assertEquals("http://" + server.address() + "/cloudservice/video_player.html", address.substring(0, hash));
        String page = new String(body(open(address.substring(0, hash), null)), StandardCharsets.UTF_8);
        assertTrue(page.contains("<video"));
        // the page plays what follows "#url=": the file's bytes, in the ranges a player asks for
        String stream = address.substring(hash + 5);
        assertTrue(stream.contains("fileId=" + clip.id));
        assertArrayEquals(video, body(open(stream, null)));
        // Worked example: "bytes=49000-" on 50000 bytes asks for bytes 49000 to 49999, which is
        // 1000 bytes, and the server answers 206 Partial Content.
        HttpURLConnection part = open(stream, "bytes=49000-");
        assertEquals(206, part.getResponseCode());
        assertEquals(1000, body(part).length);

        // The back key alone is enough to finish the player screen.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    /**
     * With a description, find searches the whole subtree by content description. Without one, it
     * looks only at root's direct children, not deeper. It returns the first view of the requested
     * class and otherwise throws an AssertionError naming the class and description; a missing
     * description prints as "null".
     */
    private static <T extends View> T find(View root, Class<T> type, String description) {
        ArrayList<View> found = new ArrayList<>();
        if (description != null) {
            root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.add(((ViewGroup) root).getChildAt(i));
            }
        }
        for (View view : found) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + description);
    }

    @Test
    public void nativePlayerHandlesKeysStreamsFullscreenAndBack() {
        VideoInfo info = new VideoInfo("旅行").addStream("标清", "http://media.test/sd.mp4").addStream("高清", "http://media.test/hd.mp4");
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(app, VideoViewActivity.class).putExtra("key_video_info", info)).setup().get();
        // A null description means the VideoView must be a direct child of activity.videoView.
        ShadowVideoView surface = shadowOf(find(activity.videoView, VideoView.class, null));
        assertEquals("http://media.test/sd.mp4", surface.getVideoURIString());
        assertEquals(ShadowVideoView.START, surface.getCurrentVideoState());
        // the controller (VideoControllerView$MessageHandler) fades out after three seconds
        VideoControllerView controller = find(activity.videoView, VideoControllerView.class, null);
        assertEquals(View.VISIBLE, controller.getVisibility());
        // idleFor moves the main looper's clock forward three seconds, which runs the delayed hide
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, controller.getVisibility());

        // the activity's key listener: centre toggles play, right seeks 10 s
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Centre moves the surface from START to PAUSE.
        assertEquals(ShadowVideoView.PAUSE, surface.getCurrentVideoState());
        // The surface gets a 60000 ms length so the 10 s seek has a duration to fall inside.
        surface.setDuration(60000);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(10000, activity.videoView.getCurrentPosition());

        // the SDK's stream list (QCloudVideoView$8) switches to the picked definition
        ListView streams = find(activity.videoView, ListView.class, null);
        // Position 1 is the second stream added, 高清, so the surface switches to the hd address.
        streams.performItemClick(null, 1, 1);
        assertEquals("http://media.test/hd.mp4", surface.getVideoURIString());
        assertEquals(View.GONE, streams.getVisibility());

        View other = activity.findViewById(R.id.other_content);
        tap(find(activity.videoView, View.class, "全屏"));
        assertTrue(activity.videoView.isFullscreen());
        assertEquals(View.GONE, other.getVisibility());
        // In fullscreen the player's layout width equals the screen width in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, activity.videoView.getLayoutParams().width);

        // back leaves fullscreen first, then the back button leaves the screen
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.videoView.isFullscreen());
        assertEquals(View.VISIBLE, other.getVisibility());
        // 180 dp is converted to pixels and rounded by adding 0.5 and truncating. At density 2.0
        // that is (int) 360.5 = 360.
        assertEquals((int) (180 * activity.getResources().getDisplayMetrics().density + 0.5), activity.videoView.getLayoutParams().height);
        assertFalse(activity.isFinishing());
        // Back left fullscreen without finishing; only the 返回 button closes the screen.
        tap(find(activity.videoView, View.class, "返回"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicScreenShowsItsLayoutAndBackCloses() {
        MusicPlayAcitvity music = Robolectric.buildActivity(MusicPlayAcitvity.class).setup().get();
        assertFalse(music.isFinishing());
        // back is called with a null view, so it must not depend on its argument.
        music.back(null);
        assertTrue(music.isFinishing());
    }
}

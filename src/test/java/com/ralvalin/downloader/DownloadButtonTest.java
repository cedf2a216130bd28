/*
 * Drives the download button of LikeeVideoDetailsActivity against two local HTTP servers, one
 * serving the pages map and one the downloader API, and checks each outcome: a popup, a
 * DownloadManager request, a bottom sheet of links or an "Invalid URL" toast. Each test fills the
 * URL field, clicks, then polls the main looper until the result appears.
 */
package com.ralvalin.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvalin.downloader.activity.LikeeVideoDetailsActivity;
import com.ralvalin.downloader.activity.PlayVideoActivity;
import com.sun.net.httpserver.HttpServer;

import downloaderapi.DownloaderApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadButtonTest {

    /**
     * Page bodies by request path, filled by each test before it clicks; a path not in the map
     * gets a 404.
     */
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer site, api;
    private String base;
    private ActivityController<LikeeVideoDetailsActivity> controller;
    private LikeeVideoDetailsActivity activity;
    private ShadowDownloadManager downloads;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, read back below into base, so no fixed port can
        // clash.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            String body = pages.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            // Content-Length is set from the body before this, also for HEAD requests, which are
            // answered with headers only; -1 tells the server that no body follows, as for empty
            // or missing pages.
            boolean head = exchange.getRequestMethod().equals("HEAD") || bytes.length == 0;
            exchange.sendResponseHeaders(body == null ? 404 : 200, head ? -1 : bytes.length);
            exchange.getResponseBody().write(head ? new byte[0] : bytes);
            exchange.close();
        });
        site.start();
        base = "http://127.0.0.1:" + site.getAddress().getPort();
        api = DownloaderApi.start();
        controller = Robolectric.buildActivity(LikeeVideoDetailsActivity.class).setup();
        activity = controller.get();
        // The shadow only records enqueued requests, so tests check a request's URI and
        // destination and create any saved file themselves.
        downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @After
    public void stop() {
        site.stop(0);
        api.stop(0);
    }

    private void download(String link) {
        ((EditText) activity.findViewById(R.id.url)).setText(link);
        activity.findViewById(R.id.download).performClick();
    }

    /**
     * Runs pending main-looper tasks every 10 ms until the condition holds or 15 seconds pass,
     * then asserts it, so a result that never comes fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * For example, page(base + "/clip_4.mp4", "") gives a body whose script sets window.data to
     * {"video_url":"<base>/clip_4.mp4"}, the form a direct video is read from.
     */
    private static String page(String videoUrl, String body) {
        return "<html><body><script>window.data = {\"video_url\":\"" + videoUrl + "\"};</script>" + body + "</body></html>";
    }

    @Test
    public void youtubeAndBloggerLinksOnlyShowTheirPopup() {
        String[][] cases = {{"https://youtu.be/abc", "YouTube"}, {"https://someone.blogspot.com/v", "Blogger"}};
        for (String[] link : cases) {
            download(link[0]);
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup.isShowing());
            // The text is read from the second child of the close button's parent, so this relies
            // on that order in the popup's layout.
            ViewGroup content = (ViewGroup) popup.findViewById(R.id.close).getParent();
            assertTrue(((TextView) content.getChildAt(1)).getText().toString().startsWith(link[1]));
            popup.findViewById(R.id.close).performClick();
            assertFalse(popup.isShowing());
        }
        assertEquals(0, downloads.getRequestCount());
    }

    private long downloadDirect() throws Exception {
        // The link names /instagram.com/p/abc but the page is served only at
        // /instagram.com/tv/abc, and its video is clip_4.mp4 while the request is expected for
        // clip.mp4, so both changes the app makes are checked through this one download.
        pages.put("/instagram.com/tv/abc", page(base + "/clip_4.mp4", ""));
        int before = downloads.getRequestCount();
        download(base + "/instagram.com/p/abc");
        // Waits for exactly one request more than before, so it can run twice in one test.
        await(() -> downloads.getRequestCount() == before + 1);
        return activity.downloadID;
    }

    private void assertRequested(long id, String url, String file) {
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertTrue(new File(shadowOf(request).getDestination().getPath()).getPath().endsWith("/Pictures/Orbit Media Downloader/" + file));
    }

    @Test
    public void directVideoIsHandedToDownloadManager() throws Exception {
        long id = downloadDirect();
        assertRequested(id, base + "/clip.mp4", "orbitdownloader.mp4");
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkWhosePageCannotBeFetchedDoesNotDownloadThePreviousVideo() throws Exception {
        downloadDirect();
        download(base + "/gone");
        await(() -> "Invalid URL".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void repeatedDownloadsRegisterOneReceiverThatLeavingReleases() throws Exception {
        downloadDirect();
        downloadDirect();
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(complete).size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(activity.getApplication()).getReceiversForIntent(complete).size());
    }

    @Test
    public void completionOfTheEnqueuedDownloadRebuildsTheGrid() throws Exception {
        long id = downloadDirect();
        LikeeVideoDetailsActivityTest.savedFile("orbitdownloader.mp4", 1_000_000L);
        // An id one above the enqueued one stands for another download; its completion must not
        // rebuild the grid, which still shows nothing though the saved file now exists.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.savedRecyclerView.getAdapter().getItemCount());

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download completed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.savedRecyclerView.getAdapter().getItemCount());
    }

    /**
     * A video tag with a relative src and a height of 720; the rows below expect it as base +
     * "/hd.webm", "720p" and "webm".
     */
    private static final String VIDEO = "<video src=\"/hd.webm\" height=\"720\"></video>";

    private Dialog fallbackSheet(String html) throws Exception {
        pages.put("/page", html);
        // 524288 bytes is 0.5 × 1024 × 1024, which is why the row's size reads "0.50 MB".
        pages.put("/hd.webm", "x".repeat(524288));
        download(base + "/page");
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPageWithoutWindowDataFallsBackAndItsWatchRowPlaysTheFirstLink() throws Exception {
        // This page has no window.data at all, while the next test's page has one with an empty
        // video_url; both end in the bottom sheet.
        fallbackSheet("<html><body>" + VIDEO + "</body></html>").findViewById(R.id.watch).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(base + "/hd.webm", started.getStringExtra("playurl"));
    }

    @Test
    public void fallbackListsTheApiLinksAndEnqueuesATappedRow() throws Exception {
        Dialog sheet = fallbackSheet(page("", VIDEO));
        RecyclerView list = sheet.findViewById(R.id.recycler);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("720p", ((TextView) row.findViewById(R.id.quality)).getText().toString());
        assertEquals("webm", ((TextView) row.findViewById(R.id.type)).getText().toString());
        assertEquals("0.50 MB", ((TextView) row.findViewById(R.id.size)).getText().toString());

        // A down and an up at the same point 50 ms apart, well inside the long-press delay, reach
        // RecyclerTouchListener as a tap on the first row.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        assertRequested(activity.downloadID, base + "/hd.webm", "orbitdownloader.webm");
        assertFalse(sheet.isShowing());
    }

    @Test
    public void apiErrorOrAnswerWithoutLinksSaysInvalidUrl() throws Exception {
        pages.put("/novideo", page("", "<p>nothing here</p>"));
        download(base + "/novideo");
        await(() -> "Invalid URL".equals(ShadowToast.getTextOfLatestToast()));

        // Resetting the toasts makes the second wait need a new "Invalid URL", this time with the
        // API server stopped.
        ShadowToast.reset();
        api.stop(0);
        download(base + "/novideo");
        await(() -> "Invalid URL".equals(ShadowToast.getTextOfLatestToast()));
    }
}

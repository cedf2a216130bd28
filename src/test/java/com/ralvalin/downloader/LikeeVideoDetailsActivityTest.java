/*
 * Checks the downloader screen without network: its views, filling the URL field from a shared
 * link, the saved-files grid and its order, the paste toggle, the empty-field toast and the back
 * button. Saved files are made on Robolectric's external storage with chosen modification times,
 * and savedFile is also used by DownloadButtonTest.
 */
package com.ralvalin.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalin.downloader.activity.LikeeVideoDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LikeeVideoDetailsActivityTest {

    /**
     * Built but not started; each test calls setup(), and the shared-link test also uses it as the
     * plain launcher start.
     */
    private final ActivityController<LikeeVideoDetailsActivity> controller = Robolectric.buildActivity(LikeeVideoDetailsActivity.class);

    /**
     * Writes the name as content and sets the modification time, in ms since the epoch, which the
     * grid orders by, newest first.
     */
    static File savedFile(String name, long modified) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/Orbit Media Downloader");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    static String firstCellName(RecyclerView grid) {
        // measure(0, 0) is UNSPECIFIED in both directions; layout then gives the grid 1000 by 1000
        // pixels so it has cells to read from.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void opensWithItsViews() {
        LikeeVideoDetailsActivity activity = controller.setup().get();
        for (int id : new int[] {R.id.url, R.id.past, R.id.download, R.id.backBtn, R.id.adView, R.id.recycler_view}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void sharedLinkFillsTheFieldAndALauncherStartLeavesItEmpty() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/v/2");
        // Resolving the share against the manifest shows this activity receives plain-text shares.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0).activityInfo;
        assertEquals(LikeeVideoDetailsActivity.class.getName(), target.name);
        LikeeVideoDetailsActivity shared = Robolectric.buildActivity(LikeeVideoDetailsActivity.class, share).setup().get();
        assertEquals("https://example.com/v/2", ((EditText) shared.findViewById(R.id.url)).getText().toString());
        // A start after the share must not reuse the link of that share.
        assertEquals("", ((EditText) controller.setup().get().findViewById(R.id.url)).getText().toString());
    }

    @Test
    public void savedGridListsNewestFirstAndIsRebuiltOnRestart() throws Exception {
        savedFile("old.mp4", 1_000_000L);
        savedFile("new.mp4", 2_000_000L);
        LikeeVideoDetailsActivity activity = controller.setup().get();
        assertEquals(2, activity.savedRecyclerView.getAdapter().getItemCount());
        assertTrue(activity.getData().get(0).getPath().endsWith("new.mp4"));
        // The first cell is labelled "Saved Stories: 1", a numbered label rather than the file's
        // name.
        assertEquals("Saved Stories: 1", firstCellName(activity.savedRecyclerView));

        savedFile("newest.mp4", 3_000_000L);
        // The stop and restart path must rebuild the grid; newest.mp4, with the latest time, moves
        // to the front of 3 items.
        controller.pause().stop().restart().start().resume();
        assertEquals(3, activity.savedRecyclerView.getAdapter().getItemCount());
        assertTrue(activity.getData().get(0).getPath().endsWith("newest.mp4"));
    }

    @Test
    public void pasteFillsAnEmptyFieldAndClearsAFilledOne() {
        LikeeVideoDetailsActivity activity = controller.setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://example.com/v/1"));
        EditText url = activity.findViewById(R.id.url);

        activity.findViewById(R.id.past).performClick();
        assertEquals("https://example.com/v/1", url.getText().toString());
        activity.findViewById(R.id.past).performClick();
        assertEquals("", url.getText().toString());
    }

    @Test
    public void downloadWithAnEmptyFieldAsksForALink() {
        LikeeVideoDetailsActivity activity = controller.setup().get();
        activity.findViewById(R.id.download).performClick();
        assertEquals("Please enter link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonClosesTheScreen() {
        LikeeVideoDetailsActivity activity = controller.setup().get();
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
        // Leaving is expected to play bottom_down as the exit transition.
        assertEquals(R.anim.bottom_down, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}

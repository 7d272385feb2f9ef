/*
 * Robolectric tests of RecordingsActivity that work on real files. setUp writes two WAV files, of
 * 2 and 3725 seconds, into the activity's recordings folder, registers their durations with
 * ShadowMediaPlayer and then starts the activity. Each test works the list through choose(), which
 * opens a row's context menu and clicks an item by its index. The tests then check the files on
 * disk, recordingNames, the player panel, share intents and toasts. A UI step is followed by
 * idle() because posted work runs only when the main looper is drained. start() replaces the
 * activity and list fields, while dir stays the same.
 */
package hearingaid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;

import util.RecordingUtils;

@RunWith(RobolectricTestRunner.class)
public class RecordingsActivityTest {
    // Menu items in menu_recordings' order.
    static final int PLAY = 0, SHARE = 1, RENAME = 2, DELETE = 3;

    /**
     * The folder RecordingUtils gives for the activity. It outlives start() calls, so files
     * written or deleted under one activity are what the next one lists.
     */
    File dir;
    RecordingsActivity activity;
    ListView list;

    /**
     * A recording as AudioService writes it, with the given seconds of sound data, that the host's
     * media player can play.
     */
    static File recording(File dir, String name, int seconds) throws Exception {
        final File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // The header is sized for the data that follows it. The product is taken in long so
            // that a long recording's byte count cannot overflow int.
            out.write(AudioService.wavHeader((long) seconds * AudioService.BYTES_PER_SECOND));
            // length() here is the header just written, so this grows the file by exactly the data
            // size without writing samples. The total is WAV_HEADER_SIZE plus seconds times
            // BYTES_PER_SECOND, which the rename test checks for long.wav.
            out.setLength(file.length() + (long) seconds * AudioService.BYTES_PER_SECOND);
        }
        // ShadowMediaPlayer decodes nothing; this entry lets the path be used as a data source. It
        // gives the duration in milliseconds (3725 s gives 3725000) and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // This first activity only supplies a Context for finding the folder. The files must exist
        // before start() builds the activity that the tests use.
        dir = RecordingUtils.getRecordingsDir(Robolectric.setupActivity(RecordingsActivity.class));
        dir.mkdirs();
        recording(dir, "short.wav", 2);
        // 3725 s is 1 h 2 min 5 s, which appears as the "01:02:05" expected in the list.
        recording(dir, "long.wav", 3725);
        start();
    }

    void start() {
        // visible() attaches the window so the list lays out its rows and getChildAt in choose()
        // can find them.
        activity = Robolectric.buildActivity(RecordingsActivity.class).setup().visible().get();
        list = activity.findViewById(R.id.listview_recordings);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    int row(String name) {
        // Assumes the adapter shows rows in the order of recordingNames. A name that is not listed
        // gives -1.
        return activity.recordingNames.indexOf(name);
    }

    /** Long-presses the row and picks an item from its context menu. */
    void choose(String name, int item) {
        // The context menu is picked up as the latest alert dialog and its item is clicked by
        // position, so PLAY to DELETE must follow the menu's order.
        list.showContextMenuForChild(list.getChildAt(row(name)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    AlertDialog latestDialog() {
        // The cast expects the latest dialog to be an androidx AlertDialog; any other type throws
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void clickButton(int button) {
        // button is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. idle then lets the click's
        // work finish before the test asserts.
        latestDialog().getButton(button).performClick();
        idle();
    }

    int playIcon() {
        // Compares the resource the drawable was created from, so tests can tell R.mipmap.ic_play
        // from ic_pause.
        return shadowOf(((ImageButton) activity.findViewById(R.id.playImageButton)).getDrawable()).getCreatedFromResId();
    }

    Uri sharedUri() {
        // getNextStartedActivity removes the intent it returns, so each share is read once and in
        // order.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void listsRecordingsWithDurationsAndShowsEmptyViewForEmptyFolder() {
        assertEquals(2, list.getAdapter().getCount());
        // Rows are built straight from the adapter with no recycled view, so they need not be on
        // screen.
        final View shortRow = list.getAdapter().getView(row("short.wav"), null, list);
        assertEquals("short.wav", ((TextView) shortRow.findViewById(R.id.titleView)).getText().toString());
        // A recording under an hour shows only minutes and seconds, while long.wav below also
        // shows hours.
        assertEquals("00:02", ((TextView) shortRow.findViewById(R.id.durationView)).getText().toString());
        final View longRow = list.getAdapter().getView(row("long.wav"), null, list);
        assertEquals("01:02:05", ((TextView) longRow.findViewById(R.id.durationView)).getText().toString());
        assertEquals(View.GONE, list.getEmptyView().getVisibility());

        for (File file : dir.listFiles()) {
            file.delete();
        }
        // A new activity is started so the list is read again from the emptied folder.
        start();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void playsFromTheRowsMenuWithPauseSeekCloseAndEnd() {
        // A tap opens the same menu as a long press.
        list.performItemClick(list.getChildAt(row("short.wav")), row("short.wav"), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(PLAY);
        idle();
        final View player = activity.findViewById(R.id.layout_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("short.wav", ((TextView) activity.findViewById(R.id.recordingTitleView)).getText().toString());
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.totalDurationView)).getText().toString());
        // The seek bar counts milliseconds, so its max is the 2000 ms duration registered for
        // short.wav.
        assertEquals(2000, activity.seekBar.getMax());
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.findViewById(R.id.playImageButton).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_play, playIcon());
        activity.findViewById(R.id.playImageButton).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_pause, playIcon());

        // setProgress alone does not seek; onStopTrackingTouch does. The listener is therefore
        // called by hand, as at the end of a drag.
        activity.seekBar.setProgress(1500);
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        idle();
        assertEquals(1500, activity.mediaPlayer.getCurrentPosition());

        activity.findViewById(R.id.closeButton).performClick();
        assertEquals(View.GONE, player.getVisibility());
        assertFalse(activity.mediaPlayer.isPlaying());

        // Another Play releases the earlier player.
        final MediaPlayer first = activity.mediaPlayer;
        choose("short.wav", PLAY);
        // END is the shadow's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The clock moves 1500 ms into playback. The time shows whole seconds, so 1.5 s reads
        // "00:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.currentDurationView)).getText().toString());
        // Two more seconds carry playback past the 2000 ms end. Completion then hides the player
        // and shows the play icon again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(R.mipmap.ic_play, playIcon());
    }

    @Test
    public void sharesFromTheMenuAndFromThePlayer() {
        choose("long.wav", SHARE);
        final Uri fromMenu = sharedUri();
        // The URI is a content URI under the app's FileProvider authority, and its last segment is
        // the file name.
        assertEquals("content", fromMenu.getScheme());
        assertEquals("hearingaid.app.fileprovider", fromMenu.getAuthority());
        assertEquals("long.wav", fromMenu.getLastPathSegment());

        choose("short.wav", PLAY);
        activity.findViewById(R.id.shareImageButton).performClick();
        assertEquals("short.wav", sharedUri().getLastPathSegment());
        // Sharing from the player also pauses playback.
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void renameKeepsTheExtensionAndNeitherABlankNorATakenNameRenames() {
        choose("short.wav", RENAME);
        ((EditText) latestDialog().findViewById(R.id.titleInput)).setText("  ");
        // A name made only of spaces leaves the file as it was.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(dir, "short.wav").exists());

        // The other recording under the new name is kept.
        choose("short.wav", RENAME);
        ((EditText) latestDialog().findViewById(R.id.titleInput)).setText("long");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(dir, "short.wav").exists());
        // long.wav keeps its full length, so short.wav did not overwrite it.
        assertEquals(AudioService.WAV_HEADER_SIZE + 3725L * AudioService.BYTES_PER_SECOND, new File(dir, "long.wav").length());
        assertEquals("Recording not renamed", ShadowToast.getTextOfLatestToast());

        choose("short.wav", RENAME);
        ((EditText) latestDialog().findViewById(R.id.titleInput)).setText("talk.mp3");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "short.wav").exists());
        // The typed extension is dropped and .wav is kept, so "talk.mp3" gives talk.wav.
        assertTrue(new File(dir, "talk.wav").exists());
        assertTrue(activity.recordingNames.contains("talk.wav"));
        assertEquals("Recording renamed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAfterOkOnlyAndAtOnceFromThePlayer() {
        choose("short.wav", DELETE);
        // Cancelling the confirmation keeps both the file and its row.
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(dir, "short.wav").exists());
        assertEquals(2, list.getAdapter().getCount());

        choose("short.wav", DELETE);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "short.wav").exists());
        assertEquals(Arrays.asList("long.wav"), activity.recordingNames);
        assertEquals(1, list.getAdapter().getCount());

        choose("long.wav", PLAY);
        // The player's delete button removes the file without a confirmation dialog; idle then
        // runs the follow-up work.
        activity.findViewById(R.id.playerDeleteButton).performClick();
        idle();
        assertFalse(new File(dir, "long.wav").exists());
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the recording that is playing also closes the player.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_player).getVisibility());
    }

    @Test
    public void backAndTheUpArrowStopPlaybackAndLeave() {
        choose("short.wav", PLAY);
        activity.onBackPressed();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.isFinishing());

        // The first activity is finishing, so a fresh one is started to test the up arrow.
        start();
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        choose("short.wav", PLAY);
        // The up arrow arrives as the android.R.id.home menu item and is handled like Back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.isFinishing());
    }
}

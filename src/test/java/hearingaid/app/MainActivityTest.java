/*
 * Drives MainActivity under Robolectric through its real buttons, switches and spinners, then
 * inspects public fields of the activity and of its AudioService. Each click idles the main
 * looper, so posted work such as timer ticks and recordingStopped has run before the asserts. The
 * tests cover the listen toggle and the release of everything it created, the microphone choice,
 * and boost and equalizer settings carried across restarts. They also cover the waveform reaching
 * the view, WAV recording with its header and timer, a failing write, and the controls while idle.
 */
package hearingaid.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import app.ui.TimerTickRunnable;
import app.ui.VerticalSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;

import util.RecordingUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so onCreate has already
        // requested permissions and wired the controls.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    void idle() {
        // Runs everything queued on the main looper that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /**
     * Changing the checked state fires the switch's change listener, as a tap would.
     */
    void check(int id, boolean checked) {
        ((CompoundButton) activity.findViewById(id)).setChecked(checked);
    }

    @Test
    public void listenStartsTheLoopWithEffectsAndListeningAgainReleasesAll() throws Exception {
        // Permissions are requested in onCreate, before any click.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        click(R.id.button_listen);
        final AudioService service = activity.audioService;
        assertTrue(service.running);
        assertTrue(service.thread.isAlive());
        assertEquals(MediaRecorder.AudioSource.MIC, service.audioRecord.getAudioSource());
        assertNotNull(service.audioTrack);
        // The buffer is sized to the minimum that AudioRecord reported.
        assertEquals(service.bufferSize, service.buffer.length);
        assertNotNull(activity.equalizer);
        assertNotNull(activity.loudnessEnhancer);
        assertNotNull(activity.visualizer);
        assertEquals("Stop", text(R.id.button_listen));

        click(R.id.button_listen);
        // The bounded join makes a hung loop fail the test instead of blocking it.
        service.thread.join(5000);
        assertFalse(service.thread.isAlive());
        assertNull(activity.audioService);
        // stop() clears the record and the track on the service object, which the test still holds
        // after the activity dropped it.
        assertNull(service.audioRecord);
        assertNull(service.audioTrack);
        assertNull(activity.equalizer);
        assertNull(activity.loudnessEnhancer);
        assertNull(activity.visualizer);
        assertEquals("Listen", text(R.id.button_listen));
    }

    @Test
    public void microphonePositionStopsListeningAndTakesEffectAtTheNextStart() {
        click(R.id.button_listen);
        ((Spinner) activity.findViewById(R.id.spinner_microphone)).setSelection(1);
        // Choosing the top microphone while listening stops the session.
        idle();
        assertEquals(1, activity.microphonePosition);
        assertNull(activity.audioService);

        click(R.id.button_listen);
        // Position 1 maps to CAMCORDER through AUDIO_SOURCES.
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, activity.audioService.audioRecord.getAudioSource());
    }

    @Test
    public void boostSwitchAndBarDriveTheLoudnessEnhancer() {
        click(R.id.button_listen);
        final SeekBar bar = activity.findViewById(R.id.seekbar_boost);
        // The maximum must exceed 1500 so that the value 2000 used below fits.
        assertTrue(bar.getMax() > 1500);
        // The boost switch starts off, so the fresh enhancer is disabled.
        assertFalse(activity.loudnessEnhancer.getEnabled());

        check(R.id.switch_boost, true);
        assertTrue(activity.loudnessEnhancer.getEnabled());
        assertTrue(bar.isEnabled());
        // Setting progress in code still calls the listener, which stores the gain and applies it
        // to the enhancer.
        bar.setProgress(2000);
        assertEquals(2000, activity.boostGain);
        assertEquals(2000f, activity.loudnessEnhancer.getTargetGain(), 0f);

        check(R.id.switch_boost, false);
        assertFalse(activity.loudnessEnhancer.getEnabled());
        assertFalse(bar.isEnabled());

        // The next start keeps the gain and the switch's state.
        click(R.id.button_listen);
        click(R.id.button_listen);
        assertEquals(2000f, activity.loudnessEnhancer.getTargetGain(), 0f);
        assertFalse(activity.loudnessEnhancer.getEnabled());
    }

    @Test
    public void equalizerBuildsOneBarPerBandOnceAndFollowsItsControls() {
        final LinearLayout bands = activity.findViewById(R.id.layout_bands);
        click(R.id.button_listen);
        final short count = activity.equalizer.getNumberOfBands();
        assertEquals(count, activity.bandCount);
        assertFalse(activity.equalizerUiNeedsBuild);
        assertEquals(count, bands.getChildCount());
        // Bar ids are band indexes, so id 2 is the third band.
        final VerticalSeekBar bar = activity.findViewById(2);
        assertEquals(bands.getChildAt(2), bar);
        assertFalse(bar.isEnabled());
        // Still true after a start, so this equalizer reported no presets and the default label
        // stays.
        assertTrue(activity.equalizerLabelIsDefault);

        check(R.id.switch_equalizer, true);
        assertTrue(activity.equalizer.getEnabled());
        assertTrue(bar.isEnabled());
        assertTrue(activity.findViewById(R.id.spinner_preset).isEnabled());

        // The listener is called directly with fromUser true. Progress 300 should set band 2 to
        // the range's lowest level plus 300.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300, true);
        assertEquals(300 + activity.equalizer.getBandLevelRange()[0], activity.equalizer.getBandLevel((short) 2));

        check(R.id.switch_equalizer, false);
        assertFalse(activity.equalizer.getEnabled());
        assertFalse(bar.isEnabled());

        click(R.id.button_listen);
        click(R.id.button_listen);
        // A restart adds no second set of bars.
        assertEquals(count, bands.getChildCount());
    }

    @Test
    public void waveformReachesTheVisualizerView() {
        click(R.id.button_listen);
        // Only the first four bytes are set; the source fills the rest of the capture with zeros.
        final byte[] waveform = {0, 64, (byte) 128, (byte) 192};
        final ShadowVisualizer visualizer = shadowOf(activity.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            public int getWaveForm(byte[] bytes) {
                Arrays.fill(bytes, (byte) 0);
                System.arraycopy(waveform, 0, bytes, 0, waveform.length);
                return 0;
            }
        });
        // The capture is delivered before the next line runs, since no idle follows it.
        visualizer.triggerDataCapture();
        final VisualizerView view = activity.visualizerView;
        assertEquals(MainActivity.CAPTURE_SIZE, view.waveform.length);
        assertEquals(64, view.waveform[1]);

        // The view is laid out before drawing, so it has the size its point coordinates are
        // computed from.
        view.layout(0, 0, 511, 101);
        view.draw(new Canvas(Bitmap.createBitmap(511, 101, Bitmap.Config.ARGB_8888)));
        // The second segment: x from 1 to 2; 8-bit samples 64 and 128, centred on 128, give y 25 and 50.
        assertArrayEquals(new float[]{1, 25, 2, 50}, Arrays.copyOfRange(view.points, 4, 8), 0f);
    }

    @Test
    public void recordWritesAWavFileWhileListeningWithATimerOnTheButton() throws Exception {
        // Record does nothing before listening, because onClick requires a running service.
        click(R.id.button_record);
        assertFalse(activity.isRecording);

        click(R.id.button_listen);
        click(R.id.button_record);
        final AudioService service = activity.audioService;
        assertTrue(activity.isRecording);
        assertTrue(service.recording);
        assertNotNull(service.recordingStream);
        // The file goes in the folder RecordingUtils returns, which is where the recordings screen
        // looks.
        assertEquals(RecordingUtils.getRecordingsDir(activity), service.recordingFile.getParentFile());
        assertTrue(service.recordingFile.getName().endsWith(".wav"));
        assertEquals("00:00", text(R.id.button_record));
        // Advancing the paused clock by one second runs exactly one timer tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:01", text(R.id.button_record));

        click(R.id.button_record);
        assertFalse(activity.isRecording);
        assertNull(service.recordingStream);
        assertEquals("Record", text(R.id.button_record));
        // Five more seconds bring no tick, because recordingStopped removed the pending one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Record", text(R.id.button_record));

        final File file = service.recordingFile;
        final ByteBuffer header = ByteBuffer.allocate(AudioService.WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.readFully(header.array());
        }
        // The RIFF size at offset 4 is the file length minus 8 (the tag and the size field
        // itself), which equals the data size plus 36. Offset 24 holds the sample rate and offset
        // 40 the data size. Example: 1000 data bytes make a 1044-byte file, with 1036 at offset 4
        // and 1000 at offset 40.
        assertEquals(file.length() - 8, header.getInt(4));
        assertEquals(AudioService.SAMPLE_RATE, header.getInt(24));
        assertEquals(file.length() - 44, header.getInt(40));

        // The recording lists on the recordings screen.
        final RecordingsActivity recordings = Robolectric.setupActivity(RecordingsActivity.class);
        idle();
        // The recordings screen lists exactly this one file.
        assertEquals(Arrays.asList(file.getName()), recordings.recordingNames);
    }

    @Test
    public void aFailedWriteEndsTheRecordingAndListeningEndsItToo() throws Exception {
        click(R.id.button_listen);
        click(R.id.button_record);
        final AudioService service = activity.audioService;
        // Closing the stream from outside AudioService leaves recordingStream set until the loop's
        // failed write calls stopRecording.
        service.recordingStream.close();
        // The audio thread's next write fails, and it posts the end of the recording.
        for (int i = 0; i < 500 && activity.isRecording; i++) {
            // Polls for up to five seconds, idling each time so the posted recordingStopped can
            // run.
            Thread.sleep(10);
            idle();
        }
        assertNull(service.recordingStream);
        assertFalse(activity.isRecording);
        assertEquals("Record", text(R.id.button_record));
        // The failed write ended only the recording; listening goes on.
        assertTrue(service.running);

        // Record starts a second recording. Listen then ends it through stop(), and the click's
        // idle runs the posted recordingStopped.
        click(R.id.button_record);
        click(R.id.button_listen);
        assertFalse(activity.isRecording);
        assertNull(service.recordingStream);
    }

    @Test
    public void recordingsButtonOpensTheRecordingsScreen() {
        click(R.id.button_recordings);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordingsActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void togglesWithNoEffectAndStopWhenIdleOnlyChangeTheControls() {
        // Stopping while idle returns at once.
        activity.stopListening();
        assertNull(activity.audioService);

        check(R.id.switch_boost, true);
        assertTrue(activity.findViewById(R.id.seekbar_boost).isEnabled());
        check(R.id.switch_equalizer, true);
        assertTrue(activity.findViewById(R.id.spinner_preset).isEnabled());
        // Switching the equalizer on with no effect present leaves the bars unbuilt.
        assertTrue(activity.equalizerUiNeedsBuild);
        ((SeekBar) activity.findViewById(R.id.seekbar_boost)).setProgress(700);
        // The gain is kept even though no enhancer exists to receive it.
        assertEquals(700, activity.boostGain);
    }

    @Test
    public void timerRollsSecondsOverIntoMinutesAndMinutesIntoHours() {
        // The runnable is called directly, so no handler delay is involved. From 58 s at 5 min,
        // one tick gives 05:59 and the next gives 06:00.
        activity.isRecording = true;
        activity.recordSeconds = 58;
        activity.recordMinutes = 5;
        new TimerTickRunnable(activity).run();
        assertEquals("05:59", text(R.id.button_record));
        new TimerTickRunnable(activity).run();
        assertEquals("06:00", text(R.id.button_record));

        // 59:59 rolls both seconds and minutes over, and the hour field appears once an hour is
        // reached.
        activity.recordSeconds = 59;
        activity.recordMinutes = 59;
        new TimerTickRunnable(activity).run();
        assertEquals("01:00:00", text(R.id.button_record));
    }
}

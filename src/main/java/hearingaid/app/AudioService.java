package hearingaid.app;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import app.ui.AudioCaptureLoop;

import util.RecordingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays the microphone live to the headphones: AudioCaptureLoop, on its own thread, copies what an
 * AudioRecord captures to an AudioTrack and, while recording, to a 16-bit mono WAV file.
 */
public final class AudioService {
    public static final int SAMPLE_RATE = 44100;
    /**
     * A 16-bit mono sample takes two bytes, so 44100 × 2 = 88200 bytes a second.
     */
    public static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    /**
     * The RIFF, fmt and data chunk headers take these 44 bytes, and the sound data starts right
     * after them.
     */
    public static final int WAV_HEADER_SIZE = 44;

    // Indexed by the main screen's microphone position: the bottom microphone, then the top one.
    public static final int[] AUDIO_SOURCES = {MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.CAMCORDER};

    public final MainActivity activity;

    /**
     * These are volatile so that a change made on one thread is seen by the loop thread.
     */
    public volatile boolean running;
    public volatile boolean recording;

    public AudioRecord audioRecord;
    public AudioTrack audioTrack;
    public byte[] buffer;
    public int bufferSize;
    public Thread thread;

    public FileOutputStream recordingStream;
    public File recordingFile;

    public AudioService(final MainActivity activity) {
        this.activity = activity;
    }

    public void start(final int microphonePosition) {
        // This is the smallest buffer the device accepts for this format, and it serves as the
        // read buffer and as the record's and track's buffer.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        buffer = new byte[bufferSize];

        // microphonePosition must be 0 or 1, an index into AUDIO_SOURCES.
        audioRecord = new AudioRecord(AUDIO_SOURCES[microphonePosition], SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        // Both are started before the loop thread exists, so its first frame finds them running.
        audioRecord.startRecording();
        audioTrack.play();

        running = true;
        thread = new Thread(new AudioCaptureLoop(this));
        thread.start();
    }

    /**
     * Ends any recording, waits for the loop to finish its frame, then releases the record and the
     * track.
     */
    public void stop() {
        // The recording ends first, so its file is closed and its header finished before anything
        // is released.
        stopRecording();
        running = false;
        try {
            // The join lets the loop finish its last frame, so it never touches the record or
            // track after they are released below.
            thread.join();
        } catch (InterruptedException e) {
            // This keeps the interrupt flag set, and the release still goes ahead.
            Thread.currentThread().interrupt();
        }

        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
    }

    /**
     * Opens a WAV file named from the date and time in the folder that the recordings screen lists.
     */
    public synchronized void startRecording() throws IOException {
        final File dir = RecordingUtils.getRecordingsDir(activity);
        // The result of mkdirs is not checked, so a folder that cannot be made surfaces as the
        // FileOutputStream's IOException.
        dir.mkdirs();
        // Locale.US keeps the digits ASCII whatever the device locale.
        final String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());

        recordingFile = new File(dir, name + ".wav");
        // Closing waits for a write in flight on the audio thread, so the header's sizes are final.
        recordingStream = new FileOutputStream(recordingFile) {
            @Override
            public synchronized void write(byte[] bytes, int offset, int length) throws IOException {
                super.write(bytes, offset, length);
            }

            @Override
            public synchronized void close() throws IOException {
                super.close();
            }
        };
        // This header has zero sizes, and stopRecording rewrites it once the data length is known.
        recordingStream.write(wavHeader(0));
        // The flag is raised last, once the stream and its header exist.
        recording = true;
    }

    /**
     * Closes the file with its real sizes in the header and hands the record button back to the
     * main screen. Called from the screen, and from AudioCaptureLoop when a write fails.
     */
    public synchronized void stopRecording() {
        // This early return lets both the screen and a failing write call it, and a second call
        // does nothing.
        if (recordingStream == null) {
            return;
        }
        recording = false;
        try {
            recordingStream.close();
            // The header is rewritten in place at offset 0, and the data size is the file length
            // minus 44.
            final RandomAccessFile file = new RandomAccessFile(recordingFile, "rw");
            // For one second of sound the file holds 88244 bytes, so dataSize is 88200 and the
            // RIFF size 88236.
            file.write(wavHeader(file.length() - WAV_HEADER_SIZE));
            file.close();
        } catch (IOException e) {
            // The sound data written so far stays in the file.
        }
        // This is cleared even after an IOException, so a later recording can open a new stream.
        recordingStream = null;

        // This may run on the audio thread, so the screen's update is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.recordingStopped();
            }
        });
    }

    /**
     * The 44-byte header of a 16-bit mono PCM WAV file at SAMPLE_RATE holding dataSize bytes.
     */
    public static byte[] wavHeader(final long dataSize) {
        final ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own eight bytes, which is dataSize + 36.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (dataSize + 36));
        header.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        // PCM, one channel, the rates, two bytes a frame, 16 bits a sample
        header.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(BYTES_PER_SECOND);
        header.putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataSize);

        return header.array();
    }
}

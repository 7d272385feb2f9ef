package app.ui;

import hearingaid.app.AudioService;

import java.io.FileOutputStream;

// Runs on the audio thread: keeps reading captured frames and writing them to the
// playback track, and to the recording stream while recording, until the service stops.
public final class AudioCaptureLoop implements Runnable {
    public final AudioService service;

    public AudioCaptureLoop(final AudioService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        // Checked once per pass, so after running is cleared the loop still finishes the frame it
        // is on before the thread ends.
        while (service.running) {
            service.audioRecord.read(service.buffer, 0, service.bufferSize);
            service.audioTrack.write(service.buffer, 0, service.bufferSize);
            if (service.recording) {
                FileOutputStream stream = service.recordingStream;
                if (stream != null) {
                    try {
                        stream.write(service.buffer, 0, service.bufferSize);
                        // A failed write or flush ends recording through the service; playback
                        // keeps going.
                        stream.flush();
                    } catch (Exception e) {
                        service.stopRecording();
                    }
                }
            }
        }
    }
}

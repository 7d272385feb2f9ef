/*
 * Listens to a Visualizer and hands each waveform capture to MainActivity's VisualizerView.
 */
package app.ui;

import android.media.audiofx.Visualizer;

import hearingaid.app.MainActivity;
import hearingaid.app.VisualizerView;

// Passes captured waveform data to the VisualizerView and redraws it.
// FFT data is ignored.
public final class WaveformListener implements Visualizer.OnDataCaptureListener {
    public final MainActivity activity;

    public WaveformListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }

    @Override
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        // visualizerView must already exist when captures begin.
        VisualizerView view = activity.visualizerView;
        // The capture array is stored as given, replacing the last one, and the sampling rate is
        // not used.
        view.waveform = waveform;
        // invalidate only schedules a redraw, and the view draws the latest stored waveform.
        view.invalidate();
    }
}

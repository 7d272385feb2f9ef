package app.ui;

import hearingaid.app.MainActivity;

// While recording, advances the elapsed-time counters by one tick and shows them
// on the record button as [HH:]MM:SS. Reschedules itself every 1000 ms.
public final class TimerTickRunnable implements Runnable {
    public final MainActivity activity;

    public TimerTickRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isRecording) {
            // Each call adds one to recordSamples; at 60 it resets and recordBytes goes up, so the
            // shown seconds run 00..59.
            if (++activity.recordSamples == 60) {
                ++activity.recordBytes;
                activity.recordSamples = 0;
            }
            if (activity.recordBytes == 60) {
                ++activity.recordTimeMs;
                activity.recordBytes = 0;
            }
            // recordTimeMs is displayed as the hours field and is left out while it reads 00.
            String hours = Integer.toString(activity.recordTimeMs);
            if (activity.recordTimeMs < 10) {
                hours = "0" + activity.recordTimeMs;
            }
            String minutes = Integer.toString(activity.recordBytes);
            if (activity.recordBytes < 10) {
                minutes = "0" + activity.recordBytes;
            }
            String seconds = Integer.toString(activity.recordSamples);
            if (activity.recordSamples < 10) {
                seconds = "0" + activity.recordSamples;
            }
            String prefix = "";
            if (!hours.equalsIgnoreCase("00")) {
                prefix = hours + ":";
            }
            activity.recordButton.setText(prefix + minutes + ":" + seconds);
        }
        // Reposts itself even when not recording, so the loop runs until the handler callbacks are
        // removed.
        activity.handler.postDelayed(this, 1000L);
    }
}

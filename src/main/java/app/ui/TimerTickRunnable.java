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
            // Each call adds one to recordSeconds; at 60 it resets and recordMinutes goes up, so the
            // shown seconds run 00..59.
            if (++activity.recordSeconds == 60) {
                ++activity.recordMinutes;
                activity.recordSeconds = 0;
            }
            if (activity.recordMinutes == 60) {
                ++activity.recordHours;
                activity.recordMinutes = 0;
            }
            // The hours field is left out while it reads 00.
            String hours = Integer.toString(activity.recordHours);
            if (activity.recordHours < 10) {
                hours = "0" + activity.recordHours;
            }
            String minutes = Integer.toString(activity.recordMinutes);
            if (activity.recordMinutes < 10) {
                minutes = "0" + activity.recordMinutes;
            }
            String seconds = Integer.toString(activity.recordSeconds);
            if (activity.recordSeconds < 10) {
                seconds = "0" + activity.recordSeconds;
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

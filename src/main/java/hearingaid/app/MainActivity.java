/*
 * Runs the main screen. The Listen button creates an AudioService, then hangs an Equalizer, a
 * LoudnessEnhancer and a Visualizer on the session of its AudioTrack; pressing it again releases
 * those effects before stopping the service. Record acts only while a service exists.
 * TimerTickRunnable, posted on the main-thread handler, shows the elapsed time until AudioService
 * posts recordingStopped. The controls wired in onCreate get listener objects built with this
 * activity, so settings such as microphonePosition, boostGain and presetIndex live in its fields
 * and carry over from one listening session to the next.
 */
package hearingaid.app;

import android.Manifest;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import base.BaseActivity;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.ActivityClickListener;
import app.ui.BandLevelListener;
import app.ui.BillingPurchaseListener;
import app.ui.BoostSeekBarListener;
import app.ui.BoostToggleListener;
import app.ui.DialogDismissListener;
import app.ui.EqualizerToggleListener;
import app.ui.FeatureItem;
import app.ui.ListItemAdapter;
import app.ui.PresetSelectedListener;
import app.ui.SpinnerSelectionListener;
import app.ui.SpinnerTextAdapter;
import app.ui.ThemedSpinnerAdapter;
import app.ui.TimerTickRunnable;
import app.ui.VerticalSeekBar;
import app.ui.WaveformListener;

/**
 * The amplifier: listens through the chosen microphone, shapes the sound with a loudness boost and
 * an equalizer, draws its waveform and records it.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String PRODUCT_ID = "hear_clear_premium_monthly";
    /**
     * The number of waveform bytes each Visualizer capture delivers; the waveform array of
     * VisualizerView ends up this long.
     */
    public static final int CAPTURE_SIZE = 512;
    // In millihertz: ten waveforms a second.
    public static final int CAPTURE_RATE = 10000;

    /**
     * Null while idle. onClick uses this to choose between startListening and stopListening, and
     * stopListening returns early on it.
     */
    public AudioService audioService;
    /**
     * Index into AudioService.AUDIO_SOURCES. It is read only when startListening creates the
     * service, so a change takes effect at the next start.
     */
    public int microphonePosition;

    public LoudnessEnhancer loudnessEnhancer;
    /**
     * In millibels, as LoudnessEnhancer.setTargetGain takes it. It is kept between sessions and
     * applyBoostGain hands it to each new enhancer.
     */
    public int boostGain;

    public Equalizer equalizer;
    /**
     * Each start passes it to usePreset, but only once the spinner lists real preset names.
     */
    public int presetIndex;
    /**
     * True while the preset spinner holds only the default label. The first equalizer that reports
     * presets replaces the label and clears this flag, so the list is filled once.
     */
    public boolean equalizerLabelIsDefault = true;
    /**
     * The first equalizer builds the bars. Later starts skip buildBandBars, so no second set is
     * added to layout_bands.
     */
    public boolean equalizerUiNeedsBuild = true;
    public short bandCount;
    public ThemedSpinnerAdapter presetAdapter;

    public Visualizer visualizer;
    public VisualizerView visualizerView;

    public Button listenButton;
    public Button recordButton;
    /**
     * Set only after AudioService.startRecording succeeds. Cleared only in recordingStopped, which
     * AudioService posts each time it closes a recording.
     */
    public boolean isRecording;
    // The elapsed recording time that TimerTickRunnable shows.
    public int recordSeconds;
    public int recordMinutes;
    public int recordHours;
    /**
     * Carries the timer ticks on the main looper. No other work is posted on it in this class, so
     * clearing it in recordingStopped stops only the tick chain.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AlertDialog upgradeDialog;
    /**
     * Created in onCreate with this activity. launchBillingFlow uses it for both the details query
     * and the purchase flow.
     */
    public a_2 billingClient;
    public d_2 selectedProductDetails;
    /**
     * Set when a purchase had to wait for a product details query.
     */
    public boolean productDetailsMissing;

    /**
     * Asks the billing client for the subscription's details first, then starts its purchase flow.
     */
    public static void launchBillingFlow(MainActivity activity) {
        // With no details yet, the flow cannot start. The flag records the pending request, and
        // BillingPurchaseListener receives the query's answer.
        if (activity.selectedProductDetails == null) {
            activity.productDetailsMissing = true;
            activity.billingClient.queryProductDetails(PRODUCT_ID, new BillingPurchaseListener(activity));
        } else {
            activity.billingClient.launchBillingFlow(activity, activity.selectedProductDetails);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Capturing from the microphone and writing to the public Downloads folder both need these
        // permissions, requested with code 0 on each creation.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        billingClient = new a_2(this);

        visualizerView = findViewById(R.id.visualizer);
        listenButton = findViewById(R.id.button_listen);
        recordButton = findViewById(R.id.button_record);
        // One handler serves all four buttons; onClick branches on the view id.
        for (final int id : new int[]{R.id.button_listen, R.id.button_record, R.id.button_recordings, R.id.button_premium}) {
            findViewById(id).setOnClickListener(this);
        }

        final Spinner microphoneSpinner = findViewById(R.id.spinner_microphone);
        // The microphone_positions array must keep the order of AudioService.AUDIO_SOURCES,
        // because the selected position indexes it.
        microphoneSpinner.setAdapter(new SpinnerTextAdapter(this, this,
                Arrays.asList(getResources().getStringArray(R.array.microphone_positions))));
        microphoneSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, microphoneSpinner));

        final SeekBar boostSeekBar = findViewById(R.id.seekbar_boost);
        boostSeekBar.setOnSeekBarChangeListener(new BoostSeekBarListener(this, boostSeekBar));
        ((Switch) findViewById(R.id.switch_boost)).setOnCheckedChangeListener(new BoostToggleListener(this));
        ((Switch) findViewById(R.id.switch_equalizer)).setOnCheckedChangeListener(new EqualizerToggleListener(this));

        // Shows one default label until the first equalizer names its presets.
        presetAdapter = new ThemedSpinnerAdapter(this, this, new ArrayList<>(Arrays.asList(getString(R.string.presets))));
        final Spinner presetSpinner = findViewById(R.id.spinner_preset);
        presetSpinner.setAdapter(presetAdapter);
        presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));
    }

    @Override
    public void onDestroy() {
        // Releases the effects and the audio loop if the screen goes away while listening;
        // otherwise nothing happens.
        stopListening();
        super.onDestroy();
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.button_listen) {
            if (audioService == null) {
                startListening();
            } else {
                stopListening();
            }
        } else if (id == R.id.button_record) {
            // Recording needs the sound that listening captures.
            if (isRecording) {
                // Only the service is told here. The button and the flag change later, when the
                // service posts recordingStopped.
                audioService.stopRecording();
            } else if (audioService != null) {
                startRecording();
            }
        } else if (id == R.id.button_recordings) {
            startActivity(new Intent(this, RecordingsActivity.class));
        } else if (id == R.id.button_premium) {
            showUpgradeDialog();
        }
    }

    /**
     * Starts the audio loop, then puts the effects and the waveform capture on the track's session.
     */
    public void startListening() {
        // The service must come first, because every effect attaches to the session id of its
        // AudioTrack.
        audioService = new AudioService(this);
        audioService.start(microphonePosition);
        final int session = audioService.audioTrack.getAudioSessionId();

        equalizer = new Equalizer(0, session);
        // Runs only on the first start whose equalizer has presets. The names are added in preset
        // order, so a spinner position equals a preset number.
        if (equalizerLabelIsDefault && equalizer.getNumberOfPresets() > 0) {
            presetAdapter.clear();
            for (short preset = 0; preset < equalizer.getNumberOfPresets(); preset++) {
                presetAdapter.add(equalizer.getPresetName(preset));
            }
            equalizerLabelIsDefault = false;
        }
        // The chosen preset is applied again on each start. If the equalizer rejects the index,
        // the exception is ignored and the equalizer keeps its current settings.
        if (!equalizerLabelIsDefault) {
            try {
                equalizer.usePreset((short) presetIndex);
            } catch (Exception e) {
            }
        }
        if (equalizerUiNeedsBuild) {
            buildBandBars();
        }
        final Switch equalizerSwitch = findViewById(R.id.switch_equalizer);
        // Replays the switch's current state through the switch's own listener type, so the new
        // equalizer starts enabled or disabled to match the switch.
        new EqualizerToggleListener(this).onCheckedChanged(equalizerSwitch, equalizerSwitch.isChecked());

        loudnessEnhancer = new LoudnessEnhancer(session);
        // The stored gain reaches the new enhancer before the switch state decides whether the
        // enhancer is enabled.
        applyBoostGain();
        final Switch boostSwitch = findViewById(R.id.switch_boost);
        new BoostToggleListener(this).onCheckedChanged(boostSwitch, boostSwitch.isChecked());

        visualizer = new Visualizer(session);
        // The capture size is set while the Visualizer is still disabled. The listener receives
        // waveform data only (true) and no FFT (false), at CAPTURE_RATE.
        visualizer.setCaptureSize(CAPTURE_SIZE);
        visualizer.setDataCaptureListener(new WaveformListener(this), CAPTURE_RATE, true, false);
        visualizer.setEnabled(true);

        listenButton.setText(R.string.stop);
    }

    /**
     * One vertical bar per band, whose view id is the band index and whose progress is the band
     * level above the lowest level.
     */
    public void buildBandBars() {
        // Band levels are in millibels between range[0] and range[1], while a bar counts from 0,
        // so progress p means level low + p. Example: for a range of -1500..1500 the bar max is
        // 3000, and a level of 0 shows as progress 1500.
        final short[] range = equalizer.getBandLevelRange();
        final short low = range[0];
        final LinearLayout bands = findViewById(R.id.layout_bands);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final VerticalSeekBar bar = new VerticalSeekBar(this);
            // Using the band index as the view id lets findViewById(band) reach that band's bar.
            bar.setId(band);
            bar.setMax(range[1] - low);
            try {
                bar.setProgress(equalizer.getBandLevel(band) - low);
            } catch (Exception e) {
                // As in the listeners, an effect that does not answer is ignored: the bar stays low.
            }
            // The listener receives low so it can turn progress back into a level.
            bar.setOnSeekBarChangeListener(new BandLevelListener(this, band, low));
            // Zero width with weight 1 gives every bar an equal share of the row.
            bands.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        bandCount = equalizer.getNumberOfBands();
        equalizerUiNeedsBuild = false;
    }

    /**
     * Stops any recording, ends the audio loop and releases the effects; does nothing when idle.
     */
    public void stopListening() {
        if (audioService == null) {
            return;
        }
        // The effects are released first, while the AudioTrack whose session they use still
        // exists. stop() then ends any recording, joins the loop, and releases the record and the
        // track.
        visualizer.release();
        visualizer = null;
        equalizer.release();
        equalizer = null;
        loudnessEnhancer.release();
        loudnessEnhancer = null;

        audioService.stop();
        audioService = null;
        listenButton.setText(R.string.listen);
    }

    public void applyBoostGain() {
        // Does nothing while idle. boostGain is still kept and reaches the next enhancer in
        // startListening.
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setTargetGain(boostGain);
        }
    }

    public void startRecording() {
        try {
            // If the file cannot be opened, the exception message is shown and the flag, the
            // button and the timer stay as they were.
            audioService.startRecording();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        isRecording = true;
        // The counters restart at zero for each recording, and the first tick is posted one second
        // after the start.
        recordSeconds = 0;
        recordMinutes = 0;
        recordHours = 0;
        recordButton.setText("00:00");
        handler.postDelayed(new TimerTickRunnable(this), 1000L);
    }

    /**
     * Called on the UI thread once AudioService has closed the recording.
     */
    public void recordingStopped() {
        isRecording = false;
        // Removing all callbacks, not only the pending tick, ends the timer chain even if a tick
        // is about to post the next one.
        handler.removeCallbacksAndMessages(null);
        recordButton.setText(R.string.record);
    }

    public void showUpgradeDialog() {
        // Inflated with no parent, because the AlertDialog supplies the container.
        final View view = getLayoutInflater().inflate(R.layout.dialog_upgrade, null, false);
        final List<FeatureItem> features = Arrays.asList(
                new FeatureItem(getString(R.string.feature_boost_title), getString(R.string.feature_boost_description),
                        android.R.drawable.ic_lock_silent_mode_off),
                new FeatureItem(getString(R.string.feature_microphone_title), getString(R.string.feature_microphone_description),
                        android.R.drawable.ic_btn_speak_now));
        ((ListView) view.findViewById(R.id.listview_features)).setAdapter(new ListItemAdapter(this, features, 0));
        // Both listeners receive this activity. upgradeDialog is kept in a field, where objects
        // given this activity can reach it.
        view.findViewById(R.id.button_subscribe).setOnClickListener(new ActivityClickListener(this));
        view.findViewById(R.id.button_close).setOnClickListener(new DialogDismissListener(this));

        // Each press builds a new dialog, and the field then refers to the latest one.
        upgradeDialog = new AlertDialog.Builder(this).setTitle(R.string.premium).setView(view).create();
        upgradeDialog.show();
    }
}

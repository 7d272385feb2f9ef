/*
 * Lists the files in an app-named folder under the public Downloads directory and lets the user
 * play, share, rename or delete each one through a context menu. RecordingsLoader reads the
 * folder's names off the UI thread, then swaps in both recordingNames and a new adapter. Every
 * change reloads it, so menu positions keep indexing the list on screen. Playing builds one
 * MediaPlayer, shows the inline player panel, rebinds the panel's buttons to that file and posts
 * progress updates on handler.
 */
package hearingaid.app;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

import compat.ColorCompat;

import util.RecordingUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ui.ActivityActionClickListener;
import app.ui.ListItemAdapter;
import app.ui.PlayPauseClickListener;
import app.ui.PlaybackCompletionListener;
import app.ui.PlaybackProgressRunnable;
import app.ui.PlaybackSeekBarListener;
import app.ui.PlaybackSeekStopListener;
import app.ui.ShareClickListener;

public class RecordingsActivity extends BaseActivity {
    /**
     * Serves both as the seek bar's starting progress and as the delay in milliseconds of the
     * first progress update.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Context menu positions index this list, so it must be the same list the adapter shows.
     */
    public List<String> recordingNames;
    public ListView listView;
    public ListItemAdapter adapter;

    /**
     * Set once in onCreate; play and delete join it with "/" and the file name.
     */
    public String recordingsPath;

    /**
     * Created anew for each play, just before start, and null until the first one.
     */
    public Handler handler;

    /**
     * At most one player is held; it is null before the first play and after a failed prepare.
     */
    public MediaPlayer mediaPlayer;
    public LinearLayout playerLayout;
    public SeekBar seekBar;

    /**
     * A missing file is skipped, and the boolean from delete is discarded, so callers get no
     * failure signal. It takes the activity as a parameter and is also called by
     * DeleteClickListener.
     */
    public static void deleteRecording(RecordingsActivity activity, String fileName) {
        final File file = new File(activity.recordingsPath + "/" + fileName);

        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onBackPressed() {
        // Playback stops and the panel hides before the screen closes, and the list's context menu
        // is then unregistered.
        hidePlayer();
        unregisterForContextMenu(findViewById(R.id.listview_recordings));

        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        super.onContextItemSelected(item);

        // info.position is the row that was pressed; the rename and delete dialogs read it again
        // only when their button is pressed.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

        if (item.getItemId() == R.id.play) {
            final String fileName = recordingNames.get(info.position);

            ((TextView)findViewById(R.id.recordingTitleView)).setText(fileName);
            final String path = recordingsPath + "/" + fileName;

            // The earlier player and its progress updates end before a fresh player replaces it.
            if (mediaPlayer != null) {
                handler.removeCallbacksAndMessages(null);
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                // prepare blocks until the player is ready, so getDuration below already returns
                // the length in milliseconds.
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If the file cannot be opened, the player is released and hidden, the user is
                // told, and the menu handling ends.
                mediaPlayer.release();
                mediaPlayer = null;
                hidePlayer();
                Toast.makeText(this, getString(R.string.recording_not_played), Toast.LENGTH_LONG).show();
                // Returning here skips all player setup, so the panel stays hidden.
                return super.onContextItemSelected(item);
            }

            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

            // Share and delete are rebound on every play so they act on the file now loaded.
            findViewById(R.id.shareImageButton).setOnClickListener(new ShareClickListener(this, fileName));
            findViewById(R.id.playerDeleteButton).setOnClickListener(new DeleteClickListener(this, fileName));

            findViewById(R.id.closeButton).setOnClickListener(new ActivityActionClickListener(this));
            findViewById(R.id.playImageButton).setOnClickListener(new PlayPauseClickListener(this));

            ((SeekBar) findViewById(R.id.seekbarProgress)).setProgress(0);
            ((SeekBar) findViewById(R.id.seekbarProgress)).setMax(mediaPlayer.getDuration());
            ((SeekBar) findViewById(R.id.seekbarProgress)).setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));

            ((TextView)findViewById(R.id.currentDurationView)).setText("00:00");
            ((TextView)findViewById(R.id.totalDurationView)).setText(RecordingUtils.getDurationText(this, fileName));

            ((ImageButton)findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_pause);
            findViewById(R.id.layout_player).setVisibility(View.VISIBLE);

            ((SeekBar)findViewById(R.id.seekbarProgress)).setMax(mediaPlayer.getDuration());
            ((SeekBar)findViewById(R.id.seekbarProgress)).setProgress(DEFAULT_INDEX);
            ((SeekBar)findViewById(R.id.seekbarProgress)).setOnSeekBarChangeListener(new PlaybackSeekStopListener(this));

            findViewById(R.id.layout_player).setVisibility(View.VISIBLE);

            ((SeekBar)findViewById(R.id.seekbarProgress)).setProgress(DEFAULT_INDEX);
            ((SeekBar)findViewById(R.id.seekbarProgress)).setMax(mediaPlayer.getDuration());

            // The no-argument Handler binds to this UI thread's looper, so posted runnables run
            // where they can touch the views.
            handler = new Handler();

            mediaPlayer.start();

            // The first progress update is posted with zero delay, right after start.
            handler.postDelayed(new PlaybackProgressRunnable(this), DEFAULT_INDEX);
        } else if (item.getItemId() == R.id.share) {
            // Sharing works on the row's name and leaves the player as it is.
            RecordingUtils.shareRecording(this, recordingNames.get(info.position));
        } else if (item.getItemId() == R.id.rename) {
            hidePlayer();

            final View view = getLayoutInflater().inflate(R.layout.item_rename, null, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setView(view);
            ((EditText)view.findViewById(R.id.titleInput)).setTypeface(Typeface.createFromAsset(getAssets(), "bahnschrift.ttf"));

            builder.setPositiveButton(getString(R.string.rename), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Example: " Talk.mp3 " becomes "Talk"; the extensions are removed wherever
                    // they appear, so "a.aacb" becomes "ab".
                    final String newFileName = ((EditText)view.findViewById(R.id.titleInput)).getText().toString().trim().replace(".mp3", "").replace(".aac", "")
                            .replace(".amr", "");

                    // A blank name, or one that another recording has, leaves the files as they
                    // are; the list is still reloaded and the toast tells whether it was renamed.
                    boolean renamed = false;
                    if (!newFileName.isEmpty()) {
                        final String fileName = recordingNames.get(info.position);
                        // The original extension is carried over to the new name
                        final String extension = fileName.substring(fileName.length() - 4);

                        final File oldFile = new File(getRecordingsDir().getAbsolutePath() + "/" + fileName);
                        final File newFile = new File(getRecordingsDir().getAbsolutePath() + "/" + newFileName + extension);

                        // Only an existing source moved to a free target is renamed; renameTo's
                        // boolean picks which toast appears.
                        if (oldFile.exists() && !newFile.exists()) {
                            renamed = oldFile.renameTo(newFile);
                        }
                    }

                    new RecordingsLoader().execute();

                    Toast.makeText(RecordingsActivity.this, RecordingsActivity.this.getString(renamed ? R.string.recording_renamed_successfully : R.string.recording_not_renamed), Toast.LENGTH_LONG).show();
                }
            });

            builder.setNegativeButton(getString(R.string.cancel), new RenameCancelListener());

            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (item.getItemId() == R.id.delete) {
            // Deletion asks for confirmation first; cancel only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.delete_recording_question));

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    hidePlayer();
                    // The row's name is looked up when OK is pressed, using the position saved
                    // when the menu opened.
                    deleteRecording(RecordingsActivity.this, recordingNames.get(info.position));

                    new RecordingsLoader().execute();
                    // The toast is the same whatever happened, since deleteRecording reports no
                    // outcome.
                    Toast.makeText(RecordingsActivity.this, RecordingsActivity.this.getString(R.string.recording_deleted_successfully), Toast.LENGTH_LONG).show();
                }
            });

            builder.setNegativeButton(getString(R.string.cancel), new DeleteCancelListener());

            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Every branch that reaches here returns the superclass's answer.
        return super.onContextItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The screen stays on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // From KitKat on, translucent system bars are turned off; from Lollipop on, both bars are
        // painted deepAshColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(ColorCompat.getColor(this, R.color.deepAshColor));
            getWindow().setStatusBarColor(ColorCompat.getColor(this, R.color.deepAshColor));
        }

        // The window flags are set before the superclass's onCreate and before setContentView.
        super.onCreate(savedInstanceState);

        // Volume keys on this screen change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_recordings);

        ((TextView)findViewById(R.id.emptyview_recordings)).setTypeface(Typeface.createFromAsset(getAssets(), "bahnschrift.ttf"));

        recordingNames = new ArrayList<String>();

        seekBar = findViewById(R.id.seekbarProgress);
        playerLayout = findViewById(R.id.layout_player);

        listView = findViewById(R.id.listview_recordings);
        listView.setEmptyView(findViewById(R.id.emptyview_recordings));
        // A long press opens the context menu, and the loader's item click listener makes a tap do
        // the same.
        registerForContextMenu(listView);

        // The folder is created if it is absent; the result of mkdirs is not checked.
        if (!getRecordingsDir().exists()) {
            getRecordingsDir().mkdirs();
        }

        recordingsPath = getRecordingsDir().getAbsolutePath();

        // The first listing runs in the background, and the list shows its empty view until it
        // finishes.
        new RecordingsLoader().execute();
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The inflated items are matched by id in onContextItemSelected.
        getMenuInflater().inflate(R.menu.menu_recordings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also stops the player and
        // unregisters the menu.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The player and its progress updates end with the screen.
        if (mediaPlayer != null) {
            handler.removeCallbacksAndMessages(null);
            mediaPlayer.release();
        }

        super.onDestroy();
    }

    public void hidePlayer() {
        // stop is called only while the player is playing. The player is kept, and it is released
        // only on the next play or in onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        playerLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new File on each call: the folder named after app_name inside the public Downloads
     * directory.
     */
    public File getRecordingsDir() {
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, getString(R.string.app_name));
    }

    /**
     * onPreExecute makes sure the folder exists on the UI thread. doInBackground lists the names
     * on a worker thread, and onPostExecute publishes them back on the UI thread.
     */
    public final class RecordingsLoader extends AsyncTask<Void, Void, List<String>> {

        @Override
        public void onPreExecute() {
            if (!getRecordingsDir().exists()) {
                getRecordingsDir().mkdirs();
            }
        }

        @Override
        public List<String> doInBackground(final Void... params) {
            final List<String> recordingNames = new ArrayList<String>();
            final File[] files = getRecordingsDir().listFiles();

            // Every entry is taken, in whatever order listFiles returns them; a null result, for a
            // missing or unreadable folder, gives an empty list.
            if (files != null) {
                for (final File file : files) {
                    recordingNames.add(file.getName());
                }
            }

            return recordingNames;
        }

        @Override
        public void onPostExecute(final List<String> recordingNames) {
            // recordingNames is replaced on the UI thread, together with the adapter it indexes.
            RecordingsActivity.this.recordingNames = recordingNames;

            // A fresh adapter is built on every load instead of updating the old one.
            adapter = new ListItemAdapter(RecordingsActivity.this, recordingNames, 1);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new RecordingItemClickListener());

            adapter.notifyDataSetChanged();
        }
    }
}

package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import hearingaid.app.AudioService;
import hearingaid.app.R;

import java.io.File;
import java.util.Locale;

/**
 * Reads and shares the WAV recordings in the app's folder of the public Downloads directory.
 */
public final class RecordingUtils {
    public static File getRecordingsDir(final Context context) {
        // This is the app-name folder under the public Downloads, where AudioService writes and
        // from which the list is read.
        final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(downloads, context.getString(R.string.app_name));
    }

    /**
     * The length of a recording from the size of its sound data, as MM:SS, or as HH:MM:SS from an
     * hour on.
     */
    public static String getDurationText(final Context context, final String fileName) {
        // A missing file has length 0, so dataSize is negative, and it is clamped to 0 below.
        final long dataSize = new File(getRecordingsDir(context), fileName).length() - AudioService.WAV_HEADER_SIZE;
        // A 264644-byte file holds 264600 bytes of data, which is 3 seconds.
        final long seconds = Math.max(0, dataSize) / AudioService.BYTES_PER_SECOND;
        final String text = String.format(Locale.US, "%02d:%02d", seconds % 3600 / 60, seconds % 60);

        // For example, 3725 seconds gives 01:02:05, while 125 seconds gives 02:05.
        return seconds >= 3600 ? String.format(Locale.US, "%02d:", seconds / 3600) + text : text;
    }

    /**
     * Offers the recording to other apps through a chooser, with a content URI that they may read.
     */
    public static void shareRecording(final Activity activity, final String fileName) {
        final File file = new File(getRecordingsDir(activity), fileName);
        // The authority must match the FileProvider declared as the package name plus
        // .fileprovider.
        final Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This lets the chosen app read the URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}

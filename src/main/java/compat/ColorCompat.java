package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads a colour resource with the context's theme on every API level.
 */
public final class ColorCompat {
    /**
     * ContextCompat resolves the colour against the context's theme where the platform allows it.
     */
    public static int getColor(final Context context, final int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}

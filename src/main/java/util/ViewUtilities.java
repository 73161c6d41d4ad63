package util;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.DrawableUtils;

public final class ViewUtilities {

    private ViewUtilities() {}

    /** Maps a tintMode attribute value to its mode; unknown values give defaultMode. */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}

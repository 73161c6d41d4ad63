package viewcompat;

import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;

public final class MarginHelper {

    private MarginHelper() {}

    public static void setMarginStart(ViewGroup.MarginLayoutParams params, int margin) {
        MarginLayoutParamsCompat.setMarginStart(params, margin);
    }
}

package viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewSupport {

    private ViewSupport() {}

    public static final class AccessibilityHelper {

        private AccessibilityHelper() {}

        public static void setLiveRegion(View view, int mode) {
            ViewCompat.setAccessibilityLiveRegion(view, mode);
        }
    }

    public static final class PaddingHelper {

        private PaddingHelper() {}

        public static int getPaddingStart(View view) {
            return ViewCompat.getPaddingStart(view);
        }

        public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
            ViewCompat.setPaddingRelative(view, start, top, end, bottom);
        }
    }
}

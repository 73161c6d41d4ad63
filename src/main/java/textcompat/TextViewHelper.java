package textcompat;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public final class TextViewHelper {

    private TextViewHelper() {}

    /** 0 stands for no text appearance and leaves the view as it is. */
    public static void setTextAppearance(TextView view, int resId) {
        if (resId != 0) {
            TextViewCompat.setTextAppearance(view, resId);
        }
    }
}

package resources;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public final class ResourceUtils {

    private ResourceUtils() {}

    /** Android's "largest" font scale setting is 1.3. */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /** Resolves a colour state list reference with the given context's theme. */
    public static ColorStateList getColorStateList(Context context, TintTypedArray a, int index) {
        int id = a.getResourceId(index, 0);
        ColorStateList colors = id != 0 ? AppCompatResources.getColorStateList(context, id) : null;
        return colors != null ? colors : a.getColorStateList(index);
    }
}

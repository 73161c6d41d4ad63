/*
 * Keeps a TextInputLayout icon button's click, long-click, focus and accessibility flags in line
 * with its listeners, and tints its drawable. applyIconTint sets a fixed tint list and mode, while
 * refreshIconDrawableState resolves a stateful list against the layout's and the icon's combined
 * drawable state and applies that one colour. Both tint a wrapped, mutated copy that is set back
 * on the button.
 */
package app.ui.inputlayout;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

/**
 * Click state and tint of the icons in a TextInputLayout.
 */
final class IconHelper {

    private IconHelper() {}

    /** The icon clicks only while it has a click listener, and long-clicks only with one. */
    static void updateIconClickable(
            CheckableImageButton iconView, View.OnLongClickListener longClickListener) {
        // Clickable follows whatever click listener is already set on the view, so call this after
        // setting or clearing it.
        boolean clickable = ViewCompat.hasOnClickListeners(iconView);
        boolean longClickable = longClickListener != null;
        // A long-click listener alone still makes the icon focusable and visible to accessibility,
        // though not clickable or pressable.
        boolean focusable = clickable || longClickable;
        iconView.setFocusable(focusable);
        iconView.setClickable(clickable);
        iconView.setPressable(clickable);
        iconView.setLongClickable(longClickable);
        ViewCompat.setImportantForAccessibility(
                iconView,
                focusable
                        ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                        : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    static void applyIconTint(
            TextInputLayout textInputLayout,
            CheckableImageButton iconView,
            ColorStateList tintList,
            PorterDuff.Mode tintMode) {
        Drawable icon = iconView.getDrawable();
        // When there is nothing to tint, or neither a list nor a mode is given, the drawable is
        // left as it is.
        if (icon == null || (tintList == null && tintMode == null)) {
            return;
        }
        // Mutating gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        icon = DrawableCompat.wrap(icon).mutate();
        if (tintList != null) {
            DrawableCompat.setTintList(icon, tintList);
        }
        if (tintMode != null) {
            DrawableCompat.setTintMode(icon, tintMode);
        }
        if (iconView.getDrawable() != icon) {
            iconView.setImageDrawable(icon);
        }
    }

    /** Tints the icon with the colour for the layout's state (focus, error) and the icon's own. */
    static void refreshIconDrawableState(
            TextInputLayout textInputLayout, CheckableImageButton iconView, ColorStateList tintList) {
        Drawable icon = iconView.getDrawable();
        if (icon == null || tintList == null || !tintList.isStateful()) {
            return;
        }
        // Layout states come first, then the icon's, so for example focused from the layout plus
        // pressed from the icon selects the list's colour for that pair.
        int[] layoutState = textInputLayout.getDrawableState();
        int[] iconState = iconView.getDrawableState();
        int[] state = Arrays.copyOf(layoutState, layoutState.length + iconState.length);
        System.arraycopy(iconState, 0, state, layoutState.length, iconState.length);
        int color = tintList.getColorForState(state, tintList.getDefaultColor());
        icon = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
        iconView.setImageDrawable(icon);
    }
}

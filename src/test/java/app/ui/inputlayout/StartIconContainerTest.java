/*
 * Robolectric tests for StartIconContainer, built inside a real TextInputLayout from attribute
 * sets. They check that the start icon, its tint, its content description and the prefix text are
 * read from the attributes. They also check that removing the icon or suppressing the prefix hides
 * the matching view, and that the strip itself is gone once both are.
 */
package app.ui.inputlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.textfield.TextInputLayout;
import com.nb.kalimat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartIconContainerTest {

    private TextInputLayout layout;
    private EditText editText;

    /**
     * Themes the context so the Material layout can be built, and gives the EditText a start
     * padding of 17 for the padding check. It recycles the attributes right after construction, so
     * the container must read all it needs in its constructor.
     */
    private StartIconContainer strip(AttributeSet attrs) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        layout = new TextInputLayout(context);
        editText = new EditText(layout.getContext());
        editText.setPaddingRelative(17, 3, 5, 4);
        layout.addView(editText);
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(
                layout.getContext(), attrs, R.styleable.TextInputLayout);
        StartIconContainer strip = new StartIconContainer(layout, a);
        a.recycle();
        new FrameLayout(context).addView(strip);
        return strip;
    }

    @Test
    public void showsIconAndPrefixFromTheAttributesUntilBothAreGone() {
        StartIconContainer strip = strip(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.prefixText, "$")
                .addAttribute(R.attr.startIconDrawable, "@drawable/bu_bg")
                .addAttribute(R.attr.startIconContentDescription, "Search")
                .addAttribute(R.attr.startIconCheckable, "false")
                .addAttribute(R.attr.startIconTint, "@color/grey")
                .addAttribute(R.attr.startIconTintMode, "multiply")
                .build());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, strip.startIconView.getVisibility());
        assertNotNull(strip.startIconView.getDrawable());
        assertEquals("Search", strip.startIconView.getContentDescription());
        assertFalse(strip.startIconView.isCheckable());
        assertNotNull(strip.startIconTintList);
        assertEquals(PorterDuff.Mode.MULTIPLY, strip.startIconTintMode);
        assertEquals(View.VISIBLE, strip.prefixTextView.getVisibility());
        assertEquals("$", strip.prefixTextView.getText().toString());

        // The prefix keeps the strip visible after the icon and its description are cleared.
        strip.setStartIconDrawable(null);
        assertEquals(View.GONE, strip.startIconView.getVisibility());
        assertNull(strip.startIconView.getContentDescription());
        assertEquals(View.VISIBLE, strip.getVisibility());

        // With no icon shown, the prefix takes the EditText's start padding of 17.
        strip.updatePrefixPadding();
        assertEquals(17, strip.prefixTextView.getPaddingStart());

        // Suppressing the prefix leaves nothing shown, so the whole strip goes.
        strip.suppressPrefix = true;
        strip.updateVisibility();
        assertEquals(View.GONE, strip.prefixTextView.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void emptyPrefixCountsAsNone() {
        StartIconContainer strip = strip(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.prefixText, "")
                .build());
        assertNull(strip.prefixText);
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, strip.startIconView.getVisibility());
    }
}

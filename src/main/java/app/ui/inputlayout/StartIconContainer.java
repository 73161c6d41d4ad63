/*
 * Builds and manages the leading strip of a TextInputLayout: a horizontal row holding a checkable
 * icon button followed by a prefix label. The constructor reads the icon tint, tint mode,
 * drawable, content description, checkable flag and prefix styling from the layout's
 * TintTypedArray, then adds both children. setStartIconDrawable and setStartIconVisible change the
 * icon, and each change ends in updateVisibility, which shows the row when either child is shown
 * and asks the owning layout to relayout. updatePrefixPadding keeps the prefix lined up with the
 * edit text and runs again after each measure.
 */
package app.ui.inputlayout;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.textfield.TextInputLayout;
import com.nb.kalimat.R;

/**
 * Only constructible in code, since it needs the owning TextInputLayout and its styled attributes;
 * the class has no constructor for XML inflation.
 */
@SuppressLint("ViewConstructor")
public final class StartIconContainer extends LinearLayout {

    public final CheckableImageButton startIconView;
    /**
     * Applied to the icon by setStartIconDrawable; stays null when the attribute is absent.
     */
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    /**
     * Passed to IconHelper.updateIconClickable when the click listener is cleared, then reset to
     * null whenever the icon's listeners are cleared.
     */
    public View.OnLongClickListener startIconLongClickListener;
    public final AppCompatTextView prefixTextView;
    /**
     * Null rather than empty when there is no prefix, so updateVisibility needs only a null test.
     */
    public CharSequence prefixText;
    /**
     * When true, the prefix stays hidden even if prefixText is set.
     */
    public boolean suppressPrefix;
    public final TextInputLayout textInputLayout;

    public StartIconContainer(
            TextInputLayout textInputLayout, TintTypedArray a) {
        // Takes the owning layout's context so the children inflate with the same theme.
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden; the updateVisibility call at the end of construction sets the real state.
        setVisibility(GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        // Full parent height, as wide as its content, and placed at the start edge of a
        // FrameLayout parent.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));

        // Set up the start icon view.
        startIconView =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.design_text_input_start_icon, this, false);
        prefixTextView = new AppCompatTextView(getContext(), null);

        // Remove the start margin of the icon.
        if (MaterialResources.isFontScaleAtLeast1_3(getContext())) {
            MarginLayoutParams params = (MarginLayoutParams) startIconView.getLayoutParams();
            MarginLayoutParamsCompat.setMarginStart(params, 0);
        }

        // Clear the click and long click listeners of the start icon.
        View.OnLongClickListener longClickListener = startIconLongClickListener;
        // Each updateIconClickable call recomputes clickability from the current listeners: first
        // with the held long-click listener, then with null once it is cleared.
        startIconView.setOnClickListener(null);
        IconHelper.updateIconClickable(startIconView, longClickListener);
        startIconLongClickListener = null;
        startIconView.setOnLongClickListener(null);
        IconHelper.updateIconClickable(startIconView, null);

        // Tint and mode are read before the drawable because setStartIconDrawable applies them
        // immediately.
        if (a.hasValue(R.styleable.TextInputLayout_startIconTint)) {
            startIconTintList =
                    MaterialResources.getColorStateList(
                            getContext(), a, R.styleable.TextInputLayout_startIconTint);
        }
        if (a.hasValue(R.styleable.TextInputLayout_startIconTintMode)) {
            startIconTintMode =
                    ViewUtils.parseTintMode(
                            a.getInt(R.styleable.TextInputLayout_startIconTintMode, -1), null);
        }
        // Setting a drawable also shows the icon; the description and checkable flag are read only
        // when a drawable is given.
        if (a.hasValue(R.styleable.TextInputLayout_startIconDrawable)) {
            setStartIconDrawable(a.getDrawable(R.styleable.TextInputLayout_startIconDrawable));
            if (a.hasValue(R.styleable.TextInputLayout_startIconContentDescription)) {
                CharSequence contentDescription =
                        a.getText(R.styleable.TextInputLayout_startIconContentDescription);
                // Reference comparison, so the setter is skipped only when that same object is
                // already set.
                if (startIconView.getContentDescription() != contentDescription) {
                    startIconView.setContentDescription(contentDescription);
                }
            }
            // Checkable defaults to true when the attribute is absent.
            startIconView.setCheckable(
                    a.getBoolean(R.styleable.TextInputLayout_startIconCheckable, true));
        }
        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(
                new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A polite live region announces changes to the prefix text without interrupting.
        ViewCompat.setAccessibilityLiveRegion(
                prefixTextView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
        TextViewCompat.setTextAppearance(
                prefixTextView,
                a.getResourceId(R.styleable.TextInputLayout_prefixTextAppearance, 0));
        // Set after the text appearance so an explicit prefix color overrides the appearance's
        // color.
        if (a.hasValue(R.styleable.TextInputLayout_prefixTextColor)) {
            prefixTextView.setTextColor(
                    a.getColorStateList(R.styleable.TextInputLayout_prefixTextColor));
        }
        CharSequence prefix = a.getText(R.styleable.TextInputLayout_prefixText);
        // Empty text becomes null, e.g. "" gives null, so the prefix stays hidden; the view itself
        // still gets the raw text.
        prefixText = TextUtils.isEmpty(prefix) ? null : prefix;
        prefixTextView.setText(prefix);

        updateVisibility();
        // The icon is added first so it sits before the prefix in the horizontal row.
        addView(startIconView);
        addView(prefixTextView);
    }

    /**
     * No-op when the icon already has the requested state; otherwise the prefix padding and the
     * row's visibility are recomputed, since both depend on the icon.
     */
    public final void setStartIconVisible(boolean visible) {
        if ((startIconView.getVisibility() == VISIBLE) != visible) {
            startIconView.setVisibility(visible ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    /**
     * When the layout has no edit text, the padding is left as it was.
     */
    public final void updatePrefixPadding() {
        if (textInputLayout.getEditText() == null) {
            return;
        }
        int startPadding = 0;
        // With the icon visible the prefix gets no start padding. Otherwise it copies the edit
        // text's start padding so the two line up.
        if (startIconView.getVisibility() != VISIBLE) {
            startPadding = ViewCompat.getPaddingStart(textInputLayout.getEditText());
        }
        // Top and bottom follow the edit text's compound padding. The end padding is a fixed gap
        // before the input text.
        ViewCompat.setPaddingRelative(
                prefixTextView,
                startPadding,
                textInputLayout.getEditText().getCompoundPaddingTop(),
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
                textInputLayout.getEditText().getCompoundPaddingBottom());
    }

    /**
     * The row shows if the icon is visible or the prefix is; e.g. no icon, prefixText "$" and
     * suppressPrefix false give row VISIBLE and prefix VISIBLE, while suppressPrefix true gives
     * both GONE.
     */
    public final void updateVisibility() {
        boolean prefixVisible = (prefixText != null && !suppressPrefix);
        int prefixVisibility = (prefixVisible ? VISIBLE : GONE);
        boolean startIconVisible = startIconView.getVisibility() == VISIBLE || prefixVisible;
        int startIconVisibility = (startIconVisible ? VISIBLE : GONE);
        setVisibility(startIconVisibility);
        prefixTextView.setVisibility(prefixVisibility);
        // Asks the owning layout to measure again around the changed row.
        textInputLayout.requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after every measure, so the prefix padding tracks any padding change on the edit
        // text.
        updatePrefixPadding();
    }

    /**
     * A non-null drawable is tinted, shown, and has its drawable state refreshed; null hides the
     * icon and clears both listeners and the content description.
     */
    public final void setStartIconDrawable(Drawable icon) {
        startIconView.setImageDrawable(icon);
        if (icon != null) {
            IconHelper.applyIconTint(
                    textInputLayout,
                    startIconView,
                    startIconTintList,
                    startIconTintMode);
            setStartIconVisible(true);
            IconHelper.refreshIconDrawableState(textInputLayout, startIconView, startIconTintList);
        } else {
            setStartIconVisible(false);
            // Same listener-clearing sequence as in the constructor.
            View.OnLongClickListener longClickListener = startIconLongClickListener;
            startIconView.setOnClickListener(null);
            IconHelper.updateIconClickable(startIconView, longClickListener);
            startIconLongClickListener = null;
            startIconView.setOnLongClickListener(null);
            IconHelper.updateIconClickable(startIconView, null);
            // Clears only when a description is set, avoiding a needless setter call.
            if (startIconView.getContentDescription() != null) {
                startIconView.setContentDescription(null);
            }
        }
    }
}

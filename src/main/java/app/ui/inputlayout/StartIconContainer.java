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

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nb.kalimat.R;

import resources.ResourceUtils;
import textcompat.TextViewHelper;
import util.ViewUtilities;
import viewcompat.MarginHelper;
import viewcompat.ViewSupport;

/**
 * Horizontal strip at the start of the owning TextInputLayout: the start icon first, then the
 * prefix text. The strip is shown only while at least one of them is visible.
 */
@SuppressLint("ViewConstructor")
public final class StartIconContainer extends LinearLayout {

    public final CheckableImageButton startIconView;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public View.OnLongClickListener startIconLongClickListener;
    public final AppCompatTextView prefixTextView;
    public CharSequence prefixText;
    public boolean suppressPrefix;
    public final TextInputLayout textInputLayout;

    public StartIconContainer(
            TextInputLayout textInputLayout, TintTypedArray a) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden. updateVisibility() at the end of the constructor decides the final state.
        setVisibility(GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params, so the parent must be a FrameLayout. MATCH_PARENT height lets the
        // icon and prefix span the full field height.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));

        // Set up the start icon view.
        startIconView =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.design_text_input_start_icon, this, false);
        prefixTextView = new AppCompatTextView(getContext(), null);

        // Remove the start margin of the icon.
        if (ResourceUtils.isLargeFontScale(getContext())) {
            // The icon is inflated with attachToRoot false, so these are LinearLayout params and
            // the cast to MarginLayoutParams holds. This must run before addView.
            MarginLayoutParams params = (MarginLayoutParams) startIconView.getLayoutParams();
            MarginHelper.setMarginStart(params, 0);
        }

        // Clear the click and long click listeners of the start icon.
        View.OnLongClickListener longClickListener = startIconLongClickListener;
        startIconView.setOnClickListener(null);
        IconHelper.updateIconClickable(startIconView, longClickListener);
        startIconLongClickListener = null;
        startIconView.setOnLongClickListener(null);
        IconHelper.updateIconClickable(startIconView, null);

        if (a.hasValue(62)) {
            startIconTintList =
                    ResourceUtils.getColorStateList(getContext(), a, 62);
        }
        if (a.hasValue(63)) {
            startIconTintMode =
                    ViewUtilities.parseTintMode(
                            a.getInt(63, -1), null);
        }
        if (a.hasValue(61)) {
            setStartIconDrawable(a.getDrawable(61));
            if (a.hasValue(60)) {
                CharSequence contentDescription = a.getText(60);
                // This is a reference comparison, so only the identical object skips the setter.
                if (startIconView.getContentDescription() != contentDescription) {
                    startIconView.setContentDescription(contentDescription);
                }
            }
            // The icon stays checkable when the attribute is absent.
            startIconView.setCheckable(a.getBoolean(59, true));
        }
        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(
                new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Live region 1 is polite, so changes to the prefix text are announced without
        // interrupting.
        ViewSupport.AccessibilityHelper.setLiveRegion(prefixTextView, 1);
        TextViewHelper.setTextAppearance(
                prefixTextView, a.getResourceId(55, 0));
        if (a.hasValue(56)) {
            prefixTextView.setTextColor(
                    a.getColorStateList(56));
        }
        CharSequence prefix = a.getText(54);
        // An empty prefix is stored as null so updateVisibility treats it as absent. The view
        // still receives the empty text.
        prefixText = TextUtils.isEmpty(prefix) ? null : prefix;
        prefixTextView.setText(prefix);

        updateVisibility();
        addView(startIconView);
        addView(prefixTextView);
    }

    /**
     * Does nothing when the visibility is unchanged, which avoids a padding and visibility pass.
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
            startPadding = ViewSupport.PaddingHelper.getPaddingStart(textInputLayout.getEditText());
        }
        // Top and bottom follow the edit text's compound padding. The end padding is a fixed gap
        // before the input text.
        ViewSupport.PaddingHelper.setPaddingRelative(
                prefixTextView,
                startPadding,
                textInputLayout.getEditText().getCompoundPaddingTop(),
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
                textInputLayout.getEditText().getCompoundPaddingBottom());
    }

    public final void updateVisibility() {
        // The prefix shows only when it is non-null and not suppressed. The strip shows if either
        // the icon or the prefix does.
        boolean prefixVisible = (prefixText != null && !suppressPrefix);
        int prefixVisibility = (prefixVisible ? VISIBLE : GONE);
        boolean startIconVisible = startIconView.getVisibility() == VISIBLE || prefixVisible;
        int startIconVisibility = (startIconVisible ? VISIBLE : GONE);
        setVisibility(startIconVisibility);
        prefixTextView.setVisibility(prefixVisibility);
        textInputLayout.requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after every measure, so the prefix padding tracks any padding change on the edit
        // text.
        updatePrefixPadding();
    }

    public final void setStartIconDrawable(Drawable icon) {
        startIconView.setImageDrawable(icon);
        // Tint is applied before the icon is made visible. A null icon hides it and clears its
        // listeners and content description.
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
            View.OnLongClickListener longClickListener = startIconLongClickListener;
            startIconView.setOnClickListener(null);
            IconHelper.updateIconClickable(startIconView, longClickListener);
            startIconLongClickListener = null;
            startIconView.setOnLongClickListener(null);
            IconHelper.updateIconClickable(startIconView, null);
            // Skips the setter when the description is already null.
            if (startIconView.getContentDescription() != null) {
                startIconView.setContentDescription(null);
            }
        }
    }
}

/*
 * Shows a styled toast. The factory captures a message, a duration code and an optional style
 * resource, and each show call builds a fresh layout and Toast. inflateLayout reads the style's
 * attributes into a shared TypedArray. The apply steps then fill the fields from it through their
 * read helpers and apply them to the layout: background, then text, then icons. The array is
 * recycled before displayToast creates the Toast, sets its position and duration, and shows it.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import net.telsarel.kombucha.R;

/**
 * Lightweight custom toast view that renders a styled message using a custom XML layout.
 */
public class ToastView extends LinearLayout
{
    /**
     * The fields below hold either constructor input or values copied from the style. With no
     * style they keep Java defaults: 0, false, or 0f.
     */
    private String message;
    private LinearLayout layoutRoot;
    private TextView textView;
    private int styleRes;
    private Toast toast;
    private int gravity;
    private int duration;
    private int leftIconRes;
    private int rightIconRes;
    private int textColor;
    private boolean boldText;
    private float textSize;
    private int fontRes;
    private boolean fullBackground;
    private int backgroundColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    /**
     * Valid only inside inflateLayout; it is recycled there once all read helpers have run.
     */
    private TypedArray styledAttrs;
    /**
     * True whenever the style gave a positive text size, because getDimension returns pixels.
     */
    private boolean textSizeInPx = false;

    //***********************
    // Methods
    //***********************

    /** Shows a toast with the parameters read from the style. */
    private void displayToast() {
        // Must run before the Toast is built, because it sets layoutRoot, which becomes the
        // toast's view.
        inflateLayout();

        toast = new Toast(getContext());
        // Centered toasts get a zero vertical offset; other gravities keep the Toast's own default
        // offset.
        toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : toast.getYOffset());
        // A duration code of 1 means long; any other value, including 0, gives a short toast.
        toast.setDuration(duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(layoutRoot);
        toast.show();
    }

    /** Inflates the layout and applies background, text and icon settings. */
    private void inflateLayout() {
        // Setup views and Layout params
        View content = View.inflate(getContext()
                , R.layout.styleable_layout, null);

        // The content was inflated without a parent, so getRootView returns the inflated view
        // itself.
        layoutRoot = (LinearLayout) content.getRootView();
        textView = content.findViewById(R.id.textview);

        // The read helpers skip their work when styleRes is 0 and read styledAttrs otherwise.
        if (styleRes > 0) {
            styledAttrs = getContext().obtainStyledAttributes(styleRes, R.styleable.toastAttributes);
        }

        applyBackground();
        applyText();
        applyIcons();

        // Recycled after the three apply steps, since each of them reads from the array.
        if (styledAttrs != null)
            styledAttrs.recycle();
    }

    /** Reads icon parameters from styleable theme and stores them in toast attributes. */
    private void readIcons() {
        if (styleRes == 0) // Skip icons parsing if style is not set in xml layout file
            return;

        leftIconRes = styledAttrs.getResourceId(R.styleable.toastAttributes_toastIconStart, 0);
        rightIconRes = styledAttrs.getResourceId(R.styleable.toastAttributes_toastIconEnd, 0);

    }

    /** Reads background parameters from styleable theme and stores them in toast attributes. */
    private void readBackground() {
        if (styleRes == 0) // Skip background parsing if style is not set in xml layout file
            return;

        int defaultBackground = ContextCompat.getColor(getContext(), R.color.default_background_color);
        int defaultCornerRadius = (int) getResources().getDimension(R.dimen.default_corner_radius);
        // A solid background later replaces the default alpha with the full-background alpha.
        fullBackground = styledAttrs.getBoolean(R.styleable.toastAttributes_toastSolidBackground, false);

        backgroundColor = styledAttrs.getColor(R.styleable.toastAttributes_toastBackgroundColor, defaultBackground);
        cornerRadius = (int) styledAttrs.getDimension(R.styleable.toastAttributes_toastRadius
                , defaultCornerRadius);

        // The style's length overrides the duration passed to create; if the style has none, that
        // duration is kept.
        duration = styledAttrs.getInt(R.styleable.toastAttributes_toastLength, duration);
        gravity = styledAttrs.getInt(R.styleable.toastAttributes_toastGravity, Gravity.BOTTOM);

        // The style encodes gravity as 1 for center and 2 for top. Any other number, such as the
        // BOTTOM default, is used as a Gravity value unchanged.
        gravity = gravity == 1 ? Gravity.CENTER : gravity == 2 ? Gravity.TOP : gravity;

        // Stroke is read only when both color and width are present, so a width without a color
        // leaves strokeWidth at 0 and no stroke is drawn.
        if (styledAttrs.hasValue(R.styleable.toastAttributes_toastStrokeColor) && styledAttrs.hasValue(R.styleable.toastAttributes_toastStrokeWidth)) {
            strokeWidth = (int) styledAttrs.getDimension(R.styleable.toastAttributes_toastStrokeWidth, 0);
            strokeColor = styledAttrs.getColor(R.styleable.toastAttributes_toastStrokeColor, 0);
        }
    }

    /** Reads text parameters from styleable theme and stores them in toast attributes. */
    private void readText() {
        if (styleRes == 0) // Skip text parsing if style is not set in xml layout file
            return;

        // The default is the inflated TextView's current color, so textView must already be set
        // when this runs.
        textColor = styledAttrs.getColor(R.styleable.toastAttributes_toastTextColor, textView.getCurrentTextColor());
        boldText = styledAttrs.getBoolean(R.styleable.toastAttributes_toastTextBold, false);
        textSize = styledAttrs.getDimension(R.styleable.toastAttributes_toastTextSize, 0);
        fontRes = styledAttrs.getResourceId(R.styleable.toastAttributes_toastFont, 0);
        textSizeInPx = textSize > 0;
    }

    /** Applies icon settings on text field of layout. */
    private void applyIcons() {
        // Each icon gets extra padding on its side. For example, a start icon in a left-to-right
        // layout pads the left with iconSidePadding and the right with emptySidePadding.
        readIcons();

        int paddingVertical = (int) getResources().getDimension(R.dimen.toast_vertical_padding);
        int iconSidePadding = (int) getResources().getDimension(R.dimen.toast_horizontal_padding_icon_side);
        int emptySidePadding = (int) getResources().getDimension(R.dimen.toast_horizontal_padding_empty_side);

        int iconBounds = (int) getResources().getDimension(R.dimen.icon_size);


        // Relative drawables put this icon at the start edge. Because setPadding takes physical
        // sides, the padding order is swapped under RTL.
        if (leftIconRes != 0) {
            Drawable leftIcon = ContextCompat.getDrawable(getContext(), leftIconRes);


            if (leftIcon != null) {
                leftIcon.setBounds(0, 0, iconBounds, iconBounds);
                TextViewCompat.setCompoundDrawablesRelative(textView, leftIcon, null, null, null);

                if (DataUtils.isRtl())
                    layoutRoot.setPadding(emptySidePadding, paddingVertical, iconSidePadding, paddingVertical);
                else
                    layoutRoot.setPadding(iconSidePadding, paddingVertical, emptySidePadding, paddingVertical);
            }
        }

        if (rightIconRes != 0) {
            Drawable rightIcon = ContextCompat.getDrawable(getContext(), rightIconRes);

            if (rightIcon != null) {
                rightIcon.setBounds(0, 0, iconBounds, iconBounds);
                // Setting only the end drawable clears any start drawable, which is why the
                // both-icons case below sets both again.
                TextViewCompat.setCompoundDrawablesRelative(textView, null, null, rightIcon, null);

                if (DataUtils.isRtl())
                    layoutRoot.setPadding(iconSidePadding, paddingVertical, emptySidePadding, paddingVertical);
                else
                    layoutRoot.setPadding(emptySidePadding, paddingVertical, iconSidePadding, paddingVertical);
            }

        }

        // With both icons set, the two single-icon blocks leave only the right one. This block
        // loads both drawables afresh, sets them with physical left and right placement, and pads
        // both sides equally.
        if (leftIconRes != 0 && rightIconRes != 0) {
            Drawable leftIcon = ContextCompat.getDrawable(getContext(), leftIconRes);
            Drawable rightIcon = ContextCompat.getDrawable(getContext(), rightIconRes);

            if (leftIcon != null && rightIcon != null) {
                leftIcon.setBounds(0, 0, iconBounds, iconBounds);
                rightIcon.setBounds(0, 0, iconBounds, iconBounds);
                textView.setCompoundDrawables(leftIcon, null, rightIcon, null);

                layoutRoot.setPadding(iconSidePadding, paddingVertical, iconSidePadding, paddingVertical); // On both sides when using both icons
            }
        }
    }

    /** Applies background settings on toast layout. */
    private void applyBackground() {
        readBackground();

        // The layout's background must be a GradientDrawable or the cast fails. mutate keeps these
        // changes from reaching other users of the same drawable resource.
        GradientDrawable dsBackground = (GradientDrawable)
                layoutRoot.getBackground().mutate();

        dsBackground.setAlpha(getResources().getInteger(R.integer.defaultBackgroundAlpha)); // Default background alpha

        // Stroke is set only when readBackground found both stroke attributes, since strokeWidth
        // otherwise stays 0.
        if (strokeWidth > 0)
            dsBackground.setStroke(strokeWidth, strokeColor);

        // Without a style cornerRadius is 0, so this still runs and sets a square radius.
        if (cornerRadius > -1)
            dsBackground.setCornerRadius(cornerRadius);

        // A color of 0 means nothing was read, so the layout's own fill is kept.
        if (backgroundColor != 0)
            dsBackground.setColor(backgroundColor);

        if (fullBackground)
            dsBackground.setAlpha(getResources().getInteger(R.integer.fullBackgroundAlpha));

        layoutRoot.setBackground(dsBackground);
    }

    /** Constructor. */
    private ToastView(Context context, String message
            , int duration, int styleRes) {
        // Only the constructor arguments are stored here; no views are created until show is
        // called.
        super(context);

        this.message = message;
        this.duration = duration;
        this.styleRes = styleRes;
    }

    /**
     * Builds a new {@code ToastView} with the given message, duration and optional style.
     */
    public static ToastView create(Context context, String message
            , int duration, int styleRes) {
        // The constructor is private, so instances are made only through this factory.
        return new ToastView(context, message, duration, styleRes);
    }

    /** Applies text settings on text field of layout. */
    private void applyText() {
        readText();
        textView.setText(message);

        if (textColor != 0)
            textView.setTextColor(textColor);

        // With a style, textSize comes from getDimension in pixels and textSizeInPx is set to
        // match.
        if (textSize > 0)
            textView.setTextSize(textSizeInPx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, textSize);

        // A custom font is applied together with the bold flag in one call.
        if (fontRes > 0) {
            Typeface customFont = ResourcesCompat.getFont(getContext(), fontRes);
            textView.setTypeface(customFont, boldText ? Typeface.BOLD : Typeface.NORMAL);
        }

        // Without a custom font, bold is applied on top of the existing typeface.
        if (boldText && fontRes == 0)
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    /** Shows current toast with assigned settings. */
    public void show() {
        // Each call inflates a new layout and creates a new Toast, so repeated calls re-read the
        // style.
        displayToast();
    }
}

/*
 * Lays itself out as a horizontal, vertically centered row that acts as one clickable, focusable
 * button. At construction it reads a title, a description, an optional icon and an optional icon
 * tint from XML attributes, inflates its child layout into itself, then copies those values into
 * the title, description and icon views. Afterwards the setters update both the stored field and
 * the matching child view, and the getters return the stored fields.
 */
package com.tallerio.application.common.viewRelated;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import by.lovesales.promotions.R;

import com.tallerio.application.StyleableAttributes;

public class ButtonWithIconAndDescription extends LinearLayout {

    private String title;
    private String desc;
    private Drawable icon;
    private ColorStateList iconTint;

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;

    public ButtonWithIconAndDescription(Context context) {
        super(context);
        initView(null, 0);
    }

    public ButtonWithIconAndDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public ButtonWithIconAndDescription(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * Every constructor ends here; defStyle is passed on as the default style attribute, and the
     * code-only constructor passes no attribute set.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, StyleableAttributes.ButtonWithIconAndDescription, defStyle, 0);

        title = a.getString(R.styleable.ButtonWithIconAndDescription_buttonTitle);
        desc = a.getString(R.styleable.ButtonWithIconAndDescription_buttonDescription);
        // The icon stays null when the attribute is absent; setCallback lets the drawable ask this
        // view to redraw, which animated drawables need.
        if (a.hasValue(R.styleable.ButtonWithIconAndDescription_buttonIconDrawable)){
            icon = a.getDrawable(
                    R.styleable.ButtonWithIconAndDescription_buttonIconDrawable);
            icon.setCallback(this);
        }
        if(a.hasValue(R.styleable.ButtonWithIconAndDescription_buttonIconDrawableTint)){
            iconTint = a.getColorStateList(R.styleable.ButtonWithIconAndDescription_buttonIconDrawableTint);
        }

        // All values are read before recycling, since the array must not be used afterwards.
        a.recycle();

        // Passing this as root attaches the layout's views under this one; the findViewById calls
        // below depend on it and must stay after it.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_button_with_description, this);

        setClickable(true);
        setFocusable(true);

        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        iconView = (ImageView) findViewById(R.id.icon);

        titleView.setText(title);
        descView.setText(desc);
        iconView.setImageDrawable(icon);
        // Without a tint attribute the ImageView keeps its existing tint.
        if(iconTint != null) ImageViewCompat.setImageTintList(iconView, iconTint);
    }

    public String getButtonDesc() {
        return desc;
    }

    public Drawable getButtonIcon(){
        return icon;
    }

    public String getButtonTitle(){
        return title;
    }

    /**
     * The setters rely on initView having found the child views; a null value clears the shown
     * text or image.
     */
    public void setButtonDesc(String desc) {
        this.desc = desc;
        descView.setText(desc);
    }

    public void setButtonIcon(Drawable icon) {
        this.icon = icon;
        iconView.setImageDrawable(icon);
    }

    public void setButtonTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }
}

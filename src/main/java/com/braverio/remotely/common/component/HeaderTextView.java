/*
 * Compound view that inflates a header line, a detail label and an icon into itself, filling them
 * from the XML attributes headerText, labelText and rightIcon. The attribute constructor keeps the
 * label and icon views in fields so setText, setIconOnClickListener and setIconDrawable can change
 * them later, while the header text is set only once, from the attributes.
 */
package com.braverio.remotely.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braverio.remotely.R;

public class HeaderTextView extends RelativeLayout {

    private TextView label;
    private ImageView icon;

    /**
     * Inflates nothing and leaves label and icon unset, so the setters below rely on the attribute
     * constructor having run.
     */
    public HeaderTextView(final Context context) {
        super(context);
    }

    public HeaderTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderTextView);
        final LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the children just inflated into it.
        final View v = layoutInflater.inflate(R.layout.header_text_view, this, true);
        final TextView headerTextView = (TextView) v.findViewById(R.id.htv_header_id);
        final TextView detailTextView = (TextView) v.findViewById(R.id.htv_label_id);
        final ImageView iconImageView = (ImageView) v.findViewById(R.id.htv_icon_id);

        headerTextView.setText(typedArray.getString(R.styleable.HeaderTextView_headerText));
        detailTextView.setText(typedArray.getString(R.styleable.HeaderTextView_labelText));
        final Drawable iconDrawable = typedArray.getDrawable(R.styleable.HeaderTextView_rightIcon);
        // Without a rightIcon attribute the icon keeps whatever drawable the layout file gives it.
        if (iconDrawable != null) {
            iconImageView.setImageDrawable(iconDrawable);
        }
        // Recycling must come after every attribute read, since the typed array may not be used
        // once returned.
        typedArray.recycle();

        label = detailTextView;
        icon = iconImageView;
    }

    public void setText(final int resid) {
        label.setText(resid);
    }

    public void setText(final CharSequence text) {
        label.setText(text);
    }

    public void setIconOnClickListener(final OnClickListener onClickListener) {
        icon.setOnClickListener(onClickListener);
    }

    public void setIconDrawable(final Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

}

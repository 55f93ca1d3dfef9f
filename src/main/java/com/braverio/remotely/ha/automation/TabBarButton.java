/*
 * Compound view for one tab: a vertical LinearLayout, centred horizontally, that inflates
 * attb_button into itself and holds an icon view and a title view. Their initial values come from
 * the TabBarButton styleable attributes in XML. The setters replace them later, either from
 * objects or from resource ids.
 */
package com.braverio.remotely.ha.automation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braverio.remotely.R;

public class TabBarButton extends LinearLayout {

    private ImageView icon;
    private TextView title;

    public TabBarButton(Context context) {
        // Passes null attributes, so no icon or title is read from XML for a button created in
        // code.
        this(context, null);

    }

    public TabBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TabBarButton);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views become children of this button, so the
        // findViewById calls below search this view's own children.
        View root = inflater.inflate(R.layout.attb_button, this, true);

        ImageView icon = (ImageView) root.findViewById(R.id.attb_icon_id);
        Drawable iconImg = attributes.getDrawable(R.styleable.TabBarButton_icon);
        // When the icon attribute is missing, the image view keeps whatever drawable the inflated
        // layout gives it.
        if (iconImg != null) {
            icon.setImageDrawable(iconImg);
        }
        this.icon = icon;

        TextView title = (TextView) root.findViewById(R.id.attb_title_id);
        title.setText(attributes.getString(R.styleable.TabBarButton_title));
        this.title = title;

        // The TypedArray must be recycled only after both the icon and the title have been read
        // from it.
        attributes.recycle();
    }

    public void setIcon(Drawable d) {
        this.icon.setImageDrawable(d);
    }

    public void setIcon(int id) {
        this.icon.setImageDrawable(this.getResources().getDrawable(id));
    }

    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    public void setTitle(int id) {
        this.title.setText(id);
    }
}

/*
 * Horizontal bar of three tab buttons inflated from a layout and set up from XML attributes for
 * each button's visibility, icon and title, with setters that change icons later.
 * setSelectedButton marks either just the chosen button or, when the filing flag is on, every
 * button up to and including it.
 */
package com.braverio.remotely.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.TabBarButton;

public class ThreeButtonTabBar extends LinearLayout {
    private TabBarButton leftButton;
    private TabBarButton middleButton;
    private TabBarButton rightButton;
    /**
     * When true, setSelectedButton selects every button from the left up to the chosen one instead
     * of only that one.
     */
    private boolean filingSelection;

    public ThreeButtonTabBar(Context context) {
        super(context);
    }

    public ThreeButtonTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ViewUtils.setBackgroundResource(this, R.drawable.tab_bar_shadow);
        setWeightSum(3f);
        // 22dp is converted to pixels for the current density and used as padding on every side.
        final int _22dp = ViewUtils.dpToPx(context, 22);
        setPadding(_22dp, _22dp, _22dp, _22dp);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ThreeButtonTabBar);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this bar itself, and the three buttons are then looked up
        // from the result.
        final View view = inflater.inflate(R.layout.attb_bar, this, true);
        leftButton = (TabBarButton) view.findViewById(R.id.amvp_left_id);
        middleButton = (TabBarButton) view.findViewById(R.id.amvp_middle_id);
        rightButton = (TabBarButton) view.findViewById(R.id.amvp_right_id);


        // Each show flag defaults to true when the attribute is absent.
        final boolean leftVisible = attributes.getBoolean(R.styleable.ThreeButtonTabBar_showLeft, true);
        final boolean middleVisible = attributes.getBoolean(R.styleable.ThreeButtonTabBar_showMiddle, true);
        final boolean rightVisible = attributes.getBoolean(R.styleable.ThreeButtonTabBar_showRight, true);
        ViewUtils.setVisibility(leftButton, leftVisible, View.GONE);
        ViewUtils.setVisibility(middleButton, middleVisible, View.GONE);
        ViewUtils.setVisibility(rightButton, rightVisible, View.GONE);

        Drawable leftIcon = attributes.getDrawable(R.styleable.ThreeButtonTabBar_srcLeft);
        Drawable middleIcon = attributes.getDrawable(R.styleable.ThreeButtonTabBar_srcMiddle);
        Drawable rightIcon = attributes.getDrawable(R.styleable.ThreeButtonTabBar_srcRight);
        // A button without an icon is hidden even when its show flag is true, so a button is
        // visible only if its flag is not false and it has an icon.
        if (leftIcon != null) leftButton.setIcon(leftIcon);
        else ViewUtils.setVisibility(leftButton, false, View.GONE);
        if (middleIcon != null) middleButton.setIcon(middleIcon);
        else ViewUtils.setVisibility(middleButton, false, View.GONE);
        if (rightIcon != null) rightButton.setIcon(rightIcon);
        else ViewUtils.setVisibility(rightButton, false, View.GONE);

        final CharSequence leftTitle = attributes.getText(R.styleable.ThreeButtonTabBar_textLeft);
        final CharSequence middleTitle = attributes.getText(R.styleable.ThreeButtonTabBar_textMiddle);
        final CharSequence rightTitle = attributes.getText(R.styleable.ThreeButtonTabBar_textRight);
        // A missing title leaves whatever text the button already has.
        if (leftTitle != null) leftButton.setTitle(leftTitle);
        if (middleTitle != null) middleButton.setTitle(middleTitle);
        if (rightTitle != null) rightButton.setTitle(rightTitle);

        // The TypedArray must be recycled once all attributes are read; nothing is read from it
        // after this.
        attributes.recycle();
    }

    public void setLeftIcon(int res) {
        leftButton.setIcon(res);
        // Setting an icon always shows the button, overriding a false show attribute.
        ViewUtils.setVisibility(leftButton, true, View.GONE);
    }

    public void setMiddleIcon(int res) {
        middleButton.setIcon(res);
        ViewUtils.setVisibility(middleButton, true, View.GONE);
    }

    public void setRightIcon(int res) {
        rightButton.setIcon(res);
        ViewUtils.setVisibility(rightButton, true, View.GONE);
    }

    public TabBarButton getLeftButton() {
        return leftButton;
    }

    public TabBarButton getMiddleButton() {
        return middleButton;
    }

    public TabBarButton getRightButton() {
        return rightButton;
    }

	public void setFilingSelection (boolean selection)
	{
		filingSelection = selection;
	}

	public boolean getFillingSelection ()
	{
		return filingSelection;
	}

	public void setSelectedButton (int iSelection)
	{
		// Values outside 0 to 2 change nothing.
		if ((iSelection >= 0) && (iSelection < 3))
		{
			if (filingSelection)
			{
				// In filling mode, 0 selects only the left button, 1 selects left and middle, and
				// 2 selects all three.
				getLeftButton().setSelected(iSelection >= 0 ? true : false);
				getMiddleButton().setSelected(iSelection > 0 ? true : false);
				getRightButton().setSelected(iSelection >= 2);
			}
			else
			{
				// In single mode, exactly the matching button is selected; for example, 1 selects
				// only the middle.
				getLeftButton().setSelected(iSelection == 0 ? true : false);
				getMiddleButton().setSelected(iSelection == 1 ? true : false);
				getRightButton().setSelected(iSelection == 2);
			}
		}

	}
}

/*
 * Static helpers for common view tasks: visibility, backgrounds across API levels, list scroll
 * offset and child lookup, dp conversion, padding, a widget background, and an EditText's
 * right-hand drawable with click handling. Every method acts only on the views passed in and keeps
 * no state of its own.
 */
package com.braverio.remotely.commons.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.braverio.remotely.R;

public final class ViewUtils {

    private static final String TAG = ViewUtils.class.getSimpleName();

    private ViewUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        // Hidden means GONE here; use setVisibility to get INVISIBLE.
        setVisibility(view, visible, View.GONE);
    }

    public static void setVisibility(View view, boolean visible, int hiddenVisibility) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(hiddenVisibility);
        }
    }

    public static void toggleVisibility(View view) {
        // Anything other than VISIBLE, INVISIBLE included, becomes VISIBLE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }


    public static void setBackgroundResource(View view, int backgroundResId) {
        // Loads the drawable through the view's resources, then applies it through
        // setBackgroundCompat.
        Drawable background = view.getResources().getDrawable(backgroundResId);
        setBackgroundCompat(view, background);
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        // setBackground exists from Jelly Bean on; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(background);
        }
    }

    public static int getScrollOffset(AbsListView listView) {
        View c = listView.getChildAt(0);
        // An empty list counts as not scrolled.
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        // Treats every row above as having the first visible child's height: first position 3,
        // height 100 and top -40 give 40 + 300 = 340.
        return -top + firstVisiblePosition * c.getHeight();

    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the screen's horizontal dpi over the default of 160 and rounds, so 24 dp at an
        // xdpi of 320 gives 48 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public static void applyDefaultPadding(View view) {
        // Replaces only the left padding with 24 dp; the other sides keep their current values.
        view.setPadding(ViewUtils.dpToPx(view.getContext(), 24), view.getPaddingTop(), view.getPaddingRight(),
                view.getPaddingBottom());
    }

    public static View getChildViewAt(AdapterView adapterView, int itemPosition) {
        // List headers count toward child positions, so the header count is subtracted from the
        // first visible position; other adapter views subtract 0.
        final int headerCount = adapterView instanceof ListView ? ((ListView) adapterView).getHeaderViewsCount() : 0;
        // For example, first visible position 5, one header and item 7 give child index 3.
        int relativeViewPos = itemPosition - (adapterView.getFirstVisiblePosition() - headerCount);

        // Items that are not currently on screen give null.
        if (relativeViewPos < 0 || relativeViewPos >= adapterView.getChildCount()) {
            return null;
        }
        return adapterView.getChildAt(relativeViewPos);

    }

    public static void clearAndHideKeyboard(EditText editText) {
        // The text is cleared and focus dropped before the keyboard is hidden.
        editText.setText("");
        editText.clearFocus();
        KeyboardHelper.hideKeyboard(editText.getContext(), editText);
    }

    public static void setStatusBackgroundResource(RemoteViews remoteViews, int backgroundResId) {
        // Calls setBackgroundResource by name on the view inside the remote layout, which must
        // contain dwi_status_id.
        remoteViews.setInt(R.id.dwi_status_id, "setBackgroundResource", backgroundResId);
    }

    public static void setRightDrawable(EditText editText, int resId) {
        Drawable[] compoundDrawables = editText.getCompoundDrawables();
        if (resId == 0) {
            // Index 2 is the right slot in the left, top, right, bottom order; a resId of 0
            // removes the drawable, and the other three slots are kept.
            compoundDrawables[2] = null;
        } else {
            compoundDrawables[2] = editText.getResources().getDrawable(resId);
        }
        editText.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                compoundDrawables[2], compoundDrawables[3]);
    }

    public static void setRightDrawableClickListener(EditText editText, final View.OnClickListener listener) {
        // Replaces any touch listener already on the field.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editTextView = (EditText) v;
                    Drawable rightDrawable = editTextView.getCompoundDrawables()[2];
                    if (rightDrawable != null) {
                        // Only a release whose raw x lies within the drawable's width of the
                        // field's right edge counts as a click and is consumed; other touches
                        // return false, so normal handling continues.
                        int clearButtonStartBound = rightDrawable.getBounds().width();
                        if (event.getRawX() >= (editTextView.getRight() - clearButtonStartBound)) {
                            listener.onClick(v);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}

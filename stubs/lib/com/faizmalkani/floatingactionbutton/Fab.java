/*
 * Stand-in for the floating action button view (Fab) of the FloatingActionButton library, which no
 * registry reachable here serves. A round button in the fab colour with the icon bitmap in its
 * centre, with the two public fields the app reads and writes.
 */
package com.faizmalkani.floatingactionbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class Fab extends View {

    /** The Y position the button slides back to when it is shown again. */
    public float currentY;

    /** True while the button is hidden away from its place. */
    public boolean mHidden;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap icon;

    public Fab(Context context) {
        super(context);
        setClickable(true);
    }

    public void setFabColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFabDrawable(Drawable drawable) {
        icon = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
        if (icon != null) {
            canvas.drawBitmap(icon, cx - icon.getWidth() / 2f, cy - icon.getHeight() / 2f, null);
        }
    }
}

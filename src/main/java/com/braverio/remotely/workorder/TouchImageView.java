/*
 * An image view with pinch zoom and drag, driven by its own image matrix. onMeasure fits the
 * drawable centered in the view at zoom 1 and records the fitted size in origWidth and origHeight.
 * Scale gestures and drags then scale and move that matrix, and currentZoom tracks the factor over
 * the fitted size. A drag moves only along an axis where the zoomed image is larger than the view.
 * fixTranslation then clamps the offset so an oversized image leaves no gap at its edges and a
 * smaller one stays fully inside. A touch released within 3 pixels of where it began counts as a
 * click.
 */
package com.braverio.remotely.workorder;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	/**
	 * The same matrix instance is handed to setImageMatrix, and every scale and translation builds
	 * up in it.
	 */
	Matrix matrix;

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Set to DRAG on touch down and back to NONE on up or pointer up. onScaleBegin sets it to
	 * ZOOM, which stops moves from dragging.
	 */
	int touchMode = NONE;

	// Remember some things for zooming
	PointF lastPoint = new PointF();
	/**
	 * downPoint is where the gesture began, used for click detection; lastPoint is the previous
	 * move position, used for drag deltas.
	 */
	PointF downPoint = new PointF();

	/**
	 * currentZoom is relative to the fitted size and is kept within minZoom and maxZoom by
	 * onScale.
	 */
	float minZoom = 1f, maxZoom = 3f;
	float currentZoom = minZoom;
	
	ScaleGestureDetector scaleDetector;
	
	Context _context;
	
    int viewWidth, viewHeight;
    
    /**
     * This is a pixel threshold compared with a strict less-than: a release 2 px away on each axis
     * is a click, one 3 px away on an axis is not.
     */
    static final int CLICK = 3;
    protected float origWidth, origHeight;
    int prevViewWidth, prevViewHeight;
    
    /**
     * A reused buffer for matrix.getValues, so clamping doesn't allocate on every event.
     */
    float[] matrixValues;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void init(Context context) {
		super.setClickable(true);
		this._context = context;
		scaleDetector = new ScaleGestureDetector(context, new GestureListener());
		matrix = new Matrix();
		matrixValues = new float[9];
		setImageMatrix(matrix);
		// With the MATRIX scale type, the view draws the drawable through this matrix instead of
		// fitting it itself.
		setScaleType(ScaleType.MATRIX);

		
		setOnTouchListener(new OnTouchListener() {

      @Override
			public boolean onTouch(View view, MotionEvent event) {
				// The scale detector sees every event first and may switch touchMode to ZOOM
				// before the action switch below.
				scaleDetector.onTouchEvent(event);
				PointF point = new PointF(event.getX(), event.getY());

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastPoint.set(point);
					downPoint.set(lastPoint);
					touchMode = DRAG;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == DRAG) {
						float currentdx = point.x - lastPoint.x;
						float currentdy = point.y - lastPoint.y;
						// For example, with a 1080 px view and origWidth 1080, the content at zoom
						// 1 is 1080 wide, so dx becomes 0; at zoom 2 it is 2160 wide, so dx passes
						// through.
						float xDiff = fixDragDelta(currentdx, viewWidth, origWidth * currentZoom);
						float yDiff = fixDragDelta(currentdy,	viewHeight,	origHeight * currentZoom);
						matrix.postTranslate(xDiff, yDiff);
						fixTranslation();
						lastPoint.set(point.x, point.y);

					}
					break;

				case MotionEvent.ACTION_UP:
					touchMode = NONE;
					int xDiff = (int) Math.abs(point.x - downPoint.x);
					int yDiff = (int) Math.abs(point.y - downPoint.y);
					if (xDiff < CLICK && yDiff < CLICK) {
						performClick();
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = NONE;
					break;
				}

				// The matrix is reapplied and the view redrawn after every event, and every event
				// is consumed.
				setImageMatrix(matrix);
				invalidate();

				return true;
			}

		});

	}
	
	/**
	 * Affects only later scale gestures; a currentZoom already above the new limit isn't reduced
	 * here.
	 */
	public void setMaxZoom(float x) {
		maxZoom = x;
	}

	private class GestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			touchMode = ZOOM;
			return true;
		}

		/**
		 * Applies zoom to the image using the scale factor.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float mScaleFactor = detector.getScaleFactor();
			float prevZoom = currentZoom;
			// The detector's factor is the change since its previous scale event, so it multiplies
			// the running zoom.
			currentZoom *= mScaleFactor;

			// Don't let the object get too small or too large.
			if (currentZoom > maxZoom) {
				currentZoom = maxZoom;
				// The factor is recomputed so the matrix scale matches the clamped zoom. For
				// example, at prevZoom 2.5 a factor of 1.6 gives 4, which clamps to 3, so the
				// factor becomes 3 / 2.5 = 1.2.
				mScaleFactor = maxZoom / prevZoom;
			} else if (currentZoom < minZoom) {
				currentZoom = minZoom;
				mScaleFactor = minZoom / prevZoom;
			}

			// While the zoomed image fits on either axis, it scales about the view's centre
			// (rounded down to whole pixels); otherwise it scales about the fingers' focus point.
			if (origWidth * currentZoom <= viewWidth || origHeight * currentZoom <= viewHeight) {
				matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
			} else {
				matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
			}
			
			fixTranslation();
			return true;
		}
	}

	/**
	 * Reads the matrix's current translation and posts whatever correction getFixDragTrans returns
	 * for each axis.
	 */
	void fixTranslation() {
		matrix.getValues(matrixValues);
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];
		float fixTransX = getFixDragTrans(transX, viewWidth, origWidth * currentZoom);
		float fixTransY = getFixDragTrans(transY, viewHeight, origHeight * currentZoom);
		
		if (fixTransX != 0 || fixTransY != 0)
			matrix.postTranslate(fixTransX, fixTransY);
	}

	/**
	 * Returns the shift that brings a translation into the allowed range. If the content is
	 * larger, the range is from view minus content up to 0; otherwise it is from 0 up to view
	 * minus content. With a 1000 px view and 1500 px content, the range is -500 to 0, so -600
	 * gives 100, 50 gives -50 and -200 gives 0. With 800 px content, the range is 0 to 200, so 250
	 * gives -50.
	 */
	private static float getFixDragTrans(float delta, float viewSize, float contentSize) {
		float minTrans, maxTrans;

		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;

		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}

		if (delta < minTrans)
			return -delta + minTrans;
		if (delta > maxTrans)
			return -delta + maxTrans;
		return 0;
	}

	/**
	 * Blocks drag movement on an axis where the zoomed content fits inside the view.
	 */
	static float fixDragDelta(float delta, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return 0;
		}
		return delta;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// These are the spec sizes, meaning the space on offer, not the size super.onMeasure
		// settled on.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec); 

		// A zero width or height skips both the refit and the clamp.
		if ((prevViewHeight == viewWidth && prevViewHeight == viewHeight) || viewWidth == 0 || viewHeight == 0)
			return;
		prevViewHeight = viewHeight;
		prevViewWidth = viewWidth;

		// Set scale to original scale
		if (currentZoom == 1f) {
			Drawable drawable = getDrawable(); // check that drawable != null
			if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
				return;
			}
			
			int bmWidth = drawable.getIntrinsicWidth();
			int bmHeight = drawable.getIntrinsicHeight();

			float scaleX = viewWidth / (float) bmWidth;
			float scaleY = viewHeight / (float) bmHeight;
			// The smaller ratio fits the whole image. For example, a 1080x1920 view and a
			// 2000x1000 bitmap give ratios 0.54 and 1.92, so the scale is 0.54. The image is then
			// 1080x540, with (1920 - 540) / 2 = 690 px above and below, so origWidth is 1080 and
			// origHeight is 540.
			float scale = Math.min(scaleX, scaleY);
			matrix.setScale(scale, scale);
			float redundantYSpace = viewHeight - (scale * bmHeight);
			float redundantXSpace = viewWidth - (scale * bmWidth);
			redundantYSpace /= 2;
			redundantXSpace /= 2;

			matrix.postTranslate(redundantXSpace, redundantYSpace);

			origWidth = viewWidth - 2 * redundantXSpace;
			origHeight = viewHeight - 2 * redundantYSpace;
			setImageMatrix(matrix);
		}
		fixTranslation();
	}
}

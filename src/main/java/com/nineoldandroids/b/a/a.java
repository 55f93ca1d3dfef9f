package com.nineoldandroids.b.a;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates view properties such as alpha, rotation, scale and translation through an Animation
 * that is attached to the view.
 */
public final class a extends Animation {

	// true on platforms older than API level 11
	public static final boolean a = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

	/**
	 * Weak keys, so a view that is otherwise unreferenced can be collected together with its
	 * proxy. There is at most one proxy per view.
	 */
	private static final WeakHashMap<View, a> n = new WeakHashMap<View, a>();

	public static a a(View view) {
		a proxy = n.get(view);
		// A fresh proxy is created when another animation has replaced this one on the view.
		// Without it, property changes would go to an Animation that is no longer drawn.
		if ((proxy == null) || (proxy != view.getAnimation())) {
			proxy = new a(view);
			n.put(view, proxy);
		}
		return proxy;
	}

	// animated properties
	public float d = 1.0F;
	public float e;
	public float f;
	public float g;
	public float h;
	public float i;
	public float j = 1.0F;
	public float k = 1.0F;
	public float l;
	public float m;

	public final WeakReference<View> b;

	public boolean c = false;

	private final Camera o = new Camera();
	private final RectF p = new RectF();

	private final RectF q = new RectF();

	private final Matrix r = new Matrix();

	/**
	 * Zero duration with fill-after keeps the last transformation applied indefinitely. Each
	 * invalidate then redraws the view with the current property values.
	 */
	private a(View view) {
		setDuration(0L);
		setFillAfter(true);
		view.setAnimation(this);
		b = new WeakReference<View>(view);
	}

	public final void a(float alpha) {
		if (d != alpha) {
			d = alpha;
			View view = (View) b.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	public final void b(float translationX) {
		if (l != translationX) {
			// The old bounds are captured in p before the value changes. c() can then repaint the
			// union of the old and new areas.
			b();
			l = translationX;
			c();
		}
	}

	public final void c(float translationY) {
		if (m != translationY) {
			b();
			m = translationY;
			c();
		}
	}

	/**
	 * Returns the view's top plus translationY, or 0 once the view has been collected.
	 */
	public final float a() {
		View view = (View) b.get();
		if (view != null) {
			return view.getTop() + m;
		}
		return 0.0F;
	}

	public final void b() {
		View view = (View) b.get();
		if (view != null) {
			a(p, view);
		}
	}

	public final void c() {
		View view = (View) b.get();
		if ((view != null) && (view.getParent() != null)) {
			RectF rect = q;
			a(rect, view);
			// Floor and ceil widen the dirty region to cover partly touched pixels.
			rect.union(p);
			((View) view.getParent()).invalidate((int) Math.floor(rect.left), (int) Math
					.floor(rect.top), (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
		}
	}

	private void a(RectF rect, View view) {
		rect.set(0.0F, 0.0F, view.getWidth(), view.getHeight());
		Matrix matrix = r;
		matrix.reset();
		a(matrix, view);
		r.mapRect(rect);
		rect.offset(view.getLeft(), view.getTop());
		// Keeps left <= right and top <= bottom so the union and the invalidate get an ordered
		// rectangle.
		if (rect.right < rect.left) {
			float right = rect.right;
			rect.right = rect.left;
			rect.left = right;
		}
		if (rect.bottom < rect.top) {
			float top = rect.top;
			rect.top = rect.bottom;
			rect.bottom = top;
		}
	}

	private void a(Matrix matrix, View view) {
		float width = view.getWidth();
		float height = view.getHeight();
		float pivotX;
		// The stored pivot e and f is used only when c is set; otherwise the pivot is the view
		// centre.
		if (c) {
			pivotX = e;
		} else {
			pivotX = width / 2.0F;
		}
		float pivotY;
		if (c) {
			pivotY = f;
		} else {
			pivotY = height / 2.0F;
		}
		float rotationX = g;
		float rotationY = h;
		float rotationZ = i;
		if ((rotationX != 0.0F) || (rotationY != 0.0F) || (rotationZ != 0.0F)) {
			Camera camera = o;
			camera.save();
			camera.rotateX(rotationX);
			camera.rotateY(rotationY);
			camera.rotateZ(-rotationZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Translating to the pivot before and back after makes the camera rotation turn about
			// the pivot rather than the origin.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
		float scaleX = j;
		float scaleY = k;
		if ((scaleX != 1.0F) || (scaleY != 1.0F)) {
			matrix.postScale(scaleX, scaleY);
			// Keeps the pivot fixed while scaling. With width 100, pivotX 50 and scaleX 2, the
			// scale gives 0..200, and the shift of -0.5*(200-100) = -50 moves it to -50..150.
			matrix.postTranslate(-(pivotX / width) * (scaleX * width - width), -(pivotY / height) * (scaleY * height - height));
		}
		matrix.postTranslate(l, m);
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		View view = b.get();
		if (view != null) {
			t.setAlpha(d);
			a(t.getMatrix(), view);
		}
	}

}

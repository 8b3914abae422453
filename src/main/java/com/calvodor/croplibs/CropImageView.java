package com.calvodor.croplibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging one of its corners resizes it against the opposite corner; the frame stays inside
 * the image and keeps the given aspect ratio (none when it is 0).
 */
public class CropImageView extends View {
	private Bitmap image;
	private int aspectX, aspectY;
	/**
	 * The frame, in image pixels.
	 */
	private final RectF frame = new RectF();
	/**
	 * toView, scale and the offsets are set in onDraw. onTouchEvent uses the values from the last
	 * draw to map touches back into image pixels.
	 */
	private final Matrix toView = new Matrix();
	private float scale = 1, offsetX, offsetY;
	private final Paint shade = new Paint();
	private final Paint border = new Paint();
	private final float density;
	private boolean moving, resizing;
	private float lastX, lastY, anchorX, anchorY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		shade.setColor(0x99000000);
		border.setColor(Color.WHITE);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * density);
	}

	/**
	 * Starts with the largest frame of the aspect ratio that fits, centred.
	 */
	void setImage(Bitmap bitmap, int aspectX, int aspectY) {
		image = bitmap;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// For example, 4000x3000 at 1:1 gives w = 3000 and h = 3000, so the frame is (500, 0,
			// 3500, 3000).
			w = Math.min(w, h * aspectX / aspectY);
			h = w * aspectY / aspectX;
		}
		frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
				(bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
		invalidate();
	}

	Rect getCropRect() {
		Rect r = new Rect();
		frame.round(r);
		// Clamps the rounded frame to the bitmap so that createBitmap is given bounds inside it.
		r.intersect(0, 0, image.getWidth(), image.getHeight());
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image == null) {
			return;
		}
		// Fits the whole image: a 2000x1000 image in a 1080x1920 view gets scale 0.54 and offsetY
		// 690.
		scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
		offsetX = (getWidth() - image.getWidth() * scale) / 2;
		offsetY = (getHeight() - image.getHeight() * scale) / 2;
		toView.setScale(scale, scale);
		toView.postTranslate(offsetX, offsetY);
		canvas.drawBitmap(image, toView, null);
		RectF f = new RectF();
		toView.mapRect(f, frame);
		float right = offsetX + image.getWidth() * scale, bottom = offsetY + image.getHeight() * scale;
		// The shade is drawn in four bands: full width above and below the frame, then to its left
		// and right.
		canvas.drawRect(offsetX, offsetY, right, f.top, shade);
		canvas.drawRect(offsetX, f.bottom, right, bottom, shade);
		canvas.drawRect(offsetX, f.top, f.left, f.bottom, shade);
		canvas.drawRect(f.right, f.top, right, f.bottom, shade);
		canvas.drawRect(f, border);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (image == null) {
			return false;
		}
		float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A touch within 24dp of a corner grabs that corner.
				float reach = 24 * density / scale;
				boolean nearLeft = Math.abs(x - frame.left) < reach, nearRight = Math.abs(x - frame.right) < reach;
				boolean nearTop = Math.abs(y - frame.top) < reach, nearBottom = Math.abs(y - frame.bottom) < reach;
				// A touch near both an x edge and a y edge is on a corner. A touch near only one
				// edge, if inside the frame, moves it.
				resizing = (nearLeft || nearRight) && (nearTop || nearBottom);
				if (resizing) {
					// The anchor is the opposite corner, which stays where it is.
					anchorX = nearLeft ? frame.right : frame.left;
					anchorY = nearTop ? frame.bottom : frame.top;
				}
				moving = !resizing && frame.contains(x, y);
				lastX = x;
				lastY = y;
				// A touch away from the frame returns false and receives no further events of that
				// gesture.
				return resizing || moving;
			case MotionEvent.ACTION_MOVE:
				if (moving) {
					// Clamped so that the frame stops at the image edges instead of leaving the
					// image.
					float dx = Math.max(-frame.left, Math.min(x - lastX, image.getWidth() - frame.right));
					float dy = Math.max(-frame.top, Math.min(y - lastY, image.getHeight() - frame.bottom));
					frame.offset(dx, dy);
					lastX = x;
					lastY = y;
				} else if (resizing) {
					resize(x, y);
				}
				invalidate();
				return true;
			default:
				// Up, cancel and any other action end the drag.
				moving = resizing = false;
				return true;
		}
	}

	/**
	 * Puts the grabbed corner at (x, y), as far as the image edges and the aspect ratio allow. A
	 * frame smaller than 16 image pixels a side is not taken; the frame stays as it was.
	 */
	private void resize(float x, float y) {
		// The corner may cross the anchor, which flips the frame over to that side.
		boolean toRight = x >= anchorX, toBottom = y >= anchorY;
		float maxW = toRight ? image.getWidth() - anchorX : anchorX;
		float maxH = toBottom ? image.getHeight() - anchorY : anchorY;
		float w = Math.min(Math.abs(x - anchorX), maxW);
		float h = Math.min(Math.abs(y - anchorY), maxH);
		if (aspectX > 0 && aspectY > 0) {
			// The ratio is taken from the larger side, then shrunk to fit the room that maxW and
			// maxH leave.
			w = Math.max(w, h * aspectX / aspectY);
			h = w * aspectY / aspectX;
			if (w > maxW) {
				w = maxW;
				h = w * aspectY / aspectX;
			}
			if (h > maxH) {
				h = maxH;
				w = h * aspectX / aspectY;
			}
		}
		if (w < 16 || h < 16) {
			return;
		}
		frame.set(toRight ? anchorX : anchorX - w, toBottom ? anchorY : anchorY - h,
				toRight ? anchorX + w : anchorX, toBottom ? anchorY + h : anchorY);
	}
}

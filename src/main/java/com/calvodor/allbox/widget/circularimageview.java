package com.calvodor.allbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to a circle: the largest circle that fits inside the padding,
 * centred in the view. Everything else (scale type, drawables, clicks) is the ImageView's own.
 */
public class circularimageview extends ImageView {
	private final Path circle = new Path();

	public circularimageview(Context context) {
		super(context);
	}

	public circularimageview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public circularimageview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Reset on every draw: addCircle adds to the path, so without the reset the circles of
		// earlier sizes would pile up.
		circle.reset();
		// For example, a 100x60 view with 10 padding all round is 80x40 inside, giving radius 20
		// and centre (50, 30).
		circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, Path.Direction.CW);
		// Restoring the saved state keeps the clip from reaching any drawing done after onDraw.
		int saved = canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}

/*
 * Image button that draws the theme's selectable-item background drawable over its own content, so
 * presses and focus show a highlight even though the real background is transparent. Each
 * constructor creates the bounds rectangle and loads the drawable, onSizeChanged keeps the bounds
 * at the full view size, drawableStateChanged passes pressed and focused states on, and onDraw
 * paints the highlight last.
 */
package com.callaria.upgrowth_free;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class TouchHighlightImageButton extends ImageButton {
	private Drawable highlight;
	private Rect bounds;

	public TouchHighlightImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bounds = new Rect();
		initialize();
	}

	public TouchHighlightImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		bounds = new Rect();
		initialize();
	}

	public TouchHighlightImageButton(Context context) {
		super(context);
		bounds = new Rect();
		initialize();
	}

	private void initialize() {
		
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0, 0, 0, 0);
		
		// Asking for a single attribute means the drawable is at index 0 of the returned array.
		int[] attrs = new int[] { android.R.attr.selectableItemBackground };
		TypedArray ta = getContext().obtainStyledAttributes(attrs);

		highlight = ta.getDrawable(0);
		// Registering the view as callback lets the drawable's state animations invalidate this
		// button.
		highlight.setCallback(this);

		ta.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Hands the new state (pressed, focused) to the highlight and forces a new onDraw.
		highlight.setState(getDrawableState());
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bounds are zero-sized until the first onSizeChanged call.
		highlight.setBounds(bounds);
		highlight.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(0, 0, w, h);
	}
}

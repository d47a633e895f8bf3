/*
 * Builds one SpannableString from an ordered list of segments, each a piece of text with a color,
 * a click handler or an inline image. build first joins every segment's text, then walks the list
 * again with a running offset, so each segment's span covers exactly its own characters. An image
 * sits on placeholder text, and an image span draws it there, centered vertically on the line.
 */
package com.telmetix.client.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import renveno.visualanalytics.ClickTracker;

public class SpannableTextBuilder {

	static class CenteredImageSpan extends ImageSpan {

		public CenteredImageSpan(Drawable d) {
			super(d);
		}

		@Override
		public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
			Drawable b = getDrawable();
			canvas.save();
			// Centers the drawable in the line box: with top 0, bottom 60 and a drawable 40 pixels
			// high, it is drawn 10 pixels down. The bounds' bottom serves as the height because
			// setImage puts the bounds' top at 0.
			int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}

		@Override
		public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
			Rect rect = getDrawable().getBounds();
			if (fontMetricsInt != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;

				// Widens the line's metrics to fit the drawable, centered a quarter of the font
				// height above the baseline. Font top -40 and bottom 10 give centerY 12, and a
				// 40-pixel drawable then gives ascent -32 and descent 8.
				int centerY = fontHeight / 4;
				int halfDrHeight = drHeight / 2;

				int top = -(halfDrHeight + centerY);
				int bottom = halfDrHeight - centerY;

				fontMetricsInt.ascent = top;
				fontMetricsInt.top = top;
				fontMetricsInt.bottom = bottom;
				fontMetricsInt.descent = bottom;
			}
			// The width is bounds.right because the bounds start at x 0.
			return rect.right;
		}
	}

	public static class Segment {
		String text = "";
		int color = 0;
		// 0 = colored text, 2 = clickable text, 3 = image
		int type;
		Drawable image;
		View.OnClickListener clickListener;

		public static class Builder {
			Segment segment = new Segment();

			public Builder setClickListener(View.OnClickListener clickListener) {
				segment.clickListener = clickListener;
				return this;
			}

			public Builder setColor(int color) {
				segment.color = color;
				return this;
			}

			public Builder setText(String text) {
				segment.text = text;
				return this;
			}

			public Builder setType(int type) {
				segment.type = type;
				return this;
			}

			public Builder setImage(Drawable drawable) {
				// setType(3) must be called before setImage, or this throws.
				if (segment.type != 3) {
					throw new IllegalArgumentException("only type_image can set image");
				}
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				// The seven placeholder characters only reserve room in the text; the image span
				// drawn over them takes their place on screen.
				segment.text = "[image]";
				segment.image = drawable;
				return this;
			}

			public Segment build() {
				return segment;
			}
		}
	}

	private List<Segment> segments = new ArrayList<>();

	public SpannableTextBuilder addText(String content, int color) {
		Segment segment = new Segment();
		segment.text = content;
		segment.color = color;
		segments.add(segment);
		return this;
	}

	public SpannableTextBuilder addImage(Drawable drawable) {
		segments.add(new Segment.Builder().setType(3).setImage(drawable).build());
		return this;
	}

	public SpannableTextBuilder addSegment(Segment segment) {
		segments.add(segment);
		return this;
	}

	public SpannableString build() {
		StringBuilder builder = new StringBuilder();
		for (Segment segment : segments) {
			builder.append(segment.text);
		}

		SpannableString result = new SpannableString(builder.toString());
		int start = 0;

		for (final Segment segment : segments) {
			int end = start + segment.text.length();
			// Types other than 0, 2 and 3 add their text with no span.
			switch (segment.type) {
				case 2:
					ClickableSpan clickableSpan = createClickableSpan(segment);
					result.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					break;
				case 0:
					result.setSpan(new ForegroundColorSpan(segment.color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					break;
				case 3:
					result.setSpan(new CenteredImageSpan(segment.image), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					break;
			}
			start += segment.text.length();
		}
		return result;
	}

	@NonNull
	private ClickableSpan createClickableSpan(final Segment segment) {
		return new ClickableSpan() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The listener is optional; the view goes to ClickTracker.trackClick either way.
				if (segment.clickListener != null) {
					segment.clickListener.onClick(v);
				}
				ClickTracker.trackClick(v);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The base call applies the link color and underline; the color is then replaced
				// by the segment's own, and the underline stays.
				ds.setColor(segment.color);
			}
		};
	}
}

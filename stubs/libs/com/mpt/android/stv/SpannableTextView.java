/**
 * Stand-in for SpannableTextView (com.mpt.android.stv, not served by Maven): a TextView that shows
 * a list of {@link Slice}s one after another, each turned into spans for its colours, rounded
 * background and click callback. Only the members this app calls.
 */
package com.mpt.android.stv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpannableTextView extends TextView {

    private final List<Slice> slices = new ArrayList<>();

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Appends a slice; it shows on the next {@link #display()}. */
    public void addSlice(Slice slice) {
        slices.add(slice);
    }

    /** Removes all slices and clears the text. */
    public void reset() {
        slices.clear();
        setText("");
    }

    /** Shows the slices added so far as this view's text. */
    public void display() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        boolean clickable = false;
        for (final Slice slice : slices) {
            int start = text.length();
            text.append(slice.text);
            int end = text.length();
            if (start == end) {
                continue;
            }
            int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (slice.backgroundColor != null && slice.cornerRadius > 0) {
                text.setSpan(new RoundedBackgroundSpan(slice.backgroundColor, slice.textColor,
                        slice.cornerRadius), start, end, flags);
            } else {
                if (slice.backgroundColor != null) {
                    text.setSpan(new BackgroundColorSpan(slice.backgroundColor), start, end, flags);
                }
                if (slice.textColor != null) {
                    text.setSpan(new ForegroundColorSpan(slice.textColor), start, end, flags);
                }
            }
            if (slice.onTextClick != null) {
                clickable = true;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        slice.onTextClick.onTextClick(widget, slice);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the slice's own colour instead of the link colour, no underline.
                        ds.setUnderlineText(false);
                        if (slice.textColor != null) {
                            ds.setColor(slice.textColor);
                        }
                    }
                }, start, end, flags);
            }
        }
        if (clickable) {
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        }
        setText(text);
    }

    /** Draws its text over a rounded rectangle spanning the line's height. */
    private static final class RoundedBackgroundSpan extends ReplacementSpan {
        private final int backgroundColor;
        private final Integer textColor;
        private final float radius;

        RoundedBackgroundSpan(int backgroundColor, Integer textColor, float radius) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.radius = radius;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            int oldColor = paint.getColor();
            float width = paint.measureText(text, start, end);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
            paint.setColor(textColor != null ? textColor : oldColor);
            canvas.drawText(text, start, end, x, y, paint);
            paint.setColor(oldColor);
        }
    }
}

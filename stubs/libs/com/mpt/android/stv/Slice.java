/**
 * Stand-in for SpannableTextView's Slice (not served by Maven): one piece of text with its own
 * text colour, background colour (optionally with rounded corners) and click callback, made with
 * {@link Builder}. Only the members this app calls.
 */
package com.mpt.android.stv;

import com.mpt.android.stv.callback.OnTextClick;

public class Slice {

    final CharSequence text;
    final Integer textColor;
    final Integer backgroundColor;
    final int cornerRadius;
    final OnTextClick onTextClick;

    private Slice(Builder builder) {
        text = builder.text;
        textColor = builder.textColor;
        backgroundColor = builder.backgroundColor;
        cornerRadius = builder.cornerRadius;
        onTextClick = builder.onTextClick;
    }

    public static class Builder {
        private final CharSequence text;
        private Integer textColor;
        private Integer backgroundColor;
        private int cornerRadius;
        private OnTextClick onTextClick;

        public Builder(CharSequence text) {
            this.text = text == null ? "" : text;
        }

        /** Text colour as an ARGB colour value. */
        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        /** Background colour behind this slice's text, as an ARGB colour value. */
        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** Rounds the background's corners by this radius in pixels. */
        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /** Makes the slice clickable. */
        public Builder setOnTextClick(OnTextClick onTextClick) {
            this.onTextClick = onTextClick;
            return this;
        }

        public Slice build() {
            return new Slice(this);
        }
    }
}

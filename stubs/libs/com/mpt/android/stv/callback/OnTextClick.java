/**
 * Stand-in for SpannableTextView's OnTextClick (not served by Maven): called when the user taps
 * a slice that was built with setOnTextClick. Only the members this app calls.
 */
package com.mpt.android.stv.callback;

import android.view.View;

import com.mpt.android.stv.Slice;

public interface OnTextClick {
    void onTextClick(View view, Slice slice);
}

/*
 * Looks up the title bar's back button, title, right text, right image button and divider line in
 * an activity's content, and exposes setters for their text, image, size, visibility and clicks.
 * The back button calls the activity's onBackPressed by default, and setbackOnClickListener
 * replaces that handler. The right text and the right image button share the single listener given
 * to setRightOnClickListener.
 */
package com.example.medicineclient.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.medicineclient.R;

/**
 * 带返回键的标题栏（layout_back_title_bar）。要在setContentView之后创建，标题栏的控件此时才存在
 */
public class BackTitleBarUtil {
    private final Activity mActivity;
    private final ImageButton imagebuttonBack;
    private final TextView textViewTitle;
    private final TextView textViewRight;
    private final ImageButton imagebuttonRight;
    private final View viewLine;

    public BackTitleBarUtil(final Activity activity) {
        mActivity = activity;
        // If the content has no view with this id, findViewById returns null and the
        // setOnClickListener call below throws a NullPointerException.
        imagebuttonBack = (ImageButton) activity.findViewById(R.id.imagebutton_back);
        textViewTitle = (TextView) activity.findViewById(R.id.textView_backTitle);
        textViewRight = (TextView) activity.findViewById(R.id.textView_righttext);
        imagebuttonRight = (ImageButton) activity.findViewById(R.id.imagebutton_right);
        viewLine = activity.findViewById(R.id.view_title_line);
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Same as the one-argument constructor, then sets the title text.
     */
    public BackTitleBarUtil(Activity activity, String title) {
        this(activity);
        setTitle(title);
    }

    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setTextviewSize(int size) {
        // The size is taken in sp, so it follows the user's font scale.
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE; the same holds for the other
     * visibility setters below.
     */
    public void setLeftVisibility(int visibility) {
        imagebuttonBack.setVisibility(visibility);
    }

    public void setbackOnClickListener(View.OnClickListener listener) {
        // Replaces the default onBackPressed handler set in the constructor rather than adding to
        // it.
        imagebuttonBack.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        textViewRight.setVisibility(visibility);
    }

    public void setRightTitle(String title) {
        // Makes the right text visible here, so callers need not call setRightVisibility first.
        textViewRight.setVisibility(View.VISIBLE);
        textViewRight.setText(title);
    }

    public void setImageButtonRightViVisibility(int visibility) {
        imagebuttonRight.setVisibility(visibility);
    }

    public void setImage(int resId) {
        // Sets only the image; the button keeps whatever visibility the layout or
        // setImageButtonRightViVisibility gave it.
        imagebuttonRight.setImageResource(resId);
    }

    public void setViVisibility(int visibility) {
        viewLine.setVisibility(visibility);
    }

    /**
     * 右边的文字和图片都触发同一个监听
     */
    public void setRightOnClickListener(final RightOnClickListener listener) {
        // One View.OnClickListener forwards clicks from both right-side views. The listener itself
        // is not checked, so a null listener makes the first click throw.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        };
        textViewRight.setOnClickListener(clickListener);
        imagebuttonRight.setOnClickListener(clickListener);
    }

    public interface RightOnClickListener {
        void onClick();
    }
}

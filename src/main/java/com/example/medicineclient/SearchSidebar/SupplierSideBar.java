/*
 * Draws a vertical column of index labels and reports which one the finger is over. A touch maps
 * its y position to a label index, highlights that label, shows it in an optional popup TextView
 * and notifies the registered listener. Lifting the finger clears the highlight and hides the
 * popup. setIndexText replaces the built-in list with the labels present in the data and resizes
 * the view to fit.
 */
package com.example.medicineclient.SearchSidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.medicineclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupplierSideBar extends View {
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * The labels drawn until setIndexText replaces letterList.
     */
    public static String[] INDEX_STRING = {"热门","#","A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    private List<String> letterList;

    /**
     * Index of the highlighted label, or -1 when none is highlighted. It is kept so that moving
     * within the same cell does not fire the listener again.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    private TextView mTextDialog;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }


    public SupplierSideBar(Context context) {
        this(context, null);
    }

    public SupplierSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupplierSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //背景透明
        setBackgroundColor(Color.parseColor("#00FFFFFF"));
        letterList = Arrays.asList(INDEX_STRING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer cell height. For example, 560 px with 28 labels gives 20 px per cell. An empty
        // letterList has no cells, so nothing is drawn.
        int singleHeight = letterList.isEmpty() ? 0 : height / letterList.size();// 获取每一个字母的高度

        for (int i = 0; i < letterList.size(); i++) {
            Log.e("abc", "onDraw: " + letterList.get(i));
        }
        for (int i = 0; i < letterList.size(); i++) {
            paint.setColor(Color.parseColor("#808080"));//设置颜色
            paint.setTypeface(Typeface.DEFAULT_BOLD);//设置字体
            paint.setAntiAlias(true);//设置抗锯齿
            paint.setTextSize(20);//设置字体大小

            // The chosen label gets its own colour and fake bold. paint.reset at the end of each
            // pass stops that style from carrying over to later labels.
            if (i == choose) {
                paint.setColor(Color.parseColor("#4F41FD"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letterList.get(i)) / 2;
            // Puts the baseline at the middle of the label's cell: with 20 px cells, label 3 is
            // drawn at y = 70.
            float yPos = singleHeight * i + singleHeight / 2;
            canvas.drawText(letterList.get(i), xPos, yPos, paint);
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Scales the touch position to an index: height 600 with 6 labels and y = 250 gives 2.5,
        // truncated to 2. The cast truncates toward zero, so a y slightly above the top, such as
        // -50, also gives 0.
        final int index = (int) (y / getHeight() * letterList.size());// 点击y坐标所占总高度的比例*letterList的长度就等于点击的索引.

        switch (action) {
            // Resets the highlight and hides the popup, so the next touch fires the listener even
            // on the same label.
            case MotionEvent.ACTION_UP://松手后恢复透明背景
                setBackgroundColor(Color.parseColor("#00FFFFFF"));// 空白区域背景改为透明
                choose = -1;
                invalidate();
                if (mTextDialog != null)
                    mTextDialog.setVisibility(GONE);
                break;
            default:
                // 设置选中的条目,并显示背景颜色
                setBackgroundResource(R.drawable.bg_sidebar);
                // Acts only when the cell changes, and ignores indices outside the label list.
                if (oldChoose != index) {
                    if (index >= 0 && index < letterList.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letterList.get(index));
                        }
                        if (mTextDialog != null) {
                            if (letterList.get(index).equals("热门")){
                                mTextDialog.setTextSize(20);
                                mTextDialog.setText(letterList.get(index));
                            }else{
                                mTextDialog.setTextSize(20);
                                mTextDialog.setText(letterList.get(index));
                            }
                            mTextDialog.setVisibility(VISIBLE);
                        }
                        choose = index;
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }
    /**
     * 为Sidebar填充脚标数据
     *
     * @param date
     */
    public void setIndexText(ArrayList<String> date) {
        Log.e("lpc", "setIndexText: "+date.size());
        for (int i = 0; i < date.size(); i++) {
            Log.e("lpc", "setIndexText: "+date.get(i));
        }
        // Holds the caller's list by reference, so changes to it show on the next draw.
        letterList = date;
        // The pixel height depends on the label count only up to 20 labels: 18 labels give 18 * 80
        // = 1440, 12 give 1440 and 5 give 900. Above 20 labels the height is left alone.
        // getLayoutParams() must be non-null, so the view needs to sit in a layout first.
        if (date.size()<=20){
            if (date.size()>15) {
                getLayoutParams().height = date.size() * 80;
            }else if (date.size()>10){
                getLayoutParams().height = date.size() * 120;
            }else{
                getLayoutParams().height = date.size() * 180;
            }
        }
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

}

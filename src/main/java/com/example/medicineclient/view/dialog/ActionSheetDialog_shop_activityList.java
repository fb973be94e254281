/*
 * Builds a bottom-anchored pop-up sheet that lists a shop's promotion entries, each labelled by
 * its activity type and followed by its display text. The constructor captures the default
 * display, and builder() inflates the layout and creates the Dialog; both must run before the
 * setters, which act on the views and dialog that builder() creates. addSheetItem() stores the
 * entries and the click callback, which show() hands to a list adapter before opening the dialog.
 * Tapping a row reports its position to the callback and closes the sheet.
 */
package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.PromotionInfoBean;
import com.example.medicineclient.view.WrapContentListView;

import java.text.DecimalFormat;
import java.util.List;

public class ActionSheetDialog_shop_activityList {

    private static final String TAG = "ActionSheetDialog_shop";

    /**
     * Formats a number with at most two decimal places, so 3.456 becomes "3.46" and 2.0 becomes
     * "2".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private ImageButton imagebutton_cancel;
    private ScrollView sLayout_content;
    private LinearLayout lLayout_content;
    private WrapContentListView List;
    private Drawable drawable;


    private boolean showTitle = false;
    private List<PromotionInfoBean.DataBean.ListBean> BeanList;
    private OnSheetItemClickListener listener;
    private List<SheetItem> sheetItemList;
    private Display display;

    /**
     * Keeps only the context and its default display, whose width and height later size the sheet;
     * no views exist until builder() is called.
     */
    public ActionSheetDialog_shop_activityList(Context context) {
        this.context = context;
        //获取窗口对象
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        //得到默认显示的窗口对象
        display = windowManager.getDefaultDisplay();


    }

    /**
     * Must be called before setTitle, setCancelable, addSheetItem or show, since it creates every
     * view and the dialog that those methods use.
     */
    public ActionSheetDialog_shop_activityList builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionsheet_shop_activitylist, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        imagebutton_cancel = (ImageButton) view.findViewById(R.id.imagebutton_cancel);
        List = (WrapContentListView) view.findViewById(R.id.list);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The close button only dismisses the dialog and reports nothing to the item listener.
        imagebutton_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Together with the zero x and y offsets below, this pins the window flush to the
        // bottom-left corner of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Both title setters reveal the title view, so either one alone makes the title visible.
     */
    public ActionSheetDialog_shop_activityList setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog_shop_activityList setTitleSize(int size) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setTextSize(size);
        return this;
    }

    public ActionSheetDialog_shop_activityList setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog_shop_activityList setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Keeps the given list reference and listener. Both must be set before show(): the size of the
     * list is read there, and the listener is called with no null check when a row is tapped.
     */
    public ActionSheetDialog_shop_activityList addSheetItem(List<PromotionInfoBean.DataBean.ListBean>  list,
                                                            OnSheetItemClickListener listener) {
        this.BeanList = list;
        this.listener = listener;
        return this;
    }

    /**
     * 设置列表条目，条目较多时限制高度为屏幕的三分之一
     */
    private void setSheetItems() {
        // At 7 or more entries, the scroll area is capped at a third of the screen height, for
        // example 640 px on a 1920 px display, and the list scrolls inside it. Shorter lists keep
        // the layout's own height.
        if (BeanList.size() >= 7) {
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            layout.height = display.getHeight() / 3;
            sLayout_content.setLayoutParams(layout);
        }
        activityAdapter adapter=new activityAdapter(BeanList);
        List.setAdapter(adapter);
        Log.e("ActionSheetDialog_shop","setSheetItems: "+BeanList.size());
    }

    public void show() {
        // The adapter is attached only on API 16 and above, so on older versions the list is left
        // empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setSheetItems();
        }
        // The context must be an Activity for this cast. The dialog is not shown if that activity
        // is already finishing.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public class SheetItem {
        List<PromotionInfoBean.DataBean.ListBean>  BeanList;
        ActionSheetDialog_shop_activityList.OnSheetItemClickListener itemClickListener;

        public SheetItem(List<PromotionInfoBean.DataBean.ListBean>  BeanList, ActionSheetDialog_shop_activityList.OnSheetItemClickListener itemClickListener) {
            this.BeanList =BeanList;
            this.itemClickListener = itemClickListener;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Serves one row per entry in the list it was given, and each row's click feeds back into the
     * outer listener and dialog.
     */
    class activityAdapter extends BaseAdapter {
        private List<PromotionInfoBean.DataBean.ListBean> BeanList;
        public activityAdapter(List<PromotionInfoBean.DataBean.ListBean>  mList){
            BeanList=mList;
        }
        @Override
        public int getCount() {
            return BeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return BeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the row's position.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, so each row gets its own holder and click
            // handler.
            final Holder holder = new Holder();
            View itemView = View.inflate(context, R.layout.item_activity_list, null);
            holder.tv_1= (TextView) itemView.findViewById(R.id.tv_1);
            holder.tv_2=(TextView) itemView.findViewById(R.id.tv_2);
            holder.imageView = (ImageView) itemView.findViewById(R.id.image);
            holder.lin_activity=(LinearLayout) itemView.findViewById(R.id.lin_activity);
            String activityType=BeanList.get(position).getActivityType();
            // 根据活动类型显示活动名称
            String tv_122="";
            // Appending "" turns a null type into the string "null", so the switch never throws.
            // Codes 0 to 4 map to labels; any other value leaves the label empty.
            switch (activityType+""){
                case "0":
                    tv_122="优惠券";
                    break;
                case "1":
                    tv_122="满减";
                    break;
                case "2":
                    tv_122="打折";
                    break;
                case "3":
                    tv_122="限购";
                    break;
                case "4":
                    tv_122="满折";
                    break;
            }
            // For example, type "1" shows "满减:", while an unknown type shows only ":".
            holder.tv_1.setText(tv_122+":");
            holder.tv_2.setText(BeanList.get(position).getDisplayInfo());


            // On tap, the row's marker image becomes visible, the row position is passed to the
            // listener, and then the sheet closes.
            holder.lin_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    listener.onClick(position);
                    dialog.dismiss();

                }
            });
            return itemView;
        }

        class Holder {
            private TextView tv_1,tv_2;
            private ImageView imageView;
            private LinearLayout lin_activity;

        }
    }

    /**
     * Each constant carries a colour as a hex string, which getName returns. setName changes that
     * string for every use of the constant.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

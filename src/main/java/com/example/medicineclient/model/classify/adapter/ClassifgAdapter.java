/*
 * Binds drug rows in a ListView and runs the add-to-cart flow. Row views are recycled through
 * Holder, the list is the caller's own object changed in place, and each bind can write a default
 * quantity back into the row data. Add to cart goes showBuyDialog, then an optional near-expiry
 * confirmation, then commitData, which posts AddToCart and on success updates stored cart counters
 * and broadcasts. EditCountDialog is a separate quantity editor whose step, minimum and check
 * rules are static helpers.
 */
package com.example.medicineclient.model.classify.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugDetailsActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog_shop_drugList;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;

import java.util.List;

/**
 * 药品列表（商家药品、分类药品等）的ListView适配器。整行点击进入药品详情，
 * “加入购物车”弹出数量选择框，加购成功后更新本地购物车数量并通过UpdataShopNumber通知页面。
 * mContext必须是Activity：DataStore、NetManager和提示都要用到。
 */
public class ClassifgAdapter extends BaseAdapter {
    private static final String TAG = "ClassifgAdapter";
    /**
     * The caller's list object, not a copy, so changes made by getData and clearData are visible
     * to the caller.
     */
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private Context mContext;
    /**
     * Optional. Called only after a successful add to cart, never on failure.
     */
    private UpdataShopNumber updataShopNumber;
    /**
     * Holds the cart counters under cartnumberkey and addcartnumberkey. It is built from mContext
     * cast to Activity, so any other Context throws ClassCastException in the constructor.
     */
    private DataStore dataStore;
    /**
     * A single loading dialog for the adapter, shown before each AddToCart request and dismissed
     * in both callbacks.
     */
    private LoadingPropressDialog loadingPropressDialog;

    public ClassifgAdapter(Context mContext, List<DrugClassifgBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        dataStore = new DataStore((Activity) mContext);
        loadingPropressDialog = new LoadingPropressDialog(mContext);
    }

    /**
     * 追加一页数据（加到构造时传入的集合里），第一页之前由调用者先clearData
     */
    public void getData(List<DrugClassifgBean.DataBean.ListBean> list) {
        // 同一个集合再追加一遍会重复，这里跳过
        if (list != null && list != this.list) {
            // Appends after the current rows; a null page only refreshes the view.
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears the list the caller passed in, because it is the same object.
        list.clear();
        notifyDataSetChanged();
    }

    public void setUpdataShopNumber(UpdataShopNumber updataShopNumber) {
        this.updataShopNumber = updataShopNumber;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift after clearData or any change in order.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        Holder holder;
        // Also inflates a new row when a recycled view carries some other tag, so the Holder cast
        // below cannot fail.
        if (v == null || !(v.getTag() instanceof Holder)) {
            v = mInflater.inflate(R.layout.item_classifg_list, parent, false);
            holder = new Holder();
            holder.r = v.findViewById(R.id.r);
            holder.imageviewIcon = (ImageView) v.findViewById(R.id.imageview_icon);
            holder.watermark = v.findViewById(R.id.watermark);
            holder.textviewTitel = (TextView) v.findViewById(R.id.textview_titel);
            holder.textview_companyName = (TextView) v.findViewById(R.id.textview_companyName);
            holder.textviewFirmName = (TextView) v.findViewById(R.id.textview_firm_name);
            holder.textviewStandard = (TextView) v.findViewById(R.id.textview_standard);
            holder.textviewYxq = (TextView) v.findViewById(R.id.textview_yxq);
            holder.textviewMinBuy = (TextView) v.findViewById(R.id.textview_minbuy);
            holder.id_flowlayout = (TagFlowLayout) v.findViewById(R.id.id_flowlayout);
            holder.button_enquiry = (TextView) v.findViewById(R.id.button_enquiry);
            holder.button_enquiry11 = (TextView) v.findViewById(R.id.button_enquiry11);
            holder.textviewPrice = (TextView) v.findViewById(R.id.textview_price);
            holder.item_enquiry = v.findViewById(R.id.item_enquiry);
            holder.textAddCart = (TextView) v.findViewById(R.id.text_add_cart);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        // The live list element: setNum below and in commitData mutate it, and those values
        // survive later rebinds.
        final DrugClassifgBean.DataBean.ListBean data = list.get(position);

        ImageLoader.getInstance().displayImage(data.getImage(), holder.imageviewIcon);
        // The watermark shows only when getLb() is 1. INVISIBLE rather than GONE keeps its layout
        // space.
        holder.watermark.setVisibility(data.getLb() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.textviewTitel.setText(data.getYpmc() == null ? "" : data.getYpmc());
        // 来源公司不为空时在名称后面加括号显示
        if (data.getSourceCompany() != null && data.getSourceCompany().length() > 0) {
            holder.textview_companyName.setText("(" + data.getSourceCompany() + ")");
            holder.textview_companyName.setVisibility(View.VISIBLE);
        } else {
            holder.textview_companyName.setVisibility(View.GONE);
        }
        holder.textviewFirmName.setText(data.getCdmc() == null ? "" : data.getCdmc());
        holder.textviewStandard.setText("规格:" + (data.getGg() == null ? "" : data.getGg()));
        if (data.getYxq() != null && data.getYxq().length() > 0) {
            // The isNearly marker is appended after the date text.
            holder.textviewYxq.setText("效期:" + data.getYxq() + (data.isNearly() ? "（近效期）" : ""));
            holder.textviewYxq.setVisibility(View.VISIBLE);
        } else {
            holder.textviewYxq.setVisibility(View.GONE);
        }
        holder.textviewMinBuy.setText("最小采购:" + data.getMinBuyNum() + (data.getDw() == null ? "" : data.getDw())
                + "    库存:" + data.getKcSl());

        // 默认购买数量：整件(Ck==1)按包装数，拆零(Ck==0)按中包装数；只在还没有数量时写回
        int dore = data.getCk() == 0 ? data.getZbz() : data.getBz();
        // Example: Ck 0, Zbz 10 and Num 0 make Num 10; any Ck other than 0 uses Bz instead. A
        // non-zero Num, such as one set by a successful add, is kept.
        if (data.getNum() == 0) {
            data.setNum(dore);
        }

        // 活动标签，逗号分隔，只显示一行
        holder.id_flowlayout.setMaxLine(1);
        if (data.getActivityInfo() != null && data.getActivityInfo().length() > 0) {
            // Example: "A,B" gives two tags. A new TagAdapter is set on every bind, so a recycled
            // row never shows the previous item's tags.
            final String[] datas = data.getActivityInfo().split(",");
            final TagFlowLayout flowLayout = holder.id_flowlayout;
            flowLayout.setAdapter(new TagAdapter<String>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflated against flowLayout without attaching; the TagFlowLayout adds the
                    // returned view itself.
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_activity_layout, flowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            flowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.id_flowlayout.setVisibility(View.GONE);
        }

        // Ident text, when present, becomes the label of button_enquiry.
        if (data.getIdent() != null && data.getIdent().length() > 0) {
            holder.button_enquiry.setText(data.getIdent());
            holder.button_enquiry.setVisibility(View.VISIBLE);
        } else {
            holder.button_enquiry.setVisibility(View.GONE);
        }
        // Only Yb 1 shows the second badge, with a fixed label.
        if (data.getYb() == 1) {
            holder.button_enquiry11.setText("医保");
            holder.button_enquiry11.setVisibility(View.VISIBLE);
        } else {
            holder.button_enquiry11.setVisibility(View.GONE);
        }

        // 价格：未登录不显示价格；有折后价时一起显示；CheckText不为空时替换价格并且不能加购
        holder.textAddCart.setVisibility(View.VISIBLE);
        // Login state is read at bind time, so rows bound earlier keep their price or enquiry look
        // until they are bound again.
        if (BeanApplication.isLogin) {
            holder.textviewPrice.setVisibility(View.VISIBLE);
            holder.item_enquiry.setVisibility(View.GONE);
            // Both prices appear only when the discount is positive and differs from Dj. A zero
            // discount, or one equal to Dj, shows Dj alone.
            if (data.getDiscountPrice() > 0 && data.getDiscountPrice() != data.getDj()) {
                holder.textviewPrice.setText("￥" + data.getDj() + "  折后￥" + data.getDiscountPrice());
            } else {
                holder.textviewPrice.setText("￥" + data.getDj());
            }
            // CheckText overrides both price texts and hides the cart button, which is reset to
            // VISIBLE above so recycled rows don't keep it hidden.
            if (data.getCheckText() != null && data.getCheckText().length() > 0) {
                holder.textviewPrice.setText(data.getCheckText());
                holder.textAddCart.setVisibility(View.GONE);
            }
        } else {
            // When logged out, the price is hidden and the enquiry view takes its place. The cart
            // button stays visible and its click goes through the login check.
            holder.textviewPrice.setVisibility(View.GONE);
            holder.item_enquiry.setVisibility(View.VISIBLE);
        }

        onClickListener(holder, data);
        return v;
    }

    /**
     * 每次绑定都重新设置，复用的行只操作当前的数据
     */
    private void onClickListener(Holder holder, final DrugClassifgBean.DataBean.ListBean data) {
        holder.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DrugId and minNumber carry the row's id and MinBuyNum to the details page.
                // Nothing opens when isNotLogin returns true.
                if (!BeanApplication.isNotLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, DrugDetailsActivity.class)
                            .putExtra("DrugId", data.getDrugId())
                            .putExtra("minNumber", data.getMinBuyNum()));
                }
            }
        });
        holder.item_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return value is ignored; the click does only what isNotLogin does.
                BeanApplication.isNotLogin(mContext);
            }
        });
        holder.textAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BeanApplication.isNotLogin(mContext)) {
                    showBuyDialog(data);
                }
            }
        });
    }

    /**
     * 弹出数量选择框，选好的数量交给commitData；近效期药品先确认
     */
    private void showBuyDialog(final DrugClassifgBean.DataBean.ListBean data) {
        ActionSheetDialog_shop_drugList dialog = new ActionSheetDialog_shop_drugList(mContext).builder();
        dialog.setTitle("请输入购买商品数量").setCancelable(true)
                .setTitleSize(17).setCanceledOnTouchOutside(true);
        // The same bracketed form as in the row, or an empty string.
        String sourceCompany = data.getSourceCompany() != null && data.getSourceCompany().length() > 0
                ? "(" + data.getSourceCompany() + ")" : "";
        // The row's current Num is the starting quantity, so the amount from the last successful
        // add is offered again.
        dialog.addSheetItem(data.getMinBuyNum(), data.getNum(), data.isNearly(), data.getYpmc(), sourceCompany, "" + data.getGg(),
                "" + data.getDj(), "" + data.getDiscountPrice(), data.getKcSlWithInt(), data.getDw(),
                "" + data.getYxq(), ActionSheetDialog_shop_drugList.SheetItemColor.Red,
                new ActionSheetDialog_shop_drugList.OnSheetItemClickListener() {
                    @Override
                    public void onClick(final int which) {
                        LogCatUtils.e(TAG, "onClick: " + which);
                        // Login is checked again when a quantity is picked, not only when the
                        // sheet opened, and nothing is posted if it fails.
                        if (BeanApplication.isNotLogin(mContext)) {
                            return;
                        }
                        // Near-expiry items are posted only after 确认购买. The 考虑一下 handler is empty,
                        // so nothing is sent from it.
                        if (data.isNearly()) {
                            new AlertDialog(mContext).builder().setTitle("当前药品是近效期药品！请谨慎购买！").setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认购买", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // which is the value the sheet reports, and it is
                                            // posted as BuyNum.
                                            commitData(which, data);
                                        }
                                    })
                                    .setNegativeButton("考虑一下", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                            return;
                        }
                        commitData(which, data);
                    }
                });
        dialog.show();
    }

    /**
     * 加入购物车：DrugId和BuyNum提交到AddToCart，成功后累计本地购物车数量并广播
     */
    private void commitData(final int buyNum, final DrugClassifgBean.DataBean.ListBean data) {
        NetManager manager = new NetManager((Activity) mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DrugId", data.getDrugId());
            jsonObject.put("BuyNum", buyNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String response) {
                // Dismissed first in both callbacks so the loading dialog is closed even when
                // parsing throws.
                loadingPropressDialog.dismiss();
                try {
                    ReturnBean returnBean = new Gson().fromJson(response, ReturnBean.class);
                    // Code 0 with Data present shows Data's message whatever Result is; only
                    // Result 1 counts as an add.
                    if (returnBean.getCode() == 0) {
                        if (returnBean.getData() != null) {
                            if (1 == returnBean.getData().getResult()) {
                                // 下次打开数量框默认用这次的数量
                                data.setNum(buyNum);
                                // Example: a stored 5 plus buyNum 10 saves 15. addcartnumberkey
                                // rises by one per successful add, regardless of quantity.
                                int cartnumber1 = dataStore.getDataValue("cartnumberkey");
                                dataStore.saveValue("cartnumberkey", cartnumber1 + buyNum);
                                // 加购次数，每次成功加1
                                int cartnumber = dataStore.getDataValue("addcartnumberkey");
                                dataStore.saveValue("addcartnumberkey", cartnumber + 1);
                                // LocalBroadcastManager delivers only to receivers registered in
                                // this app process.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.medicineclient.shoppingcartaction"));
                                if (updataShopNumber != null) {
                                    updataShopNumber.updata();
                                }
                            }
                            ToastAlone.showToast((Activity) mContext, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                            // The home action is broadcast for every Code 0 response with Data,
                            // including when Result is not 1.
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.medicineclient.homeaction"));
                        }
                    } else {
                        ToastAlone.showToast((Activity) mContext, returnBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // A malformed body, or an empty one for which Gson returns null, ends here
                    // with a generic failure toast.
                    e.printStackTrace();
                    ToastAlone.showToast((Activity) mContext, "加入购物车失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, error + "", Toast.LENGTH_SHORT);
            }
        };

        // The loading dialog is skipped for a finishing Activity, but the request is still sent.
        if (!((Activity) mContext).isFinishing()) {
            loadingPropressDialog.show();
        }
        manager.postRequest(NetUrl.HACK + NetUrl.ADDDRUGNUMBER_URL, "AddToCart", jsonObject, listener);
    }

    /**
     * Cached in the row's view tag, so findViewById runs only when a row is inflated.
     */
    class Holder {
        private View r;
        private ImageView imageviewIcon;
        private View watermark;
        private TextView textviewTitel;
        private TextView textview_companyName;
        private TextView textviewFirmName;
        private TextView textviewStandard;
        private TextView textviewYxq;
        private TextView textviewMinBuy;
        private TagFlowLayout id_flowlayout;
        private TextView button_enquiry, button_enquiry11;
        private TextView textviewPrice;
        private View item_enquiry;
        private TextView textAddCart;
    }

    /**
     * Invoked after the cart counters are saved, on a successful add only.
     */
    public interface UpdataShopNumber {
        public void updata();
    }

    /**
     * 手动输入购买数量的对话框。起始显示number，+/-按步长增减（Ck==1用Bz，Ck==0用Zbz），
     * 不能小于最小采购量；确定时检查数量合法后通过SetOnNumber返回数量。
     */
    public static class EditCountDialog {
        private final Context context;
        private final Dialog dialog;
        private final EditText edt_count;
        /**
         * step, minNumber and kcSl are fixed at construction from the ListBean, so later changes
         * to it are not seen.
         */
        private final int step;
        private final int minNumber;
        private final int kcSl;
        private SetOnNumber setOnNumber;

        public EditCountDialog(Context context, int number, DrugClassifgBean.DataBean.ListBean listBean) {
            this.context = context;
            this.step = stepOf(listBean);
            // getMinBuyNum没有设置时按步长
            int min = listBean.getMinBuyNum();
            // Example: MinBuyNum 0 with step 5 gives minNumber 5. MinBuyNum 12 stays 12 even
            // though it is not a multiple of 5.
            this.minNumber = min > 0 ? min : step;
            // A kcSl of 0 or below turns off every stock limit in this dialog.
            this.kcSl = listBean.getKcSl();

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_count, null);
            edt_count = (EditText) view.findViewById(R.id.edt_count);
            TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            View btn_delete = view.findViewById(R.id.btn_delete);
            View btn_add = view.findViewById(R.id.btn_add);
            View btn_neg = view.findViewById(R.id.btn_neg);
            View btn_pos = view.findViewById(R.id.btn_pos);

            // A number of 0 or below starts the field at minNumber instead.
            edt_count.setText(String.valueOf(number > 0 ? number : minNumber));
            // The cursor goes to the end so typing appends.
            edt_count.setSelection(edt_count.getText().length());
            txt_msg.setText("最小采购:" + minNumber + "，每次增减:" + step + (kcSl > 0 ? "，库存:" + kcSl : ""));

            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            if (dialog.getWindow() != null) {
                // Asks for the soft keyboard as soon as the window shows.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with min 10 and step 5, a field of 7 becomes 10. An empty field
                    // reads 0 and also gives 10.
                    edt_count.setText(String.valueOf(minus(readCount(), step, minNumber)));
                    edt_count.setSelection(edt_count.getText().length());
                }
            });
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int val = readCount();
                    // Example: an empty field gives minNumber, and 10 with step 5 gives 15. With
                    // kcSl 12, 15 is over stock, so a toast shows and the field keeps 10.
                    int total = val <= 0 ? minNumber : val + step;
                    if (kcSl > 0 && total > kcSl) {
                        showToast("库存不足！");
                    } else {
                        edt_count.setText(String.valueOf(total));
                        edt_count.setSelection(edt_count.getText().length());
                    }
                }
            });
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without calling setOnNumber.
                    dialog.dismiss();
                }
            });
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int val = readCount();
                    // The dialog closes only when check returns null, and the number goes back as
                    // a String.
                    String error = check(val, step, minNumber, kcSl);
                    if (error != null) {
                        showToast(error);
                        return;
                    }
                    dialog.dismiss();
                    // With no listener set, OK just closes the dialog.
                    if (setOnNumber != null) {
                        setOnNumber.setCount(String.valueOf(val));
                    }
                }
            });
        }

        public void setCount(SetOnNumber setOnNumber) {
            this.setOnNumber = setOnNumber;
        }

        public void show() {
            // Skips showing for a finishing Activity, whose window a dialog can't attach to. A
            // non-Activity Context always shows.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            dialog.show();
            edt_count.requestFocus();
        }

        /**
         * 输入框的数量，空或者不是数字时为0
         */
        private int readCount() {
            // Spaces are removed first, so "1 0" reads 10. Text too large for an int throws
            // NumberFormatException and also reads 0.
            String text = edt_count.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(text)) {
                return 0;
            }
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private void showToast(String msg) {
            // ToastAlone needs an Activity; other Contexts fall back to a plain Toast.
            if (context instanceof Activity) {
                ToastAlone.showToast((Activity) context, msg, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 步长：整件(Ck==1)按包装数Bz，拆零(Ck==0)按中包装数Zbz，没有时为1
         */
        static int stepOf(DrugClassifgBean.DataBean.ListBean listBean) {
            int step = listBean.getCk() == 1 ? listBean.getBz() : listBean.getZbz();
            // A zero or negative size falls back to 1, so the modulo in check never divides by
            // zero.
            return step > 0 ? step : 1;
        }

        /**
         * 减一个步长，不低于最小采购量。例：最小10、步长5时20→15→10，12→10
         */
        static int minus(int val, int step, int minNumber) {
            // The test is strictly greater, so a result equal to minNumber takes the other branch
            // and returns the same number.
            if (val - step > minNumber) {
                return val - step;
            }
            return minNumber;
        }

        /**
         * 检查数量，合法时返回null，否则返回提示文字。数量要不小于最小采购量，
         * 是步长的倍数（或从最小采购量起按步长递增），有库存数时不能超过库存。
         */
        static String check(int val, int step, int minNumber, int kcSl) {
            // The rules run in this order, and the first one that fails decides the message.
            if (val <= 0) {
                return "购买数量需大于0！";
            }
            if (val < minNumber) {
                return "购买数量不能小于最小采购数量" + minNumber + "！";
            }
            // Example with step 4 and min 10: 14 passes because (14-10)%4 is 0, and 12 passes as a
            // multiple of 4. 13 fails both tests.
            if (val % step != 0 && (val - minNumber) % step != 0) {
                return "购买数量需为" + step + "的倍数！";
            }
            // Example: kcSl 20 and val 25 returns 库存不足！.
            if (kcSl > 0 && val > kcSl) {
                return "库存不足！";
            }
            return null;
        }

        public interface SetOnNumber {
            /**
             * Receives the confirmed quantity as text.
             */
            void setCount(String number);
        }
    }
}

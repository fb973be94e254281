/*
 * Backs a ListView of drug beans and lets the user add an item to the cart through a quantity
 * dialog. getView binds each row: it fills in a default Num, shows the price or an enquiry view
 * depending on the login flag, and builds tag chips from the comma-separated ActivityInfo. Tapping
 * the row opens DrugClassifgActivity, and tapping lin_xianjia opens showBuyDialog, which may ask
 * for a near-expiry confirmation before commitData posts the AddToCart request. When the result is
 * 1, commitData updates two DataStore counters, broadcasts locally and calls the UpdataShopNumber
 * callback.
 */
package com.example.medicineclient.model.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.loginregister.activity.LoginActivity;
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

import java.util.List;

import org.json.JSONObject;

public class LovelyClassifgAdapter extends BaseAdapter {
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private int num = 0;
    private Context mContext;
    private UpdataShopNumber updataShopNumber;
    private View sortStateView;
    private DataStore dataStore;
    private LoadingPropressDialog loadingPropressDialog;

    /**
     * Appends to the list passed to the constructor, mutating the caller's list, then redraws
     * every row.
     */
    public void getData(List<DrugClassifgBean.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setUpdataShopNumber(UpdataShopNumber updataShopNumber) {
        this.updataShopNumber = updataShopNumber;
    }


    /**
     * Both DataStore and commitData cast the context to Activity, so it must be one. One loading
     * dialog is created here and reused for every request.
     */
    public LovelyClassifgAdapter(Context mContext, List<DrugClassifgBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        dataStore = new DataStore((Activity) mContext);
        loadingPropressDialog = new LoadingPropressDialog(mContext);
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        Holder holder = null;
        // A convertView with no tag is treated as unusable, and a new row is inflated. Otherwise
        // the cached Holder is reused and findViewById is skipped.
        if (v == null || v.getTag() == null) {
            v = View.inflate(mContext, R.layout.item_drug_lovely_list, null);
            holder = new Holder();
            holder.r = (RelativeLayout) v.findViewById(R.id.r);
            holder.id_flowlayout = (TagFlowLayout) v.findViewById(R.id.id_flowlayout);
            holder.imageviewIcon = (ImageView) v.findViewById(R.id.imageview_icon);
            holder.watermark = v.findViewById(R.id.watermark);
            holder.button_enquiry = (TextView) v.findViewById(R.id.button_enquiry);
            holder.button_enquiry1 = (TextView) v.findViewById(R.id.button_enquiry1);
            holder.button_enquiry11 = (TextView) v.findViewById(R.id.button_enquiry11);
            holder.item_enquiry = v.findViewById(R.id.item_enquiry);
            holder.lin_xianjia = v.findViewById(R.id.lin_xianjia);
            holder.textviewTitel = (TextView) v.findViewById(R.id.textview_titel);
            holder.textviewFirmName = (TextView) v.findViewById(R.id.textview_firm_name);
            holder.textviewStandard = (TextView) v.findViewById(R.id.textview_standard);
            holder.textviewPrice = (TextView) v.findViewById(R.id.textview_price);
            holder.textview_companyName = (TextView) v.findViewById(R.id.textview_companyName);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.imageviewIcon);
        holder.textviewFirmName.setText(list.get(position).getCdmc());
        holder.textviewStandard.setText("规格:" + list.get(position).getGg());
        // Limits the activity chips to a single line.
        holder.id_flowlayout.setMaxLine(1);

        // default purchase quantity: whole-package size when Ck is 0, otherwise the package size
        int dore = list.get(position).getCk() == 0 ? list.get(position).getZbz() : list.get(position).getBz();
        // A Num of 0 counts as unset and is replaced by the default worked out above. Once it is
        // non-zero, later binds leave it as it is.
        if (list.get(position).getNum() == 0) {
            list.get(position).setNum(dore);
        }
        holder.textviewPrice.setText("￥" + list.get(position).getDj());

        list.get(position).getLsj();

        // Only Lb == 1 shows the watermark. INVISIBLE, unlike GONE, keeps the watermark's space,
        // so the row layout does not shift between items.
        if (list.get(position).getLb() == 1) {
            holder.watermark.setVisibility(View.VISIBLE);
        } else {
            holder.watermark.setVisibility(View.INVISIBLE);
        }

        // Listeners are attached again on each bind so that a recycled row acts on this position's
        // bean, not on the bean it was first bound with.
        onClickListener(holder, list.get(position));
        //价格
        holder.item_enquiry.setVisibility(View.GONE);
        // item_enquiry is hidden first and shown only when logged out; the price shows only when
        // logged in.
        if (!BeanApplication.isLogin) {
            holder.textviewPrice.setVisibility(View.GONE);
            holder.item_enquiry.setVisibility(View.VISIBLE);
        } else {
            holder.textviewPrice.setVisibility(View.VISIBLE);
        }
        // A non-empty SourceCompany is shown in parentheses. The else branch clears the text so a
        // recycled row drops the previous company.
        if (list.get(position).getSourceCompany() != null && list.get(position).getSourceCompany().length() > 0) {
            holder.textviewTitel.setText(list.get(position).getYpmc() + "");
            holder.textview_companyName.setText("(" + list.get(position).getSourceCompany() + ")");
        } else {
            holder.textviewTitel.setText(list.get(position).getYpmc());
            holder.textview_companyName.setText("");
        }
        // For example, "a,b" gives two chips. String.split drops trailing empty pieces, so "a,b,"
        // also gives two. A new TagAdapter is set on every bind.
        if (list.get(position).getActivityInfo() != null && list.get(position).getActivityInfo().length() > 0) {
            final String[] datas = list.get(position).getActivityInfo().split(",");
            Log.e("String", "getView: " + datas.length);
            final Holder finalHolder2 = holder;
            // This inner position is the chip index and hides the row position. Inflating with
            // attachToRoot false lets the flow layout add each chip itself.
            holder.id_flowlayout.setAdapter(new TagAdapter<String>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_activity_layout, finalHolder2.id_flowlayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            holder.id_flowlayout.setVisibility(View.VISIBLE);
        } else {
            holder.id_flowlayout.setVisibility(View.GONE);
        }

        // Ident, when present, becomes the text of button_enquiry; otherwise that view is hidden.
        if (list.get(position).getIdent() != null && list.get(position).getIdent().length() > 0) {
            holder.button_enquiry.setText(list.get(position).getIdent());
            holder.button_enquiry.setVisibility(View.VISIBLE);
        } else {
            holder.button_enquiry.setVisibility(View.GONE);
        }

        // Only Yb == 1 shows the 医保 label; -1 and every other value hide it.
        if (list.get(position).getYb() != -1) {
            if (list.get(position).getYb() == 1) {
                holder.button_enquiry11.setText("医保");
                holder.button_enquiry11.setVisibility(View.VISIBLE);
            } else {
                holder.button_enquiry11.setVisibility(View.GONE);
            }
        } else {
            holder.button_enquiry11.setVisibility(View.GONE);
        }

        // A non-empty CheckText replaces the price text set earlier, but visibility still follows
        // the login flag.
        if (list.get(position).getCheckText() != null && list.get(position).getCheckText().length() > 0) {
            holder.textviewPrice.setText(list.get(position).getCheckText());
        }
        return v;
    }

    /**
     * Drops a zero fraction: 3.0 gives "3" and 3.5 gives "3.5". NaN and infinities fail the test
     * and print as "NaN" or "Infinity".
     */
    public static String doubleTrans1(double num) {
        if (num % 1.0 == 0.0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }
    /**
     * Stored as the row view's tag and fetched again in getView when the view is reused.
     */
    class Holder {
        private TagFlowLayout id_flowlayout;
        private ImageView imageviewIcon;
        private View watermark;
        private TextView textviewTitel;
        private TextView textviewFirmName;
        private TextView textviewStandard;
        private RelativeLayout r;

        private TextView textviewPrice;
        private TextView button_enquiry, button_enquiry11, button_enquiry1;
        private TextView textview_companyName;
        private View item_enquiry;
        private View lin_xianjia;
    }

    /**
     * Called on every bind with the current bean. button_enquiry1 opens LoginActivity with no
     * login check.
     */
    private void onClickListener(Holder holder, final DrugClassifgBean.DataBean.ListBean data) {
        holder.button_enquiry1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("button_enquiry", "onClick: ");
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
        holder.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("r", "onClick: ");
                if (!BeanApplication.isNotLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, DrugClassifgActivity.class)
                            .putExtra("Ypmc", data.getYpmc())
                            .putExtra("Cdmc", data.getCdmc())
                            .putExtra("Gg", data.getGg()));
                }
            }
        });
        holder.lin_xianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyDialog(data);
            }
        });
    }

    /**
     * Gives the dialog the bean's minimum buy count, current Num, near-expiry flag, display
     * strings, stock and unit. The int passed to onClick is sent to commitData as the quantity.
     */
    private void showBuyDialog(final DrugClassifgBean.DataBean.ListBean data) {
        ActionSheetDialog_shop_drugList dialog = new ActionSheetDialog_shop_drugList(mContext).builder();

        dialog.setTitle("请输入购买商品数量").setCancelable(true)
                .setTitleSize(17).setCanceledOnTouchOutside(true);
        dialog.addSheetItem(data.getMinBuyNum(), data.getNum(), data.isNearly(), data.getYpmc(), "(" + data.getSourceCompany() + ")", "" + data.getGg(),
                "" + data.getDj(), "" + data.getDiscountPrice(), data.getKcSlWithInt(), data.getDw(),
                "" + data.getYxq(), ActionSheetDialog_shop_drugList.SheetItemColor.Red,
                new ActionSheetDialog_shop_drugList.OnSheetItemClickListener() {
                    @Override
                    public void onClick(final int which) {
                        LogCatUtils.e("", "onClick: " + which);
                        // The login state is checked again when the user confirms, not just when
                        // the dialog opens.
                        if (BeanApplication.isNotLogin(mContext)) {
                            return;
                        }
                        // Near-expiry items need a second confirmation. The negative handler is
                        // empty, so no request is sent. The return stops the direct commitData
                        // call below from also running.
                        if (data.isNearly()) {
                            new AlertDialog(mContext).builder().setTitle("当前药品是近效期药品！请谨慎购买！").setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认购买", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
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
     * Posts {"DrugId", "BuyNum"} as JSON. An exception from put is only logged, and the request is
     * still sent.
     */
    private void commitData(final int buyNum, DrugClassifgBean.DataBean.ListBean data) {
        NetManager manager = new NetManager((Activity) mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DrugId", data.getDrugId());
            jsonObject.put("BuyNum", buyNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks dismiss the loading dialog first, so it closes whether the request
        // succeeds or fails.
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    ReturnBean returnBean = gson.fromJson(response, ReturnBean.class);
                    // Code 0 means the server handled the call, and data.result then decides the
                    // outcome. Any other code shows the error text.
                    if (returnBean.getCode() == 0) {
                        if (returnBean.getData() != null) {
                            // Only result 1 updates the cart counters and notifies listeners.
                            // Result 0 and any other value only show the server message.
                            if (1 == returnBean.getData().getResult()) {
                                // Adds the quantity sent to the stored total. For example, stored 5
                                // with a quantity of 10 gives 15, and stored 0 gives 10.
                                int cartnumber1 = dataStore.getDataValue("cartnumberkey");
                                if (cartnumber1 == 0) {
                                    dataStore.saveValue("cartnumberkey", buyNum);
                                } else {
                                    int totalCartNumber = cartnumber1 + buyNum;
                                    dataStore.saveValue("cartnumberkey", totalCartNumber);
                                }
                                ToastAlone.showToast((Activity) mContext, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.medicineclient.shoppingcartaction"));
                                // Counts successful adds rather than quantities: 0 becomes 1, and
                                // 2 becomes 3.
                                int cartnumber = dataStore.getDataValue("addcartnumberkey");
                                if (cartnumber == 0) {
                                    dataStore.saveValue("addcartnumberkey", 1);
                                } else {
                                    dataStore.saveValue("addcartnumberkey", cartnumber + 1);
                                }
                                // updataShopNumber must be set before a successful add; the
                                // activity sets it together with the adapter.
                                updataShopNumber.updata();
                            } else if (returnBean.getData().getResult() == 0) {
                                ToastAlone.showToast((Activity) mContext, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastAlone.showToast((Activity) mContext, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                            }
                            // Sent for any result whenever data is non-null, like the cart
                            // broadcast above, through LocalBroadcastManager.
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.medicineclient.homeaction"));
                        }
                    } else {
                        ToastAlone.showToast((Activity) mContext, returnBean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast((Activity) mContext, "加入购物车失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, error.toString(), Toast.LENGTH_SHORT);
            }
        };

        // A dialog shown on a finishing Activity can throw BadTokenException, so the spinner is
        // skipped then, but the request is still sent.
        if (!((Activity) mContext).isFinishing())
            loadingPropressDialog.show();
        manager.postRequest(NetUrl.HACK + NetUrl.ADDDRUGNUMBER_URL, "AddToCart", jsonObject, listener);
    }

    /**
     * Implemented by the host to refresh its cart count after a successful add.
     */
    public interface UpdataShopNumber {
        public void updata();
    }
}

/*
 * Shows the payment methods of an order as a RecyclerView list with one check icon per row, and
 * enforces which methods can be chosen together. Each BankTypeBean carries its own selected flag
 * (noSelect, true meaning chosen), and bankList mirrors the chosen bank ids as strings.
 * onBindViewHolder rebuilds bankList from those flags and installs two identical click handlers,
 * one on the check icon and one on the whole row. A tap reports the bean to the CallBack and
 * refuses head-store or balance payment when dataBean forbids them. It then keeps a single choice
 * or pairs a method with balance (id 6), and calls update() so every row rebinds from the flags.
 */
package com.example.medicineclient.model.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.RechargeBean;
import com.example.medicineclient.view.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class RechargeListAdapter1 extends RecyclerView.Adapter<RechargeListAdapter1.Holder> {


    private static final String TAG = "RechargeListAdapter1";
    /**
     * Backing list, kept as the reference passed in; rows read and write each bean's selected flag
     * directly, so the flags are the real selection state and the caller's list sees every change.
     */
    private List<RechargeBean.DataBean.BankTypeBean> mList;
    private Context mContext;
    /**
     * Bank ids (as strings, e.g. "6") of the chosen rows; it is cleared and refilled on every bind
     * and then edited by the click handlers, and its size of 0, 1 or 2 picks the click branch.
     */
    private final List<String> bankList = new ArrayList<>();
    private RechargeBean.DataBean dataBean;
    /**
     * Order total given to the constructor; it is compared with Temp_total_price only when balance
     * is already chosen, and only when both are non-null.
     */
    private Double The_total_price;
    private Double Temp_total_price;
    private boolean canUseHeadStorePay;//是否可使用总店代付
    private boolean CanYue;//是否可使用余额支付
    private boolean CanZuHe;//是否可使用组合支付
    /**
     * WeChat API handle, used only to ask whether the WeChat app is installed before bank id 14
     * stays selected.
     */
    private IWXAPI api;
    /**
     * Receiver of every tap; the handlers call it without a null check, so setmCallBack must be
     * called before any row can be tapped.
     */
    private CallBack CallBacks;

    public void setmCallBack(CallBack CallBack) {
        this.CallBacks = CallBack;
    }

    /**
     * Called with the tapped bean at the very start of each click, before the availability checks,
     * so it also fires for taps that are then refused.
     */
    public interface CallBack {
        void setSelect(RechargeBean.DataBean.BankTypeBean bean);
    }

    /**
     * Stores the list itself, not a copy; mContext must be an Activity because the click handlers
     * cast it to show toasts.
     */
    public RechargeListAdapter1(List<RechargeBean.DataBean.BankTypeBean> mList, RechargeBean.DataBean dataBean, Context mContext, Double The_total_price) {
        this.mList = mList;
        this.mContext = mContext;
        this.dataBean = dataBean;
        this.The_total_price = The_total_price;

        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
    }

    //动态获取集合数据,传递集合
    public void getDatas(List<RechargeBean.DataBean.BankTypeBean> mList) {
        // Replaces the contents in place, keeping the same list object; no notify happens here, so
        // rows show the new data only after the caller refreshes the adapter.
        this.mList.clear();
        this.mList.addAll(mList);
        //使用IWXAPI这个类来向微信发送消息以及启动微信
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
    }

    public void clear() {
        this.mList.clear();
    }


    @Override
    public void onBindViewHolder(final RechargeListAdapter1.Holder holder, final int i) {
        // Availability is re-read from dataBean on every bind: head-store payment needs a
        // non-empty ZdDf string, while balance and combination come straight from the bean.
        if (dataBean.getZdDf() != null && dataBean.getZdDf().length() > 0) {
            canUseHeadStorePay = true;
        } else {
            canUseHeadStorePay = false;
        }
        CanYue = dataBean.isCanYue();
        CanZuHe = dataBean.isCanZuHe();

        final RechargeBean.DataBean.BankTypeBean listEntity = mList.get(i);
        // Rebuilds bankList from the flags of all rows, not just this one, so after any bind it
        // holds every chosen id in list order, e.g. flags set on ids 6 and 3 give ["6","3"].
        bankList.clear();

        Log.e(TAG, "onClick: -1");
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).getNoSelect()) {
                Log.e(TAG, "getBankId: " + mList.get(j).getBankId());
                bankList.add(mList.get(j).getBankId() + "");
            }
        }

        if (listEntity.getLogoUrl() != null && listEntity.getLogoUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(listEntity.getLogoUrl(), holder.image_ico);
        }
        if (listEntity.getBankName() != null && listEntity.getBankName().length() > 0) {
            holder.text_name.setText(listEntity.getBankName());
        }
        // Ids 6 and 7 use the check_fang icon pair and all others the check_yuan pair, checked or
        // unchecked according to the bean's flag.
        if (listEntity.getNoSelect()) {
            if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
                holder.image_check.setImageResource(R.drawable.check_fang);
            } else {
                holder.image_check.setImageResource(R.drawable.check_yuan);
            }
        } else {
            if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
                holder.image_check.setImageResource(R.drawable.check_no_fang);
            } else {
                holder.image_check.setImageResource(R.drawable.check_no_yuan);
            }
        }
        // The listener captures this bean and holder; the shared bankList it reads is whatever the
        // latest bind or click left there.
        holder.image_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallBacks.setSelect(listEntity);
                // Refusals return before any selection state changes, so the choice stays as it
                // was even though the callback has already fired.
                if (listEntity.getBankId() == 7 && !canUseHeadStorePay) {
                    ToastAlone.showToast((Activity) mContext, "当前订单不可使用总店代付", 0);
                    return;
                }
                if (!CanYue && listEntity.getBankId() == 6) {
                    ToastAlone.showToast((Activity) mContext, "当前订单不可使用余额支付", 0);
                    return;
                }
                // With one method chosen and combination not allowed, tapping any other method
                // swaps to it: bankList ["6"], CanZuHe false, tap on id 3 goes to OneSelect and
                // leaves ["3"]. Tapping the chosen one again falls through to the size-1 branch
                // and unselects it.
                if (bankList.size() == 1 && !CanZuHe && !(listEntity.getBankId() + "").equals(bankList.get(0))) {//用户是否可以普通组合支付
                    OneSelect(listEntity,
                            holder);

                } else {
                // Nothing chosen yet, so the tapped method simply becomes the only choice.
                if (bankList.size() == 0) {
                    Log.e(TAG, "onClick: 0");
                    bankList.add(listEntity.getBankId() + "");
                    listEntity.setNoSelect(true);
                    if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
                        holder.image_check.setImageResource(R.drawable.check_fang);
                    } else {
                        holder.image_check.setImageResource(R.drawable.check_yuan);
                    }
                } else if (bankList.size() == 1) {

                    Log.e(TAG, "onClick: 1");
                    if (!listEntity.getNoSelect()) {//没被选中
                        Log.e(TAG, "onClick: 2");
                        // Only balance (id 6) may be combined with another method; any other
                        // single choice is replaced by the tap.
                        if (bankList.get(0).equals("6")) {
                            // When Temp_total_price covers the order total, balance alone suffices
                            // and the tap switches to single selection instead of combining.
                            if (Temp_total_price != null && The_total_price != null && Temp_total_price >= The_total_price) {
                                OneSelect(listEntity, holder);
                            } else {
                                // Head-store payment (id 7) is not paired with balance; it
                                // replaces the choice.
                                if (listEntity.getBankId() == 7) {
                                    OneSelect(listEntity, holder);
                                } else {
                                    // Otherwise a pair forms: bankList ["6"] plus a tap on id 3
                                    // becomes ["6","3"].
                                    bankList.add(listEntity.getBankId() + "");
                                    listEntity.setNoSelect(true);
                                    if (listEntity.getBankId() == 6) {
                                        holder.image_check.setImageResource(R.drawable.check_fang);
                                    } else {
                                        holder.image_check.setImageResource(R.drawable.check_yuan);
                                    }
                                }
                            }
                        } else {
                            OneSelect(listEntity, holder);
                        }
                    } else {//被选中

                        Log.e(TAG, "onClick: 3");
                        // Tapping the already chosen method unselects it, leaving bankList empty.
                        SelectChangeIntoSelected(holder, listEntity);
                    }
                } else if (bankList.size() == 2) {

                    Log.e(TAG, "onClick: 支付选择2");

                    if (!listEntity.getNoSelect()) {//没被选中
                        // Every chosen id except "6" is unselected and removed, so balance stays
                        // and the tapped method takes the freed place, e.g. ["6","3"] plus a tap
                        // on 5 gives ["6","5"].
                        for (int j = 0; j < mList.size(); j++) {
                            for (int k = 0; k < bankList.size(); k++) {
                                if (!bankList.get(k).equals("6")) {
                                    if (bankList.get(k).equals(mList.get(j).getBankId() + "")) {//因为只有余额可以进行组合支付，所以如果已经选中了两种支付方式，那么原来选中的那如果是余额，就不需要改变它的状态
                                        mList.get(j).setNoSelect(false);
                                        bankList.remove(k);
                                    }
                                }
                            }
                        }
                        // Head-store payment drops everything, balance included, and stands alone.
                        if (listEntity.getBankId() == 7) {
                            OneSelect(listEntity,
                                    holder);
                        } else {
                            bankList.add(listEntity.getBankId() + "");
                            listEntity.setNoSelect(true);
                            if (listEntity.getBankId() == 6) {
                                holder.image_check.setImageResource(R.drawable.check_fang);
                            } else {
                                holder.image_check.setImageResource(R.drawable.check_yuan);
                            }
                        }
                        update(mList);
                    } else {//被选中
                        SelectChangeIntoSelected(holder, listEntity);
                    }
                }

                if (bankList.size() == 2) {
                    Log.e(TAG, "onClick:311 在余额基础上我选择了其它支付方式");
                }

                // Id 14 is checked against an installed WeChat app only after it has been
                // selected; when WeChat is missing its flag and icon are reset, and "14" leaves
                // bankList once rows rebind from the flags.
                if (listEntity.getBankId() == 14 && !api.isWXAppInstalled()) {
                    ToastAlone.showToast((Activity) mContext, "未安装微信,请安装后再进行支付.或使用其他支付方式", 0);
                    listEntity.setNoSelect(false);
                    holder.image_check.setImageResource(R.drawable.check_no_yuan);
                }
                // Rebinding every row redraws all icons from the flags, which is how flag changes
                // made on other rows become visible.
                update(mList);

            }
            }
        });

        // Tapping anywhere on the row runs the same selection logic as the check icon, so a change
        // to one handler needs the same change in the other.
        holder.recharge_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallBacks.setSelect(listEntity);
                if (listEntity.getBankId() == 7 && !canUseHeadStorePay) {
                    ToastAlone.showToast((Activity) mContext, "当前订单不可使用总店代付", 0);
                    return;
                }
                if (!CanYue && listEntity.getBankId() == 6) {
                    ToastAlone.showToast((Activity) mContext, "当前订单不可使用余额支付", 0);
                    return;
                }
                if (bankList.size() == 1 && !CanZuHe && !(listEntity.getBankId() + "").equals(bankList.get(0))) {//用户是否可以普通组合支付
                    OneSelect(listEntity, holder);

                } else {
                    if (bankList.size() == 0) {
                        Log.e(TAG, "onClick: 0");
                        bankList.add(listEntity.getBankId() + "");
                        listEntity.setNoSelect(true);
                        if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
                            holder.image_check.setImageResource(R.drawable.check_fang);
                        } else {
                            holder.image_check.setImageResource(R.drawable.check_yuan);
                        }
                    } else if (bankList.size() == 1) {

                        Log.e(TAG, "onClick: 1");
                        if (!listEntity.getNoSelect()) {//没被选中
                            Log.e(TAG, "onClick: 2");
                            if (bankList.get(0).equals("6")) {
                                if (Temp_total_price != null && The_total_price != null
                                        && Temp_total_price >= The_total_price) {
                                    OneSelect(listEntity, holder);
                                } else {
                                    if (listEntity.getBankId() == 7) {
                                        OneSelect(listEntity, holder);
                                    } else {
                                        bankList.add(listEntity.getBankId() + "");
                                        listEntity.setNoSelect(true);
                                        if (listEntity.getBankId() == 6) {
                                            holder.image_check.setImageResource(R.drawable.check_fang);
                                        } else {
                                            holder.image_check.setImageResource(R.drawable.check_yuan);
                                        }
                                    }
                                }
                            } else {
                                OneSelect(listEntity, holder);
                            }
                        } else {//被选中
                            Log.e(TAG, "onClick: 3");
                            SelectChangeIntoSelected(holder, listEntity);
                        }
                    } else if (bankList.size() == 2) {
                        Log.e(TAG, "onClick: 支付选择2");
                        if (!listEntity.getNoSelect()) {//没被选中
                            for (int j = 0; j < mList.size(); j++) {
                                for (int k = 0; k < bankList.size(); k++) {
                                    if (!bankList.get(k).equals("6")) {
                                        if (bankList.get(k).equals(mList.get(j).getBankId() + "")) {//因为只有余额可以进行组合支付，所以如果已经选中了两种支付方式，那么原来选中的那如果是余额，就不需要改变它的状态
                                            mList.get(j).setNoSelect(false);
                                            bankList.remove(k);
                                        }
                                    }
                                }
                            }
                            if (listEntity.getBankId() == 7) {
                                OneSelect(listEntity, holder);
                            } else {
                                bankList.add(listEntity.getBankId() + "");
                                listEntity.setNoSelect(true);
                                if (listEntity.getBankId() == 6) {
                                    holder.image_check.setImageResource(R.drawable.check_fang);
                                } else {
                                    holder.image_check.setImageResource(R.drawable.check_yuan);
                                }
                            }
                            update(mList);
                        } else {//被选中
                            SelectChangeIntoSelected(holder, listEntity);
                        }
                    }

                    if (bankList.size() == 2) {
                        Log.e(TAG, "onClick:311 在余额基础上我选择了其它支付方式");
                    }

                    if (listEntity.getBankId() == 14 && !api.isWXAppInstalled()) {
                        ToastAlone.showToast((Activity) mContext, "未安装微信,请安装后再进行支付.或使用其他支付方式", 0);
                        listEntity.setNoSelect(false);
                        holder.image_check.setImageResource(R.drawable.check_no_yuan);
                    }
                    update(mList);
                }
            }
        });
    }

    /**
     * Makes the given bean the only choice: clears every row's flag and removes each row's id from
     * bankList, then adds this id, sets its icon and rebinds all rows.
     */
    private void OneSelect(RechargeBean.DataBean.BankTypeBean listEntity, Holder holder) {
        for (int j = 0; j < mList.size(); j++) {
            mList.get(j).setNoSelect(false);
            bankList.remove(mList.get(j).getBankId() + "");
        }
        bankList.add(listEntity.getBankId() + "");
        listEntity.setNoSelect(true);
        if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
            holder.image_check.setImageResource(R.drawable.check_fang);
        } else {
            holder.image_check.setImageResource(R.drawable.check_yuan);
        }
        update(mList);
    }

    /**
     * Unselects just this bean and removes its id, leaving any other choice in place; the caller's
     * later update() redraws the other rows.
     */
    private void SelectChangeIntoSelected(Holder holder, RechargeBean.DataBean.BankTypeBean listEntity) {//被选中
        if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
            holder.image_check.setImageResource(R.drawable.check_no_fang);
        } else {
            holder.image_check.setImageResource(R.drawable.check_no_yuan);
        }
        listEntity.setNoSelect(false);
        bankList.remove(listEntity.getBankId() + "");
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // No parent is passed, so the row is inflated without attaching it and without a parent to
        // apply its root layout parameters.
        View view = View.inflate(mContext, R.layout.item_recharge_layout, null);
        return new Holder(view);
    }

    /**
     * Called with mList itself, so the assignment keeps the same list; the real effect is
     * notifyDataSetChanged, which rebinds every visible row and so rebuilds bankList.
     */
    private void update(List<RechargeBean.DataBean.BankTypeBean> newList) {
        mList = newList;
        notifyDataSetChanged();
    }


    /**
     * Holds the four views of one row, looked up once when the holder is created and reused on
     * every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView image_ico;
        ImageView image_check;
        TextView text_name;
        LinearLayout recharge_lin;


        public Holder(View itemView) {
            super(itemView);
            image_ico = (ImageView) itemView.findViewById(R.id.image_ico);
            image_check = (ImageView) itemView.findViewById(R.id.image_check);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            recharge_lin = (LinearLayout) itemView.findViewById(R.id.recharge_lin);
        }


    }
}

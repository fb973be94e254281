/*
 * Shows payment methods as RecyclerView rows and decides which ones may be checked together. Each
 * BankTypeBean holds its own checked flag (getNoSelect true draws a checked icon). bankList
 * mirrors the checked bank ids as strings and is rebuilt from those flags on every bind. Taps on
 * the check icon or on the whole row apply the order's rules from DataBean, change both the flags
 * and bankList, then redraw through notifyDataSetChanged. Each tap calls the registered CallBack
 * first, so setmCallBack must run before the user can tap.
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
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.RechargeBean.DataBean;
import com.example.medicineclient.bean.RechargeBean.DataBean.BankTypeBean;
import com.example.medicineclient.view.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.Holder> {
    private List<DataBean.BankTypeBean> mList;
    private DataBean dataBean;
    private Context mContext;
    private CallBack CallBacks;
    /**
     * These are re-read from dataBean on each bind. Zddf allows id 7, CanYue allows id 6 and
     * CanZuHe allows two methods at once.
     */
    private boolean CanYue, CanZuHe, Zddf;
    /**
     * Compared with The_total_price only when balance (id 6) is the single checked method. When
     * both are non-null and Temp_total_price >= The_total_price, a second tap replaces the balance
     * instead of joining it.
     */
    private Double Temp_total_price;
    private Double The_total_price;
    /**
     * Checked bank ids as strings, for example ["6","3"]. The click logic branches on its size: 0,
     * 1 or 2.
     */
    private final List<String> bankList = new ArrayList<>();
    private static final String TAG = "RechargeListAdapter";
    private IWXAPI api;

    //构造函数,传入相关数据
    public RechargeListAdapter(List<DataBean.BankTypeBean> list, DataBean dataBean, Context context, Double The_total_price) {
        this.mList = list;
        mContext = context;
        this.dataBean = dataBean;
        this.The_total_price = The_total_price;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
    }

    //回调监听
    public void setmCallBack(CallBack back) {
        CallBacks = back;
    }

    //获得数据源
    public void getDatas(List<DataBean.BankTypeBean> list) {
        // Replaces the contents in place, so the adapter keeps the same list object. No redraw is
        // requested here.
        mList.clear();
        mList.addAll(list);
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
    }

    //清空数据
    public void clear() {
        mList.clear();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Head-office payment is allowed only when ZdDf is a non-empty string.
        if (dataBean.getZdDf() != null && dataBean.getZdDf().length() > 0) {
            Zddf = true;
        } else {
            Zddf = false;
        }

        CanYue = dataBean.isCanYue();
        CanZuHe = dataBean.isCanZuHe();
        final BankTypeBean listEntity = (BankTypeBean) mList.get(position);

        // Rebuilt from the flags so that bankList matches mList after every redraw. For example,
        // if ids 6 and 3 are flagged, bankList becomes ["6","3"].
        bankList.clear();
        Log.e(TAG, "onClick: -1");
        for (int i = 0; i < mList.size(); i++) {
            if (((BankTypeBean) (mList.get(i))).getNoSelect()) {
                Log.e(TAG, "getBankId: " + ((BankTypeBean) (mList.get(i))).getBankId());
                bankList.add("" + ((BankTypeBean) (mList.get(i))).getBankId());
            }
        }

        //判断是否空指针
        if (listEntity.getLogoUrl() != null && listEntity.getLogoUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(listEntity.getLogoUrl(), holder.image_ico);
        }
        if (listEntity.getBankName() != null && listEntity.getBankName().length() > 0) {
            holder.text_name.setText(listEntity.getBankName());
        }

        if (listEntity.getNoSelect()) {
            // Ids 6 and 7 use the square check icons; every other id uses the round ones.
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


        //这件事做的是根据选择数量来判断哪种支付方式达到两种支付方式的组合与判断
        holder.image_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the tapped entry before any rule is checked, even when a toast
                // then refuses the tap.
                CallBacks.setSelect(listEntity);

                // Id 7 is refused when the order has no ZdDf value, and id 6 is refused when
                // isCanYue is false.
                if (listEntity.getBankId() == 7 && Zddf == false) {
                    ToastAlone.showToast((Activity) mContext, "当前订单不可使用总店代付", Toast.LENGTH_SHORT);
                } else if (CanYue == false && listEntity.getBankId() == 6) {
                    ToastAlone.showToast((Activity) mContext, "当前订单不可使用余额支付", Toast.LENGTH_SHORT);
                } else {

                    // Single-choice mode: with combinations off and a different method already
                    // checked, the tap replaces it. For example, bankList ["3"] and a tap on id 5
                    // leaves ["5"]. OneSelect redraws on its own.
                    if (bankList.size() == 1 && CanZuHe == false && !(listEntity.getBankId() + "").equals(bankList.get(0))) {
                        OneSelect(listEntity, holder);
                        return;
                    } else {
                        // Nothing is checked yet, so the tapped method becomes the only checked
                        // one.
                        if (bankList.size() == 0) {
                            Log.e(TAG, "onClick: 0");
                            bankList.add("" + listEntity.getBankId());
                            listEntity.setNoSelect(true);

                            if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
                                holder.image_check.setImageResource(R.drawable.check_fang);
                            } else {
                                holder.image_check.setImageResource(R.drawable.check_yuan);
                            }
                        } else if (bankList.size() == 1) {
                            Log.e(TAG, "onClick: 1");
                            // Tapping an unchecked method while exactly one is checked.
                            if (listEntity.getNoSelect() == false) {
                                Log.e(TAG, "onClick: 2");
                                // Balance can only pair with another method when it does not cover
                                // the total. Id 7 never pairs and always goes through OneSelect.
                                if (bankList.get(0).equals("6")) {  //余额
                                    if (Temp_total_price != null && The_total_price != null && Temp_total_price >= The_total_price) {
                                        OneSelect(listEntity, holder);
                                    } else {
                                        if (listEntity.getBankId() != 7) {
                                            bankList.add("" + listEntity.getBankId());
                                            listEntity.setNoSelect(true);
                                            if (listEntity.getBankId() == 6) {
                                                holder.image_check.setImageResource(R.drawable.check_fang);
                                            } else {
                                                holder.image_check.setImageResource(R.drawable.check_yuan);
                                            }
                                        } else {
                                            OneSelect(listEntity, holder);
                                        }
                                    }
                                } else {
                                    // If the first choice is not balance, the tapped method
                                    // replaces it instead of joining it.
                                    OneSelect(listEntity, holder);
                                }
                            } else {  //点当前被选中情况下
                                Log.e(TAG, "onClick: 3");
                                SelectChangeIntoSelected(holder, listEntity);
                            }
                        } else if (bankList.size() == 2) {
                            Log.e(TAG, "onClick: 支付选择2");
                            // Two methods are checked and a third is tapped. The loop unchecks and
                            // removes every non-balance id, so "6" stays. For example, ["6","3"]
                            // plus a tap on 5 gives ["6","5"].
                            if (listEntity.getNoSelect() == false) { //点上条件没被选中情况下
                                for (int i = 0; i < mList.size(); i++) {//执行方法为取消上一支付方式
                                    for (int k = 0; k < bankList.size(); k++) {
                                        if (!bankList.get(k).equals("6")) { //余额
                                            if (bankList.get(k).equals("" + ((BankTypeBean) (mList.get(i))).getBankId())) {
                                                ((BankTypeBean) (mList.get(i))).setNoSelect(false);
                                                bankList.remove(k);
                                            }
                                        }
                                    }
                                }

                                // Id 7 cannot join a pair, so it goes through OneSelect and ends
                                // as the only entry, ["7"].
                                if (listEntity.getBankId() != 7) {
                                    bankList.add("" + listEntity.getBankId());  //存反选参数
                                    listEntity.setNoSelect(true);   //勾选当前

                                    if (listEntity.getBankId() == 6) {
                                        holder.image_check.setImageResource(R.drawable.check_fang);
                                    } else {
                                        holder.image_check.setImageResource(R.drawable.check_yuan);
                                    }
                                } else {
                                    OneSelect(listEntity, holder);
                                }
                                update(mList);
                            } else { //点上条件当前被选中情况下
                                SelectChangeIntoSelected(holder, listEntity);
                            }

                        }
                    }

                    if (bankList.size() == 2) {
                        Log.e(TAG, "onClick:311 在余额基础上我选择了其它支付方式");
                    }

                    //判断是否安装了微信
                    if (listEntity.getBankId() == 14) {
                        if (!api.isWXAppInstalled()) {
                            ToastAlone.showToast((Activity) mContext, "未安装微信,请安装后再进行支付.或使用其他支付方式", Toast.LENGTH_SHORT);
                            listEntity.setNoSelect(false);
                            holder.image_check.setImageResource(R.drawable.check_no_yuan);
                        }
                    }

                    // notifyDataSetChanged rebinds the rows, which redraws every icon from its
                    // flag and rebuilds bankList.
                    update(mList);
                }
            }
        });

        // A tap anywhere on the row runs the same rules as a tap on the check icon.
        holder.recharge_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallBacks.setSelect(listEntity);

                if (listEntity.getBankId() == 7 && Zddf == false) {
                    ToastAlone.showToast((Activity) mContext, "当前订单不可使用总店代付", Toast.LENGTH_SHORT);
                } else if (CanYue == false && listEntity.getBankId() == 6) {
                    ToastAlone.showToast((Activity) mContext, "当前订单不可使用余额支付", Toast.LENGTH_SHORT);
                } else {

                    if (bankList.size() == 1 && CanZuHe == false && !(listEntity.getBankId() + "").equals(bankList.get(0))) {
                        OneSelect(listEntity, holder);
                        return;
                    } else {
                        if (bankList.size() == 0) {
                            Log.e(TAG, "onClick: 0");
                            bankList.add("" + listEntity.getBankId());
                            listEntity.setNoSelect(true);

                            if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
                                holder.image_check.setImageResource(R.drawable.check_fang);
                            } else {
                                holder.image_check.setImageResource(R.drawable.check_yuan);
                            }
                        } else if (bankList.size() == 1) {
                            Log.e(TAG, "onClick: 1");
                            if (listEntity.getNoSelect() == false) {
                                Log.e(TAG, "onClick: 2");
                                if (bankList.get(0).equals("6")) {  //余额
                                    if (Temp_total_price != null && The_total_price != null && Temp_total_price >= The_total_price) {
                                        OneSelect(listEntity, holder);
                                    } else {
                                        if (listEntity.getBankId() != 7) {
                                            bankList.add("" + listEntity.getBankId());
                                            listEntity.setNoSelect(true);
                                            if (listEntity.getBankId() == 6) {
                                                holder.image_check.setImageResource(R.drawable.check_fang);
                                            } else {
                                                holder.image_check.setImageResource(R.drawable.check_yuan);
                                            }
                                        } else {
                                            OneSelect(listEntity, holder);
                                        }
                                    }
                                } else {
                                    OneSelect(listEntity, holder);
                                }
                            } else {  //点当前被选中情况下
                                Log.e(TAG, "onClick: 3");
                                SelectChangeIntoSelected(holder, listEntity);
                            }
                        } else if (bankList.size() == 2) {
                            Log.e(TAG, "onClick: 支付选择2");
                            if (listEntity.getNoSelect() == false) { //点上条件没被选中情况下
                                for (int i = 0; i < mList.size(); i++) {//执行方法为取消上一支付方式
                                    for (int k = 0; k < bankList.size(); k++) {
                                        if (!bankList.get(k).equals("6")) { //余额
                                            if (bankList.get(k).equals("" + ((BankTypeBean) (mList.get(i))).getBankId())) {
                                                ((BankTypeBean) (mList.get(i))).setNoSelect(false);
                                                bankList.remove(k);
                                            }
                                        }
                                    }
                                }

                                if (listEntity.getBankId() != 7) {
                                    bankList.add("" + listEntity.getBankId());  //存反选参数
                                    listEntity.setNoSelect(true);   //勾选当前

                                    if (listEntity.getBankId() == 6) {
                                        holder.image_check.setImageResource(R.drawable.check_fang);
                                    } else {
                                        holder.image_check.setImageResource(R.drawable.check_yuan);
                                    }
                                } else {
                                    OneSelect(listEntity, holder);
                                }
                                update(mList);
                            } else { //点上条件当前被选中情况下
                                SelectChangeIntoSelected(holder, listEntity);
                            }

                        }
                    }

                    if (bankList.size() == 2) {
                        Log.e(TAG, "onClick:311 在余额基础上我选择了其它支付方式");
                    }

                    //判断是否安装了微信
                    if (listEntity.getBankId() == 14) {
                        if (!api.isWXAppInstalled()) {
                            ToastAlone.showToast((Activity) mContext, "未安装微信,请安装后再进行支付.或使用其他支付方式", Toast.LENGTH_SHORT);
                            listEntity.setNoSelect(false);
                            holder.image_check.setImageResource(R.drawable.check_no_yuan);
                        }
                    }

                    update(mList);
                }
            }
        });
    }

    //默认唯一选择
    private void OneSelect(BankTypeBean listEntity, Holder holder) {
        // Clears every flag and removes each id from bankList, so exactly one entry remains after
        // the add below.
        for (int i = 0; i < mList.size(); i++) {
            ((BankTypeBean) (mList.get(i))).setNoSelect(false);
            bankList.remove("" + ((BankTypeBean) (mList.get(i))).getBankId());
        }

        bankList.add("" + listEntity.getBankId()); //存反选参数
        listEntity.setNoSelect(true);

        if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
            holder.image_check.setImageResource(R.drawable.check_fang);
        } else {
            holder.image_check.setImageResource(R.drawable.check_yuan);
        }
        update(mList);
    }

    //已选中切换为未选中状态
    private void SelectChangeIntoSelected(Holder holder, BankTypeBean listEntity) {
        if (listEntity.getBankId() == 6 || listEntity.getBankId() == 7) {
            holder.image_check.setImageResource(R.drawable.check_no_fang);
        } else {
            holder.image_check.setImageResource(R.drawable.check_no_yuan);
        }

        listEntity.setNoSelect(false);
        bankList.remove("" + listEntity.getBankId());
    }

    //获得Item数量
    @Override
    public int getItemCount() {
        return mList.size();
    }

    //获得ViewHolder
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The row is inflated without a parent, so the root layout's own layout parameters are not
        // applied.
        v = View.inflate(mContext, R.layout.item_recharge_layout, null);
        return new Holder(v);
    }

    //刷新数据
    private void update(List<DataBean.BankTypeBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    //声明控件
    static class Holder extends RecyclerView.ViewHolder {
        ImageView image_ico, image_check;
        TextView text_name;
        LinearLayout recharge_lin;

        //获得控件资源
        public Holder(View itemView) {
            super(itemView);
            image_ico = (ImageView) itemView.findViewById(R.id.image_ico);
            image_check = (ImageView) itemView.findViewById(R.id.image_check);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            recharge_lin = (LinearLayout) itemView.findViewById(R.id.recharge_lin);
        }
    }

    //提供一个接口,作为回调接口,每当发生监听事件时候.调用接口中方法,并传入被点击的支付方式
    public interface CallBack {
        void setSelect(BankTypeBean maples);
    }
}

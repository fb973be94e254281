/*
 * Shows a RecyclerView of drug items, each with image, name, price, spec, batch number and minimum
 * purchase quantity. A logged-in user can open a drug's details or add a chosen quantity to the
 * cart. onBindViewHolder fills each row and attaches two click handlers. The cart handler opens a
 * quantity sheet whose callback passes through an optional near-expiry confirmation into
 * commitData. commitData posts the drug id and count, shows a loading dialog until the reply,
 * toasts the server message, bumps a stored cart counter on Result 1, and broadcasts a local
 * intent.
 */
package com.example.medicineclient.model.shoppingcart.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.bean.ShoppingCartListBean;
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
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyDrugGridAdapter extends RecyclerView.Adapter<EmptyDrugGridAdapter.Holder> {
    /**
     * Backing list passed in by the constructor and held by reference, so getDatas and clear also
     * change the caller's list.
     */
    private List<ShoppingCartListBean.DataEntity.EmptyData> couponList;
    private Context mContent;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager manager;
    /**
     * Minimum purchase quantity of the row bound most recently; every bind overwrites it, so the
     * click handlers read the per-row copy finalMinNuber.
     */
    private int minNuber;

    /**
     * mContent must be an Activity: it is cast here for NetManager and again in commitData for
     * toasts and the finishing check, so a plain Context fails with ClassCastException.
     */
    public EmptyDrugGridAdapter(List<ShoppingCartListBean.DataEntity.EmptyData> couponList, Context mContent) {
        this.couponList = couponList;
        this.mContent = mContent;
        manager = new NetManager((Activity) mContent);
        loadingPropressDialog = new LoadingPropressDialog(mContent);
    }

    /**
     * Appends to the existing rows rather than replacing them, then redraws the whole list;
     * passing the same data twice shows those items twice.
     */
    public void getDatas(List<ShoppingCartListBean.DataEntity.EmptyData> datas) {
        couponList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and redraws, which leaves getItemCount at 0.
     */
    public void clear() {
        couponList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ShoppingCartListBean.DataEntity.EmptyData listBean = couponList.get(position);
        holder.linearlayoutCarname01.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(listBean.getImage(), holder.imageviewCarname01);
        holder.textviewCarName1.setText(listBean.getYpmc() + "");
        holder.textview_price1.setText("￥" + listBean.getDj());
        holder.textview_gg1.setText("规格:" + listBean.getGg());
        // The minimum purchase is chosen in this order: MinBuyNum when it is non-zero, otherwise
        // Zbz when Ck is 0, otherwise Bz. For example, MinBuyNum 0, Ck 1 and Bz "10" show 最小采购:10
        // and set 10.
        if (listBean.getMinBuyNum() == 0) {
            if (listBean.getCk() == 0){
                holder.textview_minBuy1.setText("最小采购:" + listBean.getZbz());
                // Zbz and Bz arrive as strings and must parse as plain integers, otherwise
                // parseInt throws NumberFormatException out of the bind.
                minNuber = Integer.parseInt(listBean.getZbz());
            }else {
                holder.textview_minBuy1.setText("最小采购:" + listBean.getBz());
                minNuber = Integer.parseInt(listBean.getBz());
            }
        } else {
            holder.textview_minBuy1.setText("最小采购:" + listBean.getMinBuyNum());
            minNuber = listBean.getMinBuyNum();
        }
        holder.textview_ph1.setText("批号:" + listBean.getPh());
        // Captured per row so both click handlers keep this row's value after later binds
        // overwrite minNuber.
        final int finalMinNuber = minNuber;
        holder.linearlayoutCarname01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details screen opens only when BeanApplication.isNotLogin returns false,
                // with the drug id and this row's minimum quantity passed as extras.
                if (!BeanApplication.isNotLogin(mContent)) {
                    mContent.startActivity(new Intent(mContent, DrugDetailsActivity.class).putExtra("DrugId", listBean.getDrugId()).putExtra("minNumber", finalMinNuber));
                }
            }
        });

        holder.image_gwc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a fresh quantity sheet from this row's data and minimum. The
                // value the sheet hands back as which is later sent as BuyNum.
                final ActionSheetDialog_shop_drugList dialog = new ActionSheetDialog_shop_drugList(mContent).builder();
                dialog.setTitle("请输入购买商品数量").setCancelable(true)
                        .setTitleSize(17)
                        .setCanceledOnTouchOutside(true);
                dialog.addSheetItem(finalMinNuber, 0, listBean.isNearly(), listBean.getYpmc(), "(" + listBean.getSourceCompany() + ")", listBean.getGg() + "", listBean.getDj() + "", listBean.getDiscountPrice() + "", listBean.getKcSl(), listBean.getDw(), "" + listBean.getYxq()
                        , ActionSheetDialog_shop_drugList.SheetItemColor.Red, new ActionSheetDialog_shop_drugList.OnSheetItemClickListener() {
                            @Override
                            public void onClick(final int which) {
                                LogCatUtils.e("", "onClick: " + which);
                                // Login is checked again at confirmation time. A near-expiry item
                                // needs one more confirmation before sending, and its negative
                                // button has an empty handler, so nothing is sent.
                                if (!BeanApplication.isNotLogin(mContent)) {
                                    if (listBean.isNearly()) {
                                        new AlertDialog(mContent).builder()
                                                .setTitle("当前药品是近效期药品！请谨慎购买！").setCancelable(false).setCanceledOnTouchOutside(false)
                                                .setPositiveButton("确认购买", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        commitData(which, listBean.getDrugId());
                                                    }
                                                }).setNegativeButton("考虑一下", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).show();
                                    } else {
                                        commitData(which, listBean.getDrugId());
                                    }
                                }

                            }
                        });
                dialog.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item layout's root layout params are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContent, R.layout.item_empty_layout, null);
        Holder holder = new Holder(view);
        return holder;
    }

    /**
     * Sends one add-to-cart request with drugID and count as BuyNum. The loading dialog is shown
     * before posting and dismissed in both callbacks.
     */
    private void commitData(int count, String drugID) {
        NetManager manager = new NetManager((Activity) mContent);
        JSONObject object = new JSONObject();
        // A JSONException is only logged, and the request is still posted with whatever fields
        // were added before it.
        try {
            object.put("DrugId", drugID);
            object.put("BuyNum", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                // Malformed JSON is caught and only logged; the dialog is already dismissed by
                // then, and no message is shown.
                try {
                    ReturnBean bean = gson.fromJson(response, ReturnBean.class);
                    // Code 0 means the server processed the request, and the nested Result then
                    // picks the branch; any other code shows the error text instead. Every Result
                    // branch toasts the server's message.
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            int result = bean.getData().getResult();
                            switch (result) {
                                case 0:
                                    ToastAlone.showToast((Activity) mContent, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 1:
                                    // count one more item added to the cart
                                    DataStore dataStore = new DataStore((Activity) mContent);
                                    // A stored 0 becomes 1, and a stored 3 becomes 4.
                                    int cartNumber = dataStore.getDataValue("addcartnumberkey");
                                    if (cartNumber == 0) {
                                        dataStore.saveValue("addcartnumberkey", 1);
                                    } else {
                                        dataStore.saveValue("addcartnumberkey", cartNumber + 1);
                                    }
                                    ToastAlone.showToast((Activity) mContent, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 2:
                                    ToastAlone.showToast((Activity) mContent, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 3:
                                    ToastAlone.showToast((Activity) mContent, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 4:
                                    ToastAlone.showToast((Activity) mContent, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                default:
                                    ToastAlone.showToast((Activity) mContent, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                            }
                            // Sent after any Result, not only Result 1, so receivers of this
                            // action refresh whenever the reply carried data.
                            LocalBroadcastManager.getInstance(mContent).sendBroadcast(new Intent("com.example.medicineclient.homeaction"));
                        }
                    } else {
                        ToastAlone.showToast((Activity) mContent, bean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContent, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a finishing activity can throw; the request is posted either way.
        if (!((Activity) mContent).isFinishing()) {
            loadingPropressDialog.show();
        }
        manager.postRequest(NetUrl.HACK + NetUrl.ADDDRUGNUMBER_URL, "AddToCart", object, listener);
    }


    private void update(List<ShoppingCartListBean.DataEntity.EmptyData> cardData) {
        this.couponList = cardData;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, looked up once per inflated item. The casts require these ids to have
     * these view types in item_empty_layout.
     */
    static
    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout linearlayoutCarname01;
        ImageView imageviewCarname01;
        TextView textviewCarName1;
        TextView textview_price1;
        ImageView image_gwc1;
        TextView textview_gg1;
        TextView textview_minBuy1;
        TextView textview_ph1;

        public Holder(View view) {
            super(view);
            linearlayoutCarname01 = (RelativeLayout) view.findViewById(R.id.linearlayout_carname01);
            imageviewCarname01 = (ImageView) view.findViewById(R.id.imageview_carname01);
            textviewCarName1 = (TextView) view.findViewById(R.id.textview_carName1);
            textview_price1 = (TextView) view.findViewById(R.id.textview_price1);
            image_gwc1 = (ImageView) view.findViewById(R.id.image_gwc1);
            textview_gg1 = (TextView) view.findViewById(R.id.textview_gg1);
            textview_minBuy1 = (TextView) view.findViewById(R.id.textview_minBuy1);
            textview_ph1 = (TextView) view.findViewById(R.id.textview_ph1);
        }
    }
}

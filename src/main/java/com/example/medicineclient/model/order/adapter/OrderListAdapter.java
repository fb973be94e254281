/*
 * Fills a ListView with one card per order: status text in a server-supplied colour, order number,
 * purchase time, item count, total price including postage, and up to four drug thumbnails with
 * names. Rows are recycled through a Holder stored in each view's tag, so every changeable field
 * is reset before it is filled. Each card's buy-again button posts that order's id through
 * NetManager and shows a loading dialog until the response or error arrives, then a toast with the
 * server's message. The context must be an Activity, because the request, the dialog guard and the
 * toasts all cast it.
 */
package com.example.medicineclient.model.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.BuyAgainBean;
import com.example.medicineclient.bean.OrderListBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {
    private static final String TAG = "OrderListAdapter";
    private List<OrderListBean.DataEntity.ListEntity> mList;
    private Context mContext;
    /**
     * One dialog is shared by all rows; both constructors create it, and every buy-again request
     * shows and dismisses it.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Postage, total and rounded total are overwritten for each row in getView, so values passed
     * to the second constructor last only until the first row binds.
     */
    private Double PostageAmount;
    private Double The_total_price;
    private Double The_total_price1;
    public OrderListAdapter(Context mContext, List<OrderListBean.DataEntity.ListEntity> mList){
        this.mList=mList;
        this.mContext=mContext;
        loadingPropressDialog=new LoadingPropressDialog(mContext);
    }

    public OrderListAdapter(List<OrderListBean.DataEntity.ListEntity> mList, Context mContext, Double PostageAmount,Double The_total_price) {
        this.mList = mList;
        this.mContext = mContext;
        this.PostageAmount=PostageAmount;
        this.The_total_price=The_total_price;
        loadingPropressDialog=new LoadingPropressDialog(mContext);
    }


    /**
     * Appends a page to the shared list; UpdateDatas instead clears the list and then copies in
     * the new items.
     */
    public void getDatas(List<OrderListBean.DataEntity.ListEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();

    }
    public void UpdateDatas(List<OrderListBean.DataEntity.ListEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids follow list order rather than the orders themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Only a fresh inflate looks up the child views; a recycled view brings its Holder back
        // through its tag.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(mContext, R.layout.item_order_list, null);
            holder.textviewOrderNumber = (TextView) view.findViewById(R.id.textview_order_number);
            holder.textviewOrderDay = (TextView) view.findViewById(R.id.textview_order_day);
            holder.textviewNumberSeed= (TextView) view.findViewById(R.id.textview_number_seed);
            holder.linearlayoutIcon= (LinearLayout) view.findViewById(R.id.linearlayout_icon);
            holder.iamgeview1=(ImageView)view.findViewById(R.id.iamgeview1);
            holder.iamgeview2=(ImageView)view.findViewById(R.id.iamgeview2);
            holder.iamgeview3=(ImageView)view.findViewById(R.id.iamgeview3);
            holder.iamgeview4=(ImageView)view.findViewById(R.id.iamgeview4);
            holder.textView1=(TextView)view.findViewById(R.id.textview1);
            holder.textView2=(TextView)view.findViewById(R.id.textview2);
            holder.textView3=(TextView)view.findViewById(R.id.textview3);
            holder.textView4=(TextView)view.findViewById(R.id.textview4);
            holder.buyagain=(TextView)view.findViewById(R.id.buyagain);
            holder.textviewDrugPrice=(TextView)view.findViewById(R.id.textview_drug_price);
            holder.textviewOrderState=(TextView)view.findViewById(R.id.textview_order_state);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final OrderListBean.DataEntity.ListEntity listEntity=mList.get(i);
        //订单状态和颜色
        holder.textviewOrderState.setText(listEntity.getOrderStatus());
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise, so
        // the server colour must be in a form such as #RRGGBB.
        holder.textviewOrderState.setTextColor(Color.parseColor(listEntity.getOrderStatusColor()));
        holder.textviewOrderNumber.setText(listEntity.getOrderId()+"");
        holder.textviewOrderDay.setText(listEntity.getBuyTime());
        // Formats the count into the string resource, then renders the result as HTML so markup in
        // that resource takes effect.
        holder.textviewNumberSeed.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.string_common_drug_seed),listEntity.getCount()+"")));

        PostageAmount=listEntity.getPostageAmount();
        // The amount arrives as text and is parsed with Double.valueOf, which throws
        // NumberFormatException on a non-numeric value.
        The_total_price=PostageAmount+Double.valueOf(listEntity.getAmount());
        // Rounds to two places, with Locale.US fixing '.' as the separator so Double.valueOf can
        // parse it back. For example, postage 5.0 plus amount "12.5" gives 17.5, which formats to
        // "17.50" and parses back to 17.5, so the screen shows ￥17.5 because the Double drops the
        // trailing zero.
        The_total_price1=Double.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(The_total_price));
        holder.textviewDrugPrice.setText("￥"+The_total_price1);

        // Resets all four slots first, because a recycled row may still show thumbnails from an
        // order with more drugs.
        holder.iamgeview1.setVisibility(View.GONE);
        holder.iamgeview2.setVisibility(View.GONE);
        holder.iamgeview3.setVisibility(View.GONE);
        holder.iamgeview4.setVisibility(View.GONE);
        holder.textView1.setText("");
        holder.textView2.setText("");
        holder.textView3.setText("");
        holder.textView4.setText("");
        // Only indexes 0 to 3 fill a slot; any further drugs in the order pass through the loop
        // without being shown.
        if (listEntity.getDetails()!=null&&listEntity.getDetails().size()>0){
            for (int j=0;j<listEntity.getDetails().size();j++){
                if (j==0){
                    holder.iamgeview1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(listEntity.getDetails().get(j).getImage(),holder.iamgeview1);
                    holder.textView1.setText(listEntity.getDetails().get(j).getYpmc());
                }else if (j==1){
                    holder.iamgeview2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(listEntity.getDetails().get(j).getImage(),holder.iamgeview2);
                    holder.textView2.setText(listEntity.getDetails().get(j).getYpmc());
                }else if (j==2){
                    holder.iamgeview3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(listEntity.getDetails().get(j).getImage(),holder.iamgeview3);
                    holder.textView3.setText(listEntity.getDetails().get(j).getYpmc());
                }else if (j==3){
                    holder.iamgeview4.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(listEntity.getDetails().get(j).getImage(),holder.iamgeview4);
                    holder.textView4.setText(listEntity.getDetails().get(j).getYpmc());
                }

            }
        }
        // A new listener is set on every bind and replaces the one the recycled view carried, so
        // the tap always sends this row's order id.
        holder.buyagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //再次购买逻辑
                BuyAgain(listEntity.getOrderId());
            }
        });

        return view;
    }

    /**
     * Builds {"OrderId": id}, shows the dialog, and posts the request; the listener dismisses the
     * dialog on every outcome.
     */
    private void BuyAgain(int orderId) {
        JSONObject json = new JSONObject();
        try {
            json.put("OrderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Android rejects showing a dialog on a finishing Activity, so the dialog is skipped in
        // that case, but the request still goes out.
        if (!((Activity) mContext).isFinishing()) {
            loadingPropressDialog.show();
        }
        NetManager netManager = new NetManager((Activity) mContext);
        Gson gson = new Gson();
        NetListener netListener = new NetListener() {

            @Override
            public void onResponse(String jsonObject) {
                // With code 0 and data present, the server's message is toasted whatever getResult
                // returns. Missing data or a non-zero code toasts getError instead, where +""
                // turns a null error into the text "null".
                BuyAgainBean buyAgainBean = gson.fromJson(jsonObject, BuyAgainBean.class);
                if (buyAgainBean.getCode() == 0) {
                    loadingPropressDialog.dismiss();
                    if (buyAgainBean.getData() != null) {
                        if (buyAgainBean.getData().getResult() == 1){
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(((Activity) mContext), buyAgainBean.getData().getMessage(), Toast.LENGTH_SHORT);
                        }else {
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(((Activity) mContext), buyAgainBean.getData().getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(((Activity) mContext), buyAgainBean.getError()+"", Toast.LENGTH_SHORT);
                    }
                } else {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(((Activity) mContext), buyAgainBean.getError() + "", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String volleyError) {
                loadingPropressDialog.dismiss();
                // The error string from the network layer is shown to the user unchanged.
                ToastAlone.showToast(((Activity) mContext), volleyError.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The address joins NetUrl.HACK with NetUrl.ORDERLISTURL, and "BuyAgain" is passed to
        // postRequest along with the JSON body.
        netManager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "BuyAgain", json, netListener);
    }

    /**
     * Caches a row's child views so getView finds them only once per inflated row, not on every
     * bind.
     */
    public static class Holder {
        private TextView textviewOrderNumber;
        private TextView textviewOrderDay;
        private TextView textviewNumberSeed;
        private LinearLayout linearlayoutIcon;
        private ImageView iamgeview1;
        private ImageView iamgeview2;
        private ImageView iamgeview3;
        private ImageView iamgeview4;
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private TextView textView4;
        private TextView buyagain;
        private TextView textviewDrugPrice;
        private TextView textviewOrderState;
    }
}

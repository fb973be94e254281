/*
 * Binds shopping-cart rows to a RecyclerView and turns taps on each row into cart changes.
 * onBindViewHolder fills a cached Holder from the row's entity and rebinds every listener to that
 * entity. Quantity changes go through commitAlterNumber, which posts to the server and updates the
 * entity's count only on a success result, then redraws. Selecting a row flips the entity's
 * selected flag locally and reports the drug id and line amount to two callbacks the host
 * registers through setCallback1 and setCallback. Promotion taps fetch the drug's promotions, show
 * them in a sheet, and post the chosen one through ChangePromotion, which announces success with a
 * local broadcast.
 */
package com.example.medicineclient.model.shoppingcart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.PromotionInfoBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.bean.ShoppingCartListBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugDetailsActivity;
import com.example.medicineclient.model.classify.adapter.ClassifgAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.shoppingcart.fragment.ShoppingCartFragment;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog_shop_activityList;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each adapter position maps directly to one entry of listEntity; there is a single view type. The
 * context is cast to Activity for network requests, toasts and finishing checks, so it must be an
 * Activity.
 */
public class ExpandShoppingCartAdapter extends RecyclerView.Adapter<ExpandShoppingCartAdapter.Holder> {
    private Context mContext;
    private float mPostage;
    private float mMinFree;
    private List<ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity> listEntity;
    private int mStockCode;
    private int position;
    /**
     * Receives the selected flag and the row amount whenever a row's selection is toggled; it must
     * be registered through setCallback before the user taps a row's selection area.
     */
    private getShoppingCartNumMoney mShoppingCartNumMoney;
    /**
     * Receives the selected flag and the drug id on each selection toggle; it must be registered
     * through setCallback1 before the user taps a row's selection area.
     */
    private GetDrugId mmGetDrugId;
    /**
     * One loading dialog shared by every request this adapter starts; each response or error
     * callback dismisses it.
     */
    private LoadingPropressDialog loadingPropressDialog;
    private static final String TAG = "ExpandShoppingCartAdapt";
    /**
     * Static, so the drug id chosen in the minus-button delete prompt stays readable after the
     * activity is restarted with the cart tab flag.
     */
    public static String drugId2;
    private DataStore dataStore;
    /**
     * Holds the promotions from the latest GetPromotionInfo response; the sheet's item click reads
     * from it by index.
     */
    private List<PromotionInfoBean.DataBean.ListBean> listBeanList;

    /**
     * The list must be non-null, since its size is logged here and read again by getItemCount.
     */
    public ExpandShoppingCartAdapter(Context mContext, List<ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity> shoppingCartListEntity) {
        this.mContext = mContext;
        this.listEntity = shoppingCartListEntity;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
        Log.e(TAG, "ExpandShoppingCartAdapter: " + shoppingCartListEntity.size());
    }

    /**
     * Swaps in a new list reference and redraws every row; the list is not copied, so later edits
     * to it show on the next bind.
     */
    public void setData(List<ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity> shoppingCartListEntities) {
        this.listEntity = shoppingCartListEntities;
        notifyDataSetChanged();
    }


    /**
     * Inflates item_shoppingcart for every row without a parent; the Holder caches its child views
     * once, so binding does no lookups.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = View.inflate(mContext, R.layout.item_shoppingcart, null);
        Holder holder = new Holder(item);
        return holder;
    }

    /**
     * Every visibility, text and listener is set on each bind, because a recycled holder would
     * otherwise keep the previous row's state and click targets.
     */
    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The activity strip is hidden only when the display text equals this exact string; a null
        // display text leaves the strip visible.
        if (listEntity.get(position).getDisplayInfo() != null && listEntity.get(position).getDisplayInfo().equals("暂无活动")) {
            holder.lin_activity.setVisibility(View.GONE);
        } else {
            holder.lin_activity.setVisibility(View.VISIBLE);
        }
        // Concatenating with an empty string turns the activity type into text, so codes 0 to 4
        // each get a label and any other value, including a missing one, clears it.
        switch ("" + listEntity.get(position).getActivityType()) {
            case "0":
                holder.tv_activity_type.setText("优惠券");
                break;
            case "1":
                holder.tv_activity_type.setText("满减");
                break;
            case "2":
                holder.tv_activity_type.setText("打折");
                break;
            case "3":
                holder.tv_activity_type.setText("限购");
                break;
            case "4":
                holder.tv_activity_type.setText("满折");
                break;
            default:
                holder.tv_activity_type.setText("");
                break;
        }
        holder.tv_activity_info.setText(listEntity.get(position).getDisplayInfo());
        final ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity carEntity = listEntity.get(position);
        ImageLoader.getInstance().displayImage(carEntity.getImage(), holder.icon);
        holder.textviewName.setText(carEntity.getYpmc());
        holder.textviewState.setText(carEntity.getCdmc());
        // Rounds to two decimals before display, for example 3.14159 becomes 314.159, rounds to
        // 314, and shows as 3.14; whole trailing zeros are not padded, so 2.5 shows as 2.5.
        holder.textviewPrice.setText("￥" + Math.round(carEntity.getDj() * 100.0) / 100d);
        holder.textviewNorms.setText("规格:" + carEntity.getGg());
        holder.edtCount.setText(carEntity.getSl() + "");
        holder.textview_ph.setText("批号:" + carEntity.getPh());
        holder.textview_yxq.setText("有效期:" + carEntity.getYxq());
        if (carEntity.getSelected().equals("1")) {
            holder.checkBox.setImageResource(R.drawable.check_normal);
        } else {
            holder.checkBox.setImageResource(R.drawable.check_selected);
        }
        // A non-zero minimum buy count from the server is shown as is; otherwise the minimum falls
        // back to the pack step used by the plus button, bz when ck is 1 and zbz otherwise.
        if (carEntity.getMinBuyNum() != 0) {
            holder.textview_minNum.setText("最小采购:" + carEntity.getMinBuyNum());
        } else {
            int minNum = 0;
            if (carEntity.getCk() == 1) {
                minNum = carEntity.getBz();
            } else {
                minNum = carEntity.getZbz();
            }
            holder.textview_minNum.setText("最小采购:" + minNum);
        }
        // Overrides the plain expiry text set above with the HTML-formatted xiaoqi string
        // resource, filled with the same expiry value.
        if (carEntity.isNearly()) {
            holder.textview_yxq.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.xiaoqi), carEntity.getYxq())));
        }
        // The switch-promotion link appears only when the row carries a non-empty alternative
        // promotion id; both it and the activity text open the same promotion list.
        if (carEntity.getOtherPromotionId() != null && carEntity.getOtherPromotionId().length() > 0) {
            holder.tv_activity_reset.setVisibility(View.VISIBLE);
        } else {
            holder.tv_activity_reset.setVisibility(View.GONE);
        }
        holder.tv_activity_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPromotionInfo(carEntity.getDrugId());
            }
        });
        holder.tv_activity_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPromotionInfo(carEntity.getDrugId());
            }
        });
        String dw = "";
        if (!TextUtils.isEmpty(carEntity.getDw())) {
            dw = carEntity.getDw();
        }
        holder.textviewSize.setText(carEntity.getSl() + dw);
        // This runs after the earlier image assignment, so it decides what the check box finally
        // shows: selected "1" gives check_selected, anything else check_normal.
        if (carEntity.getSelected().equals("1")) {
            holder.checkBox.setImageResource(R.drawable.check_selected);

        } else {

            holder.checkBox.setImageResource(R.drawable.check_normal);
        }

        // Child 0 or child 1 of the size switcher is shown depending on the entity's isDisplay
        // flag.
        if (carEntity.isDisplay) {
            holder.viewswitcherSize.setDisplayedChild(0);
        } else {
            holder.viewswitcherSize.setDisplayedChild(1);
        }
        if (carEntity.getRemark() != null && !carEntity.getRemark().equals("")) {
            holder.textview_remark.setVisibility(View.VISIBLE);
            holder.textview_remark.setText(carEntity.getRemark());
        } else {
            // recycled views must not keep a previous item's remark
            holder.textview_remark.setVisibility(View.GONE);
        }
        // The long-press delete does not call the server here; it leaves the drug id in the static
        // ShoppingCartFragment.delDrugId array and starts HomeActivity with TAB_CART as its intent
        // flags.
        holder.item_shop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog(mContext).builder().setTitle("是否确定要删除该药品？")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogCatUtils.e("ExpandShoppingCartAdapt20170922", "onClick2344: " + carEntity.getDrugId());
                                ShoppingCartFragment.delDrugId = new String[1];
                                ShoppingCartFragment.delDrugId[0] = carEntity.getDrugId();
                                mContext.startActivity(new Intent(mContext, HomeActivity.class).setFlags(HomeActivity.TAB_CART));

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                // Returning true consumes the long press, so the row's normal click is not
                // delivered on release.
                return true;
            }
        });
        // Opening the detail screen is skipped when the user is not logged in; the minimum buy
        // count is passed along as minNumber.
        holder.item_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BeanApplication.isNotLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, DrugDetailsActivity.class).putExtra("DrugId", carEntity.getDrugId()).putExtra("minNumber", carEntity.getMinBuyNum()));
                }
            }
        });

        // Listeners that change selection or quantity are bound last, capturing this bind's entity
        // and holder.
        setOnClickListener(holder, carEntity);
    }


    @Override
    public int getItemCount() {

        return listEntity.size();
    }

    /**
     * Wires the selection area and the minus, plus and count controls of one row; each listener
     * captures the entity so its changes land on the right list item.
     */
    private void setOnClickListener(final Holder holder, final ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity shoppingCartListEntity2) {
        holder.lin_ckAllParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "1" and "0"; the drug id callback fires before the amount
                // callback. The amount is price times count, for example 12.5 times 4 gives 50.0,
                // reported as removed or added.
                if (shoppingCartListEntity2.getSelected().equals("1")) {
                    shoppingCartListEntity2.setSelected("0");
                    mmGetDrugId.isNoSelect(false, shoppingCartListEntity2.getDrugId());
                    holder.checkBox.setImageResource(R.drawable.check_normal);
                    mShoppingCartNumMoney.isNoSelect(false, shoppingCartListEntity2.getDjWithDouble() * ((double) shoppingCartListEntity2.getSl()));
                } else {
                    shoppingCartListEntity2.setSelected("1");
                    mmGetDrugId.isNoSelect(true, shoppingCartListEntity2.getDrugId());
                    holder.checkBox.setImageResource(R.drawable.check_selected);
                    mShoppingCartNumMoney.isNoSelect(true, shoppingCartListEntity2.getDjWithDouble() * ((double) shoppingCartListEntity2.getSl()));
                }
                // Redraws every row so the host's totals and the check images stay consistent with
                // the entity states.
                notifyDataSetChanged();
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decreases by one pack step, bz when ck is 1 and zbz when ck is 0, but only while
                // the count stays above both that step and the minimum buy count. Example: ck 1,
                // bz 10, minimum 20, count 30 requests 20; at count 20 the first two branches fail
                // and the third reaches the delete prompt.
                if (shoppingCartListEntity2.getSl() > 0) {
                    if (shoppingCartListEntity2.getCk() == 1 && shoppingCartListEntity2.getSl() > shoppingCartListEntity2.getBz() && shoppingCartListEntity2.getSl() > shoppingCartListEntity2.getMinBuyNum()) {
                        commitAlterNumber(shoppingCartListEntity2.getSl() - shoppingCartListEntity2.getBz(), shoppingCartListEntity2);
                    } else if (shoppingCartListEntity2.getCk() == 0 && shoppingCartListEntity2.getSl() > shoppingCartListEntity2.getZbz() && shoppingCartListEntity2.getSl() > shoppingCartListEntity2.getMinBuyNum()) {
                        commitAlterNumber(shoppingCartListEntity2.getSl() - shoppingCartListEntity2.getZbz(), shoppingCartListEntity2);
                    } else if (shoppingCartListEntity2.getSl() - shoppingCartListEntity2.getMinBuyNum() == 0 || shoppingCartListEntity2.getSl() - shoppingCartListEntity2.getBz() == 0 || shoppingCartListEntity2.getSl() - shoppingCartListEntity2.getZbz() == 0) {
                        LogCatUtils.e("shuliang", "" + shoppingCartListEntity2.getSl());
                        // The prompt is shown only when the context's class simple name is
                        // HomeActivity; from any other screen the minus button does nothing at
                        // this point.
                        if (mContext.getClass().getSimpleName().equals("HomeActivity")) {

                            AlertDialog dio = new AlertDialog(mContext).builder();
                            dio.setTitle("提示");
                            dio.setMsg("是否要从购物车中删除该药品？");
                            dio.setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Restarting the same activity class with the cart tab flag
                                    // and storing drugId2 is how the chosen drug reaches the
                                    // removal step; the adapter itself sends no request.
                                    mContext.startActivity(new Intent(mContext, mContext.getClass()).addFlags(HomeActivity.TAB_CART));
                                    drugId2 = shoppingCartListEntity2.getDrugId();
                                    LogCatUtils.e("lpc", drugId2);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                }
                            });
                            dio.show();
                        }
                    }
                }

            }
        });
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one pack step to the current count, for example count 30 with ck 1 and bz
                // 10 requests 40; the shown count changes only after the server accepts.
                if (shoppingCartListEntity2.getCk() == 1) {
                    commitAlterNumber(shoppingCartListEntity2.getSl() + shoppingCartListEntity2.getBz(), shoppingCartListEntity2);
                } else {

                    commitAlterNumber(shoppingCartListEntity2.getSl() + shoppingCartListEntity2.getZbz(), shoppingCartListEntity2);
                }
            }
        });
        holder.edtCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped before parsing and empty text counts as 0; the stock value
                // is parsed with Integer.parseInt, so non-numeric stock text throws here.
                String number = holder.edtCount.getText().toString().replace(" ", "");
                int number1 = 0;
                if (!TextUtils.isEmpty(number)) {
                    number1 = Integer.parseInt(number);
                }
                // Copies the pack, stock and minimum fields into a classify-list bean so the
                // shared EditCountDialog can apply its own limits to the typed number.
                DrugClassifgBean.DataBean.ListBean listBean = new DrugClassifgBean.DataBean.ListBean();
                listBean.setBz(shoppingCartListEntity2.getBz());
                listBean.setZbz(shoppingCartListEntity2.getZbz());
                listBean.setKcSl(Integer.parseInt(shoppingCartListEntity2.getKcSl()));
                listBean.setCk(shoppingCartListEntity2.getCk());
                listBean.setDrugId(shoppingCartListEntity2.getDrugId());
                listBean.setMinBuyNum(shoppingCartListEntity2.getMinBuyNum());
                final ClassifgAdapter.EditCountDialog dialog = new ClassifgAdapter.EditCountDialog(mContext, number1, listBean);
                dialog.setCount(new ClassifgAdapter.EditCountDialog.SetOnNumber() {
                    @Override
                    public void setCount(String number) {

                        // The dialog's chosen number goes through the same server update as the
                        // plus and minus buttons.
                        commitAlterNumber(Integer.parseInt(number), shoppingCartListEntity2);
                    }
                });
                // Showing a dialog on a finishing activity fails, so the dialog is shown only
                // while the activity is alive.
                if (!((Activity) mContext).isFinishing()) {
                    dialog.show();
                }

            }
        });
    }

    /**
     * Posts the full new count, not a difference, as BuyNum for the drug. The loading dialog is
     * shown only while the activity is alive and is dismissed in both callbacks.
     */
    public void commitAlterNumber(final int number, final ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity shoppingCartListEntity) {
        NetManager netManager = new NetManager((Activity) mContext);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("DrugId", shoppingCartListEntity.getDrugId());
            jsonObject.put("BuyNum", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String responseString) {
                loadingPropressDialog.dismiss();
                try {
                    ReturnBean returnBean = new Gson().fromJson(responseString, ReturnBean.class);
                    // A zero code with result 1 or 3 stores the requested count on the entity;
                    // other results keep the old count but still show the server message and
                    // redraw.
                    if (returnBean.getCode() == 0) {
                        switch (returnBean.getData().getResult()) {
                            case 1:
                                shoppingCartListEntity.setSl(number);
                                break;
                            case 3:
                                shoppingCartListEntity.setSl(number);
                                break;
                        }
                        ToastAlone.showToast((Activity) mContext, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                        notifyDataSetChanged();
                    } else {
                        ToastAlone.showToast((Activity) mContext, returnBean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String string) {
                loadingPropressDialog.dismiss();
                Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            }
        };

        if (!((Activity) mContext).isFinishing()) {
            loadingPropressDialog.show();
        }

        netManager.postRequest(NetUrl.HACK + NetUrl.ADDDRUGNUMBER_URL, "AddToCart", jsonObject, netListener);
    }

    /**
     * Asks the server for the drug's available promotions and, when the list is non-empty, shows
     * them in an action sheet; an empty or failed response shows nothing.
     */
    public void GetPromotionInfo(final String drugId) {
        NetManager netManager = new NetManager((Activity) mContext);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("DrugId", drugId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String responseString) {
                loadingPropressDialog.dismiss();
                try {
                    PromotionInfoBean promotionInfoBean = new Gson().fromJson(responseString, PromotionInfoBean.class);
                    // Each level of the response is checked for null and the list must have at
                    // least one item before the sheet is built.
                    if (promotionInfoBean != null && promotionInfoBean.getCode() == 0 && promotionInfoBean.getData() != null && promotionInfoBean.getData().getList() != null && promotionInfoBean.getData().getList().size() > 0) {
                        listBeanList = promotionInfoBean.getData().getList();
                        ActionSheetDialog_shop_activityList actionSheetDialogShopActivityList = new ActionSheetDialog_shop_activityList(mContext).builder();
                        actionSheetDialogShopActivityList.addSheetItem(listBeanList, new ActionSheetDialog_shop_activityList.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                // The sheet reports a position, which indexes listBeanList as
                                // stored from this response; the promotion id is sent as text.
                                ChangePromotion(drugId, listBeanList.get(index).getPromotionId() + "");
                            }
                        });
                        actionSheetDialogShopActivityList.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String string) {
                loadingPropressDialog.dismiss();
                Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.SHOPPINGCAR_LIST_URL, "GetPromotionInfo", jsonObject, netListener);
    }

    /**
     * Posts the chosen promotion for the drug. On success it does not touch listEntity; any
     * refresh depends on a receiver of the shoppingcartaction local broadcast.
     */
    public void ChangePromotion(String drugId, String promotionId) {
        NetManager netManager = new NetManager((Activity) mContext);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("DrugId", drugId);
            jsonObject.put("PromotionId", promotionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String responseString) {
                loadingPropressDialog.dismiss();
                try {
                    ReturnBean returnBean = new Gson().fromJson(responseString, ReturnBean.class);
                    if (returnBean.getCode() == 0) {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.medicineclient.shoppingcartaction"));
                    } else {
                        // A non-zero code shows a fixed failure message rather than the server's
                        // error text.
                        ToastAlone.showToast((Activity) mContext, "更换活动失败", Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String string) {
                loadingPropressDialog.dismiss();
                Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            }
        };

        if (!((Activity) mContext).isFinishing()) {
            loadingPropressDialog.show();
        }

        netManager.postRequest(NetUrl.HACK + NetUrl.SHOPPINGCAR_LIST_URL, "ChangePromotion", jsonObject, netListener);
    }

    /**
     * Caches every child view of one cart row so binding reuses them instead of searching the
     * layout again.
     */
    class Holder extends RecyclerView.ViewHolder {
        private LinearLayout lin_ckAllParent;
        private ImageView checkBox;
        private ImageView icon;//药品图片
        private TextView textviewName;//药品名称
        private TextView textviewState;//药品厂商
        private TextView textviewPrice;//药品金额
        private TextView textviewNorms;//药品规格
        private TextView textview_ph;
        private TextView textview_yxq;
        private TextView textview_minNum;
        private ViewSwitcher viewswitcherSize;
        private TextView textviewSize;
        private ImageButton btnDelete;
        private ImageButton btnAdd;
        private TextView edtCount;
        private TextView textview_remark;
        private View item_shop;
        private View huixian;
        private TextView tv_activity_reset;
        private LinearLayout lin_activity;
        private TextView tv_activity_type;
        private TextView tv_activity_info;

        public Holder(View itemView) {
            super(itemView);
            item_shop = itemView.findViewById(R.id.item_shop);
            checkBox = (ImageView) itemView.findViewById(R.id.check_box);
            lin_ckAllParent = (LinearLayout) itemView.findViewById(R.id.lin_ckAllParent);
            icon = (ImageView) itemView.findViewById(R.id.imageview_icon);
            textviewName = (TextView) itemView.findViewById(R.id.textview_name);
            textviewState = (TextView) itemView.findViewById(R.id.textview_state);
            textviewPrice = (TextView) itemView.findViewById(R.id.textview_price);
            textviewNorms = (TextView) itemView.findViewById(R.id.textview_norms);
            textview_ph = (TextView) itemView.findViewById(R.id.textview_ph);
            textview_yxq = (TextView) itemView.findViewById(R.id.textview_yxq);
            textview_minNum = (TextView) itemView.findViewById(R.id.textview_minNum);
            viewswitcherSize = (ViewSwitcher) itemView.findViewById(R.id.viewswitcher_size);
            textviewSize = (TextView) itemView.findViewById(R.id.textview_size);
            btnDelete = (ImageButton) itemView.findViewById(R.id.cart_single_product_num_reduce);
            btnAdd = (ImageButton) itemView.findViewById(R.id.cart_single_product_num_add);
            edtCount = (TextView) itemView.findViewById(R.id.cart_single_product_et_num);
            textview_remark = (TextView) itemView.findViewById(R.id.textview_remark);
            huixian = itemView.findViewById(R.id.huixian);
            lin_activity = (LinearLayout) itemView.findViewById(R.id.lin_activity);
            tv_activity_reset = ((TextView) itemView.findViewById(R.id.tv_activity_reset));
            tv_activity_type = ((TextView) itemView.findViewById(R.id.tv_activity_type));
            tv_activity_info = ((TextView) itemView.findViewById(R.id.tv_activity_info));

        }


    }

    /**
     * Registers the amount callback used on each selection toggle; it replaces any earlier one.
     */
    public void setCallback(getShoppingCartNumMoney numMoney) {
        this.mShoppingCartNumMoney = numMoney;
    }

    /**
     * Registers the drug id callback used on each selection toggle; it replaces any earlier one.
     */
    public void setCallback1(GetDrugId mmGetDrugId) {
        this.mmGetDrugId = mmGetDrugId;
    }

    // 购物车数量 金钱 回调
    public interface getShoppingCartNumMoney {
        /**
         * isSelect is true when the row became selected; number is the row's price multiplied by
         * its count.
         */
        void isNoSelect(boolean isSelect, double number);
    }

    public interface GetDrugId {
        /**
         * isSelect is true when the row became selected; drugId identifies the toggled drug.
         */
        void isNoSelect(boolean isSelect, String drugId);
    }
}

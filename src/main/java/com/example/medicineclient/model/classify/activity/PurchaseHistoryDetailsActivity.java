/*
 * Shows one drug's details and lets the user change the buy quantity, add the drug to the cart,
 * and add or remove it from the collection. bindData gets a DrugId, either by posting SearchDrug
 * with the name, origin and spec of a purchase-history entry or by reading it straight from the
 * Intent. It then calls getDatas, which posts GetDrugInfo and fills the page. getDatas also sets
 * the fields that every click handler and the quantity watcher read: dj, size, MinBuyNum,
 * tinyUnit, shoppingCartId and collId. Those handlers only act correctly once a details reply has
 * arrived. The cart badge reads a counter stored in DataStore under "addcartnumberkey"; commitData
 * increments it after a successful AddToCart and onResume redraws the badge from it.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.DrugDetailsBean;
import com.example.medicineclient.bean.PurchaseHistoryBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.adapter.ViewPagerAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for a drug picked from purchase history. The Intent extras must carry a Parcelable
 * "listEntity"; its name, origin and spec are used to look the drug up again, and the full details
 * are then loaded by the returned DrugId. Opened with a String "DrugId" instead (DrugDetailsActivity,
 * which subclasses this page), the details are loaded by that id directly.
 */
public class PurchaseHistoryDetailsActivity extends BaseFragmentActivity {
    private ImageButton imagebuttonLeft;
    private RelativeLayout rlCart;
    private TextView productDetailCartSize;
    /**
     * Shown in bindData and before the cart and collection requests. Every response and error
     * callback dismisses it, so each request path must end in a dismiss or the spinner stays up.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Stores the local cart counter under "addcartnumberkey". It is created in initView, and
     * onResume reads it, so initView must run before the page resumes.
     */
    private DataStore dataStore;

    private ViewPager viewPager;
    private LinearLayout viewGroup;

    private TextView textViewName, textviewCollect, textviewDrugsPrice;

    //临床归属  内分泌   冠心病
    private TextView textviewDrugsClassifg, textviewClassifgSystem;

    //产地名称
    private TextView textviewOriginName, textviewNorms, textviewUnit;

    private TextView textviewBatchNumber, textviewPermitNo, textviewValidity;

    private TextView textviewPack, textviewPackaging, textviewTinyUnit;

    private TextView textviewInventory, textviewPrice;

    private ImageButton btnDelete, btnAdd;

    private EditText edtCount;//购买数量

    private TextView textviewShoppingCartAdd;

    private TextView textviewNationalPrice;

    //药品详情的内容介绍
    private TextView textviewDetailedIntroductionContent;

    //药品详情
    private DrugDetailsBean.DataEntity dataEntity;

    //购物车药品的id
    private String shoppingCartId;

    /**
     * Used only by getDatas. bindData and commitData each create their own local NetManager
     * instead.
     */
    private NetManager manager;

    //单价
    private double dj;

    private TextView textview_drugs_sender;

    // 收藏请求的参数
    private JSONObject jsonObj = null;
    /**
     * Created on the first collection toggle and reused for later ones.
     */
    private NetManager netManager;
    /**
     * Collection id sent as CollId by DeleteDrug. It is set from a non-zero CollectionId in the
     * details reply or from a successful AddDrug reply. While it is empty, the delete request goes
     * out with an empty JSON body.
     */
    private String collId;

    /**
     * The loading dialog is built here so that it already exists when bindData calls show() on it.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_drugs_details);
        loadingPropressDialog = new LoadingPropressDialog(PurchaseHistoryDetailsActivity.this);
    }

    @Override
    public void initView() {
        // Both helpers need the Activity as context and are used by later callbacks, so they are
        // created before any request can be sent.
        manager = new NetManager(PurchaseHistoryDetailsActivity.this);
        dataStore = new DataStore(PurchaseHistoryDetailsActivity.this);

        imagebuttonLeft = (ImageButton) findViewById(R.id.left_imagebutton);
        rlCart = (RelativeLayout) findViewById(R.id.rl_cart);
        productDetailCartSize = (TextView) findViewById(R.id.product_detail_cart_size);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        textViewName = (TextView) findViewById(R.id.textView__name);
        textviewCollect = (TextView) findViewById(R.id.textview_collect);

        //价格
        textviewDrugsPrice = (TextView) findViewById(R.id.textview_drugs_price);

        //分类
        textviewDrugsClassifg = (TextView) findViewById(R.id.textview_drugs_classifg);
        //产地
        textviewOriginName = (TextView) findViewById(R.id.textview_origin_name);
        textviewNorms = (TextView) findViewById(R.id.textview_norms);
        textviewUnit = (TextView) findViewById(R.id.textview_unit);

        textviewBatchNumber = (TextView) findViewById(R.id.textview_batch_number);
        textviewPermitNo = (TextView) findViewById(R.id.textview_permitNo);
        textviewValidity = (TextView) findViewById(R.id.textview_validity);

        textviewPack = (TextView) findViewById(R.id.textview_pack);
        textviewPackaging = (TextView) findViewById(R.id.textview_packaging);
        textviewTinyUnit = (TextView) findViewById(R.id.textview_tinyUnit);

        textviewInventory = (TextView) findViewById(R.id.textview_inventory);

        textviewPrice = (TextView) findViewById(R.id.textview_price);
        btnDelete = (ImageButton) findViewById(R.id.btn_delete);
        edtCount = (EditText) findViewById(R.id.edt_count);
        btnAdd = (ImageButton) findViewById(R.id.btn_add);
        textviewShoppingCartAdd = (TextView) findViewById(R.id.textview_shopping_cart_add);
        textview_drugs_sender = (TextView) findViewById(R.id.textview_drugs_sender);
        // getDatas fills these three as well, so the layout must have them.
        textviewNationalPrice = (TextView) findViewById(R.id.textview_national_price);
        textviewClassifgSystem = (TextView) findViewById(R.id.textview_classifg_system);
        textviewDetailedIntroductionContent = (TextView) findViewById(R.id.textview_detailed_introduction_content);
    }


    /**
     * Chooses between the two ways of finding the drug. With a purchase-history entry it does a
     * two-step lookup (SearchDrug, then GetDrugInfo); otherwise it loads the details for the
     * "DrugId" extra in one step.
     */
    @Override
    public void bindData() {
        super.bindData();
        // The dialog is shown only while the Activity is not finishing, because showing a window
        // on a finishing Activity can fail.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        PurchaseHistoryBean.DataEntity.ListEntity listEntity = null;

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            listEntity = bundle.getParcelable("listEntity");
        }

        if (listEntity != null) {
            // This local manager and the local jsonObj below shadow the fields of the same name.
            // The SearchDrug request uses neither field.
            NetManager manager = new NetManager(this);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("Ypmc", listEntity.getYpmc());
                jsonObj.put("Cdmc", listEntity.getCdmc());
                jsonObj.put("Gg", listEntity.getGg());
            } catch (Exception e) {
                e.printStackTrace();
            }
            NetListener listener = new NetListener() {

                @Override
                public void onResponse(String s) {
                    try {
                        Gson gson = new Gson();
                        DrugClassifgBean classifgBean = gson
                            .fromJson(s, DrugClassifgBean.class);
                        // On success only the first match's DrugId is used. The early return
                        // leaves the dialog showing, because getDatas dismisses it when its own
                        // reply arrives.
                        if (classifgBean.getCode() == 0) {
                            if (classifgBean.getData() != null) {
                                List<DrugClassifgBean.DataBean.ListBean> list = classifgBean
                                    .getData().getList();
                                if (list != null && list.size() > 0) {
                                    getDatas(list.get(0).getDrugId());
                                    return;
                                }
                            }
                            // An empty match list or missing data ends the lookup here: the dialog
                            // is dismissed, no toast appears and the page stays unfilled.
                            loadingPropressDialog.dismiss();
                        } else {
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                .this, classifgBean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingPropressDialog.dismiss();
                    }
                }

                @Override
                public void onErrorResponse(String s) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, s
                        .toString(), Toast.LENGTH_SHORT);
                }
            };
            // Posts to NetUrl.HACK + NetUrl.SEEKURL with method name "SearchDrug"; the reply is
            // parsed as DrugClassifgBean.
            manager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, "SearchDrug",
                jsonObj, listener);
        } else {
            // Opened with a DrugId (DrugDetailsActivity and its callers): the SearchDrug step is
            // not needed, the details are loaded directly.
            getDatas(getIntent().getStringExtra("DrugId"));
        }
    }


    /**
     * size is the quantity step (Zbz when Ck is 0, otherwise Bz), and MinBuyNum is the minimum
     * order. Both stay 0 until a details reply has been parsed.
     */
    private int size, MinBuyNum;
    /**
     * Mirrors Ck from the details: 0 when the drug may be split, 1 when it may not. Only the
     * choice of which toast to show reads it.
     */
    private int tinyUnit;

    //获取药品详情
    private void getDatas(String drugId) {
        // A null drugId is still put into the request as the value of "DrugId". A JSONException is
        // only logged, and the request goes out either way.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DrugId",drugId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String s) {
                // The dialog is dismissed before parsing, so every early return below leaves no
                // spinner behind.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    DrugDetailsBean detailsBean = gson.fromJson(s, DrugDetailsBean.class);
                    // A non-zero code shows the server's error text and leaves every field and all
                    // quantity state unset.
                    if (detailsBean.getCode() != 0) {
                        ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, detailsBean.getError(), Toast.LENGTH_SHORT);
                        return;
                    }
                    //获取返回的对象
                    dataEntity = detailsBean.getData();
                    if (dataEntity == null) {
                        return;
                    }
                    // The image pager is built only for a non-empty list, so a drug without images
                    // keeps an empty pager.
                    if (dataEntity.getImageList() != null && dataEntity.getImageList().size() > 0) {
                        pagerInitData(dataEntity.getImageList());
                    }
                    textViewName.setText(dataEntity.getYpmc());
                    //购物车药品的id
                    shoppingCartId = dataEntity.getDrugId();

                    //单价
                    dj = dataEntity.getDj();

                    textviewDrugsPrice.setText(getResources().getString(R.string.string_price) + "￥" + dataEntity.getDj());
                    textviewNationalPrice.setText(getResources().getString(R.string.string_national_price) + "￥" + dataEntity.getLsj());
                    textviewDrugsClassifg.setText(getResources().getString(R.string.string_drug_categories) + dataEntity.getMainCategory());
                    textviewClassifgSystem.setText(getResources().getString(R.string.string_endocare_cryocare_system) + dataEntity.getTreatSystem());  //内分泌 冠心病
                    textviewOriginName.setText(getResources().getString(R.string.string_origin_name) + dataEntity.getCdmc());
                    textviewNorms.setText(getResources().getString(R.string.string_product_size) + dataEntity.getGg());    //规格
                    textviewUnit.setText(getResources().getString(R.string.string_unit) + dataEntity.getDw());    //单位
                    textviewBatchNumber.setText(getResources().getString(R.string.string_batch_number) + dataEntity.getPh());   //批号
                    textviewPermitNo.setText(getResources().getString(R.string.string_Permit_no) + dataEntity.getPzwh());
                    textviewValidity.setText(getResources().getString(R.string.string_validity) + dataEntity.getYxq()); //有效期
                    textviewPack.setText(getResources().getString(R.string.string_pack) + dataEntity.getBz());  //包装
                    textviewPackaging.setText(getResources().getString(R.string.string_packaging) + dataEntity.getZbz());  //大包装

                    MinBuyNum = dataEntity.getMinBuyNum(); //最小的购买数量
                    textview_drugs_sender.setText(getResources().getString(R.string.string_drugs_sender) + dataEntity.getSourceCompany());

                    // A non-zero CollectionId means the drug is already collected. The label set
                    // here is what the collect click compares against "收藏" to pick add or delete.
                    if (dataEntity.getCollectionId() != 0) {
                        textviewCollect.setSelected(true);
                        textviewCollect.setText("取消收藏");
                        collId = dataEntity.getCollectionId() + "";

                    }

                    //1:不拆单 0：拆单
                    if (dataEntity.getCk() == 0) {
                        tinyUnit = 0;   //拆单
                        size = dataEntity.getZbz();
                        textviewTinyUnit.setText(getResources().getString(R.string.string_tiny_unit) + "拆");
                    } else {
                        tinyUnit = 1;  //不拆单
                        size = dataEntity.getBz();
                        textviewTinyUnit.setText(getResources().getString(R.string.string_tiny_unit) + "不拆");
                    }
                    textviewInventory.setText(getResources().getString(R.string.string_inventory) + dataEntity.getKcSl());
                    textviewDetailedIntroductionContent.setText(dataEntity.getIntroduction());

                    // A Num of -1, or any Num below the minimum, is replaced by MinBuyNum and
                    // written back into dataEntity. For example, Num = -1 with MinBuyNum = 5 shows
                    // 5 and stores Num = 5. If the TextWatcher is already registered, this setText
                    // also runs onTextChanged.
                    if (dataEntity.getNum() != -1 && dataEntity.getNum() >= MinBuyNum) {
                        edtCount.setText(dataEntity.getNum() + "");
                    } else {
                        edtCount.setText(MinBuyNum + "");
                        dataEntity.setNum(MinBuyNum);
                    }

                    //总价
                    int count = dataEntity.getNum();
                    double sum = dataEntity.getDj() * count;
                    textviewPrice.setText("￥" + (Math.round(sum * 100) / 100.0));

                    // Runs only after every field and all quantity state have been set, so a
                    // subclass can rely on them.
                    onDrugDetailsLoaded(dataEntity);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, s
                    .toString(), Toast.LENGTH_SHORT);
            }
        };
        // Posts to NetUrl.HACK + NetUrl.DRUGDETAILSURL with method name "GetDrugInfo", using the
        // field manager created in initView.
        manager.postRequest(NetUrl.HACK + NetUrl.DRUGDETAILSURL, "GetDrugInfo", jsonObject, listener);
    }


    /**
     * Called after getDatas has filled the page. DrugDetailsActivity adds its device rows, coupons
     * and drug lists here.
     */
    protected void onDrugDetailsLoaded(DrugDetailsBean.DataEntity dataEntity) {
    }

    @Override
    public void setOnClickListener() {
        // The listeners read state that getDatas fills later. Until then size and MinBuyNum are 0
        // and dataEntity is null.
        super.setOnClickListener();
        imagebuttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HomeActivity opens only when BeanApplication.isNotLogin returns false for this
                // Activity.
                if (!BeanApplication
                    .isNotLogin(PurchaseHistoryDetailsActivity.this)) {

                    Intent intent = new Intent(PurchaseHistoryDetailsActivity.this, HomeActivity.class);
                    startActivity(intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                }
            }
        });

        // Works from the text shown on screen, not from dataEntity. Above MinBuyNum it removes one
        // step and subtracts dj × size from the displayed total; at or below MinBuyNum both are
        // set to 0. For example, count 20, size 10, MinBuyNum 10, dj 2.5 and total ￥50.0 give 10
        // and ￥25.0. A second press at 10 gives 0 and ￥0.0.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bufferString = 0;
                double bufferPrice = 0.0;
                try {
                    int count = Integer.parseInt(edtCount.getText().toString());
                    // The "￥" prefix is stripped so that the displayed total can be parsed back
                    // into a number.
                    String price = textviewPrice.getText().toString().replace("￥", "");
                    if (count > MinBuyNum) {
                        bufferString = count - size;
                        bufferPrice = (Double.parseDouble(price) - dj * size);
                    }
                    edtCount.setText(bufferString + "");
                    textviewPrice.setText("￥" + (Math.round(bufferPrice * 100) / 100.0));

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Raising the quantity from 0 jumps straight to MinBuyNum when stock allows. Otherwise one
        // step is added, as long as the result stays within KcSl. For example, p 10, size 10 and
        // KcSl 25 give 20; the next press would give 30 > 25, so it only toasts.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bufferString = 0;
                double bufferPrice = 0.0;
                try {
                    String count = edtCount.getText().toString();
                    String price = textviewPrice.getText().toString().replace("￥", "");
                    int p = Integer.parseInt(count);
                    if (MinBuyNum > 0 && p == 0) {
                        if ((MinBuyNum <= dataEntity.getKcSl())
                            && ((MinBuyNum <= dataEntity.getKcSl()))) {
                            edtCount.setText(MinBuyNum + "");
                            bufferPrice = (dj * MinBuyNum);
                            textviewPrice.setText("￥" + (Math.round(bufferPrice * 100) / 100.0));
                            return;

                        } else {
                            Toast.makeText(PurchaseHistoryDetailsActivity.this,
                                "库存不足！", Toast.LENGTH_SHORT).show();
                            return;

                        }
                    } else if (p > dataEntity.getKcSl()) {
                        Toast.makeText(PurchaseHistoryDetailsActivity.this,
                            "库存不足！", Toast.LENGTH_SHORT).show();

                        return;
                    }
                    bufferString = p + size;

                    if (bufferString > dataEntity.getKcSl()) {
                        Toast.makeText(PurchaseHistoryDetailsActivity.this,
                            "库存不足！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Here the total is recomputed as dj × quantity, not taken from the displayed
                    // text as the delete button does.
                    edtCount.setText(bufferString + "");
                    bufferPrice = (dj * bufferString);
                    textviewPrice.setText("￥" + (Math.round(bufferPrice * 100) / 100.0));

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        //加入购物车的监听
        textviewShoppingCartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adding to the cart requires a count that is non-empty and not "0", a multiple of
                // size, and within MinBuyNum to KcSl. For example, with size 10, MinBuyNum 10 and
                // KcSl 25: 20 is sent, 15 fails the step check, and 30 gets the stock toast.
                String start = edtCount.getText().toString().trim();
                if (TextUtils.isEmpty(start) || "0".equals(start)) {
                    Toast.makeText(PurchaseHistoryDetailsActivity.this, "购买数量需大于0！", Toast.LENGTH_SHORT).show();
                    return;
                }
                int countValue = Integer.parseInt(edtCount.getText().toString());

                // A count that is not a multiple of size is refused with a message naming both
                // MinBuyNum and size.
                if (countValue % size == 0) {
                    if (countValue <= dataEntity.getKcSl() && countValue >= MinBuyNum) {
                        commitData();
                    } else {
                        Toast.makeText(PurchaseHistoryDetailsActivity.this,
                            "库存不足！", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    if (tinyUnit == 1) {
                        Toast.makeText(PurchaseHistoryDetailsActivity.this,
                            "您输入的数量不对,最小采购数量" + MinBuyNum + "并且采购数量必须是" + size
                                + "的倍数！", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PurchaseHistoryDetailsActivity.this,
                            "您输入的数量不对,最小采购数量" + MinBuyNum + "并且采购数量必须是" + size
                                + "的倍数！", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        //点击收藏
        textviewCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the details have loaded are ignored, because there is no drug id
                // to send.
                if (dataEntity == null) {
                    return;
                }
                boolean isState = false;
                // The action is chosen from the label: exactly "收藏" means add, and any other text
                // means remove. getDatas and the two collection replies keep the label in step.
                if ("收藏".equals(textviewCollect.getText().toString().trim())) {
                    isState = true;
                } else {
                    isState = false;
                }
                LogCatUtils.e("isState", isState + "");
                if (!isFinishing()) {
                    loadingPropressDialog.show();
                }
                commitCollectData(isState);
            }
        });

        // Runs on every keystroke. A multiple of size within stock updates the total; any other
        // value toasts and leaves the old total; an empty field shows ￥0.0. For example, with size
        // 10, typing "20" first sees "2" and toasts, then "20" computes dj × 20.
        edtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    int countValue = Integer.parseInt(charSequence.toString());
                    if (countValue % size == 0) {
                        if (countValue <= dataEntity.getKcSl()) {
                            double d = (dj * countValue);
                            textviewPrice.setText("￥" + (Math.round(d * 100) / 100.0));
                        } else {
                            Toast.makeText(PurchaseHistoryDetailsActivity.this,
                                "库存不足！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (tinyUnit == 1) {
                            Toast.makeText(PurchaseHistoryDetailsActivity.this,
                                "您输入的数量不对,最小采购数量" + MinBuyNum + "并且采购数量必须是" + size
                                    + "的倍数！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                PurchaseHistoryDetailsActivity.this,
                                "您输入的数量不对,最小采购数量" + MinBuyNum + "并且采购数量必须是"
                                    + size + "的倍数！",
                                Toast.LENGTH_SHORT).show();
                        }

                    }

                } else {
                    textviewPrice.setText("￥" + 0.0);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * 收藏或取消收藏，isState 为 true 时收藏，为 false 时取消收藏
     */
    private void commitCollectData(boolean isState) {
        // Created on first use and kept for later toggles.
        if (netManager == null) {
            netManager = new NetManager(PurchaseHistoryDetailsActivity.this);
        }
        // A fresh request object replaces the field on every call, so no key from an earlier
        // toggle is carried over.
        jsonObj = new JSONObject();
        try {
            if (isState) {
                // 药品的Id
                jsonObj.put("DrugId", shoppingCartId);
            } else {
                // CollId is added only when known; otherwise DeleteDrug is posted with an empty
                // object.
                if (!TextUtils.isEmpty(collId)) {
                    jsonObj.put("CollId", collId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isState) {
            NetListener listener = new NetListener() {

                @Override
                public void onResponse(String s) {
                    loadingPropressDialog.dismiss();
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    try {
                        ReturnBean bean = gson
                            .fromJson(s, ReturnBean.class);
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                int result = bean.getData().getResult();

                                // Only result 1 changes state: it stores the new collection id and
                                // switches the label to "取消收藏". Every other result only shows the
                                // server message.
                                switch (result) {
                                    case 0:
                                        ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                            .this, bean.getData().getMessage(), Toast.LENGTH_SHORT);

                                        break;
                                    case 1:
                                        ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                            .this, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                        collId = bean.getData().getCollId();

                                        textviewCollect.setSelected(true);
                                        textviewCollect.setText("取消收藏");
                                        break;
                                    case 2:
                                        ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                            .this, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                        break;
                                    default:
                                        ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                            .this, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                        break;
                                }
                            }
                        } else {
                            ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                .this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String s) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, s
                        .toString(), Toast.LENGTH_SHORT);
                }
            };
            // Add uses method name "AddDrug" on NetUrl.HACK + NetUrl.GETCOLLECTIONURL; remove
            // below uses "DeleteDrug" on the same URL.
            netManager.postRequest(NetUrl.HACK + NetUrl.GETCOLLECTIONURL,
                "AddDrug", jsonObj, listener);
        } else {
            NetListener listener = new NetListener() {
                @Override
                public void onResponse(String s) {
                    loadingPropressDialog.dismiss();
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    try {
                        ReturnBean bean = gson
                            .fromJson(s, ReturnBean.class);
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                if (bean.getData() != null) {
                                    // Result 1 switches the label back to "收藏", so the next click
                                    // adds again. Other results keep the label and show the
                                    // message.
                                    if (1 == bean.getData().getResult()) {
                                        ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, bean.getData().getMessage(),
                                            Toast.LENGTH_SHORT);
                                        textviewCollect.setSelected(false);
                                        textviewCollect.setText("收藏");
                                    } else {
                                        ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, bean.getData().getMessage(),
                                            Toast.LENGTH_SHORT);
                                    }
                                }
                            } else {
                                ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, bean.getError(),
                                    Toast.LENGTH_SHORT);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String s) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, s
                        .toString(), Toast.LENGTH_SHORT);
                }
            };
            netManager.postRequest(NetUrl.HACK + NetUrl.GETCOLLECTIONURL,
                "DeleteDrug", jsonObj, listener);
        }

    }


    /**
     * Sends the current drug id with BuyNum parsed from the quantity field. The click handler has
     * already checked that the field is a valid multiple within stock.
     */
    private void commitData() {
        // A new manager is created on each call rather than reusing the field instances.
        NetManager manager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DrugId", shoppingCartId);
            jsonObject.put("BuyNum", Integer.parseInt(edtCount.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    ReturnBean homeBean = gson
                        .fromJson(s, ReturnBean.class);
                    if (homeBean.getCode() == 0) {
                        if (homeBean.getData() != null) {
                            int result = homeBean.getData().getResult();

                            // Only result 1 changes local state: it adds 1 to the cart counter,
                            // starting from 1 when the stored value is 0. Every other result only
                            // shows the server message.
                            switch (result) {
                                case 0:
                                    ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                        .this, homeBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 1:
                                    //如果数据为零的
                                    int cartValue = dataStore
                                        .getDataValue("addcartnumberkey");

                                    if (cartValue == 0) {
                                        dataStore.saveValue("addcartnumberkey", 1);

                                    } else {
                                        int bufferCount = cartValue + 1;
                                        dataStore.saveValue("addcartnumberkey",
                                            bufferCount);
                                    }
                                    ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                        .this, homeBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 2:
                                    ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                        .this, homeBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 3:
                                    ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                        .this, homeBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 4:
                                    ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                        .this, homeBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                default:
                                    ToastAlone.showToast(PurchaseHistoryDetailsActivity
                                        .this, homeBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    break;
                            }
                            //通知首页改变数据
                            LocalBroadcastManager.getInstance(PurchaseHistoryDetailsActivity.this)
                                .sendBroadcast(new Intent("com.example.medicineclient.homeaction"));

                            // The badge is shown only for a non-zero counter and is capped at
                            // "99+". For example, 100 shows "99+" and 7 shows "7". Hiding it at 0
                            // happens only in onResume.
                            int cartValueNumber = dataStore
                                .getDataValue("addcartnumberkey");
                            if (cartValueNumber != 0) {
                                productDetailCartSize.setVisibility(View.VISIBLE);

                                if (cartValueNumber > 99) {
                                    productDetailCartSize.setText("99+");
                                } else {
                                    productDetailCartSize.setText(cartValueNumber
                                        + "");
                                }
                            }
                        }
                    } else {
                        ToastAlone.showToast(PurchaseHistoryDetailsActivity
                            .this, homeBean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(PurchaseHistoryDetailsActivity.this, s.toString(), Toast.LENGTH_SHORT);

            }


        };
        // The dialog is shown just before posting, and either callback dismisses it.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        manager.postRequest(NetUrl.HACK + NetUrl.ADDDRUGNUMBER_URL, "AddToCart", jsonObject, listener);
    }


    /**
     * The badge is redrawn from the stored counter every time the page returns to the front, so it
     * reflects the current value of "addcartnumberkey".
     */
    @Override
    protected void onResume() {
        super.onResume();
        int cartValueNumber = dataStore
            .getDataValue("addcartnumberkey");
        if (cartValueNumber == 0) {
            productDetailCartSize.setVisibility(View.GONE);
        } else {
            productDetailCartSize.setVisibility(View.VISIBLE);
            if (cartValueNumber > 99) {
                productDetailCartSize.setText("99+");
            } else {
                productDetailCartSize.setText(cartValueNumber + "");
            }
        }
    }

    //设置图片和圆点
    private void pagerInitData(List<String> list) {

        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();


        for (int i = 0; i < list.size(); i++) {
            ImageView imageview = new ImageView(this);
            imageview.setTag(list.get(i).toString());
            imageViews.add(imageview);
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 10-pixel right margin spaces the dots; each dot's look comes from
            // drawable_point_bg, and its enabled state marks the current page.
            layoutParams.rightMargin = 10;
            point.setLayoutParams(layoutParams);
            point.setBackgroundResource(R.drawable.drawable_point_bg);
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
            }

            viewGroup.addView(point);
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, imageViews);
        viewPager.setAdapter(viewPagerAdapter);
    }


}

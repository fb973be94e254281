/*
 * Shows one group-buy drug offer and lets the user choose a quantity before going to the order
 * screen. bindData builds request parameters from the "Id" extra, or else from the URL-decoded
 * "paramJsonStr" extra, and posts them. The response fills the labels, the image pager and the
 * quantity defaults, and starts the countdown. The response also stores the unit price, minimum,
 * step, end time and id in fields. The plus, minus, text-watcher and join handlers read those
 * fields. Until a response arrives they stay zero, so quantity steps and the join check act on
 * zero values. onResume refreshes the cart badge from DataStore on each return to the screen.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.DrugDetailsCoponBean;
import com.example.medicineclient.bean.DrugTuanDetailsBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.adapter.ViewPagerAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.order.activity.WriteOrderTuanActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugTuanDetailsActivity extends BaseFragmentActivity {
    /**
     * Log tag for the Log.e calls below.
     */
    private static final String TAG = "DrugDetailsActivity";
    /**
     * Formats totals with at most two decimals and no trailing zeros: 12.5 × 3 gives "37.5", and
     * 3.333 × 3 = 9.999 gives "10".
     */
    private static final java.text.DecimalFormat DECIMAL_FORMAT = new java.text.DecimalFormat("#.##");
    private NetManager manager, netManager;
    //返回箭头
    private ImageButton imagebuttonLeft;
    // 商品滚动组件
    private ViewPager viewPager;
    // viewpager里面的viewgroup
    private LinearLayout viewGroup;
    //购物车布局
    private RelativeLayout rlCart;
    //商品名字
    private TextView textViewName, text_shop, tv_price, tv_count, tv_BaseProcess;
    ;
    // text_shop 立即参团
    private TextView textviewDrugsPrice,
            textviewOriginName,
            text_total_price,
            textviewNorms,
            textviewUnit,
            textviewBatchNumber,
            textviewPermitNo,
            textviewValidity,
            textviewPack,
            textviewPackaging,
            tv_EndDate,
            tv_Fhsj,
            tv_LogFee,
            tv_Dgdk,
            tv_Ctgz,
            tv_Description,
            textviewInventory,
            tv_minShop;
    //减
    private ImageButton btn_delete;
    //加
    private ImageButton btn_add;
    //购买数量
    private EditText edt_count;
    //productDetailCartSize购物车Size,drug_zizhi 资质
    private TextView productDetailCartSize,
            drug_zizhi,
            textview_minBuy //最小采购量

    ;
    private View view_zizhi;
    private ScrollView scrollView;
    /**
     * Offer id taken from the response; passed as the "Id" extra to WriteOrderTuanActivity when
     * the user joins.
     */
    private int shoppingCartId;
    /**
     * Unit price parsed from the response's price string; multiplied by the entered quantity for
     * every total shown.
     */
    private double dj;
    private String collId;
    private java.lang.String FristName, StockName;
    private float Postage, MinFree;
    private int StockCode;
    private List<String> couponList = new ArrayList<>();
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private List<DrugDetailsCoponBean.DataBean.ListBean> conponList;
    private JSONObject jsonObj, jsonParams;
    private LoadingPropressDialog loadingPropressDialog;
    private DrugDetailsCoponBean.DataBean coponBean;
    private DrugTuanDetailsBean.DataBean dataEntity;
    private DataStore dataStore;
    private int page = 1, pageSize = 5;
    int OrderBy = 5;
    String id = "";
    private boolean isType = false;
    private int timpNumber = 0;
    private int timpCount = 0;
    /**
     * Smallest allowed quantity. It is set from the response only while it is still zero or below,
     * so a later response does not overwrite it. It is the floor the minus button clamps to.
     */
    private int minNumber = 0;
    /**
     * Amount the plus and minus buttons add or remove; taken from the response's step value.
     */
    private int step = 0;
    private String to;
    //限时抢购活动时间
    private long bragainTime;
    /**
     * Countdown view fed with bragainTime once the response arrives; its callback switches the
     * join button to the ended state.
     */
    private RushBuyCountDownTimerView timerView;
    private TextView tv_tips;
    private ViewSwitcher viewswitcher;
    /**
     * Also filled from the step value. The join button requires the quantity to be a multiple of
     * it.
     */
    private int size;
    private int kcsl = 0;
    private int tinyUnit;

    @Override
    public void setContentView() {
        // The loading dialog is created here so that bindData can show it and either network
        // callback can dismiss it.
        setContentView(R.layout.activity_drugs_tuan_details);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        // Two NetManager instances are created; only manager sends the detail request in this
        // class.
        manager = new NetManager(this);
        netManager = new NetManager(this);
        dataStore = new DataStore(this);
        //返回箭头
        imagebuttonLeft = (ImageButton) this.findViewById(R.id.left_imagebutton);
        //购物车布局
        rlCart = (RelativeLayout) this.findViewById(R.id.rl_cart);
        //productDetailCartSize购物车Size
        productDetailCartSize = (TextView) this.findViewById(R.id.product_detail_cart_size);
        //图片滚动
        viewPager = (ViewPager) this.findViewById(R.id.pager);
        // Makes the pager fill its FrameLayout parent in both directions, whatever the layout file
        // sets.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        viewGroup = (LinearLayout) this.findViewById(R.id.viewGroup);
        textViewName = (TextView) this.findViewById(R.id.textView__name);
        // text_shop 立即参团
        text_shop = (TextView) this.findViewById(R.id.text_shop);
        tv_price = (TextView) this.findViewById(R.id.tv_price);
        //采购数量
        tv_count = (TextView) this.findViewById(R.id.tv_count);
        //商品进度
        tv_BaseProcess = (TextView) this.findViewById(R.id.tv_BaseProcess);
        textviewDrugsPrice = (TextView) this.findViewById(R.id.textview_drugs_price);
        textviewOriginName = (TextView) this.findViewById(R.id.textview_origin_name);
        textviewNorms = (TextView) this.findViewById(R.id.textview_norms);
        textviewUnit = (TextView) this.findViewById(R.id.textview_unit);
        textviewBatchNumber = (TextView) this.findViewById(R.id.textview_batch_number);
        textviewPermitNo = (TextView) this.findViewById(R.id.textview_permitNo);
        textviewValidity = (TextView) this.findViewById(R.id.textview_validity);
        textviewPack = (TextView) this.findViewById(R.id.textview_pack);
        textviewPackaging = (TextView) this.findViewById(R.id.textview_packaging);
        tv_EndDate = (TextView) this.findViewById(R.id.tv_EndDate);
        tv_Fhsj = (TextView) this.findViewById(R.id.tv_Fhsj);
        tv_LogFee = (TextView) this.findViewById(R.id.tv_LogFee);
        tv_Dgdk = (TextView) this.findViewById(R.id.tv_Dgdk);
        tv_Ctgz = (TextView) this.findViewById(R.id.tv_Ctgz);
        tv_Description = (TextView) this.findViewById(R.id.tv_Description);
        textviewInventory = (TextView) this.findViewById(R.id.textview_inventory);
        //商品总价
        text_total_price = (TextView) this.findViewById(R.id.text_total_price);
        //最小采购
        tv_minShop = (TextView) this.findViewById(R.id.tv_minShop);
        //减
        btn_delete = (ImageButton) this.findViewById(R.id.btn_delete);
        //加
        btn_add = (ImageButton) this.findViewById(R.id.btn_add);
        //购买数量
        edt_count = (EditText) this.findViewById(R.id.edt_count);
        //资质
        view_zizhi = this.findViewById(R.id.view_zizhi);
        drug_zizhi = (TextView) this.findViewById(R.id.drug_zizhi);
        textview_minBuy = (TextView) this.findViewById(R.id.textview_minBuy);
        // Guests get no cart icon or badge. onResume can still make the badge visible again if the
        // stored cart count is nonzero.
        if (!BeanApplication.isLogin) {
            findViewById(R.id.top_bar_right_cat).setVisibility(View.GONE);
            productDetailCartSize.setVisibility(View.GONE);
        }
        //ScrollView
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Scrolls to the top so the screen opens at the images rather than at a restored scroll
        // position.
        scrollView.smoothScrollTo(0, 0);
        //提示
        tv_tips = (TextView) this.findViewById(R.id.tv_tips);
        //显示图层
        viewswitcher = (ViewSwitcher) this.findViewById(R.id.viewswitcher);
        // Child 1 is shown by default. Child 0, which holds tv_tips, is swapped in only when the
        // server sends data whose id is -1.
        viewswitcher.setDisplayedChild(1);
        //活动倒计时
        timerView = (RushBuyCountDownTimerView) this.findViewById(R.id.timerView);
        // When the timer view calls back through setupClick, the join button gets the grey
        // "activity ended" look and stops taking clicks. This matches the status-0 branch in
        // bindData.
        timerView.setClickBack(new RushBuyCountDownTimerView.ClickBack() {
            @Override
            public void setupClick() {
                text_shop.setBackgroundColor(getResources().getColor(R.color.background_bg3));
                text_shop.setText("活动结束");
                text_shop.setClickable(false);
            }
        });

    }

    @Override
    public void bindData() {
        super.bindData();
        // The dialog is not shown while the activity is finishing; showing a dialog on a finishing
        // activity's window can fail.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        if (getIntent() != null) {
            // A non-empty "Id" extra takes priority: the request body is then just {"Id": value},
            // and paramJsonStr is ignored.
            String Id = getIntent().getStringExtra("Id");
            if (Id != null && Id.length() > 0) {
                Log.e(TAG, "IdId: " + getIntent().getStringExtra("Id"));
                jsonParams = new JSONObject();
                try {
                    jsonParams.put("Id", getIntent().getStringExtra("Id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Fallback: paramJsonStr is URL-decoded as UTF-8 and parsed as a JSON object. A
                // decode or parse failure is only printed, which leaves jsonParams null.
                String ob = getIntent().getStringExtra("paramJsonStr");
                if (ob != null && ob.length() > 0) {
                    if (ob != null && ob.length() > 0) {
                        try {
                            String jsonStr = URLDecoder.decode(ob, "utf-8");
                            jsonParams = new JSONObject(jsonStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        JSONObject jsonObjects = new JSONObject();
        JSONObject js;
        // With no usable parameters, an empty JSON object is posted instead of null, so the
        // request is always sent.
        if (jsonParams != null && jsonParams.length() > 0) {
            js = jsonParams;
        } else {
            js = jsonObjects;
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.d("====", response);
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    DrugTuanDetailsBean bean = gson.fromJson(response, DrugTuanDetailsBean.class);
                    // Code 0 means success. Any other code shows the server's error text as a
                    // toast and changes no views.
                    if (bean.getCode() == 0) {
                        dataEntity = bean.getData();
                        // An id of -1 marks an offer that cannot be shown: the switcher flips to
                        // the tips child with the server error. A null data object passes this
                        // test but the inner null check skips all filling.
                        if (dataEntity == null || dataEntity.getId() != -1) {
                            if (dataEntity != null) {
                                // The pager is built only when at least one image is returned.
                                // With no images, the pager and dot row stay empty.
                                if (dataEntity.getImgList() != null && dataEntity.getImgList().size() > 0) {
                                    pagerInitData(dataEntity.getImgList());
                                }
                                textViewName.setText(dataEntity.getYpmc());
                                shoppingCartId = dataEntity.getId();
                                // The price string is parsed once into dj for later totals. The
                                // same string is parsed again for the two price labels, which show
                                // the raw double, such as "￥12.5".
                                dj = Double.parseDouble(dataEntity.getPrice());
                                tv_price.setText("￥" + Double.parseDouble(dataEntity.getPrice()));
                                textviewDrugsPrice.setText("￥" + Double.parseDouble(dataEntity.getPrice()));
                                textviewOriginName.setText("" + dataEntity.getCdmc());
                                textviewNorms.setText("" + dataEntity.getGg());
                                textviewUnit.setText("" + dataEntity.getDw());
                                textviewBatchNumber.setText("" + dataEntity.getPh());
                                textviewPermitNo.setText("" + dataEntity.getPzwh());
                                textviewPack.setText("" + dataEntity.getBz());
                                textviewPackaging.setText("" + dataEntity.getStep());
                                tv_EndDate.setText(dataEntity.getEndDate() + " 23:59:59");
                                tv_Fhsj.setText("" + dataEntity.getFhsj());
                                tv_LogFee.setText("" + dataEntity.getLogFee());
                                tv_Dgdk.setText("" + dataEntity.getDgdk());
                                tv_Ctgz.setText("" + dataEntity.getCtgz());
                                tv_Description.setText("" + dataEntity.getDescription());
                                // size and step both come from getStep(). The buttons move by this
                                // amount and the join check tests divisibility by it.
                                size = dataEntity.getStep();
                                tv_minShop.setText("(最小采购" + dataEntity.getMinLimit() + dataEntity.getDw() + ")");
                                textviewInventory.setText("" + dataEntity.getYxq());
                                kcsl = dataEntity.getTargetNum();
                                tv_count.setText("已达" + dataEntity.getCount() + dataEntity.getDw());
                                tv_BaseProcess.setText("当前进度" + dataEntity.getBaseProcess() + "%,目标" + dataEntity.getTargetNum());
                                tv_BaseProcess.setTextSize(10f);
                                // The quantity field starts at the minimum. The first total is
                                // unit price times that minimum: with price 2.5 and minimum 10,
                                // the total shows "25".
                                if (minNumber <= 0) {
                                    minNumber = dataEntity.getMinLimit();
                                }
                                step = dataEntity.getStep();
                                textview_minBuy.setText(minNumber + dataEntity.getDw());
                                edt_count.setText("" + minNumber);
                                text_total_price.setText("" + DECIMAL_FORMAT.format(Double.parseDouble("" + dj) * Double.parseDouble("" + minNumber)));
                                //活动状态（0 结束 1 进行中）
                                if (dataEntity.getStatus() == 0) {
                                    text_shop.setBackgroundColor(getResources().getColor(R.color.background_bg3));
                                    text_shop.setText("活动结束");
                                    text_shop.setClickable(false);
                                } else if (dataEntity.getStatus() == 1) {
                                    text_shop.setBackgroundColor(getResources().getColor(R.color.f23a38));
                                    text_shop.setText("立即参团");
                                    text_shop.setClickable(true);
                                }
                                //活动结束倒计时
                                if (dataEntity.getEndDateTime() != null && dataEntity.getEndDateTime().toString().length() > 0) {
                                    bragainTime = dataEntity.getEndDateTime() / 1000;
                                }
                                // A positive value starts a running countdown. Zero or below still
                                // starts the timer at 0 but marks the activity ended at once. The
                                // join handler also tests bragainTime > 0, so it refuses to
                                // proceed in that case.
                                if (bragainTime > 0) {
                                    timerView.addTime(bragainTime);//增加时间
                                    timerView.start();//开始倒计时
                                } else {
                                    bragainTime = 0;
                                    timerView.addTime(bragainTime);//增加时间
                                    timerView.start();//开始倒计时
                                    text_shop.setBackgroundColor(getResources().getColor(R.color.background_bg3));
                                    text_shop.setText("活动结束");
                                    text_shop.setClickable(false);
                                }

                            }
                        } else {
                            // The server's error text is shown in the tips panel rather than as a
                            // toast.
                            viewswitcher.setDisplayedChild(0);
                            tv_tips.setText("" + bean.getError());
                        }

                    } else {
                        ToastAlone.showToast(DrugTuanDetailsActivity.this, "" + bean.getError(), Toast.LENGTH_SHORT);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // Network failures only show the error text; the detail views keep their layout
                // defaults.
                ToastAlone.showToast(DrugTuanDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.DRUGDETAILSURL, "GroupBuyDrugDetails", js, listener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        //返回箭头
        imagebuttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //购物车布局
        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens only when isNotLogin returns false. HomeActivity receives
                // TAB_CART through addFlags on the intent.
                if (!BeanApplication.isNotLogin(DrugTuanDetailsActivity.this)) {
                    startActivity(new Intent(DrugTuanDetailsActivity.this, HomeActivity.class).addFlags(HomeActivity.TAB_CART));
                }
            }
        });


        // Tapping the field makes it focusable, so the user can type a quantity directly.
        edt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_count.setFocusable(true);
            }
        });
        edt_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable ss) {
                // The total is recalculated after every edit, using dj, unless the field is empty.
                // An empty field keeps the last total.
                if (!edt_count.getText().toString().equals("")) {
                    text_total_price.setText("" + DECIMAL_FORMAT.format(Double.parseDouble("" + dj) * Double.parseDouble(edt_count.getText().toString())));
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the field is empty.
                String valstr = edt_count.getText().toString();
                if (!TextUtils.isEmpty(valstr)) {
                    int val = Integer.parseInt(valstr);
                    Log.e(TAG, "setSheetItems:最小采购btn_delete" + minNumber);
                    // The step is subtracted only if the result stays above both zero and
                    // minNumber; otherwise the field snaps to minNumber. With minimum 10 and step
                    // 5, 20 becomes 15, 15 becomes 10, and 12 also becomes 10.
                    if (val - step > 0 && val - step > minNumber) {
                        val -= step;
                        edt_count.setText(String.valueOf(val));
                    } else {
                        edt_count.setText("" + minNumber);

                    }
                    text_total_price.setText("" + DECIMAL_FORMAT.format(Double.parseDouble("" + dj) * Double.parseDouble(edt_count.getText().toString())));
                }
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String valstr = edt_count.getText().toString();
                // An empty field counts as minNumber before the step is added. With minimum 10 and
                // step 5, the first tap on an empty field gives 15, not 10.
                int val = minNumber;
                if (!TextUtils.isEmpty(valstr)) {
                    val = Integer.parseInt(valstr);
                }
                val += step;
                edt_count.setText("" + val);
                // The total is recomputed from the text just set; the watcher above has already
                // done the same work.
                text_total_price.setText("" + DECIMAL_FORMAT.format(Double.parseDouble("" + dj) * Double.parseDouble(edt_count.getText().toString())));
            }
        });

        //text_shop 立即参团
        text_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown field set in bindData gates joining. Quantity checks run only
                // while it is positive; otherwise the user gets an "ended" toast.
                if (bragainTime > 0) {
                    String numberString = edt_count.getText().toString();
                    // Rejects an empty field and the literal "0". A value such as "00" passes this
                    // test and is handled by the minimum check next.
                    if (TextUtils.isEmpty(numberString) || "0".equals(numberString)) {//判断是否为空
                        Toast.makeText(DrugTuanDetailsActivity.this, "购买数量需大于0！", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(edt_count.getText().toString()) < minNumber) {
                        Toast.makeText(DrugTuanDetailsActivity.this, "购买数量需满足最小采购数量" + minNumber + "的倍数！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!BeanApplication.isNotLogin(DrugTuanDetailsActivity.this)) {
                            // Only quantities that are exact multiples of size continue. With step
                            // 5, 25 goes to the order screen and 22 shows the multiple-of message.
                            if (Integer.parseInt(edt_count.getText().toString()) % size == 0) {
                                Log.e(TAG, "onClick333: " + edt_count.getText().toString());
                                if (!BeanApplication.isNotLogin(DrugTuanDetailsActivity.this)) {
                                    // The order screen receives the offer id and the parsed
                                    // quantity as the "Id" and "num" extras.
                                    startActivity(new Intent(DrugTuanDetailsActivity.this, WriteOrderTuanActivity.class).putExtra("Id", shoppingCartId).putExtra("num", Integer.parseInt(edt_count.getText().toString())));
                                }
                            } else {
                                Toast.makeText(DrugTuanDetailsActivity.this, "购买数量需满足最小采购数量" + minNumber + "的倍数！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                } else {
                    Toast.makeText(DrugTuanDetailsActivity.this, "团购活动已结束！", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge reads the stored cart count on every resume, so it reflects items added on
        // other screens.
        int count = dataStore.getDataValue("addcartnumberkey");
        if (count == 0) {
            productDetailCartSize.setVisibility(View.GONE);
        } else {
            productDetailCartSize.setVisibility(View.VISIBLE);
            // Counts over 99 are capped in the label, so 150 shows "99+".
            if (count > 99) {
                productDetailCartSize.setText("99+");
            } else {
                productDetailCartSize.setText(count + "");
            }
        }
    }


    /**
     * Builds one page per image plus one indicator dot per image. The pages and dots come in
     * pairs, so the dot at index i belongs to page i.
     */
    private void pagerInitData(List<DrugTuanDetailsBean.DataBean.ImgListBean> imgLit) {
        final ArrayList<ImageView> imagelist = new ArrayList<ImageView>();
        for (int i = 0; i < imgLit.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The image value is stored as the view's tag rather than loaded here;
            // ViewPagerAdapter receives the views and reads them.
            imageView.setTag(imgLit.get(i).getImg());
            imagelist.add(imageView);
            ImageView pagerImageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10-pixel right margin spaces the dots in the horizontal viewGroup row.
            layoutParams.rightMargin = 10;
            pagerImageView.setLayoutParams(layoutParams);
            pagerImageView.setBackgroundResource(R.drawable.drawable_point_bg);
            // Only the first dot starts enabled, marking page 0. The drawable_point_bg background
            // can draw enabled and disabled dots differently.
            if (i == 0) {
                pagerImageView.setEnabled(true);
            } else {
                pagerImageView.setEnabled(false);
            }
            // Dots are appended without clearing viewGroup, so each call adds another full set.
            viewGroup.addView(pagerImageView);
        }

        // The adapter gets the full ImageView list in response order, so page i shows
        // imgLit.get(i).
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(this, imagelist);
        viewPager.setAdapter(pagerAdapter);

    }


}

/*
 * Supplies the tab titles for the four-page merchant screen. The constructor accepts only a
 * MerchantsFourActivity and fills a fixed list of four titles, and getCategoryList returns that
 * list for the pager adapter.
 */
package com.example.medicineclient.model.merchants;

import android.content.Context;

import com.example.medicineclient.utils.LogCatUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantsFourController {

    private static final String TAG = MerchantsFourController.class.getSimpleName();
    private MerchantsFourActivity mCategoryActivity;
    private Context mContext;
    private List<String> mCategoryList;

    /**
     * Any other Context is logged and then rejected with UnsupportedOperationException, so a wrong
     * host fails at construction.
     */
    public MerchantsFourController(Context context) {
        if (!(context instanceof MerchantsFourActivity)){
            LogCatUtils.e(TAG,TAG+"绑定错误的Activity");
            throw new UnsupportedOperationException(TAG+"绑定错误的Activity");
        }
        this.mContext = context;
        mCategoryActivity = (MerchantsFourActivity) mContext;
        initVariable();
    }

    private void initVariable() {
        mCategoryList = new ArrayList<>();
        mCategoryList.add("首页");
        mCategoryList.add("商品");
        mCategoryList.add("保健食品");
        mCategoryList.add("资质");
    }


    /**
     * Returns the same list instance on each call. The null guard only matters if the field was
     * cleared, and it keeps the result non-null.
     */
    public List<String> getCategoryList() {
        if (mCategoryList==null){
            mCategoryList = new ArrayList<>();
        }
        return mCategoryList;
    }
}

/*
 * Supplies the tab titles for the three-page merchant screen. The constructor accepts only a
 * MerchantsThreeActivity and fills a fixed list of three titles, and getCategoryList hands that
 * list out.
 */
package com.example.medicineclient.model.merchants;

import android.content.Context;

import com.example.medicineclient.utils.LogCatUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantsAController {

    private static final String TAG = MerchantsAController.class.getSimpleName();
    private MerchantsThreeActivity mCategoryActivity;
    private Context mContext;
    private List<String> mCategoryList;

    /**
     * Any other Context is logged and then rejected with UnsupportedOperationException, so a wrong
     * host fails at construction rather than at a later cast.
     */
    public MerchantsAController(Context context) {
        if (!(context instanceof MerchantsThreeActivity)){
            LogCatUtils.e(TAG,TAG+"绑定错误的Activity");
            throw new UnsupportedOperationException(TAG+"绑定错误的Activity");
        }
        this.mContext = context;
        mCategoryActivity = (MerchantsThreeActivity) mContext;
        initVariable();
    }

    private void initVariable() {
        mCategoryList = new ArrayList<>();
        mCategoryList.add("首页");
        mCategoryList.add("商品");
        mCategoryList.add("资质");
    }


    /**
     * Returns the same list instance on each call, so changes a caller makes to it are seen by
     * later callers.
     */
    public List<String> getCategoryList() {
        if (mCategoryList==null){
            mCategoryList = new ArrayList<>();
        }
        return mCategoryList;
    }
}

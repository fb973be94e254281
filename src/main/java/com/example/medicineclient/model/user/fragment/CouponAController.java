/*
 * Holds the string list that a CouponActivity passes in and hands it back, and refuses any other
 * context. The constructor checks the context type before it stores anything. getCategoryList
 * replaces a null list with an empty one on its first call and keeps that list.
 */
package com.example.medicineclient.model.user.fragment;

import android.content.Context;

import com.example.medicineclient.model.user.activity.CouponActivity;
import com.example.medicineclient.utils.LogCatUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponAController {
    private static final String TAG = CouponAController.class.getSimpleName();
    private Context mContext;
    private CouponActivity mCategoryActivity;

    private List<String> CategoryList;


    public CouponAController(Context context, List<String> categoryList) {
        // Any other context is logged and rejected with UnsupportedOperationException, so the cast
        // below cannot fail.
        if (!(context instanceof CouponActivity)) {
            LogCatUtils.e(TAG, TAG + "绑定错误的Activity");
            throw new UnsupportedOperationException(
                    TAG + "绑定错误的Activity");
        }
        mContext = context;
        mCategoryActivity = (CouponActivity) context;
        initVariable(categoryList);
    }


    /* *
     * 初始化变量
     */
    private void initVariable(List<String> categoryList) {
        CategoryList = categoryList;
    }

    public List<String> getCategoryList() {
        if (CategoryList == null) {
            CategoryList = new ArrayList<>();
        }
        return CategoryList;
    }
}

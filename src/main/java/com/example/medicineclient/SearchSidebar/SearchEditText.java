/*
 * EditText subclass that adds no behaviour; its three constructors only forward to the superclass,
 * so the view can be created in code or inflated from XML with or without a style attribute.
 */
package com.example.medicineclient.SearchSidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 供应商列表顶部的搜索框（supplier_listviewsortbarfilter里的et_search），
 * 输入变化和焦点变化都由SupplierSearchSideBar处理
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

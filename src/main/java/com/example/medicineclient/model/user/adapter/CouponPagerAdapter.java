/*
 * Supplies the coupon tab pages. The constructor builds one fragment for each of the first three
 * tab names, in the order unused, used and overdue, and hands each fragment its name. Page titles
 * come from the same name list. setPrimaryItem records the fragment currently shown so that
 * getCurrentFragment can return it.
 */
package com.example.medicineclient.model.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.example.medicineclient.model.user.fragment.no_use_coupons_Fragment;
import com.example.medicineclient.model.user.fragment.overdue_coupons_Fragment;
import com.example.medicineclient.model.user.fragment.use_coupons_Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券Viewpager的适配器
 */

public class CouponPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTabNameList;
    private Fragment mCurFragment;

    public CouponPagerAdapter(FragmentManager fm, List<String> tabNameList) {
        super(fm);
        this.mTabNameList = tabNameList;

        // Each index has its own fragment type, so only names at positions 0 to 2 create pages; a
        // list of four names still yields three fragments.
        for (int i = 0; i < mTabNameList.size(); i++) {
            if (i == 0) {
                mFragmentList.add(new no_use_coupons_Fragment().setArguments(mTabNameList.get(i)));
            }
            if (i == 1) {

                mFragmentList.add(new use_coupons_Fragment().setArguments(mTabNameList.get(i)));
            }
            if (i == 2) {
                mFragmentList.add(new overdue_coupons_Fragment().setArguments(mTabNameList.get(i)));
            }
        }
        Log.e("mFragmentList.size()", "CouponPagerAdapter: " + mFragmentList.size());
        Log.e("mFragmentList.size()", "CouponPagerAdapter: " + mFragmentList.size());
    }



    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Counts fragments, not names, so extra names add no pages.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }


    // Fragments are kept rather than destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabNameList.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // FragmentPagerAdapter passes the Fragment returned by instantiateItem as object, so the
        // cast holds.
        mCurFragment = (Fragment) object;
    }

    /**
     * Returns null until the pager has called setPrimaryItem.
     */
    Fragment getCurrentFragment() {
        return mCurFragment;
    }


}

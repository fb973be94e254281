/*
 * Three-page version of the merchant pager, used by MerchantsThreeActivity, with info, goods and
 * image pages all built up front with the same stock id. Only the goods fragment gets an
 * UpdataNumber listener, which forwards to whatever SetCallBackNumber setCallBack stored so the
 * activity can redraw its cart badge. setPrimaryItem tracks the page on screen, and the activity's
 * back handling asks for it through getCurrentFragment.
 */
package com.example.medicineclient.model.merchants;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MerchantsPagerThreeAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTabNameList;
    private Fragment mCurFragment;
    private MerchantsDrugActivity merchantsDrugActivity;
    private SetCallBackNumber setCallBackNumber;

    public MerchantsPagerThreeAdapter(FragmentManager fm, List<String> tabNameList, int stockid) {
        super(fm);
        mTabNameList = tabNameList;
        merchantsDrugActivity=new MerchantsDrugActivity();
        MerchantsInfoActivity merchantsInfoActivity = (MerchantsInfoActivity) new MerchantsInfoActivity().setArguments("首页",stockid);
        MerchantsDrugActivity merchantsDrugActivity=(MerchantsDrugActivity) this.merchantsDrugActivity.setArguments("商品",stockid);
        MerchantsImageActivity merchantsImageActivity = (MerchantsImageActivity) new MerchantsImageActivity().setArguments("资质",stockid);

        // Positions are 0 info, 1 goods, 2 images; getPageTitle reads tabNameList by the same
        // index, so that list needs an entry for each page.
        mFragmentList.add(merchantsInfoActivity);
        mFragmentList.add(merchantsDrugActivity);
        mFragmentList.add(merchantsImageActivity);
        // MerchantsThreeActivity calls setCallBack right after it constructs this adapter; if
        // updata fired before then, setCallBackNumber would still be null.
        this.merchantsDrugActivity.setUpdata(new MerchantsDrugActivity.UpdataNumber() {
            @Override
            public void updata() {

                setCallBackNumber.number();
            }
        });
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList != null ? mFragmentList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTabNameList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Read by the activity's onBackPressed to tell whether the goods page is showing; it is
        // null before the first call.
        mCurFragment = (Fragment) object;
    }

    Fragment getCurrentFragment() {
        return mCurFragment;
    }
    public void setCallBack(SetCallBackNumber setCallBackNumber) {
        this.setCallBackNumber=setCallBackNumber;
    }
    public interface SetCallBackNumber{
        void number();
    }

}

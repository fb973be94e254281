/*
 * Builds the four pages of a merchant screen for a ViewPager and holds them in a fixed list. All
 * four pages are created up front with the same stock id. The goods and health-food fragments each
 * get an UpdataNumber listener that forwards to the SetCallBackNumber stored by setCallBack, so
 * the host screen can refresh a count. setPrimaryItem records the page on screen, and
 * getCurrentFragment reads it back.
 */
package com.example.medicineclient.model.merchants;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MerchantsPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTabNameList;
    private Fragment mCurFragment;
    private MerchantsDrugActivity merchantsDrugActivity;
    private MerchantsHealthActivity merchantsHealthActivity;
    private SetCallBackNumber setCallBackNumber;

    public MerchantsPagerAdapter(FragmentManager fm, List<String> tabNameList, int stockid) {
        super(fm);
        mTabNameList = tabNameList;
        merchantsDrugActivity=new MerchantsDrugActivity();
        merchantsHealthActivity=new MerchantsHealthActivity();
        MerchantsInfoActivity merchantsInfoActivity = (MerchantsInfoActivity) new MerchantsInfoActivity().setArguments("首页",stockid);
        MerchantsDrugActivity merchantsDrugActivity=(MerchantsDrugActivity) this.merchantsDrugActivity.setArguments("商品",stockid);
        MerchantsImageActivity merchantsImageActivity = (MerchantsImageActivity) new MerchantsImageActivity().setArguments("资质",stockid);
        MerchantsHealthActivity merchantsHealthActivity= (MerchantsHealthActivity) this.merchantsHealthActivity.setArguments("保健食品",stockid);
        // Page order follows the add calls, not the creation order: 0 info, 1 goods, 2 health
        // food, 3 images. getPageTitle reads tabNameList by the same index, so that list needs an
        // entry for each page in this order.
        mFragmentList.add(merchantsInfoActivity);
        mFragmentList.add(merchantsDrugActivity);
        mFragmentList.add(merchantsHealthActivity);
        mFragmentList.add(merchantsImageActivity);
        // setCallBackNumber is read only when updata fires, so setCallBack must have run before
        // either fragment calls updata; otherwise the call lands on a null reference.
        this.merchantsDrugActivity.setUpdata(new MerchantsDrugActivity.UpdataNumber() {
            @Override
            public void updata() {

                setCallBackNumber.number();
            }
        });
        this.merchantsHealthActivity.setUpdata(new MerchantsHealthActivity.UpdataNumber() {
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
        // Stored after the superclass call, so getCurrentFragment returns the fragment the
        // ViewPager last made primary; it is null until the first call.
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

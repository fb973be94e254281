/*
 * Shows a four-page start-image carousel and, while the stored consent flag is false, a consent
 * dialog on top of it. The flag is written with Utils.saveState and read back with Utils.getState
 * in onCreate. Agreeing stores true and has the application run registerWeixin and initAppData.
 * Refusing stores false, cancels requests through a new NetManager and exits the process. The
 * login button appears once the last page is selected, and it opens LoginActivity and finishes
 * this screen. The static isForeground flag is set in onResume and cleared in onPause, so other
 * code can tell whether this screen is in front.
 */
package com.example.medicineclient.model.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.model.loginregister.activity.LoginActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.dialog.AlertDialogYinsi;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class GuideViewActivity extends Activity {

    /**
     * Drawable ids for the pages, in display order; initData builds one ImageView per entry, so
     * this length sets the page count.
     */
    private int[] icon = new int[]{R.drawable.start_1, R.drawable.start_2, R.drawable.start_3, R.drawable.start_4};

    private ViewPager pager;
    private Button buttonLogin;
    /** 当前Activity是否处于前台运行 */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_view);
        // ImmersionBar is set up here and torn down in onDestroy, so the two calls must stay
        // paired.
        ImmersionBar.with(this).init();
        // initView must run first, because initData uses the pager and button found there.
        initView();
        initData();
        // The stored flag is checked on every creation, so after a refusal the dialog appears
        // again on the next start.
        if(!Utils.getState(this)){
            showDialog();
        }
    }


    private void showDialog() {
        final BeanApplication application = (BeanApplication) getApplication();
        AlertDialogYinsi dialog = new AlertDialogYinsi(this).builder();
        dialog.setTitle("康讯个人信息保护指引");
        dialog.setMsg("感谢您信任并使用康讯APP。");
        dialog.setMsg1("当您使用本APP前，请仔细阅读《用户协议》，并确认您已完全理解本协议之规定。包括但不限于知识产权条款、法律适用及争议解决条款等涉及您重大权益及义务的条款。");
        dialog.setMsg2("我们深知个人隐私的重要性，在您使用我们的产品和服务时所提供的个人信息将只用于本《隐私政策》中规定的用途。为了您更好的使用本APP,请您在使用前仔细阅读并确认您已经充分理解本《隐私政策》的内容。");
        dialog.setMsg3("如您同意<<用户协议>>和<<隐私政策>>，请点击“继续使用\"开始使用我们的产品及服务。");
        // Both calls keep the dialog open until one of its buttons is pressed, so the user has to
        // choose.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false keeps getState false for the next launch; pending requests are
                // cancelled before System.exit ends the whole process.
                Utils.saveState(GuideViewActivity.this, false);
                NetManager manager = new NetManager(GuideViewActivity.this);
                manager.cancelAllRequest();
                System.exit(0);
            }
        });
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true stops the dialog in later onCreate calls, and the application setup
                // below runs only after consent.
                Utils.saveState(GuideViewActivity.this,true);
                application.registerWeixin();
                application.initAppData();

            }
        });
        // A dialog is not shown on an activity that is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
        buttonLogin = (Button) findViewById(R.id.button_login);
    }

    /**
     * The same ImageView instances live for the whole screen; the adapter only attaches and
     * detaches them and creates none.
     */
    private void initData() {
        final ArrayList<ImageView> imageList = new ArrayList<ImageView>();
        for (int i = 0; i < icon.length; i++) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(icon[i]);
            imageList.add(image);
        }
        pager.setAdapter(new MyViewPagerAdapter(imageList));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the fourth and last page for the four drawables; if icon changes
                // length this index must change too. Nothing here hides the button again, so
                // paging back leaves it visible.
                if (position == 3) {
                    buttonLogin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(GuideViewActivity.this, LoginActivity.class));
                // Finishing takes the guide off the back stack, so Back from the login screen does
                // not return here.
                GuideViewActivity.this.finish();
            }
        });
    }



    /**
     * Pager adapter over the prebuilt views; each position always maps to the same ImageView.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> imageList;

        public MyViewPagerAdapter(ArrayList<ImageView> imageList) {
            this.imageList = imageList;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // The view is added at index 0. Any exception is logged and skipped, and the view
                // is still returned as the page key.
                container.addView(imageList.get(position), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so identity comparison pairs
            // each page with its view.
            return arg0 == arg1;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * 跳转首页
     */
    private void getLogin() {
        NetManager manager = new NetManager(GuideViewActivity.this);
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String s) {

            }

            @Override
            public void onErrorResponse(String s) {

            }
        };
        Log.e("TAG", "run: 188");
        // Opens HomeActivity while this activity stays on the back stack; the manager and listener
        // built above are not passed to any request.
        startActivity(new Intent(GuideViewActivity.this, HomeActivity.class));
    }
}

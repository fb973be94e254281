/*
 * Shows a drug category browser made of a menu list of main categories and a grid of treatment
 * systems for the selected category. bindData fetches the categories once with the "GetDrugType"
 * action and fills the menu. Selecting a menu row stores its index in titelId and rebuilds the
 * grid from list. Tapping a grid cell opens DrugClassifgActivity for that category and treatment
 * system. The search label opens SeekActivity, the scan button opens CaptureActivity, and the
 * return row finishes the screen.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.ClassifyBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.adapter.ClassifyGridAdapter;
import com.example.medicineclient.model.classify.adapter.DrugClassifgMenuAdapter;
import com.example.medicineclient.model.home.activity.CaptureActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

 public class ClassifyActivity extends BaseActivity {

    private static final String TAG ="ClassifyFragment";
    private TextView textviewSeek;
    private ImageButton imagebuttonScan;
    private LinearLayout lin_return;
    private GridView listviewContext;
    private ListView listViewTitel;
    private List<ArrayList<String>> contextList;
    private DrugClassifgMenuAdapter drugClassifgMenuAdapter;
    private NetManager netManager;
    private String baseClass;
    /**
     * Categories from the last successful reply; both item click handlers index into it with
     * titelId, so it must stay aligned with the menu adapter's rows.
     */
    List<ClassifyBean.DataBean.ListBean> list;
    private int titelId;
    private LoadingPropressDialog loadingPropressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.fragment_classifg);
    }

    @Override
    public void initView() {
        lin_return=(LinearLayout) findViewById(R.id.lin_return);
        textviewSeek = (TextView) findViewById(R.id.textview_seek);
        imagebuttonScan = (ImageButton) findViewById(R.id.imagebutton_scan);
        listViewTitel = (ListView) findViewById(R.id.listview_titel);
        listviewContext = (GridView) findViewById(R.id.listview_context);
        netManager = new NetManager(this);
        loadingPropressDialog=new LoadingPropressDialog(this);

    }

    @Override
    public void bindData() {
        contextList=new ArrayList<>();

        getData();
    }

    /**
     * Relies on netManager and loadingPropressDialog created in initView. The request carries no
     * parameters, and both callbacks dismiss the dialog.
     */
    private void getData() {
        NetListener lis=new NetListener() {

            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    Gson gs=new Gson();
                    ClassifyBean cb=gs.fromJson(response,ClassifyBean.class);
                    // Only a zero code counts as success; any other code toasts the server's error
                    // text. A null or empty list leaves the menu and grid without adapters.
                    if(cb.getCode()==0){
                        ClassifyBean.DataBean   db= cb.getData();
                        list = db.getList();


                        if(list!=null&&list.size()>0) {
                            drugClassifgMenuAdapter = new DrugClassifgMenuAdapter(ClassifyActivity.this, list);
                            listViewTitel.setAdapter(drugClassifgMenuAdapter);
                            // Row 0 is selected both in the ListView and in the adapter's
                            // highlight. titelId is reset before smoothScroollListView so the grid
                            // is built for the first category.
                            listViewTitel.setSelection(0);
                            drugClassifgMenuAdapter.setSelectedPosition(0);
                            drugClassifgMenuAdapter.notifyDataSetChanged();
                            titelId = 0;
                            smoothScroollListView(0);
                        }
                    }else{
                        ToastAlone.showToast(ClassifyActivity.this,""+cb.getError(),Toast.LENGTH_SHORT);
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    ToastAlone.showToast(ClassifyActivity.this,"数据解析失败",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ClassifyActivity.this,error.toString(),Toast.LENGTH_SHORT);
            }
        };
        // Showing a dialog on a finishing activity can fail to attach it to a window, so it is
        // shown only while the activity is live.
        if(!isFinishing()){
            loadingPropressDialog.show();
        }
        netManager.postRequest(NetUrl.HACK+NetUrl.CLASSIFGURL,"GetDrugType",null,lis );
    }

    @Override
    public void setOnClickListener() {
       lin_return.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
              finish();
           }
       });
        textviewSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ClassifyActivity.this, SeekActivity.class));
            }
        });
        imagebuttonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ClassifyActivity.this, CaptureActivity.class));
            }
        });
        listViewTitel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // titelId must be set before smoothScroollListView, because that method builds the
                // grid from list.get(titelId) rather than from its argument.
                titelId = position;
                drugClassifgMenuAdapter.setSelectedPosition(position);
                drugClassifgMenuAdapter.notifyDataSetChanged();
                smoothScroollListView(position);
            }
        });
        listviewContext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ClassifyActivity.this, DrugClassifgActivity.class);
                // The grid adapter was built from the same treatment-system list indexed here, so
                // grid cell N maps to entry N of the selected category.
                intent.putExtra("MainCategory", list.get(titelId).getMainCategory());
                intent.putExtra("TreatSystem", list.get(titelId).getTreatSystem().get(position).getTreatSystem().toString());
                startActivity(intent);
            }
        });

    }


    /**
     * Brings the menu row to the top by the method the running API level offers, then sets a fresh
     * grid adapter for list.get(titelId); callers set titelId to position first.
     */
    public void smoothScroollListView(int position) {

        // 5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listViewTitel.setSelectionFromTop(position, 0);
        }
        // 3.0以上5.0以下
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            /**
             * 使滚动位置出现在最顶部
             */
            listViewTitel.smoothScrollToPositionFromTop(position, 0, 500);
        }
        // 2.2以上3.0以下
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

            // smoothScrollToPosition stops as soon as the target is visible, so scrolling up
            // targets position directly. Scrolling down overshoots by the visible row count to
            // land it near the top. For example, first=3, last=8, position=10 scrolls to
            // 10+8-3-1=14; with first=0 and last=5 it scrolls to 15.
            int firstVisiblePosition = listViewTitel.getFirstVisiblePosition();
            int lastVisiblePosition = listViewTitel.getLastVisiblePosition();
            if (position < firstVisiblePosition) {
                listViewTitel.smoothScrollToPosition(position);
            } else if (firstVisiblePosition == 0) {
                listViewTitel.smoothScrollToPosition(position + lastVisiblePosition - firstVisiblePosition);
            } else {
                listViewTitel.smoothScrollToPosition(position + lastVisiblePosition - firstVisiblePosition - 1);
            }
        }
        // 2.2以下
        else {
            listViewTitel.setSelection(position);
        }
        ClassifyGridAdapter classifyGridAdapter=new ClassifyGridAdapter(list.get(titelId).getTreatSystem(),ClassifyActivity.this);
        listviewContext.setAdapter(classifyGridAdapter);
    }
}

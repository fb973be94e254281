package com.example.medicineclient.model.classify.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugDetailsBean;

/**
 * 器械（IsFromQx == 1）的详情：和 DrugDetailsActivity 同样的数据和操作，另外显示注册人/备案人和
 * 生产企业许可证号。ProductType 为 1（医疗器械）时，规格、批号、批准文号换成器械的叫法，与订单明细里的
 * ActionSheetDialog_drug_info_qx 一致；其它 ProductType 按药品显示，持有人叫"上市许可持有人"。
 */
public class QXDrugDetailsActivity extends DrugDetailsActivity {

    private TextView textviewNorms;
    private TextView textviewBatchNumber;
    private TextView textviewPermitNo;
    private TextView textviewDrugOwner;
    private TextView textviewEnterpriseLicenseNo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_qxdrug_details;
    }

    @Override
    public void initView() {
        super.initView();
        textviewNorms = (TextView) findViewById(R.id.textview_norms);
        textviewBatchNumber = (TextView) findViewById(R.id.textview_batch_number);
        textviewPermitNo = (TextView) findViewById(R.id.textview_permitNo);
        textviewDrugOwner = (TextView) findViewById(R.id.textview_drug_owner);
        textviewEnterpriseLicenseNo = (TextView) findViewById(R.id.textview_enterprise_license_no);
    }

    @Override
    protected void onDrugDetailsLoaded(DrugDetailsBean.DataEntity dataEntity) {
        super.onDrugDetailsLoaded(dataEntity);
        if (dataEntity.getProductType() == 1) {
            textviewDrugOwner.setText("注册人/备案人：" + textOf(dataEntity.getDrugOwner()));
            textviewNorms.setText("规格/型号：" + textOf(dataEntity.getGg()));
            textviewBatchNumber.setText("批号/序列号：" + textOf(dataEntity.getPh()));
            textviewPermitNo.setText("注册证/备案凭证：" + textOf(dataEntity.getPzwh()));
            textviewEnterpriseLicenseNo.setText("生产企业许可证号：" + textOf(dataEntity.getEnterpriseLicenseNo()));
            textviewEnterpriseLicenseNo.setVisibility(View.VISIBLE);
        } else {
            textviewDrugOwner.setText("上市许可持有人：" + textOf(dataEntity.getDrugOwner()));
            textviewEnterpriseLicenseNo.setVisibility(View.GONE);
        }
    }

    private String textOf(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}

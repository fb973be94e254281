package com.example.medicineclient.model.classify.activity;

/**
 * 器械详情（列表里 IsFromQx == 1 的商品）：与 DrugDetailsActivity 同一页，ProductType 为 1 时显示注册人/备案人
 * 和生产企业许可证号。
 */
public class QXDrugDetailsActivity extends DrugDetailsActivity {
}

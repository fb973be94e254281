/*
 * Turns the extra JSON carried by an opened push notification into navigation. ReceiveString
 * parses it with Gson into a JpushBean and copies every field into static fields of this class. It
 * then stores the same values through a PostRequestDb and starts the screen chosen by the Intent
 * value. The static fields are shared by all calls and are all reassigned on each successful
 * parse, so the extras put on a started screen always come from the current payload. A null or
 * unknown Intent value still reaches the save step but starts nothing.
 */
package com.example.medicineclient.jpushdemo;

import android.content.Context;
import android.content.Intent;

import com.example.medicineclient.bean.JpushBean;
import com.example.medicineclient.db.PostRequestDb;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.activity.DrugDetailsActivity;
import com.example.medicineclient.model.home.activity.NoticeInfoDetailsActivity;
import com.example.medicineclient.model.order.activity.JpushWebviewActivity;
import com.example.medicineclient.model.order.activity.OrderDerdetailActivity;
import com.example.medicineclient.model.user.activity.FeedbackActivity;
import com.example.medicineclient.utils.LogCatUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;

public class JpushActivity {
    private static final String TAG = "medicineclient";

    /**
     * Every field below is reassigned from the bean before it is read, so these initial -1 and
     * null values never reach the database or an intent.
     */
    private static String Ypmc = null;                                      // 查询药品
    private static int NoticeId = -1;                                       // 查看公告

    private static String Url = null;                                       // 直接调用网址
    private static String Title = null;                                     // 网址标题

    private static String mIntent = null;
    private static String MainCategory = null;                              // 中草药主分类
    private static String TreatSystem = null;                               // 疾病诊治专科
    private static String Cdmc = null;                                      // 查询药品传递产地
    private static String Tm = null;                                        // 查询药品传递条码
    private static String Gg = null;
    private static int StockCode = -1;                                      // 查询药品传递是否是列表过来的（MainCategory）
    private static String DrugId = null;                                    // 查询药品详情

    private static int _id = -1;                                            // 到达发货通知消息-订单明细-收货处，_id

    private static String Ph = null;                                        // 批号
    private static int IsCl = -1;                                           // 是否处理
    private static int IsJxq = -1;                                          // 是否近效期
    private static String Status = null;

    /**
     * Only the drug query branch writes this field; the other branches declare a local Intent of
     * the same name that hides it.
     */
    private static Intent intent;
    private static PostRequestDb postRequestDb;

    /**
     * Called from the receiver when a notification is opened, with the raw extra string. Malformed
     * JSON makes Gson throw JsonSyntaxException, which leaves this method before anything is saved
     * or started; the receiver's catch then logs it.
     */
    public static void ReceiveString(Context context, String bundle){
        LogCatUtils.e(TAG, "ReceiveString/20180914: " + bundle);
        Gson gson = new GsonBuilder().serializeNulls().create();
        JpushBean jpushBean = gson.fromJson(bundle, JpushBean.class);
        // Gson returns null for a null or empty string, for example when the notification carried
        // no extra data; that case is only logged.
        if (jpushBean == null){
            LogCatUtils.e(TAG, "推送实体类为空");
        } else {
            mIntent = jpushBean.getIntent();
            Ypmc = jpushBean.getYpmc();
            NoticeId = jpushBean.getNoticeId();
            Url = jpushBean.getUrl();
            Title = jpushBean.getTitle();
            MainCategory = jpushBean.getMainCategory();
            TreatSystem = jpushBean.getTreatSystem();
            Cdmc = jpushBean.getCdmc();
            Tm = jpushBean.getTm();
            Gg = jpushBean.getGg();
            StockCode = jpushBean.getStockCode();
            DrugId = jpushBean.getDrugId();
            _id = jpushBean.get_id();
            Ph = jpushBean.getPh();
            IsCl = jpushBean.getIsCl();
            IsJxq = jpushBean.getIsJxq();
            Status = jpushBean.getStatus();

            /*
             * 极光推送保存数据
             * Ypmc                                 查询药品
             * NoticeId                             查看公告
             * Url                                  直接调用网址
             * Title                                网址标题
             * mIntent                              Intent
             * MainCategory                         中草药主分类
             * TreatSystem                          疾病诊治专科
             * Cdmc                                 查询药品传递产地
             * Tm                                   查询药品传递条码
             * Gg
             * StockCode                            查询药品传递是否是列表过来的（MainCategory）
             * DrugId                               查询药品详情
             * _id                                  到达发货通知消息-订单明细-收货处，_id
             * Ph                                   批号
             * IsCl                                 是否处理
             * IsJxq                                是否近效期
             *
             * Status
             * */
            postRequestDb = new PostRequestDb();
            // The saved record mirrors the decoded fields one to one. save() runs before the
            // dispatch below, so it happens whether or not any screen is opened.
            postRequestDb.setStatus(Status);
            postRequestDb.setmIntent(mIntent);
            postRequestDb.setYpmc(Ypmc);
            postRequestDb.setUrl(Url);
            postRequestDb.setTitle(Title);
            postRequestDb.setNoticeId(NoticeId);
            postRequestDb.setMainCategory(MainCategory);
            postRequestDb.setTreatSystem(TreatSystem);
            postRequestDb.setCdmc(Cdmc);
            postRequestDb.setTm(Tm);
            postRequestDb.setGg(Gg);
            postRequestDb.setStockCode(StockCode);
            postRequestDb.setDrugId(DrugId);
            postRequestDb.set_id(_id);
            postRequestDb.setPh(Ph);
            postRequestDb.setIsCl(IsCl);
            postRequestDb.setIsJxq(IsJxq);
            postRequestDb.save();

            LogCatUtils.e(TAG, "ReceiveString:mIntent " + mIntent);
            LogCatUtils.e(TAG, "ReceiveString:Ypmc " + Ypmc);
            LogCatUtils.e(TAG, "ReceiveString:NoticeId " + NoticeId);
            LogCatUtils.e(TAG, "ReceiveString:Url " + Url);
            LogCatUtils.e(TAG, "ReceiveString:Title " + Title);
            LogCatUtils.e(TAG, "ReceiveString:MainCategory " + MainCategory);
            LogCatUtils.e(TAG, "ReceiveString:TreatSystem " + TreatSystem);
            LogCatUtils.e(TAG, "ReceiveString:Cdmc " + Cdmc);
            LogCatUtils.e(TAG, "ReceiveString:Tm " + Tm);
            LogCatUtils.e(TAG, "ReceiveString:Gg " + Gg);
            LogCatUtils.e(TAG, "ReceiveString:StockCode " + StockCode);
            LogCatUtils.e(TAG, "ReceiveString:DrugId " + DrugId);
            LogCatUtils.e(TAG, "ReceiveString:Ph " + Ph);
            LogCatUtils.e(TAG, "ReceiveString:IsCl " + IsCl);
            LogCatUtils.e(TAG, "ReceiveString:IsJxq " + IsJxq);

            LogCatUtils.e(TAG, "ReceiveString:Title " + _id);
            // Status is only stored and logged; no branch below forwards it.
            LogCatUtils.e(TAG, "ReceiveString:Status; " + Status);

            // Each branch compares the whole string exactly. All the tested values are distinct,
            // and only two of them share a screen, so at most one screen starts per call.
            if (mIntent != null) {
                if (mIntent.equals("查询药品")){
                    intent = new Intent(context, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Ypmc);
                    intent.putExtra("MainCategory", MainCategory);
                    intent.putExtra("TreatSystem", TreatSystem);
                    intent.putExtra("Cdmc", Cdmc);
                    intent.putExtra("Tm", Tm);
                    intent.putExtra("Gg", Gg);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("Ph", Ph);
                    // IsCl and IsJxq go out as integer lists: -1 becomes an empty list and any
                    // other value a one-element list, e.g. IsCl 1 gives [1] and IsCl -1 gives [].
                    intent.putIntegerArrayListExtra("IsCl", IsCl == -1 ? new ArrayList<Integer>() : new ArrayList<>(Collections.singletonList(IsCl)));
                    intent.putIntegerArrayListExtra("IsJxq", IsJxq == -1 ? new ArrayList<Integer>() : new ArrayList<>(Collections.singletonList(IsJxq)));
                    // NEW_TASK is required because the context comes from a broadcast receiver,
                    // not an activity. CLEAR_TOP finishes any activities above an existing
                    // instance of the target in that task. Every branch uses the same pair.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Announcements and system notices share the notice detail screen, keyed only by
                // NoticeId.
                if (mIntent.equals("查看公告")||mIntent.equals("系统通知")){
                    Intent intent = new Intent(context, NoticeInfoDetailsActivity.class);
                    intent.putExtra("NoticeId", NoticeId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Shipping notices, automatic receipt and order detail pushes all open the same
                // order detail screen with only the order _id; the three branches differ solely in
                // the matched string.
                if (mIntent.equals("发货通知")){
                    Intent intent = new Intent(context, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                if (mIntent.equals("自动收货")){
                    Intent intent = new Intent(context, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Opens the in-app web view with the pushed Title and Url passed through as
                // decoded.
                if (mIntent.equals("网址")){
                    Intent intent = new Intent(context, JpushWebviewActivity.class);
                    intent.putExtra("Title", Title);
                    intent.putExtra("Url", Url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Drug detail is keyed by the string DrugId, unlike the int ids used for notices
                // and orders.
                if (mIntent.equals("药品详情")){
                    Intent intent = new Intent(context, DrugDetailsActivity.class);
                    intent.putExtra("DrugId", DrugId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                if (mIntent.equals("订单详情")){
                    Intent intent = new Intent(context, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Reply messages open the feedback screen with no extras, so payload fields other
                // than the Intent value are not used here.
                if (mIntent.equals("消息回复")){
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }
}

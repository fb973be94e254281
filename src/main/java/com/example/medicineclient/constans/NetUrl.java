package com.example.medicineclient.constans;

/**
 * 网络接口 URl
 *
 */
public class NetUrl {
    /**
     * HACK is not final, but LOGINURl and REGISTERURL are concatenated once at class
     * initialisation. Reassigning HACK later leaves those two unchanged. The system property
     * "medicineclient.host" points the app at another backend (the stand-in in stubs/server).
     */
    public static String HACK = System.getProperty("medicineclient.host", "https://www.medicineclient.example/Api");
    /**
     * CUSTOMER is the only final entry, and EXITLOGIN holds the same path.
     */
    public static  final String CUSTOMER = "/Direct/Business/MyInfo.ashx";
    public static String LOGINURl = HACK + "/Direct/Business/Login.ashx"; //登录
    public static String REGISTERURL = HACK + "/Direct/Business/Register.ashx";//注册账号
    /**
     * From here on, entries are bare paths with no host, unlike LOGINURl and REGISTERURL.
     */
    public static String CHECKUPDATE = "/Direct/Business/CheckUpdate.ashx";//检查更新
    public static String FINANCIAL = "/Direct/Business/PayOrder.ashx";//支付充值下单地址

    public static String HOMEURL = "/Direct/Business/Index.ashx";

    /**
     * Several names hold the same path, e.g. SEEKURL, CLASSIFGURL, DRUGDETAILSURL, HOTSEARCHURL
     * and GETSELLRANKING all hold Query.ashx. Editing one does not update the others.
     */
    public static String SEEKURL = "/Direct/Business/Query.ashx";//商品搜索
    public static String CLASSIFGURL = "/Direct/Business/Query.ashx";//分类
    public static String SHOPPINGCAR_LIST_URL = "/Direct/Business/Cart.ashx";//购物车列表
    public static String ADDDRUGNUMBER_URL = "/Direct/Business/Cart.ashx";//加入购物车
    public static String DELETEURL = "/Direct/Business/Cart.ashx";//移除购物车商品
    public static String DRUGDETAILSURL = "/Direct/Business/Query.ashx";//获取商品详情
    public static String DREMOVEITEMSURL = "/Direct/Business/Cart.ashx";//RemoveItems
    //    清空购物车
    public static String CLEARCARTURL = "/Direct/Business/Cart.ashx";//购物车
    //    提交订单
    public static String CONFIRMORDERURL = "/Direct/Business/Cart.ashx";//购物车
    //    创建订单
    public static String CREATEORDERURL = "/Direct/Business/Cart.ashx";//购物车
    public static String ORDERLISTURL = "/Direct/Business/Order.ashx";//订单
    public static String RECOMMENDDRUG = "/Direct/Business/RecommendDrug.ashx";
    /**
     * GoodSell and GOODSELL hold the same path as separate fields.
     */
    public static String GoodSell = "/Direct/Business/GoodSell.ashx";
    public static String HOTSEARCHURL = "/Direct/Business/Query.ashx";//热门搜索
    public static String RECOMMENDSUPPLIERS = "/Direct/Business/RecommendSuppliers.ashx";//推荐供应商
    // 收藏
    public static String GETCOLLECTIONURL = "/Direct/Business/Collection.ashx";
    public static String GETNOTICES = "/Direct/Business/Notice.ashx";//通知
    //销售排行
    public static String GETSELLRANKING = "/Direct/Business/Query.ashx";
    //    退出登录
    public static String EXITLOGIN = "/Direct/Business/MyInfo.ashx";
    //    消息
    public static String GETMESSAGE = "/Direct/Business/Message.ashx";
    public static String GETNUMBERURL = "/Direct/Business/SendMsg.ashx";
    public static String REVISENUMBERURL = "/Direct/Business/VerifyCode.ashx";
    //注册的说明
    public static String NOTESURL = "/Direct/Business/RegisterPrompt.aspx";
    public static String HYYLQX = "/Direct/Business/HyYlqx.ashx";
    public static String DailyDeal = "/Direct/Business/DailyDeal.ashx";// 每日特价
    public static String GETLOVELYLIST = "/Direct/Business/Lovely.ashx";//猜你喜欢
    public static String NEWZGSELFDRUGLIST = "/Direct/Business/NewZgSelfDrugList.ashx";
    public static String COMPANYSELFDRUG = "/Direct/Business/CompanySelfDrug.ashx";//厂商直供自营品
    public static String GOODSELL = "/Direct/Business/GoodSell.ashx";// 热销品
    public static String SOURCECOMPANY = "/Direct/Business/SourceCompany.ashx";// 原厂
    public static String HOTDRUGS = "/Direct/Business/HotDrugs.ashx";// 热搜
    public static String COUPON = "/Direct/Business/Coupon.ashx";// 优惠券
    public static String SENDCODEURL = "/Direct/Business/RetrievePassword.ashx";//发送验证码
    public static String REGISTERPROMPT = "/Direct/Business/RegisterPrompt.aspx";//注册说明

    public static String FINANCIAL1 = "/Direct/Business/Financial.ashx";//账户明细
}

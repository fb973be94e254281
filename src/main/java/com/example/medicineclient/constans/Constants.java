/*
 * Gathers the app's shared constants: storage paths, network state codes, stored-value keys and a
 * large set of string action names. The paths are computed when the class is initialized, so the
 * first read of one of them runs Utils.getFilePath() and
 * Environment.getExternalStorageDirectory(). The plain string and int literals are compile-time
 * constants that the compiler copies into the classes that use them, so reading only those does
 * not initialize the class, and changing one needs its callers recompiled.
 */
package com.example.medicineclient.constans;

import android.os.Environment;

import com.example.medicineclient.utils.Utils;

/**
 * 常量
 *
 */
public class Constants {

    /**
     * Fixed once at class initialization from whatever Utils.getFilePath() returns then, and never
     * recomputed. If that call returned "/data/x", cachePath would be
     * "/data/x/com.example.medicineclient/". It ends in a slash so the subfolder names below can
     * be appended directly.
     */
    public static final String cachePath = Utils.getFilePath() + "/com.example.medicineclient/";
    /**
     * Must stay declared after cachePath. With the example above it becomes
     * ".../com.example.medicineclient/pic/", and logCachePath likewise ends in "log/".
     */
    public static final String picCachePath = cachePath + "pic/";
    public static final String logCachePath = cachePath + "log/";
    /**
     * Unlike the three paths above, this one does not use Utils.getFilePath(). It appends
     * "/medicineclient/" to the string form of the external storage directory.
     */
    public static final String savePath = Environment.getExternalStorageDirectory() + "/medicineclient/";

    public static final String ACTION = "action";
    /**
     * The three network codes are distinct ints 0, 1 and 2, so callers can switch on them, and any
     * new state needs an unused value.
     */
    public static final int NETWORK_NONE = 0;// 没有网络连接
    public static final int NETWORK_WIFI = 1;// wifi连接
    public static final int NETWORK_GPRS = 2;// gprs连接
    public static final String SAVEUSERINFOKEY = "saveuserinfokey";

    /**
     * From here on most strings are CamelCase action names. Their text need not match the
     * constant's spelling, and callers use the string value, not the field name.
     */
    public static final String GETLIST = "GetList";
    public static final String GETSUPPER = "GetSupper";
    public static final String GETNOALLSUPPER = "GetNoAllSupper";
    public static final String GETCHANGEDRUGS = "GetChangeDrugs";
    public static final String UPDATECHANGEDRUGS = "UpdateChangeDrugs";

    public static final String CancellationUser = "CancellationUser";

    public static final String GETDAILYDEALLIST = "GetDailyDealList";

    public static final String GETSEASONLIST = "GetSeasonList";
    public static final String PermissionTAG = "PermissionTAG";
    public static final String GETCOMPANYSELFDRUGLIST = "GetCompanySelfDrugList";
    public static final String GETNEWZGSELFDRUGLIST = "GetNewZgSelfDrugList";
    public static final String RECORDEQUIPMENTID = "RecordEquipmentId";
    public static final String SEARCHTHIRDRUGIMGURL = "SearchThirDrugImgUrl";
    public static final String GETDRUGSORTINGLIST = "GetDrugSortingList";



    public static final String GETORDERDRUGDETAILS = "GetOrderDrugDetails";
    public static final String GROUPBUYDRUGDETAILS = "GroupBuyDrugDetails";
    public static final String SENDCODE = "SendCode";
    public static final String UPDATEPASSWORD = "UpdatePassword";
    public static final String MODIFYMOBILE = "ModifyMobile";
    public static final String MODIFYPASSWORD = "ModifyPassword";
    public static final String UPDATEINFO = "UpdateInfo";
    public static final String GETCUSTOMERLICENSE = "GetCustomerLicense";
    public static final String UPLOADCUSTOMERLICENSE = "UploadCustomerLicense";
    public static final String GETCOMPANYDRUGTYPE = "GetCompanyDrugType";
    public static final String GETDRUGDETAILS = "GetDrugDetails";
    public static final String ADDTOCART = "AddToCart";
    public static final String GETLOVELYLIST = "GetLovelyList";
    public static final String GETNEWLIST = "GetNewList";
    public static final String GETRECOMMENDDRUGLIST = "GetRecommendDrugList";
    public static final String GETGOODSELLLIST = "GetGoodSellList";
    public static final String GETHOTDRUGSLIST = "GetHotDrugsList";
    public static final String SHOWCART = "ShowCart";
    public static final String REMOVEITEM = "RemoveItem";
    public static final String REMOVEITEMS = "RemoveItems";
    /**
     * These three keys are lower-case, unlike the action names around them. Their values differ,
     * so a lookup under NUMBERKEY never finds data stored under ADDNUMBERKEY.
     */
    public static final String MINNUMBER = "minNumber";
    public static final String ADDNUMBERKEY = "addcartnumberkey";
    public static final String NUMBERKEY = "cartnumberkey";
    public static final String CONFIRMGROUPORDER = "ConfirmGroupOrder";
    public static final String CONFIRMORDER = "ConfirmOrder";
    public static final String CREATEGROUPORDER = "CreateGroupOrder";
    public static final String CREATEORDER = "CreateOrder";
    public static final String GETORDERLIST = "GetOrderList";
    public static final String GETORDERDETAIL = "GetOrderDetail";
    public static final String GETINFO = "GetInfo";

    public static final String LEAVEMESSAGE = "LeaveMessage";
    public static final String GETPROMOTIONINFO = "GetPromotionInfo";
    public static final String GETDRUGINFO = "GetDrugInfo";

    public static final String GETHYYLQXLIST = "GetHyYlQxList";
    public static final String GETSUPPLIERS = "GetSuppliers";
    public static final String GETRECOMMENDSUPPLIERS = "GetRecommendSuppliers";
    public static final String GETSHIPMENTINFO = "GetShipmentInfo";
    public static final String BUYAGAIN = "BuyAgain";
    public static final String GETCOUPONS = "GetCoupons";
    public static final String GETDEALRECORDS = "GetDealRecords";
    public static final String GETNOTICES = "GetNotices";
    public static final String GETMESSAGES = "GetMessages";
    public static final String GETMESSAGEDETAIL = "GetMessageDetail";
    public static final String GETINDEXDATA = "GetIndexData";
    public static final String GETHISTORY = "GetHistory";
    public static final String GETINDEX = "GetIndex";
    public static final String CHECKCODE = "CheckCode";
    public static final String GETZJDLIST = "GetZjdList";
    public static final String AFFIRMTAKE = "AffirmTake";
    public static final String SEARCHDRUG = "SearchDrug";
    public static final String ADDDRUG = "AddDrug";
    public static final String DELETEDRUG = "DeleteDrug";
    public static final String DELETEDRUGS = "DeleteDrugs";
    public static final String CLEARCART = "ClearCart";
    public static final String IsPastDue = "IsPastDue";
    public static final String GETPAYORDERSTATUS = "GetPayOrderStatus";
    public static final String GETSELFLIST = "GetSelfList";
    public static final String GETFINANCETYPE = "GetFinanceType";
    public static final String GETZGLIST = "GetZgList";
    public static final String GETCOUPONFORUSER = "GetCouponForUser";
    public static final String GETCOUPONFORDRUG = "GetCouponForDrug";
    public static final String RECEIVECOUPON = "ReceiveCoupon";
    /**
     * The value is "PayOrderIndex", not a form of the constant's own name, so search by the string
     * when tracing its use.
     */
    public static final String RECHARGEINDEX = "PayOrderIndex";
    public static final String GETMYCOUNT = "GetMyCount";
    public static final String GETSOURCECOMPANYINFO = "GetSourceCompanyInfo";
    public static final String LOGOUT = "Logout";
    public static final String GETCURRENTVERSION = "GetCurrentVersion";
    public static final String GETGROUPORDERLIST = "GetGroupOrderList";
    public static final String GETDRUGTYPE = "GetDrugType";
    public static final String GETHOTSEARCH = "GetHotSearch";

    public static final String CHANGEPROMOTION = "ChangePromotion";

    public static final String GETNOTICEDETAIL = "GetNoticeDetail";

    /**
     * Likewise, the value reads "GetZdAccountInfo" while the field name says AD.
     */
    public static final String GETADACCOUNTINFO = "GetZdAccountInfo";
    public static final String PAYMONEY = "PayMoney";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * String keys compare case-sensitively, so "DrugId" does not match "drugid" or "DRUGID".
     */
    public static final String DRUGID = "DrugId";
}

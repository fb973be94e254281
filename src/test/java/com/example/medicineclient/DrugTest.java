/*
 * Robolectric tests of the drug detail page and its group-buy subclass, the device detail page,
 * favourites and coupon claims from the detail page. Detail pages are opened with a DrugId extra
 * through openDrug. Group buys are opened through openGroupBuy, which first writes the end date
 * into the seeded group buy so the countdown and ended state are known. Actions are checked in the
 * backend store ("carts", "collections", "userCoupons") and by the intent that the page starts
 * next.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineclient.model.classify.activity.CollectActivity;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.activity.DrugDetailsActivity;
import com.example.medicineclient.model.classify.activity.DrugTuanDetailsActivity;
import com.example.medicineclient.model.classify.activity.QXDrugDetailsActivity;
import com.example.medicineclient.model.order.activity.WriteOrderTuanActivity;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import backend.BackendServer;
import backend.Json;

/** Drug detail, device detail, favourites and group buys. */
@RunWith(RobolectricTestRunner.class)
public class DrugTest {
    /**
     * Backend rebuilt for every test; its store is read to check what the pages sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    /** A detail page as the cart row, a list row or a push opens it. */
    private static <T extends DrugDetailsActivity> T openDrug(Class<T> cls, String drugId) {
        // The page is given a DrugId and a minNumber of 1, the extras it is opened with elsewhere.
        T page = TestApp.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("DrugId", drugId).putExtra("minNumber", 1));
        // The name field fills only after the detail request returns, so a non-empty name shows
        // the page has loaded.
        TestApp.waitFor(() -> ((TextView) page.findViewById(R.id.textView__name)).length() > 0);
        return page;
    }

    /**
     * Live list of stored favourites; tests both seed it and read it.
     */
    private JsonArray favourites() {
        return server.store().list("collections");
    }

    @Test
    public void drugDetailShowsTheDrugAndAddsTheChosenQuantityToTheCart() {
        // Drug 3 is priced 15.8, the price behind the cart test's totals.
        DrugDetailsActivity page = openDrug(DrugDetailsActivity.class, "3");

        assertTrue(TestApp.texts(page).containsAll(Arrays.asList("布洛芬缓释胶囊", "价格：￥15.8",
                "零售价：￥20.54", "治疗系统：解热镇痛", "发货方：华中医药有限公司")));
        ((EditText) page.findViewById(R.id.edt_count)).setText("20");
        // The quantity typed into the count field, 20, is stored as the row's Sl.
        TestApp.viewWithText(page.getWindow().getDecorView(), "加入购物车").performClick();

        TestApp.waitFor(() -> server.store().find("carts", "DrugId", "3") != null);
        assertEquals(20, Json.integer(server.store().find("carts", "DrugId", "3"), "Sl", 0));
    }

    @Test
    public void detailListsTheShopsOtherDrugsAndRelatedOnesAndOpensOneInItsPlace() {
        DrugDetailsActivity page = openDrug(DrugDetailsActivity.class, "1");
        View shop = page.findViewById(R.id.lin_recommended);
        View related = page.findViewById(R.id.lin_related);
        // The shop's other drugs and the related drugs load separately, so the test waits until
        // both sections show.
        TestApp.waitFor(() -> shop.getVisibility() == View.VISIBLE && related.getVisibility() == View.VISIBLE);
        TestApp.settle(100);

        // The shop section excludes the drug on screen, while related drugs may include it.
        assertTrue(TestApp.texts(shop).contains("布洛芬缓释胶囊"));
        assertFalse(TestApp.texts(shop).contains("阿莫西林胶囊"));
        assertTrue(TestApp.texts(related).containsAll(Arrays.asList("阿莫西林胶囊", "￥18.0")));
        ((View) TestApp.viewWithText(related, "阿莫西林胶囊").getParent()).performClick();

        Intent next = TestApp.nextStarted();
        assertEquals(DrugDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("DrugId"));
        // Opening a related drug starts a new detail page for drug 2 and finishes the current one.
        assertTrue(page.isFinishing());
    }

    @Test
    public void detailOffersTheDrugsCouponsAndTheDialogClaimsOne() {
        // The end date is moved 30 days past today so coupon 502 is still valid whenever the test
        // runs.
        server.store().find("coupons", "CouponId", "502").addProperty("EndDate", LocalDate.now().plusDays(30).toString());
        DrugDetailsActivity page = openDrug(DrugDetailsActivity.class, "2");
        View couponRow = page.findViewById(R.id.lin_coupon);
        TestApp.waitFor(() -> couponRow.getVisibility() == View.VISIBLE);

        couponRow.performClick();
        TestApp.settle(100);

        assertTrue(TestApp.dialogTexts().contains("安康药业满100减10"));
        ((View) TestApp.viewWithText(TestApp.dialogView(), "立即").getParent()).performClick();
        // The claim is matched on the store's JSON text, which depends on UserName being written
        // before CouponId.
        TestApp.waitFor(() -> server.store().list("userCoupons").toString().contains("{\"UserName\":\"yaodian01\",\"CouponId\":\"502\""));
    }

    @Test
    public void deviceInTheShopListOpensTheDeviceDetailWithItsRegistrant() {
        DrugDetailsActivity page = openDrug(DrugDetailsActivity.class, "11");
        RecyclerView shop = page.findViewById(R.id.recommended_recycler);
        TestApp.waitFor(() -> shop.getChildCount() > 0);

        // Drug 11's shop list holds a device, and clicking its image opens the device page rather
        // than the drug page.
        shop.getChildAt(0).findViewById(R.id.imageview_carname01).performClick();

        // follow moves to the started device page; the test then waits for its registrant text to
        // load.
        QXDrugDetailsActivity device = TestApp.follow(QXDrugDetailsActivity.class);
        TestApp.waitFor(() -> TestApp.texts(device).contains("注册人/备案人：稳健医疗用品股份有限公司"));
        assertTrue(TestApp.texts(device).contains("生产企业许可证号：鄂食药监械生产许20150020号"));
    }

    @Test
    public void favouriteIsAddedShownOnTheNextVisitAndRemoved() {
        DrugDetailsActivity page = openDrug(DrugDetailsActivity.class, "3");
        TestApp.viewWithText(page.getWindow().getDecorView(), "收藏").performClick();
        TestApp.waitFor(() -> favourites().size() == 1);
        assertEquals("3", Json.str(favourites().get(0).getAsJsonObject(), "DrugId"));

        // A second visit loads the favourite state, so its button offers removal; removing it
        // empties the stored list.
        DrugDetailsActivity again = openDrug(DrugDetailsActivity.class, "3");
        TestApp.viewWithText(again.getWindow().getDecorView(), "取消收藏").performClick();

        TestApp.waitFor(() -> TestApp.texts(again).contains("收藏"));
        assertEquals(0, favourites().size());
    }

    @Test
    public void favouritingTheSameDrugTwiceKeepsOneFavourite() {
        // Both pages load before any favourite exists, so each still shows the add button.
        DrugDetailsActivity first = openDrug(DrugDetailsActivity.class, "3");
        DrugDetailsActivity second = openDrug(DrugDetailsActivity.class, "3");
        TestApp.viewWithText(first.getWindow().getDecorView(), "收藏").performClick();
        TestApp.waitFor(() -> favourites().size() == 1);
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The second page's stale button sends a second add. The server refuses it with the
        // already-favourited toast and keeps one entry.
        TestApp.viewWithText(second.getWindow().getDecorView(), "收藏").performClick();

        TestApp.waitFor(() -> "您已收藏过该药品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites().size());
    }

    @Test
    public void favouritesListOpensTheDrugListAndDeletesSeveralAtOnce() {
        // Three favourites are seeded, one of them for another user, which the list must not show.
        favourites().add(Json.obj("UserName", "yaodian01", "DrugId", "1", "CollId", 1));
        favourites().add(Json.obj("UserName", "yaodian01", "DrugId", "9", "CollId", 2));
        favourites().add(Json.obj("UserName", "yaodian02", "DrugId", "10", "CollId", 3));
        CollectActivity page = TestApp.start(CollectActivity.class);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        TestApp.waitFor(() -> TestApp.texts(list).contains("当归"));
        assertTrue(TestApp.texts(list).contains("阿莫西林胶囊"));
        assertFalse(TestApp.texts(list).contains("枸杞子"));

        View row = TestApp.viewWithText(list, "阿莫西林胶囊");
        // A favourite row opens the drug list for its maker, marked as coming from
        // CollectActivity.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent drugList = TestApp.nextStarted();
        assertEquals(DrugClassifgActivity.class.getName(), drugList.getComponent().getClassName());
        assertEquals("华北制药", drugList.getStringExtra("Cdmc"));
        assertEquals("CollectActivity", drugList.getStringExtra("source"));

        // Edit mode turns the bottom button into delete. With all ticked it removes both of this
        // user's favourites, leaving only the other user's entry.
        page.findViewById(R.id.imagebutton_right).performClick();
        page.findViewById(R.id.textview_check_all).performClick();
        page.findViewById(R.id.textview_tv_jiesuan).performClick();
        assertTrue(TestApp.dialogTexts().contains("确认要删除这2种商品吗?"));
        TestApp.viewWithText(TestApp.dialogView(), "确认").performClick();

        TestApp.waitFor(() -> favourites().size() == 1);
        assertEquals("yaodian02", Json.str(favourites().get(0).getAsJsonObject(), "UserName"));
        // Rows left in the list once header and footer views are subtracted from the adapter
        // count: zero after the delete.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /**
     * Writes the end date into the seeded group buy, then opens the page with an Id passed as
     * URL-encoded JSON in "paramJsonStr". It waits for either the name or the tips text, because a
     * missing group buy fills only the tips.
     */
    private static DrugTuanDetailsActivity openGroupBuy(String id, LocalDateTime end) throws Exception {
        // The helper is static, so it reaches the backend through TestApp.server() rather than the
        // field.
        TestApp.server().store().find("groupBuys", "Id", id)
                .addProperty("EndDate", end.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // as the home page's http://callapp/groupbuydrugdetails?param=... link hands it on
        DrugTuanDetailsActivity page = TestApp.start(DrugTuanDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrugTuanDetailsActivity.class)
                        .putExtra("paramJsonStr", URLEncoder.encode("{\"Id\":\"" + id + "\"}", "utf-8")));
        TestApp.waitFor(() -> ((TextView) page.findViewById(R.id.textView__name)).length() > 0
                || ((TextView) page.findViewById(R.id.tv_tips)).length() > 0);
        return page;
    }

    @Test
    public void groupBuyTakesTheChosenQuantityToTheGroupOrder() throws Exception {
        DrugTuanDetailsActivity page = openGroupBuy("1", LocalDateTime.now().plusDays(3));

        assertTrue(TestApp.texts(page).containsAll(Arrays.asList("六味地黄丸", "￥19.8", "已达35瓶",
                "当前进度35%,目标100", "立即参团")));
        // One press of the add button makes the quantity 10, which the group order page receives
        // as "num" together with the group buy's Id 1.
        page.findViewById(R.id.btn_add).performClick();
        TestApp.viewWithText(page.getWindow().getDecorView(), "立即参团").performClick();

        Intent order = TestApp.nextStarted();
        assertEquals(WriteOrderTuanActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("Id", -1));
        assertEquals(10, order.getIntExtra("num", -1));
    }

    @Test
    public void groupBuyCountdownGoesFromWholeHoursAndDaysToTheNineBelow() throws Exception {
        // The extra 3 seconds makes the first display sit above the 10-hour mark. The first time
        // the seconds read 59 is therefore 09:59:59, one second under ten hours, which shows the
        // hours count down from whole hours.
        DrugTuanDetailsActivity hours = openGroupBuy("1", LocalDateTime.now().plusHours(10).plusSeconds(3));
        TestApp.waitFor(() -> countdown(hours).endsWith(":59"));
        assertEquals("00 09:59:59", countdown(hours));

        // Likewise, 10 days plus 3 seconds first reaches :59 at "09 23:59:59".
        DrugTuanDetailsActivity days = openGroupBuy("1", LocalDateTime.now().plusDays(10).plusSeconds(3));
        TestApp.waitFor(() -> countdown(days).endsWith(":59"));
        assertEquals("09 23:59:59", countdown(days));
    }

    /** The group buy's countdown as shown: days hours:minutes:seconds. */
    private static String countdown(DrugTuanDetailsActivity page) {
        // Reads the eight digit views in order and puts a space before the hours (index 2) and a
        // colon before minutes and seconds (indexes 4 and 6). For example, digits 0,9,2,3,5,9,5,9
        // give "09 23:59:59".
        StringBuilder shown = new StringBuilder();
        int[] digits = {R.id.tv_day_decade, R.id.tv_day_unit, R.id.tv_hour_decade, R.id.tv_hour_unit,
                R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit};
        for (int i = 0; i < digits.length; i++) {
            shown.append(i == 2 ? " " : i == 4 || i == 6 ? ":" : "").append(((TextView) page.findViewById(digits[i])).getText());
        }
        return shown.toString();
    }

    @Test
    public void groupBuyThatHasEndedOrDoesNotExistCannotBeJoined() throws Exception {
        // Group buy 2 with a future end date and group buy 1 that ended an hour ago both show a
        // button that cannot be clicked.
        for (DrugTuanDetailsActivity page : new DrugTuanDetailsActivity[]{
                openGroupBuy("2", LocalDateTime.now().plusDays(3)),
                openGroupBuy("1", LocalDateTime.now().minusHours(1))}) {
            assertFalse(TestApp.viewWithText(page.getWindow().getDecorView(), "活动结束").isClickable());
        }

        // This page is opened with a plain "Id" extra for a group buy that is not in the store,
        // and shows the not-found tip.
        DrugTuanDetailsActivity none = TestApp.start(DrugTuanDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrugTuanDetailsActivity.class).putExtra("Id", "99"));
        TestApp.waitFor(() -> "该团购活动不存在".equals(((TextView) none.findViewById(R.id.tv_tips)).getText().toString()));
    }
}

/*
 * Robolectric tests of the funds pages, the coupon pages and the message pages, each run against
 * the freshly seeded backend. The funds detail list is filtered by values that the inquiry page
 * sends back in an intent, which the test passes to the same detail controller with newIntent.
 * Coupon tests seed the "coupons" and "userCoupons" lists, then check the claims and remaining
 * stock in the store and the toasts shown. Message tests check that a valid new message is stored
 * and that it opens the message list.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.medicineclient.model.home.activity.FundActivity;
import com.example.medicineclient.model.home.activity.FundDetailsActivity;
import com.example.medicineclient.model.home.activity.FundInquiryActivity;
import com.example.medicineclient.model.user.activity.CouponActivity;
import com.example.medicineclient.model.user.activity.FeedbackActivity;
import com.example.medicineclient.model.user.activity.FeedbackListDetailsActivity;
import com.example.medicineclient.model.user.activity.GetCouponActivity;
import com.example.medicineclient.model.user.activity.WriteFeedbackActivity;
import com.example.medicineclient.model.user.fragment.no_use_coupons_Fragment;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.Json;

/** Funds, coupons and messages. */
@RunWith(RobolectricTestRunner.class)
public class FundsCouponsTest {
    /**
     * Backend rebuilt before every test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    /**
     * Seeds one ledger entry for the logged-in user; an empty orderId marks an entry with no
     * order.
     */
    private void ledger(String time, int type, double money, String orderId) {
        server.store().list("ledger").add(Json.obj("UserName", "yaodian01", "Time", time, "FinanceTypeId", type,
                "Money", money, "OrderId", orderId));
    }

    /**
     * Counts the stored claims of one coupon by one user, so a refused second claim shows up as a
     * count that stays at 1.
     */
    private int claims(String user, String couponId) {
        int n = 0;
        for (JsonElement e : server.store().list("userCoupons")) {
            JsonObject c = e.getAsJsonObject();
            n += Json.str(c, "UserName").equals(user) && Json.str(c, "CouponId").equals(couponId) ? 1 : 0;
        }
        return n;
    }

    /**
     * Opens the date dialog from the field, sets the date and confirms. The month is zero-based,
     * as DatePicker expects, so 11 means December.
     */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        TestApp.first(TestApp.dialogView(), DatePicker.class).updateDate(year, month, day);
        TestApp.dialogView().findViewById(R.id.tv_day_dialog_ok).performClick();
    }

    @Test
    public void fundsShowBalanceAndRecentEntries() {
        FundActivity funds = TestApp.start(FundActivity.class);
        TestApp.waitFor(() -> TestApp.texts(funds).contains("￥5000.00"));
        assertTrue(TestApp.texts(funds).containsAll(Arrays.asList("近期明细", "订单支付", "￥-250.00", "1001", "充值", "￥+5250.00")));

        // The funds-detail link starts FundDetailsActivity.
        TestApp.viewWithText(funds.getWindow().getDecorView(), "资金明细").performClick();
        assertEquals(FundDetailsActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void fundDetailFiltersByTypeDatesAndOrder() {
        // Two extra entries sit in December 2026: an order payment for order 1002 and a top-up
        // with no order.
        ledger("2026-12-05 09:00:00", 2, -99.0, "1002");
        ledger("2026-12-06 09:00:00", 1, 300.0, "");
        // The controller is kept so the inquiry's result intent can later reach this same page.
        ActivityController<FundDetailsActivity> details = Robolectric.buildActivity(FundDetailsActivity.class).setup();
        View list = details.get().findViewById(R.id.listview);
        TestApp.waitFor(() -> TestApp.texts(list).contains("1002"));
        assertTrue(TestApp.texts(list).containsAll(Arrays.asList("1001", "￥+300.00", "￥+5250.00")));

        details.get().findViewById(R.id.imagebutton_right).performClick();
        FundInquiryActivity inquiry = TestApp.follow(FundInquiryActivity.class);
        // Lets the inquiry page finish loading before its filters are used.
        TestApp.settle(300);
        inquiry.findViewById(R.id.linearlayout_fund_state).performClick();
        TestApp.viewWithText(TestApp.dialogView(), "订单支付").performClick();
        // 2026, month 11, day 1 becomes the "20261201" start date asserted below.
        pickDate(inquiry.findViewById(R.id.linearlayout_start_date), 2026, 11, 1);
        pickDate(inquiry.findViewById(R.id.linearlayout_end_date), 2026, 11, 31);
        inquiry.findViewById(R.id.button_inquiry).performClick();

        Intent back = TestApp.nextStarted();
        assertEquals("20261201", back.getStringExtra("startDate"));
        // Delivering the inquiry's intent reloads the list with only order payments in December,
        // so order 1002 shows and the top-up and order 1001 do not.
        details.newIntent(back);
        TestApp.waitFor(() -> TestApp.texts(list).contains("1002"));
        assertFalse(TestApp.texts(list).contains("1001"));
        assertFalse(TestApp.texts(list).contains("￥+300.00"));

        // A second intent filters on order 1001 alone, with empty dates.
        details.newIntent(new Intent().putExtra("Type", -1).putExtra("startDate", "").putExtra("endDate", "").putExtra("OrderId", "1001"));
        TestApp.waitFor(() -> TestApp.texts(list).contains("1001"));
        assertFalse(TestApp.texts(list).contains("1002"));
    }

    /** The shown texts joined (a coupon's source and description share one view). */
    private static String shown(View root) {
        // Joins the texts with "|" so a phrase inside a view holding several fields can be found
        // with contains.
        return String.join("|", TestApp.texts(root));
    }

    @Test
    public void myCouponsByStateWithCounts() {
        // The seeded coupons give one unused and one expired; the expired coupon is shown only
        // after its tab is opened.
        CouponActivity coupons = TestApp.start(CouponActivity.class);
        View root = coupons.getWindow().getDecorView();
        TestApp.waitFor(() -> shown(root).contains("华中医药满200减20"));
        assertTrue(TestApp.texts(coupons).containsAll(Arrays.asList("未使用(1)", "已使用(0)", "已过期(1)", "满200可用")));
        assertFalse(shown(root).contains("全场满500减50"));

        coupons.findViewById(R.id.tv_three).performClick();
        TestApp.waitFor(() -> shown(root).contains("全场满500减50"));
    }

    /** Seven unused coupons: the first five show, scrolling to the end adds the last two below them. */
    @Test
    public void theNextPageOfCouponsComesBelowTheFirst() {
        // Six more unused coupons join the seeded one, seven in all, with a first page of five.
        for (int i = 1; i <= 6; i++) {
            server.store().list("coupons").add(Json.obj("CouponId", "60" + i, "StockCode", 0, "Condition", 100,
                    "Discount", 5, "Description", "满100减5券" + i, "BeginDate", "2026-01-01", "EndDate", "2099-12-31",
                    "Remaining", 1, "PerUser", 1));
            server.store().list("userCoupons").add(Json.obj("UserName", "yaodian01", "CouponId", "60" + i, "State", "0"));
        }
        CouponActivity coupons = TestApp.start(CouponActivity.class);
        View root = coupons.getWindow().getDecorView();
        TestApp.waitFor(() -> shown(root).contains("满100减5券6"));
        View page = null;
        for (Fragment fragment : coupons.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the unused-coupons fragment; other fragments leave the previous
            // value in place.
            page = fragment instanceof no_use_coupons_Fragment ? fragment.getView() : page;
        }
        PullToRefreshListView pull = page.findViewById(R.id.pull_refresh_listview);
        ListView list = pull.getRefreshableView();
        // The wrapped adapter counts only coupon rows, without the pull-to-refresh header and
        // footer.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(5, rows.getCount());

        // Reports every row as visible and the list as idle, the scroll at the end that loads the
        // next page.
        pull.onScroll(list, 0, list.getCount(), list.getCount());
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        TestApp.waitFor(() -> rows.getCount() != 5);
        // The next page is added below the first, so the newest coupon stays first and the seeded
        // coupon ends last at position 6.
        assertEquals(7, rows.getCount());
        assertTrue(row(rows, list, 0).contains("满100减5券6"));
        assertTrue(row(rows, list, 6).contains("华中医药满200减20"));
    }

    /**
     * Builds a fresh row view for the position from the adapter and joins its texts, so rows that
     * are not laid out can still be read.
     */
    private static String row(ListAdapter rows, ListView list, int position) {
        return String.join("|", TestApp.texts(rows.getView(position, null, list)));
    }

    @Test
    public void couponCentreClaimsOnceWhileStockLasts() {
        GetCouponActivity centre = TestApp.start(GetCouponActivity.class);
        RecyclerView list = centre.findViewById(R.id.recycler_list);
        // Two coupons are claimable in the centre; the site-wide one is absent.
        TestApp.waitFor(() -> list.getChildCount() == 2);
        assertTrue(TestApp.texts(list).containsAll(Arrays.asList("华中医药满200减20", "超过", "上限", "安康药业满100减10", "立即", "领取")));
        assertFalse(TestApp.texts(list).contains("全场满500减50"));

        ((View) TestApp.viewWithText(list, "立即").getParent()).performClick();
        TestApp.waitFor(() -> "领取优惠券成功".equals(ShadowToast.getTextOfLatestToast()));
        // The one claim takes coupon 502's last unit, so Remaining falls to 0.
        assertEquals(1, claims("yaodian01", "502"));
        assertEquals(0, Json.integer(server.store().find("coupons", "CouponId", "502"), "Remaining", -1));

        ((View) TestApp.viewWithText(list, "立即").getParent()).performClick();
        TestApp.waitFor(() -> "领取已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, claims("yaodian01", "502"));
        assertTrue(TestApp.texts(list).contains("不可领取原因:领取已达上限"));

        // Another user then finds the coupon sold out.
        TestApp.login("yaodian04", "abc12345");
        GetCouponActivity other = TestApp.start(GetCouponActivity.class);
        RecyclerView otherList = other.findViewById(R.id.recycler_list);
        TestApp.waitFor(() -> otherList.getChildCount() == 2);
        assertTrue(TestApp.texts(otherList).containsAll(Arrays.asList("已经", "领完")));
    }

    @Test
    public void leaveMessageRefusesEmptyTitleOrText() {
        WriteFeedbackActivity write = TestApp.start(WriteFeedbackActivity.class);
        ((EditText) write.findViewById(R.id.edittext_content)).setText("请尽快发货");
        // An empty title is refused first; content of only spaces is refused next.
        write.findViewById(R.id.button_confirm).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.edittext_titel)).setText("发货");
        ((EditText) write.findViewById(R.id.edittext_content)).setText("  ");
        write.findViewById(R.id.button_confirm).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The store still holds only its one seeded message, so neither refused attempt was saved.
        assertEquals(1, server.store().list("messages").size());

        ((EditText) write.findViewById(R.id.edittext_content)).setText("请尽快发货");
        // Choosing the salesman radio stores MessageType 0 with the message.
        write.findViewById(R.id.radiobutton_salesman).performClick();
        write.findViewById(R.id.button_confirm).performClick();

        // Sending opens the message list with "isRefresh" set.
        Intent next = TestApp.follow(FeedbackActivity.class).getIntent();
        assertTrue(next.getBooleanExtra("isRefresh", false));
        JsonObject stored = server.store().find("messages", "Title", "发货");
        assertEquals("请尽快发货", Json.str(stored, "Content"));
        assertEquals(0, Json.integer(stored, "MessageType", -1));
    }

    @Test
    public void readMessagesAndTheReply() {
        FeedbackActivity messages = TestApp.start(FeedbackActivity.class);
        TestApp.waitFor(() -> TestApp.texts(messages).contains("发票问题"));
        assertTrue(TestApp.texts(messages).containsAll(Arrays.asList("已回复", "平台")));

        ListView list = TestApp.first(messages.findViewById(R.id.listview), ListView.class);
        View cell = TestApp.viewWithText(list, "发票问题");
        int position = list.getPositionForView(cell);
        // The position is passed as both the position and the id of the clicked row.
        list.performItemClick(cell, position, position);

        // The reply loads on the detail page after it opens, so the test waits for it.
        FeedbackListDetailsActivity detail = TestApp.follow(FeedbackListDetailsActivity.class);
        TestApp.waitFor(() -> TestApp.texts(detail).contains("电子发票已开具，可在订单详情中查看。"));
        assertTrue(TestApp.texts(detail).containsAll(Arrays.asList("张三", "客服小王", "请问订单1001的发票什么时候开具？")));
    }
}

/*
 * Drives the order pay screen against the in-process backend and checks the stored order, balance
 * and ledger after each choice. setUp resets the backend and signs in as yaodian01 before every
 * test. payPage opens the screen for order 1002 and waits until its pay ways are listed, and pay
 * selects one way's row and presses the pay button. The order, balance and ledgerRows helpers read
 * the server's store directly, so assertions see what the backend wrote rather than what the page
 * shows.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.order.activity.RechargeActivity;
import com.example.medicineclient.model.order.activity.RechargeWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Json;

/** Paying an order; order 1002 of yaodian01 is due 107 (99 + 8 postage), the balance is 5000. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class PayTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    /** The pay page as the order detail and the order form open it, loaded. */
    private RechargeActivity payPage() {
        RechargeActivity page = TestApp.start(RechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .putExtra("OrderId", "1002").putExtra("PayOrderIndex", "0"));
        // The online-banking label is the readiness signal: once it is listed the pay ways have
        // loaded, and pay can find their rows.
        TestApp.waitFor(() -> TestApp.texts(page).contains("网银支付"));
        return page;
    }

    private static void pay(RechargeActivity page, String way) {
        // Walks up from the label to the enclosing recharge_lin row, because that row is what gets
        // clicked to select the way; the label must sit inside such a row.
        View row = TestApp.viewWithText(page.getWindow().getDecorView(), way);
        while (row.getId() != R.id.recharge_lin) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the row selection settle before the pay button is pressed.
        TestApp.settle(100);
        page.findViewById(R.id.button_pay).performClick();
    }

    private JsonObject order() {
        return server.store().find("orders", "OrderId", "1002");
    }

    private double balance() {
        return Json.number(server.store().user("yaodian01"), "Balance");
    }

    private int ledgerRows() {
        return server.store().list("ledger").size();
    }

    @Test
    public void payingFromTheBalanceMarksTheOrderPaid() {
        pay(payPage(), "余额支付(5000.00)");

        TestApp.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Json.integer(order(), "PayStatus", 0));
        assertEquals(107.0, Json.number(order(), "PayAmount"), 0);
        // 5000 minus the 107 due leaves 4893.
        assertEquals(4893.0, balance(), 0);
        // The newest ledger row is the payment: a debit of 107 with finance type 2, tied to order
        // 1002.
        JsonObject entry = server.store().list("ledger").get(ledgerRows() - 1).getAsJsonObject();
        assertEquals(-107.0, Json.number(entry, "Money"), 0);
        assertEquals(2, Json.integer(entry, "FinanceTypeId", 0));
        assertEquals("1002", Json.str(entry, "OrderId"));
        Intent next;
        // Skips whatever else was started until the home screen appears; the low two bits of its
        // flags must carry the order tab.
        do {
            next = TestApp.nextStarted();
        } while (!next.getComponent().getClassName().equals(HomeActivity.class.getName()));
        assertEquals(HomeActivity.TAB_ORDER, next.getFlags() & 3);
    }

    @Test
    public void aBalanceSpentMeanwhileIsRefused() {
        RechargeActivity page = payPage();
        // Lowers the balance after the page loaded, so the screen still shows the 5000 label while
        // the backend holds only 50 and must refuse the 107 payment.
        server.store().user("yaodian01").addProperty("Balance", 50.0);

        pay(page, "余额支付(5000.00)");

        TestApp.waitFor(() -> "余额不足，请选择其它支付方式".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Json.integer(order(), "PayStatus", 0));
        assertEquals(50.0, balance(), 0);
        // The store starts with two ledger rows, so none was added.
        assertEquals(2, ledgerRows());
    }

    @Test
    public void aPaidOrderIsNotPaidTwice() {
        // Opens a second page on the still unpaid order before the first one pays, so its later
        // attempt reaches the backend after the order is paid.
        RechargeActivity second = payPage();
        pay(payPage(), "余额支付(5000.00)");
        TestApp.waitFor(() -> Json.integer(order(), "PayStatus", 0) == 1);

        pay(second, "余额支付(5000.00)");

        TestApp.waitFor(() -> "订单1002已支付，请勿重复支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4893.0, balance(), 0);
        // Two seed rows plus the single payment; the second attempt charged nothing.
        assertEquals(3, ledgerRows());
        // Reopening with the same intent now reports the order paid and lists no pay ways.
        RechargeActivity again = TestApp.start(RechargeActivity.class, second.getIntent());
        TestApp.waitFor(() -> "订单1002已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!TestApp.texts(again).contains("网银支付"));
    }

    @Test
    public void payOnThePageOfAPaidOrderDoesNothing() {
        // Marks the order paid in the store before the page opens.
        order().addProperty("PayStatus", 1);
        RechargeActivity page = TestApp.start(RechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .putExtra("OrderId", "1002").putExtra("PayOrderIndex", "0"));
        TestApp.waitFor(() -> "订单1002已支付".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.button_pay).performClick();
        // Waits long enough for any payment request to land, so an unchanged balance and ledger
        // show that none was made.
        TestApp.settle(200);

        assertEquals(5000.0, balance(), 0);
        assertEquals(2, ledgerRows());
    }

    @Test
    public void onlineWaysLeaveTheOrderUnpaid() {
        RechargeActivity page = payPage();
        pay(page, "微信支付");
        // This toast is checked without waiting, so it is already shown when pay returns.
        assertEquals("未安装微信,请安装后再进行支付.或使用其他支付方式", ShadowToast.getTextOfLatestToast());

        pay(page, "网银支付");

        // Online banking hands off to a web page whose pay URL names the order; opening it pays
        // nothing, so the order stays unpaid.
        RechargeWebViewActivity web = TestApp.follow(RechargeWebViewActivity.class);
        assertTrue(web.getIntent().getStringExtra("payurl").contains("OrderIds=1002"));
        assertEquals(0, Json.integer(order(), "PayStatus", 0));
        assertEquals(5000.0, balance(), 0);
    }
}

/*
 * Robolectric tests for checkout. Each test seeds cart lines in the backend store, then either
 * drives the cart tab into the order form or opens the group-buy form directly. After submitting,
 * it checks the next screen, the toasts, and the orders, coupons and carts the backend stored. A
 * refused submit is detected by the orders list staying at its seeded length of three and the cart
 * keeping its lines.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.order.activity.OrderConfirmSuccessActivity;
import com.example.medicineclient.model.order.activity.RechargeActivity;
import com.example.medicineclient.model.order.activity.TuanOrderLIstActivity;
import com.example.medicineclient.model.order.activity.WriteOrderActivity;
import com.example.medicineclient.model.order.activity.WriteOrderDrugSubsidiaryActivity;
import com.example.medicineclient.model.order.activity.WriteOrderTuanActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Json;

/** Placing an order from the cart and a group-buy order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class OrderPlaceTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    /**
     * Adds a cart row for the test user. The tests rely on Selected "1" taking the line into
     * checkout, while "0" leaves it in the cart.
     */
    private void line(String drugId, int sl, String selected) {
        server.store().list("carts").add(Json.obj("UserName", "yaodian01", "DrugId", drugId, "Sl", sl, "Selected", selected));
    }

    private JsonArray orders() {
        return server.store().list("orders");
    }

    private JsonObject lastOrder() {
        // The newest order is the last one appended to the list.
        return orders().get(orders().size() - 1).getAsJsonObject();
    }


    /** The order form the cart's checkout opens, loaded. */
    private WriteOrderActivity writeOrder() {
        // The TAB_CART flag opens the home screen on its cart tab.
        HomeActivity home = TestApp.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setFlags(HomeActivity.TAB_CART));
        View cart = home.getWindow().getDecorView();
        // Checkout is clicked only once the cart's bottom bar is visible, which the test takes as
        // the sign that the cart has loaded.
        TestApp.waitFor(() -> cart.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
        TestApp.click(cart.findViewById(R.id.textview_tv_jiesuan));
        WriteOrderActivity form = TestApp.follow(WriteOrderActivity.class);
        // The contact name from the user's address appearing marks the form as loaded.
        TestApp.waitFor(() -> TestApp.texts(form).contains("张三"));
        return form;
    }

    @Test
    public void orderWithACouponGoesToPayment() {
        // Only the selected line is ordered. The unselected drug 3 must still be in the cart
        // afterwards.
        line("1", 20, "1");
        line("3", 2, "0");
        WriteOrderActivity form = writeOrder();
        // Goods of 240 plus postage of 10 give 250 to pay before any coupon.
        assertTrue(TestApp.texts(form).containsAll(List.of("便民大药房", "幸福路1号", "￥240.0", "￥10.0", "实付款：￥250")));
        TestApp.click(form.findViewById(R.id.tv_more));
        assertTrue(TestApp.texts(TestApp.follow(WriteOrderDrugSubsidiaryActivity.class)).containsAll(List.of("阿莫西林胶囊", "购买数量:20")));

        TestApp.click(form.findViewById(R.id.tv_getConpon));
        // Checking the coupon in the dialog applies it: 250 minus the 30 discount shows 230.
        TestApp.click(TestApp.dialogView().findViewById(R.id.check_layout));
        assertTrue(TestApp.texts(form).contains("实付款：￥230"));
        TestApp.click(form.findViewById(R.id.button_commit_order));

        RechargeActivity pay = TestApp.follow(RechargeActivity.class);
        JsonObject order = lastOrder();
        assertEquals(Json.str(order, "OrderId"), pay.getIntent().getStringExtra("OrderId"));
        // The stored Amount keeps the pre-discount 250. Postage of 10 and the discount of 30 are
        // stored in their own fields.
        assertEquals(250.0, Json.number(order, "Amount"), 0);
        assertEquals(10.0, Json.number(order, "PostageAmount"), 0);
        assertEquals(30.0, Json.number(order, "DiscountAmount"), 0);
        // The coupon's State becomes "1" once the order uses it.
        assertEquals("1", Json.str(server.store().list("userCoupons").get(0).getAsJsonObject(), "State"));
        assertEquals(1, server.store().list("carts").size());
        assertEquals("3", Json.str(server.store().list("carts").get(0).getAsJsonObject(), "DrugId"));
    }

    @Test
    public void aCouponUsedMeanwhileIsRefusedAndNothingIsOrdered() {
        line("1", 20, "1");
        WriteOrderActivity form = writeOrder();
        TestApp.click(form.findViewById(R.id.tv_getConpon));
        TestApp.click(TestApp.dialogView().findViewById(R.id.check_layout));
        // Marking the chosen coupon used in the store, before submitting, stands for it being
        // spent elsewhere in the meantime.
        server.store().list("userCoupons").get(0).getAsJsonObject().addProperty("State", "1");

        TestApp.click(form.findViewById(R.id.button_commit_order));

        TestApp.waitFor(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        // Three is the seeded order count, so no order was added and the cart line stayed.
        assertEquals(3, orders().size());
        assertEquals(1, server.store().list("carts").size());
    }

    @Test
    public void checkoutBelowTheSupplierMinimumIsRefused() {
        // This selected line stays below the supplier's minimum of 200, so checkout is refused
        // with a toast instead of opening the form.
        line("3", 2, "1");
        HomeActivity home = TestApp.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setFlags(HomeActivity.TAB_CART));
        View cart = home.getWindow().getDecorView();
        TestApp.waitFor(() -> cart.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);

        TestApp.click(cart.findViewById(R.id.textview_tv_jiesuan));

        TestApp.waitFor(() -> "华中医药有限公司起订金额为200元，请继续采购".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, which shows the order form never opened.
        assertNull(TestApp.nextStarted());
    }

    @Test
    public void anEmptiedContactIsRefusedAndAnEditedOneIsOrderedForDelivery() {
        line("1", 20, "1");
        WriteOrderActivity form = writeOrder();
        TestApp.click(form.findViewById(R.id.textview_linkman));
        ((EditText) TestApp.dialogView().findViewById(R.id.edit_other_msg)).setText("");
        TestApp.click(TestApp.viewWithText(TestApp.dialogView(), "确定"));
        TestApp.click(form.findViewById(R.id.button_commit_order));
        TestApp.waitFor(() -> "联系人不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, orders().size());

        TestApp.click(form.findViewById(R.id.textview_linkman));
        ((EditText) TestApp.dialogView().findViewById(R.id.edit_other_msg)).setText("王五");
        TestApp.click(TestApp.viewWithText(TestApp.dialogView(), "确定"));
        // With pay on delivery chosen, a successful order goes to the confirmation screen instead
        // of payment.
        TestApp.click(form.findViewById(R.id.radiobutton_pay_delivery));
        TestApp.click(form.findViewById(R.id.button_commit_order));

        TestApp.follow(OrderConfirmSuccessActivity.class);
        assertEquals("王五", Json.str(lastOrder(), "Contacter"));
        // The stored PayStatus is 0, so the delivery order starts unpaid. The -1 default would
        // fail the check if the field were missing.
        assertEquals(0, Json.integer(lastOrder(), "PayStatus", -1));
    }

    @Test
    public void groupBuyOrderGoesToPayment() {
        // Orders ten units of the group buy with Id 1.
        WriteOrderTuanActivity form = TestApp.start(WriteOrderTuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteOrderTuanActivity.class).putExtra("Id", 1).putExtra("num", 10));
        // The payable total of 198 appearing marks the form as loaded.
        TestApp.waitFor(() -> TestApp.texts(form).contains("实付款：￥198"));
        assertTrue(TestApp.texts(form).contains("六味地黄丸"));

        TestApp.click(form.findViewById(R.id.button_commit_order));

        RechargeActivity pay = TestApp.follow(RechargeActivity.class);
        JsonObject order = lastOrder();
        assertEquals(Json.str(order, "OrderId"), pay.getIntent().getStringExtra("OrderId"));
        // The "tuan" extra tells the payment screen this is a group-buy order, which is stored
        // with Type "1".
        assertEquals("tuan", pay.getIntent().getStringExtra("insert"));
        assertEquals("1", Json.str(order, "Type"));
        assertEquals(198.0, Json.number(order, "Amount"), 0);
        // The group buy's Count must read 45 after this order of ten units.
        assertEquals(45, Json.integer(server.store().find("groupBuys", "Id", "1"), "Count", 0));

        // Backing out of payment opens the group-buy orders list instead of returning to the form.
        pay.onBackPressed();
        assertEquals(TuanOrderLIstActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}

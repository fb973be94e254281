/*
 * Robolectric tests for the order screens: the orders tab and its filter panels, buying again,
 * order detail actions, shipment trace, invoice page, order lines, inspection-sheet images and the
 * group-buy list. Each test resets the seeded backend and logs in. It opens a screen through an
 * Intent or the home tab and waits for a known order number or text. It then checks what the UI
 * shows or starts next, and what the store holds. The tests rely on seeded orders in different
 * states, such as shipped order 1001 and unshipped order 1002.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.merchants.ZjdImageActivity;
import com.example.medicineclient.model.merchants.ZjdViewPagerActivity;
import com.example.medicineclient.model.order.activity.InquiryLogisticsActivity;
import com.example.medicineclient.model.order.activity.InvoiceWebviewActivity;
import com.example.medicineclient.model.order.activity.OpenImageView;
import com.example.medicineclient.model.order.activity.OrderActivity;
import com.example.medicineclient.model.order.activity.OrderConfirmActivity1;
import com.example.medicineclient.model.order.activity.OrderDerdetailActivity;
import com.example.medicineclient.model.order.activity.OrderDrugSubsidiaryActivity;
import com.example.medicineclient.model.order.activity.RechargeActivity;
import com.example.medicineclient.model.order.activity.TuanOrderLIstActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.BackendServer;
import backend.Json;

/** My orders: list and filters, buy again, detail, receipt, shipment, invoice, lines, sheets, group buys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrdersTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    /**
     * Looks up a stored order by its OrderId string, so tests can read or change its fields
     * directly.
     */
    private JsonObject order(String id) {
        return server.store().find("orders", "OrderId", id);
    }

    /** The orders tab, as the app opens it after a payment. */
    private HomeActivity ordersTab() {
        HomeActivity home = TestApp.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setFlags(HomeActivity.TAB_ORDER));
        // Waiting for order 1002 and the order-status grid means both the list and the filter
        // panel exist before a test clicks them.
        TestApp.waitFor(() -> TestApp.texts(home).contains("1002") && home.findViewById(R.id.constellationsss) != null);
        return home;
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(View root, String text) {
        // The row view is found by its text and its position is asked of the list. The click then
        // passes that position, which also serves as the id argument.
        View cell = TestApp.viewWithText(root, text);
        ListView list = TestApp.first(root, ListView.class);
        int position = list.getPositionForView(cell);
        list.performItemClick(cell, position, position);
    }

    /** Opens a filter tab, picks a grid entry and confirms. */
    private static void pick(View root, String tab, int gridId, int position) {
        TestApp.viewWithText(root, tab).performClick();
        GridView grid = root.findViewById(gridId);
        // Clicking by position with a null view selects the grid entry without needing its child
        // view. The OK view is looked up in the grid's parent panel.
        grid.performItemClick(null, position, position);
        ((View) grid.getParent()).findViewById(R.id.ok).performClick();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // The month goes straight to updateDate, so callers pass it zero-based: 11 means December.
        TestApp.first(TestApp.dialogView(), DatePicker.class).updateDate(year, month, day);
        TestApp.dialogView().findViewById(R.id.tv_day_dialog_ok).performClick();
    }

    private OrderDerdetailActivity detail(int orderId) {
        OrderDerdetailActivity detail = TestApp.start(OrderDerdetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDerdetailActivity.class).putExtra("_id", orderId));
        // A non-empty order number marks the detail as loaded.
        TestApp.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_OrderId)).getText().length() > 0);
        return detail;
    }

    /** The order's lines, opened from its detail ("更多"), once the line of this drug shows. */
    private static OrderDrugSubsidiaryActivity lines(OrderDerdetailActivity detail, String ypmc) {
        // The "更多" view opens the lines screen. Waiting for the drug name means its list has
        // arrived.
        detail.findViewById(R.id.tv_more).performClick();
        OrderDrugSubsidiaryActivity lines = TestApp.follow(OrderDrugSubsidiaryActivity.class);
        TestApp.waitFor(() -> TestApp.texts(lines).contains(ypmc));
        return lines;
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes the scanner return the whole body as one token.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void ordersTabListsMyOrdersAndOpensOne() {
        HomeActivity home = TestApp.start(HomeActivity.class);
        // Opening the tab by click, leaving for the home tab and coming back checks that the
        // orders tab still shows its rows.
        home.findViewById(R.id.tab_order).performClick();
        TestApp.waitFor(() -> TestApp.texts(home).contains("1002") && TestApp.texts(home).contains("1001"));
        home.findViewById(R.id.tab_home).performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab0").getView().isShown());
        home.findViewById(R.id.tab_order).performClick();
        assertTrue(TestApp.texts(home).containsAll(java.util.Arrays.asList("1001", "全部送达物流", "1002", "待审核", "￥107.0")));

        // Clicking the row must start the detail, passing the order number as an int _id extra.
        clickRow(home.getWindow().getDecorView(), "1002");

        Intent next = TestApp.nextStarted();
        assertEquals(OrderDerdetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("_id", 0));
    }

    @Test
    public void userTabShortcutPresetsTheFilter() {
        OrderActivity orders = TestApp.start(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("orderStutes", "tv_payment_order"));
        TestApp.waitFor(() -> TestApp.texts(orders).contains("1002"));
        assertFalse(TestApp.texts(orders).contains("1001"));
        assertTrue(TestApp.texts(orders).contains("未支付"));
    }

    @Test
    public void filtersCombine() {
        HomeActivity home = ordersTab();
        View root = home.getWindow().getDecorView();

        // Position 2 of the payment-status grid hides the unpaid 1002, while 1001 stays.
        pick(root, "支付状态", R.id.constellation, 2);
        TestApp.waitFor(() -> !TestApp.texts(home).contains("1002"));
        assertTrue(TestApp.texts(home).contains("1001"));

        // Adding order-status position 1 hides 1001 as well. This shows the filters combine rather
        // than replace each other.
        pick(root, "订单状态", R.id.constellationsss, 1);
        TestApp.waitFor(() -> !TestApp.texts(home).contains("1001"));

        // The status tab is found by the label it shows after the last pick. Position 7 in the
        // same grid brings 1001 back.
        pick(root, "待审核", R.id.constellationsss, 7);
        TestApp.waitFor(() -> TestApp.texts(home).contains("1001"));
        // The range is picked in zero-based month 11, and viewWithText checks the start date shows
        // as month 12. Confirming the date panel must then hide 1001.
        TestApp.viewWithText(root, "日期选择").performClick();
        pickDate(root.findViewById(R.id.linearlayout_start_date), 2026, 11, 1);
        pickDate(root.findViewById(R.id.linearlayout_end_date), 2026, 11, 31);
        TestApp.viewWithText(root, "2026-12-01");
        ((View) root.findViewById(R.id.linearlayout_start_date).getParent()).findViewById(R.id.ok).performClick();
        TestApp.waitFor(() -> !TestApp.texts(home).contains("1001"));
    }

    @Test
    public void buyAgainPutsTheLinesBackInTheCart() {
        HomeActivity home = ordersTab();
        View row = TestApp.viewWithText(home.getWindow().getDecorView(), "1001");
        // Climbs from the order-number text up to the row view that holds the buy-again button.
        while (row.findViewById(R.id.buyagain) == null) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.buyagain).performClick();

        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Order 1001's single drug line goes back into the cart with its ordered quantity of 20.
        assertEquals("已将1种药品加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(20, Json.integer(server.store().find("carts", "DrugId", "1"), "Sl", 0));
    }

    @Test
    public void unpaidOrderDetailOffersPayment() {
        OrderDerdetailActivity detail = detail(1002);
        assertTrue(TestApp.texts(detail).containsAll(java.util.Arrays.asList("安康药业集团", "待审核", "未支付", "￥107.0", "尽快发货")));

        // Unpaid order 1002 offers payment, which starts RechargeActivity with the order id as a
        // string.
        TestApp.viewWithText(detail.getWindow().getDecorView(), "支付订单").performClick();

        Intent next = TestApp.nextStarted();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("OrderId"));
    }

    @Test
    public void confirmReceiptOnceAndOnlyWhenShipped() {
        // Two detail screens of the same order are opened. Confirming in one leaves the other
        // stale, so its later confirm must fail.
        OrderDerdetailActivity stale = detail(1001);
        OrderDerdetailActivity detail = detail(1001);
        Button take = detail.findViewById(R.id.button_production_order);
        assertEquals(View.VISIBLE, take.getVisibility());
        assertEquals("确认收货", take.getText().toString());

        take.performClick();
        OrderConfirmActivity1 done = TestApp.follow(OrderConfirmActivity1.class);
        assertTrue(TestApp.texts(done).contains("确认收货成功!"));
        // The store holds OrderStatus 8 after the confirmed receipt.
        assertEquals(8, Json.integer(order("1001"), "OrderStatus", 0));

        stale.findViewById(R.id.button_production_order).performClick();
        assertTrue(TestApp.texts(TestApp.follow(OrderConfirmActivity1.class)).contains("确认收货失败!"));
        // A freshly loaded detail hides the button, and the unshipped 1002 never shows the receipt
        // text.
        assertEquals(View.GONE, detail(1001).findViewById(R.id.button_production_order).getVisibility());
        assertFalse(TestApp.texts(detail(1002)).contains("确认收货"));
    }

    @Test
    public void shippedOrderPaidMeanwhileOffersReceiptUnderItsOwnName() {
        // Order 1002 is set to OrderStatus 6 while still unpaid, so its action button first shows
        // the payment label.
        order("1002").addProperty("OrderStatus", 6);
        // Built with a controller rather than TestApp.start so the test can pause and resume the
        // same activity.
        ActivityController<OrderDerdetailActivity> controller = Robolectric.buildActivity(OrderDerdetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDerdetailActivity.class).putExtra("_id", 1002)).setup();
        Button button = controller.get().findViewById(R.id.button_production_order);
        TestApp.waitFor(() -> "支付订单".equals(button.getText().toString()));
        TestApp.settle(500); // the second load, from onResume, has come too

        // Paying in the store, then pausing and resuming, makes the screen reload the order. The
        // same button must then switch to the receipt label and stay visible.
        order("1002").addProperty("PayStatus", 1);
        controller.pause().resume();
        TestApp.waitFor(() -> TestApp.texts(controller.get()).contains("已支付"));

        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("确认收货", button.getText().toString());
    }

    @Test
    public void expressNumberShowsTheShipmentTrace() {
        OrderDerdetailActivity detail = detail(1001);
        // Clicking the waybill text opens the logistics screen for that shipment.
        TestApp.viewWithText(detail.getWindow().getDecorView(), "运单1： SF1001001").performClick();

        InquiryLogisticsActivity logistics = TestApp.follow(InquiryLogisticsActivity.class);
        // The courier line marks the trace as loaded. The event text and its time come from the
        // backend's trace.
        TestApp.waitFor(() -> TestApp.texts(logistics).contains("快递公司:顺丰速运"));
        assertTrue(TestApp.texts(logistics).contains("快件已到达郑州转运中心"));
        assertTrue(TestApp.texts(logistics).contains("2026-11-20 16:00:00"));
    }

    @Test
    public void invoiceLinkOpensTheInvoice() throws Exception {
        OrderDerdetailActivity detail = detail(1001);
        TestApp.viewWithText(detail.getWindow().getDecorView(), "电子发票1：点击查看").performClick();

        Intent next = TestApp.nextStarted();
        assertEquals(InvoiceWebviewActivity.class.getName(), next.getComponent().getClassName());
        InvoiceWebviewActivity invoice = TestApp.start(InvoiceWebviewActivity.class, next);
        assertTrue(TestApp.texts(invoice).contains("电子发票"));
        // The Url extra is fetched directly to check that the backend serves the invoice with its
        // number, the customer and the drug.
        String page = get(next.getStringExtra("Url"));
        assertTrue(page.contains("04100123") && page.contains("便民大药房") && page.contains("阿莫西林胶囊"));
    }

    @Test
    public void orderLinesAndInspectionSheets() {
        OrderDrugSubsidiaryActivity lines = lines(detail(1001), "阿莫西林胶囊");
        assertTrue(TestApp.texts(lines).containsAll(java.util.Arrays.asList("购买数量:20盒", "批号:P0001")));

        // On a shipped line, button3 carries the view-sheets label. With two sheets it opens a
        // grid screen.
        assertEquals("查看质检单", ((Button) lines.findViewById(R.id.button3)).getText().toString());
        lines.findViewById(R.id.button3).performClick();
        ZjdImageActivity sheets = TestApp.follow(ZjdImageActivity.class);
        RecyclerView grid = sheets.findViewById(R.id.recycler_grid_list);
        // Two grid children mean both sheet images of the batch are bound.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        // Tapping the second image opens the pager at it, so its counter reads 2/2.
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        ZjdViewPagerActivity pager = TestApp.follow(ZjdViewPagerActivity.class);
        assertTrue(TestApp.texts(pager).contains("2/2"));

        // With storage granted, download saves the sheets into a folder named after the drug under
        // DCIM/Camera. The folder is then polled until both files exist.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sheets.findViewById(R.id.download).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/阿莫西林胶囊");
        TestApp.waitFor(() -> "质检单下载完成".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitFor(() -> dir.list() != null && dir.list().length == 2);
    }

    @Test
    public void sheetSaveDeniedOrFailedClosesItsDialogWithAMessage() {
        // Opened directly with the drug name and line-id extras, without going through the detail
        // screen.
        ZjdImageActivity sheets = TestApp.start(ZjdImageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZjdImageActivity.class)
                .putExtra("Ypmc", "阿莫西林胶囊").putExtra("OrderDetailId", "1001-1"));
        RecyclerView grid = sheets.findViewById(R.id.recycler_grid_list);
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        // Without permission, download first shows a dialog. Agreeing reaches the RxPermissions
        // fragment, and the test hands that fragment a denied result itself.
        sheets.findViewById(R.id.download).performClick();
        TestApp.viewWithText(TestApp.dialogView(), "同意").performClick();
        ((RxPermissionsFragment) sheets.getFragmentManager().findFragmentByTag("RxPermissions")).onRequestPermissionsResult(42,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        TestApp.waitFor(() -> "无存储权限，请前往手机设置开启相应权限!".equals(ShadowToast.getTextOfLatestToast()));
        // A denial must close the download dialog as well as show the no-storage toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestApp.settle(500); // the grid's images have come
        // Replacing the batch's Images with an empty array leaves the second download nothing to
        // save, so it must report failure and close its dialog.
        server.store().find("inspectionSheets", "Ph", "P0001").add("Images", new JsonArray());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sheets.findViewById(R.id.download).performClick();
        TestApp.waitFor(() -> "质检单下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lineWithOneSheetOpensItsLargeImageToSave() {
        // Order 1000's line has a single sheet, so button3 opens the full image screen instead of
        // a grid.
        OrderDrugSubsidiaryActivity lines = lines(detail(1000), "复方感冒灵颗粒");

        lines.findViewById(R.id.button3).performClick();
        OpenImageView sheet = TestApp.follow(OpenImageView.class);
        // The image path is the sheet endpoint, with the batch's src key.
        assertEquals(server.baseUrl() + "/Zjd.ashx?src=P0004-1", sheet.getIntent().getStringExtra("imagePath"));

        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Only DCIM is created here, and the test expects the saved file to appear inside Camera.
        camera.getParentFile().mkdirs();
        sheet.findViewById(R.id.download).performClick();
        TestApp.waitFor(() -> "质检单已保存在本地相册！".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file's name starts with the drug name followed by the sheet label.
        assertTrue(camera.list()[0].startsWith("复方感冒灵颗粒质检单"));
    }

    @Test
    public void unshippedOrderHasNoSheetsOrTrace() {
        OrderDerdetailActivity detail = detail(1002);
        OrderDrugSubsidiaryActivity lines = lines(detail, "复方感冒灵颗粒");
        // The unshipped order hides the sheets button and shows no waybill.
        assertEquals(View.GONE, lines.findViewById(R.id.button3).getVisibility());
        assertFalse(TestApp.texts(detail).contains("运单1： SF1001001"));
    }

    @Test
    public void groupBuyOrdersListAndPayTheUnpaid() {
        // Adds an unpaid group-buy order of Type "1": five units at 19.8 give the 99.0 amount the
        // list must show.
        JsonObject group = JsonParser.parseString("{\"OrderId\": 1003, \"UserName\": \"yaodian01\", \"Type\": \"1\", \"StockCode\": 102,"
                + " \"OrderStatus\": 0, \"PayStatus\": 0, \"BuyTime\": \"2026-12-02 10:00:00\", \"Amount\": 99.0, \"PostageAmount\": 0.0,"
                + " \"Lines\": [{\"DrugId\": \"8\", \"Ypmc\": \"六味地黄丸\", \"Cdmc\": \"同仁堂\", \"Gg\": \"200丸\", \"Dw\": \"瓶\","
                + " \"Yxq\": \"2028-01-31\", \"Ph\": \"P0008\", \"Image\": \"\", \"Sl\": 5, \"Dj\": 19.8}]}").getAsJsonObject();
        server.store().list("orders").add(group);

        TuanOrderLIstActivity list = TestApp.start(TuanOrderLIstActivity.class);
        TestApp.waitFor(() -> TestApp.texts(list).contains("六味地黄丸"));
        // The list must show the unpaid label, the group-buy progress, the quantity with its unit,
        // and the amount.
        assertTrue(TestApp.texts(list).containsAll(java.util.Arrays.asList("未付款:", "团购中（35%）", "购买数量:5瓶", "￥99.0")));

        // In the unpaid row this view starts payment, passing the order id as a string and the
        // tuan marker.
        list.findViewById(R.id.textview_order_day).performClick();

        Intent next = TestApp.nextStarted();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("OrderId"));
        assertEquals("tuan", next.getStringExtra("insert"));
    }
}

/*
 * Exercises drug search and browsing against the in-process backend as yaodian01: the search
 * screen with suggestions, history and supplier pick, the category grid, the drug list's sorting,
 * side filter, paging and cart button, the advanced filter, barcode scanning and pushed searches.
 * Most tests end by following the started DrugClassifgActivity and comparing the DrugIds it shows,
 * which drugIds reads once the list's first answer has come. setExpiries and setDrug rewrite the
 * expiry date and Ck value of stored drugs relative to today, so filters are checked against known
 * values. pickSupplier and frame supply what Robolectric does not: delivering an activity result
 * and a camera frame.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.camera.CameraManager;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.jpushdemo.JpushActivity;
import com.example.medicineclient.model.classify.activity.ClassifyActivity;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.activity.DrugFilterActivity;
import com.example.medicineclient.model.home.activity.CaptureActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.SearchSidebar.TerminalQueryActivty;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import q.rorbin.badgeview.QBadgeView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Json;

/** Search and browse the catalogue: search, supplier pick, categories, list, filter, scan. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    // ---- flows ----

    @Test
    public void typedNameWithSuggestionOpensTheMatchingDrugs() {
        SeekActivity seek = TestApp.start(SeekActivity.class);
        // The flow layout is filled from the backend; waiting for a known entry means the screen
        // has loaded.
        TestApp.waitFor(() -> TestApp.texts(seek.findViewById(R.id.flowlayout)).contains("板蓝根颗粒"));

        ((EditText) seek.findViewById(R.id.edittext_seek)).setText("阿莫");
        ListView suggestions = seek.findViewById(R.id.seekList);
        TestApp.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        shadowOf(suggestions).performItemClick(0);
        // Picking a suggestion replaces the partial text with the full drug name.
        assertEquals("阿莫西林胶囊", ((EditText) seek.findViewById(R.id.edittext_seek)).getText().toString());
        // textview_cancel starts the search and opens the result list.
        seek.findViewById(R.id.textview_cancel).performClick();

        DrugClassifgActivity list = TestApp.follow(DrugClassifgActivity.class);
        assertEquals(Arrays.asList("1", "2"), drugIds(list));
    }

    @Test
    public void pickedSupplierLimitsTheSearch() {
        SeekActivity seek = TestApp.start(SeekActivity.class);
        seek.findViewById(R.id.textview_group).performClick();
        TerminalQueryActivty pick = TestApp.follow(TerminalQueryActivty.class);
        // The chosen supplier's name replaces the group label and restricts the search that
        // follows.
        pickSupplier(pick, seek, "安康药业集团");
        assertEquals("安康药业集团", ((TextView) seek.findViewById(R.id.textview_group)).getText().toString());

        ((EditText) seek.findViewById(R.id.edittext_seek)).setText("阿莫西林");
        seek.findViewById(R.id.textview_cancel).performClick();

        assertEquals(Arrays.asList("2"), drugIds(TestApp.follow(DrugClassifgActivity.class)));
    }

    @Test
    public void categoryGridOpensItsDrugs() {
        ClassifyActivity classify = TestApp.start(ClassifyActivity.class);
        ListView titles = classify.findViewById(R.id.listview_titel);
        TestApp.waitFor(() -> titles.getAdapter() != null);
        // Finds the category row by its text, so the test does not depend on the order of
        // categories.
        int herbs = position(titles.getAdapter(), "中药饮片");
        shadowOf(titles).performItemClick(herbs);
        GridView grid = classify.findViewById(R.id.listview_context);
        assertEquals("补益药", TestApp.texts(grid.getAdapter().getView(0, null, grid)).get(0));
        // GridView's performItemClick takes a view, position and id; position 0 is the first
        // subcategory.
        grid.performItemClick(null, 0, 0);

        assertEquals(Arrays.asList("9", "10"), drugIds(TestApp.follow(DrugClassifgActivity.class)));
    }

    @Test
    public void drugListSortsFiltersAndAddsToCart() {
        DrugClassifgActivity list = TestApp.start(DrugClassifgActivity.class, new Intent().putExtra("MainCategory", "西药"));
        // Default order for the western-drug category.
        assertEquals(Arrays.asList("1", "2", "3", "6", "7"), drugIds(list));

        // The first price tap sorts ascending and the second descending, which exactly reverses
        // the list; the date tap gives a third order.
        list.findViewById(R.id.item_drug_sort_price).performClick();
        TestApp.waitFor(() -> drugIds(list).equals(Arrays.asList("6", "1", "3", "2", "7")));
        list.findViewById(R.id.item_drug_sort_price).performClick();
        TestApp.waitFor(() -> drugIds(list).equals(Arrays.asList("7", "2", "3", "1", "6")));
        list.findViewById(R.id.item_drug_sort_date).performClick();
        TestApp.waitFor(() -> drugIds(list).equals(Arrays.asList("7", "2", "3", "6", "1")));

        list.findViewById(R.id.tv_screening).performClick();
        View menu = list.findViewById(R.id.nav_view);
        // The drawer must be slid open before its maker options can be tapped; confirming with one
        // maker leaves drug 1.
        TestApp.slideIn(list.findViewById(R.id.drawer_layout), menu);
        TestApp.viewWithText(menu, "华北制药").performClick();
        TestApp.viewWithText(menu, "确定").performClick();
        TestApp.waitFor(() -> drugIds(list).equals(Arrays.asList("1")));

        // Builds the first data row's view; its cart button opens a dialog confirmed with the
        // add-to-cart button.
        row(list, 0).findViewById(R.id.text_add_cart).performClick();
        TestApp.viewWithText(TestApp.dialogView(), "加入购物车").performClick();
        TestApp.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cart holds one unit of drug 1, and the badge on the cart shows 1.
        assertEquals(1, Json.integer(server.store().find("carts", "DrugId", "1"), "Sl", 0));
        assertEquals("1", TestApp.first(list.findViewById(R.id.lin_gwc), QBadgeView.class).getText().toString());
    }

    @Test
    public void advancedFilterNarrowsTheListByStockAndExpiry() {
        setExpiries();
        DrugClassifgActivity list = TestApp.start(DrugClassifgActivity.class, new Intent().putExtra("MainCategory", "西药"));
        list.findViewById(R.id.tv_drug_filter).performClick();
        DrugFilterActivity filter = TestApp.follow(DrugFilterActivity.class);
        // Gives the filter screen time to load its options before they are tapped.
        TestApp.settle(300);
        filter.findViewById(R.id.radiobutton_group_iscl_zero).performClick();
        // Turning on the expiry switch asks for a range in a dialog.
        filter.findViewById(R.id.switch_filter_isjxq).performClick();
        TestApp.viewWithText(TestApp.dialogView(), "小于6个月").performClick();
        filter.findViewById(R.id.button_drug_search).performClick();

        // 1 and 3 expire within 6 months, 3 is sold whole (Ck 1), so only 1 is left.
        assertEquals(Arrays.asList("1"), drugIds(TestApp.follow(DrugClassifgActivity.class)));
    }

    @Test
    public void scannedBarcodeOpensThatDrug() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = TestApp.start(CaptureActivity.class);
        // Robolectric creates no real surface, so surfaceCreated is called by hand with the
        // preview view's holder to start the capture.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // The private cameraManager is read by reflection to learn the preview size, so the frame
        // fits it.
        CameraManager cameras = ReflectionHelpers.getField(capture, "cameraManager");
        int w = cameras.getCameraResolution().x;
        int h = cameras.getCameraResolution().y;

        // Hands the shadow camera one preview frame showing drug 4's code.
        shadowOf(cameras.getCamera()).invokePreviewCallback(frame("6910000000004", w, h));

        assertEquals(Arrays.asList("4"), drugIds(TestApp.follow(DrugClassifgActivity.class)));
    }

    // ---- rules ----

    @Test
    public void historyKeepsEachSearchOnceAndAnEmptySearchIsRefused() {
        SeekActivity seek = TestApp.start(SeekActivity.class);
        // Searching with nothing typed is refused.
        seek.findViewById(R.id.textview_cancel).performClick();
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

        // Searching the same term twice must still leave a single history row.
        for (int i = 0; i < 2; i++) {
            ((EditText) seek.findViewById(R.id.edittext_seek)).setText("布洛芬");
            seek.findViewById(R.id.textview_cancel).performClick();
            TestApp.follow(DrugClassifgActivity.class);
        }

        assertEquals(1, DataSupport.findAll(SeekHistoryDb.class).size());
        // A fresh search screen lists that single entry as one row.
        ListView history = TestApp.start(SeekActivity.class).findViewById(R.id.listview_history_list);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(Arrays.asList("布洛芬/全部"), TestApp.texts(history.getAdapter().getView(0, null, history)));
    }

    @Test
    public void searchOptionsAndSupplierCombine() {
        setExpiries();
        SeekActivity seek = TestApp.start(SeekActivity.class);
        // check12 and radiobutton_zheng add search options that combine with the supplier and with
        // the maker text typed into edittext_seek1.
        seek.findViewById(R.id.check12).performClick();
        seek.findViewById(R.id.radiobutton_zheng).performClick();
        seek.findViewById(R.id.textview_group).performClick();
        pickSupplier(TestApp.follow(TerminalQueryActivty.class), seek, "华中医药有限公司");
        ((EditText) seek.findViewById(R.id.edittext_seek1)).setText("药");
        seek.findViewById(R.id.textview_cancel).performClick();

        // Makers with 药 are those of 1, 2, 6 and 7; 6 expires after 12 months, 7 is sold whole, 2 is another supplier's.
        DrugClassifgActivity list = TestApp.follow(DrugClassifgActivity.class);
        assertEquals(Arrays.asList("1"), drugIds(list));

        // Confirming the side filter untouched keeps the search's own conditions (5 would join without the maker).
        list.findViewById(R.id.tv_screening).performClick();
        TestApp.slideIn(list.findViewById(R.id.drawer_layout), list.findViewById(R.id.nav_view));
        TestApp.viewWithText(list.findViewById(R.id.nav_view), "确定").performClick();
        // Allows a reload set off by the confirm to arrive before the list is read again.
        TestApp.settle(1500);
        assertEquals(Arrays.asList("1"), drugIds(list));
    }

    @Test
    public void pagesLoadOnScrollUntilTheLastShortPage() {
        JsonArray drugs = server.store().list("drugs");
        JsonObject model = drugs.get(0).getAsJsonObject();
        // Adds 55 copies of the first drug under fresh ids and one shared name; deepCopy leaves
        // the seed drug itself unchanged.
        for (int i = 0; i < 55; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("DrugId", "p" + i);
            copy.addProperty("Ypmc", "分页测试药");
            drugs.add(copy);
        }
        DrugClassifgActivity list = TestApp.start(DrugClassifgActivity.class, new Intent().putExtra("Ypmc", "分页测试药"));
        // A page holds 50, so 55 results make two pages.
        assertEquals(50, drugIds(list).size());
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_total_page)).getText().toString());

        // The first scroll to the end fetches page 2 with the remaining 5; the second finds no
        // further page, and after a long settle the count is still 55.
        scrollToEnd(list);
        TestApp.waitFor(() -> drugIds(list).size() == 55);
        scrollToEnd(list);
        TestApp.settle(2000);
        assertEquals(55, drugIds(list).size());
    }

    @Test
    public void pagingGoesOnAfterComingBackToTheList() {
        JsonArray drugs = server.store().list("drugs");
        for (int i = 0; i < 55; i++) {
            JsonObject copy = drugs.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("DrugId", "p" + i);
            copy.addProperty("Ypmc", "分页测试药");
            drugs.add(copy);
        }
        ActivityController<DrugClassifgActivity> controller = Robolectric.buildActivity(DrugClassifgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrugClassifgActivity.class).putExtra("Ypmc", "分页测试药")).setup();
        DrugClassifgActivity list = controller.get();
        assertEquals(50, drugIds(list).size());

        // Takes the list through a full leave-and-return cycle; paging must still fetch page 2
        // afterwards.
        controller.pause().stop().restart().start().resume();
        scrollToEnd(list);
        TestApp.settle(2500);

        assertEquals(55, drugIds(list).size());
    }

    @Test
    public void pushedSearchKeepsItsExpiryFilter() {
        setExpiries();
        // Feeds the push handler directly; the result shows the pushed expiry filter applied,
        // since of the western drugs only 6, at 30 months, is left.
        JpushActivity.ReceiveString(RuntimeEnvironment.getApplication(),
                "{\"Intent\":\"查询药品\",\"MainCategory\":\"西药\",\"StockCode\":-1,\"IsCl\":-1,\"IsJxq\":2}");

        assertEquals(Arrays.asList("6"), drugIds(TestApp.follow(DrugClassifgActivity.class)));
    }

    // ---- helpers ----

    /** Western drugs 1, 3, 6, 7 get expiries under 6, under 6, over 12 and 6-12 months; 3 and 7 are sold whole. */
    private void setExpiries() {
        // Dates are relative to today so the month bands hold whenever the test runs; drug 2 also
        // gets 9 months and is sold in parts.
        LocalDate now = LocalDate.now();
        setDrug("1", now.plusMonths(3), 0);
        setDrug("3", now.plusMonths(2), 1);
        setDrug("6", now.plusMonths(30), 0);
        setDrug("7", now.plusMonths(9), 1);
        setDrug("2", now.plusMonths(9), 0);
    }

    private void setDrug(String id, LocalDate yxq, int ck) {
        JsonObject drug = server.store().find("drugs", "DrugId", id);
        // LocalDate.toString gives the ISO yyyy-MM-dd form.
        drug.addProperty("Yxq", yxq.toString());
        drug.addProperty("Ck", ck);
    }

    /** The DrugIds the list shows, once its first answer has come. */
    private static List<String> drugIds(DrugClassifgActivity list) {
        // The list has answered once either the pager row is visible or the switcher shows its
        // second child.
        TestApp.waitFor(() -> list.findViewById(R.id.lin_page).getVisibility() == View.VISIBLE
                || ((ViewSwitcher) list.findViewById(R.id.viewswitcher_drug_classifg)).getDisplayedChild() == 1);
        ListAdapter adapter = listView(list).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The adapter can hold items that are not drug rows; only drug beans are collected,
            // and a missing adapter gives an empty list.
            if (adapter.getItem(i) instanceof DrugClassifgBean.DataBean.ListBean) {
                ids.add(((DrugClassifgBean.DataBean.ListBean) adapter.getItem(i)).getDrugId());
            }
        }
        return ids;
    }

    private static ListView listView(DrugClassifgActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
    }

    /** The view of the list's data row i, as the list draws it. */
    private static View row(DrugClassifgActivity list, int i) {
        ListView lv = listView(list);
        // A ListView's adapter puts header views first, so data row i sits after them; with one
        // header, row 0 is position 1.
        int position = i + lv.getHeaderViewsCount();
        return lv.getAdapter().getView(position, null, lv);
    }

    private static void scrollToEnd(DrugClassifgActivity list) {
        PullToRefreshListView ptr = list.findViewById(R.id.pull_refresh_listview);
        ListView lv = ptr.getRefreshableView();
        // Reports the last three items as visible and then an idle scroll state, the sequence used
        // here to make the list ask for its next page; with 53 items the first visible one is 50.
        ptr.onScroll(lv, lv.getCount() - 3, 3, lv.getCount());
        ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static int position(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row with no convert view and no parent just to read its texts.
            if (TestApp.texts(adapter.getView(i, null, null)).contains(text)) {
                return i;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError("no row " + text);
    }

    /** Taps the supplier row in the picker and hands its result back to the caller. */
    private static void pickSupplier(TerminalQueryActivty pick, Activity caller, String name) {
        ListView suppliers = pick.findViewById(R.id.sortListView);
        TestApp.waitFor(() -> suppliers.getAdapter() != null && suppliers.getAdapter().getCount() > 0);
        shadowOf(suppliers).performItemClick(position(suppliers.getAdapter(), name));
        // Selecting a supplier finishes the picker with a result.
        assertTrue(pick.isFinishing());
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are passed to the caller against its pending request.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** A camera preview frame (luminance plane of NV21) showing the code as a Code 128 barcode. */
    private static byte[] frame(String code, int w, int h) throws Exception {
        // The barcode is asked for at three quarters of the width and a third of the height; a
        // 640x480 preview gives about 480 by 160.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, w * 3 / 4, h / 3);
        // NV21 is a full-size luminance plane followed by interleaved chroma of half that size,
        // w*h*3/2 bytes; 640x480 gives 460800, and only the luminance plane is painted.
        byte[] yuv = new byte[w * h * 3 / 2];
        Arrays.fill(yuv, 0, w * h, (byte) 255);
        // Centres the code in the frame; each dark module is written as black luminance over the
        // white fill.
        int left = (w - bars.getWidth()) / 2;
        int top = (h - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    yuv[(top + y) * w + left + x] = 0;
                }
            }
        }
        return yuv;
    }
}

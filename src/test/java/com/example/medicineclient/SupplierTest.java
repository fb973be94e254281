/*
 * Checks the supplier tab of HomeActivity and the supplier shop screens under Robolectric, with
 * every test signed in as yaodian01 against a freshly reset backend. Tests often change the
 * server's store first (coupons, suppliers, stock) and then walk the UI. supplierTab waits for the
 * tab's lists, openShop taps a row and follows to the shop, and page and drugs read a shop's
 * fragments and their drug lists. Expected strings such as "H:华中医药有限公司" or "阿莫西林胶囊/101" come from
 * the rows and drugs helpers, which format a row as group letter and name and a drug as name and
 * supplier code.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineclient.SearchSidebar.SupplierSearchSideBar;
import com.example.medicineclient.SearchSidebar.SupplierSideBar;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.model.merchants.MerchantsDrugActivity;
import com.example.medicineclient.model.merchants.MerchantsFourActivity;
import com.example.medicineclient.model.merchants.MerchantsHealthActivity;
import com.example.medicineclient.model.merchants.MerchantsThreeActivity;
import com.example.medicineclient.model.merchants.MerchantsinfoTwoActivity;
import com.example.medicineclient.model.merchants.ViewPagerActivity;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Json;
import q.rorbin.badgeview.QBadgeView;

/** Suppliers: the supplier tab, a supplier's shop, its info, qualification images and search. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {
    /**
     * The backend from TestApp.reset; tests edit its store before opening screens and check it
     * after actions such as claiming a coupon or adding to the cart.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
        // Signed in before each test, so the supplier screens load as a logged-in user.
        TestApp.login("yaodian01", "abc12345");
    }

    /** The suppliers tab (HomeActivity on its supplier tab) once its three lists have arrived. */
    private static HomeActivity supplierTab() {
        // The intent's flags carry TAB_SUPPLIER to open home on the supplier tab.
        HomeActivity home = TestApp.start(HomeActivity.class, new Intent().setFlags(HomeActivity.TAB_SUPPLIER));
        // Both conditions are awaited, because the tests read the sorted list's adapter and the
        // top area, and each becomes ready on its own.
        TestApp.waitFor(() -> sortList(home).getAdapter() != null && home.findViewById(R.id.lin_top).getVisibility() == View.VISIBLE);
        return home;
    }

    private static ListView sortList(HomeActivity home) {
        return home.findViewById(R.id.sortListView);
    }

    /** The rows of the letter-sorted list as "group:name". */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter rather than child views, so rows scrolled off screen are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SupplierSearchSideBar.ContactSortModel row = (SupplierSearchSideBar.ContactSortModel) list.getAdapter().getItem(i);
            // A hot row comes out as, for example, "热门店:安康药业集团".
            out.add(row.getSortLetters() + ":" + row.getName());
        }
        return out;
    }

    /** Taps the row of the letter-sorted list and follows to the shop it opens. */
    private static <T extends android.app.Activity> T openShop(HomeActivity home, String row, Class<T> shopClass) {
        ListView list = sortList(home);
        int i = rows(list).indexOf(row);
        // indexOf gives -1 for an absent row, which the assertion reports together with the rows
        // actually shown.
        assertTrue(row + " in " + rows(list), i >= 0);
        // performItemClick goes straight to the list's item listener with the position as id; no
        // row view is needed.
        list.performItemClick(null, i, i);
        T shop = TestApp.follow(shopClass);
        // substring(2) drops a one-letter group and its colon, so "H:华中医药有限公司" waits for the text
        // "华中医药有限公司" on the shop screen.
        TestApp.waitFor(() -> TestApp.texts(shop).contains(row.substring(2)));
        return shop;
    }

    /** The drugs of a list screen's PullToRefreshListView, as "name/supplier code". */
    private static List<String> drugs(View root) {
        // getRefreshableView is the inner ListView that holds the adapter.
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        // A missing adapter gives an empty list instead of an exception, which lets callers poll
        // this inside waitFor.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only drug beans are collected; any other item type in the adapter is skipped.
            if (item instanceof DrugClassifgBean.DataBean.ListBean) {
                out.add(((DrugClassifgBean.DataBean.ListBean) item).getYpmc() + "/" + ((DrugClassifgBean.DataBean.ListBean) item).getStockId());
            }
        }
        return out;
    }

    private static <T extends Fragment> T page(android.support.v4.app.FragmentActivity shop, Class<T> type) {
        // Returns the first attached fragment of the requested class and fails the test if the
        // shop has not created that page.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void suppliersTabShowsRecommendedTopAndLetteredSuppliers() {
        HomeActivity home = supplierTab();

        List<String> rows = rows(sortList(home));
        // Rows 2 to 5 are the lettered groups in alphabetical order, while the two hot rows before
        // them are checked without regard to order.
        assertEquals(Arrays.asList("A:安康药业集团", "B:百草堂中药饮片厂", "H:华中医药有限公司", "Z:众康医疗器械公司"), rows.subList(2, 6));
        assertTrue(rows.subList(0, 2).containsAll(Arrays.asList("热门店:华中医药有限公司", "热门店:安康药业集团")));
        List<String> texts = TestApp.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("华中医药", "安康药业", "百草堂", "众康器械", "热门店", "商品数:4")));
        // the first hot row's icon is the drawable pinned at 0x7f0701c6
        View firstHot = sortList(home).getChildAt(0).findViewById(R.id.contacts_item_icon);
        // getCreatedFromResId reports which resource the icon's background was inflated from.
        assertEquals(0x7f0701c6, shadowOf(firstHot.getBackground()).getCreatedFromResId());
    }

    @Test
    public void tappingASupplierOpensItsShopWithCouponsDrugsAndCart() {
        server.store().list("userCoupons").remove(0); // yaodian01 has not claimed 华中's coupon yet
        MerchantsFourActivity shop = openShop(supplierTab(), "H:华中医药有限公司", MerchantsFourActivity.class);
        // Waits until the unclaimed-coupon button and the drug list have both been shown before
        // reading the screen.
        TestApp.waitFor(() -> TestApp.texts(shop).contains("点击领券") && TestApp.texts(shop).contains("布洛芬缓释胶囊"));

        List<String> texts = TestApp.texts(shop);
        assertTrue(texts.containsAll(Arrays.asList("首页", "商品", "保健食品", "资质", "4", "满200.0可用", "20.0", "阿莫西林胶囊")));
        // Every drug here carries stock id 101, the code of this supplier.
        assertEquals(Arrays.asList("阿莫西林胶囊/101", "布洛芬缓释胶囊/101", "板蓝根颗粒/101", "硝苯地平缓释片/101"),
                drugs(page(shop, MerchantsDrugActivity.class).getView()));
        TestApp.viewWithText(shop.getWindow().getDecorView(), "保健食品").performClick();
        // Waits for the health-food page to list its two drugs after the tab switch.
        TestApp.waitFor(() -> drugs(page(shop, MerchantsHealthActivity.class).getView()).size() == 2);
        assertEquals(Arrays.asList("板蓝根颗粒/101", "硝苯地平缓释片/101"), drugs(page(shop, MerchantsHealthActivity.class).getView()));

        // the shop's coupon claimed
        TestApp.viewWithText(shop.getWindow().getDecorView(), "点击领券").performClick();
        // The claim is checked in the server store, where a userCoupons entry for coupon 501
        // appears.
        TestApp.waitFor(() -> server.store().find("userCoupons", "CouponId", "501") != null);

        // a recommended drug into the cart
        RecyclerView recommended = shop.findViewById(R.id.recommended_recycler);
        // The cart icon of the first recommended drug opens a dialog whose button confirms the
        // add.
        recommended.getChildAt(0).findViewById(R.id.image_gwc1).performClick();
        TestApp.viewWithText(TestApp.dialogView(), "加入购物车").performClick();
        TestApp.waitFor(() -> !server.store().list("carts").isEmpty());
        JsonObject line = server.store().list("carts").get(0).getAsJsonObject();
        // The cart line records the signed-in user and drug 1.
        assertEquals("yaodian01/1", Json.str(line, "UserName") + "/" + Json.str(line, "DrugId"));
    }

    @Test
    public void shopTitleOpensTheSupplierInfo() {
        MerchantsFourActivity shop = openShop(supplierTab(), "H:华中医药有限公司", MerchantsFourActivity.class);
        shop.findViewById(R.id.lin_merchants_info).performClick();

        MerchantsinfoTwoActivity info = TestApp.follow(MerchantsinfoTwoActivity.class);
        // Waits on the description line because the info arrives asynchronously; the remaining
        // fields are then asserted together.
        TestApp.waitFor(() -> TestApp.texts(info).contains("商家介绍:综合医药批发"));
        assertTrue(TestApp.texts(info).containsAll(Arrays.asList("华中医药有限公司", "包邮类型:满500元包邮", "最小订单金额:￥200",
                "是", "对公账户:华中医药有限公司", "对公卡号:6222000000000101", "开  户  行:中国工商银行", "开户行支行名称:郑州金水支行")));
    }

    @Test
    public void qualificationTabOpensTheImagesFullScreen() {
        MerchantsFourActivity shop = openShop(supplierTab(), "H:华中医药有限公司", MerchantsFourActivity.class);
        TestApp.viewWithText(shop.getWindow().getDecorView(), "资质").performClick();
        RecyclerView grid = shop.findViewById(R.id.recycler_grid_list);
        // This supplier has three qualification images, so the grid has three children once laid
        // out.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);

        grid.getChildAt(1).findViewById(R.id.image).performClick();

        ViewPagerActivity pager = TestApp.follow(ViewPagerActivity.class);
        // Tapping the second image opens the pager at position 2 of 3, and the intent carries the
        // full list of image URLs.
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.text)).getText().toString());
        assertEquals("https://www.medicine.example/qyzz/101-gsp.jpg", pager.getIntent().getStringArrayListExtra("InstructionsList").get(1));
    }

    @Test
    public void searchInsideASupplierListsOnlyItsDrugs() {
        MerchantsThreeActivity shop = openShop(supplierTab(), "A:安康药业集团", MerchantsThreeActivity.class);
        shop.findViewById(R.id.tv_search).performClick();

        SeekActivity seek = TestApp.follow(SeekActivity.class);
        // The seek screen shows the supplier it is limited to.
        assertEquals("安康药业集团", ((TextView) seek.findViewById(R.id.textview_group)).getText().toString());
        ((EditText) seek.findViewById(R.id.edittext_seek)).setText("阿莫西林");
        // Tapping it with the text entered opens the result list.
        seek.findViewById(R.id.textview_cancel).performClick();

        DrugClassifgActivity result = TestApp.follow(DrugClassifgActivity.class);
        View root = result.getWindow().getDecorView();
        TestApp.waitFor(() -> !drugs(root).isEmpty());
        // Only the match from supplier 102 is listed, although supplier 101 also has a drug of
        // that name.
        assertEquals(Arrays.asList("阿莫西林胶囊/102"), drugs(root));
    }

    @Test
    public void lettersGroupSuppliersAndTheSearchBoxFiltersByNameOrPinyin() {
        // Two extra suppliers: one under A, to sort inside an existing group, and one whose first
        // letter is a digit.
        JsonObject ai = Json.obj("StockCode", 105, "StockName", "爱心药房", "CompanyName", "爱心药房", "ShortName", "爱心", "FirstName", "A", "ClassIfy", "1");
        JsonObject digit = Json.obj("StockCode", 106, "StockName", "1号药仓", "CompanyName", "1号药仓", "ShortName", "1号", "FirstName", "1", "ClassIfy", "1");
        server.store().list("suppliers").add(ai);
        server.store().list("suppliers").add(digit);
        for (int code : new int[]{105, 106}) {
            // Each gets one drug in stock, since suppliers without stock are left out of the
            // lettered list, as aSupplierWithNoStockIsOnlyInTheTopRow shows.
            server.store().list("drugs").add(Json.obj("DrugId", "9" + code, "Ypmc", "药" + code, "StockCode", code, "KcSl", 5, "Yxq", "2028-01-31"));
        }
        HomeActivity home = supplierTab();
        ListView list = sortList(home);

        // 安康 sorts before 爱心 within A, and the digit supplier comes last under "#".
        assertEquals(Arrays.asList("A:安康药业集团", "A:爱心药房", "B:百草堂中药饮片厂", "H:华中医药有限公司", "Z:众康医疗器械公司", "#:1号药仓"),
                rows(list).subList(2, 8));
        // the letter shows on the first row of its group only
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.tv_catagory).getVisibility());
        // Row 3 is the second A row, so its letter header is hidden.
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.tv_catagory).getVisibility());

        ((EditText) home.findViewById(R.id.et_search)).setText("bct");
        // "bct" matches the pinyin initials of 百草堂中药饮片厂; the filtered list holds no hot rows.
        assertEquals(Arrays.asList("B:百草堂中药饮片厂"), rows(list));
        ((EditText) home.findViewById(R.id.et_search)).setText("药房");
        // A Chinese substring matches by name, and only 爱心药房 contains it.
        assertEquals(Arrays.asList("A:爱心药房"), rows(list));
    }

    @Test
    public void aSupplierWithNoStockIsOnlyInTheTopRow() {
        for (JsonElement e : server.store().list("drugs")) {
            // Drugs of StockCode 103 get KcSl 0; the assertions below show that this is 百草堂's
            // stock.
            if (Json.str(e.getAsJsonObject(), "StockCode").equals("103")) {
                e.getAsJsonObject().addProperty("KcSl", 0);
            }
        }
        HomeActivity home = supplierTab();

        assertFalse(rows(sortList(home)).contains("B:百草堂中药饮片厂"));
        // Its short name still appears among the tab's texts, from the top area.
        assertTrue(TestApp.texts(home).contains("百草堂"));
    }

    @Test
    public void withNoSuppliersTheLetterIndexDrawsEmpty() {
        server.store().data.add("suppliers", new JsonArray()); // no suppliers at all
        HomeActivity home = TestApp.start(HomeActivity.class, new Intent().setFlags(HomeActivity.TAB_SUPPLIER));
        TestApp.waitFor(() -> sortList(home).getAdapter() != null);
        // The extra settle lets any late update reach the adapter before its count is read.
        TestApp.settle(500);
        assertEquals(0, sortList(home).getAdapter().getCount());

        SupplierSideBar sideBar = home.findViewById(R.id.sidrbar);
        // Laid out by hand at 30x600 so the draw below has a size, then drawn onto a bitmap canvas
        // with no letters to show.
        sideBar.layout(0, 0, 30, 600);
        sideBar.draw(new Canvas(Bitmap.createBitmap(30, 600, Bitmap.Config.ARGB_8888))); // no exception
    }

    @Test
    public void backClosesTheGoodsFilterBeforeLeavingTheShop() {
        MerchantsThreeActivity shop = openShop(supplierTab(), "A:安康药业集团", MerchantsThreeActivity.class);
        TestApp.viewWithText(shop.getWindow().getDecorView(), "商品").performClick();
        // The settle lets the goods fragment create its view before it is read.
        TestApp.settle(200);
        View goods = page(shop, MerchantsDrugActivity.class).getView();
        assertNotNull(goods);
        android.support.v4.widget.DrawerLayout drawer = goods.findViewById(R.id.drawer_layout);
        TestApp.viewWithText(goods, "筛选").performClick();
        // Tapping only starts the drawer's slide, so slide runs it to the end before isDrawerOpen
        // is checked.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.END));

        // The first back closes the drawer and keeps the shop open; only the second back finishes
        // it.
        shop.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.END));
        assertFalse(shop.isFinishing());
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void healthFoodAddedToTheCartCountsOnTheShopBadge() {
        // Drug 5's stock is raised to 100 so that adding it to the cart can go through.
        server.store().find("drugs", "DrugId", "5").addProperty("KcSl", 100);
        MerchantsFourActivity shop = openShop(supplierTab(), "H:华中医药有限公司", MerchantsFourActivity.class);
        TestApp.viewWithText(shop.getWindow().getDecorView(), "保健食品").performClick();
        View health = page(shop, MerchantsHealthActivity.class).getView();
        TestApp.waitFor(() -> drugs(health).size() == 2);

        ListView list = ((PullToRefreshListView) health.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        // The position just after the header views is the first health-food drug; its row is built
        // from the adapter to reach its add-to-cart button.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.text_add_cart).performClick();
        TestApp.viewWithText(TestApp.dialogView(), "加入购物车").performClick();
        // Waits for either result toast, then asserts success, so a refusal shows up as the wrong
        // message instead of a timeout.
        TestApp.waitFor(() -> Arrays.asList("加入购物车成功", "加入购物车失败").contains(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The badge sits in the parent of lin_gwc and shows the cart count after the add, here 1.
        assertEquals("1", TestApp.first((View) shop.findViewById(R.id.lin_gwc).getParent(), QBadgeView.class).getText().toString());
    }

    @Test
    public void aShopRecreatedByTheSystemKeepsShowingItsSupplier() {
        // Built directly from an intent carrying the supplier's name, code 101 and first letter,
        // without going through the tab.
        ActivityController<MerchantsFourActivity> controller = Robolectric.buildActivity(MerchantsFourActivity.class,
                new Intent().putExtra("StockName", "华中医药有限公司").putExtra("StockCode", 101).putExtra("firstname", "H")).setup();
        MerchantsFourActivity before = controller.get();
        TestApp.viewWithText(before.getWindow().getDecorView(), "资质").performClick(); // all four pages made
        TestApp.waitFor(() -> ((RecyclerView) before.findViewById(R.id.recycler_grid_list)).getAdapter() != null);

        // recreate destroys and rebuilds the activity; the new instance must still load the
        // qualification grid, health foods and home page for supplier 101.
        MerchantsFourActivity shop = controller.recreate().get();
        RecyclerView grid = shop.findViewById(R.id.recycler_grid_list);
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        TestApp.viewWithText(shop.getWindow().getDecorView(), "保健食品").performClick();
        TestApp.waitFor(() -> drugs(page(shop, MerchantsHealthActivity.class).getView()).size() == 2);
        TestApp.viewWithText(shop.getWindow().getDecorView(), "首页").performClick();
        TestApp.waitFor(() -> TestApp.texts(shop).contains("对公卡号:6222000000000101"));
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames, so nothing calls computeScroll). */
    private static void slide(View drawer) {
        // 50 steps of 10 ms give the drawer's scroller about half a second to finish.
        for (int i = 0; i < 50; i++) {
            TestApp.settle(10);
            drawer.computeScroll();
        }
    }
}

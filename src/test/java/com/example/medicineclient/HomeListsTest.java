/*
 * Robolectric tests that drive the home page's list screens against the in-process BackendServer
 * returned by TestApp.reset(). Each test starts signed in, opens a screen (often with an "action"
 * extra naming the backend list to load), waits for rows, and then reads the screen through
 * helpers rather than through adapters. makers() turns the on-screen text into the ordered list of
 * maker names found in the server's drug store, and that list is what most assertions compare.
 * Some tests first add data to server.store() with addOrder or copied drugs, so the screen loads
 * it from the server. Paging is triggered by selecting the last row and firing an idle scroll
 * state by hand, and the shown() helpers pick the visible view when drop-down panels reuse ids.
 */
package com.example.medicineclient;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.model.classify.activity.ClinicRecommendationActivity;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.activity.HomeCompanySelfDrugActivity;
import com.example.medicineclient.model.classify.activity.HomeDailyDealActivity;
import com.example.medicineclient.model.classify.activity.HomeHotDrugsActivity;
import com.example.medicineclient.model.classify.activity.HomeHyYlQxActivity;
import com.example.medicineclient.model.classify.activity.HomeLovelyDrugActivity;
import com.example.medicineclient.model.classify.activity.HomeNewZgSelfDrugActivity;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.PurchaseHistoryActivity;
import com.example.medicineclient.model.home.activity.RankingActivity;
import com.example.medicineclient.model.order.activity.SellWellAtPresentActivity;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import backend.Json;

/** The home page's lists: flagged lists, deals, rankings and purchase history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeListsTest {
    /**
     * Backend of the current test; tests write seed changes into its store before opening a screen
     * and read carts back from it afterwards.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Reset comes before sign-in, so every test begins signed in as the same shop account on a
        // fresh store.
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    @Test
    public void hotListShowsTheHotDrugs() {
        // open() puts the action name in the "action" extra and returns only once at least one
        // maker is on screen.
        Activity hot = open(HomeHotDrugsActivity.class, "GetHotDrugsList");

        assertEquals(asList("华北制药", "中美史克", "华润三九", "稳健医疗"), makers(hot));
    }

    @Test
    public void guessYouLikeOffersDrugsLikeThoseBoughtAndAddsOneToTheCart() {
        Activity lovely = open(HomeLovelyDrugActivity.class, "GetLovelyList");
        assertEquals(asList("石药集团", "白云山"), makers(lovely));

        // row() climbs from the maker's text to its list row, so the click lands on that row's
        // price area and not on another row's view with the same id.
        row(TestApp.viewWithText(lovely.getWindow().getDecorView(), "石药集团")).findViewById(R.id.lin_xianjia).performClick();
        // The click opens a dialog; text_shop in it confirms adding the drug to the cart.
        TestApp.dialogView().findViewById(R.id.text_shop).performClick();

        // The toast marks the end of the add-to-cart request, so the store is read only after it
        // appears.
        TestApp.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cart line is looked up by the clicked drug's DrugId, and the next two lines check it
        // belongs to the signed-in account with a quantity of one.
        JsonObject line = server.store().find("carts", "DrugId", "2");
        assertEquals("yaodian01", Json.str(line, "UserName"));
        assertEquals(1, Json.integer(line, "Sl", 0));
    }

    @Test
    public void selfOperatedListShowsTheMakersOwnDrugs() {
        Activity self = open(HomeCompanySelfDrugActivity.class, "GetCompanySelfDrugList");

        assertEquals(asList("拜耳医药", "同仁堂", "鱼跃医疗"), makers(self));
    }

    @Test
    public void selfOperatedListKeepsAShortFilteredPageWhenScrolledToItsEnd() {
        // Twelve deep copies of drug 7 get new ids "s0" to "s11"; deepCopy keeps the id change off
        // the original, so the maker filter below yields the original plus 12 copies, 13 rows.
        for (int i = 0; i < 12; i++) {
            JsonObject copy = server.store().find("drugs", "DrugId", "7").deepCopy();
            copy.addProperty("DrugId", "s" + i);
            server.store().list("drugs").add(copy);
        }
        Activity self = open(HomeCompanySelfDrugActivity.class, "GetCompanySelfDrugList");
        // tv_screening opens the filter drawer; slideIn finishes the drawer's slide so the maker
        // entries in nav_view are shown and clickable.
        self.findViewById(R.id.tv_screening).performClick();
        TestApp.slideIn(self.findViewById(R.id.drawer_layout), self.findViewById(R.id.nav_view));
        TestApp.viewWithText(self.findViewById(R.id.nav_view), "拜耳医药").performClick();
        PullToRefreshListView pull = (PullToRefreshListView) self.findViewById(R.id.pull_refresh_listview);
        ListView list = pull.getRefreshableView();
        // The filter is applied only by this confirm button, after the maker has been picked.
        TestApp.viewWithText(self.findViewById(R.id.nav_view), "确定").performClick();
        // rowCount leaves out header and footer views, so 13 counts data rows only.
        TestApp.waitFor(() -> rowCount(list) == 13);

        // Robolectric does not scroll, so selecting the last row and then reporting an idle scroll
        // state is how the list is made to see that its end was reached and ask for more.
        list.setSelection(list.getCount() - 1);
        TestApp.settle(50);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A fixed wait, since the expected outcome is that nothing changes and there is no event
        // to wait for.
        TestApp.settle(2000);

        // Child 0 of the switcher must still be displayed and all 13 filtered rows kept, so
        // reaching the end of this short filtered page neither swaps the list out nor loses or
        // duplicates rows.
        assertEquals(0, ((ViewSwitcher) self.findViewById(R.id.viewswitcher_drug_classifg)).getDisplayedChild());
        assertEquals(13, rowCount(list));
    }

    @Test
    public void directSupplyListShowsTheNewDrugs() {
        Activity direct = open(HomeNewZgSelfDrugActivity.class, "GetNewZgSelfDrugList");

        assertEquals(asList("石药集团", "东北制药", "宁夏中宁"), makers(direct));
    }

    @Test
    public void dailyDealsShowTodaysPriceAgainstTheUsualAndSortOnIt() {
        Activity deals = open(HomeDailyDealActivity.class, "GetDailyDealList");
        assertEquals(asList("华润三九", "东北制药", "稳健医疗"), makers(deals));
        // The deal prices are checked only as texts present anywhere on screen, not per row.
        assertTrue(TestApp.texts(deals).containsAll(asList("9.9", "7.9", "6.5", "1.9")));

        // Tapping the price sort header reorders the rows.
        deals.findViewById(R.id.item_drug_sort_price).performClick();

        // Waits for the reorder by watching the maker that must come first, then checks the whole
        // order.
        TestApp.waitFor(() -> makers(deals).indexOf("稳健医疗") == 0);
        assertEquals(asList("稳健医疗", "东北制药", "华润三九"), makers(deals));
    }

    @Test
    public void recommendedSelectionShowsTheDrugsOfTheHomePagesType() {
        // The cast selects the CharSequence overload of putExtra, so the title is stored as a
        // CharSequence extra; type 1 chooses which drugs the list loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicRecommendationActivity.class)
                .putExtra("action", "GetRecommendDrugList").putExtra("type", 1).putExtra("Title", (CharSequence) "精选推荐");
        Activity recommended = TestApp.start(ClinicRecommendationActivity.class, intent);

        TestApp.waitFor(() -> !makers(recommended).isEmpty());
        assertEquals(asList("中美史克", "同仁堂", "甘肃岷县"), makers(recommended));
        // The title passed in the intent must appear on the screen.
        assertTrue(TestApp.texts(recommended).contains("精选推荐"));
    }

    @Test
    public void deviceZoneOnTheHomePageListsTheMedicalDevices() {
        HomeActivity home = TestApp.start(HomeActivity.class);

        // The device-zone entry on the home page starts the device list, which follow() then picks
        // up.
        home.findViewById(R.id.textview_qixie).performClick();

        HomeHyYlQxActivity devices = TestApp.follow(HomeHyYlQxActivity.class);
        TestApp.waitFor(() -> !makers(devices).isEmpty());
        assertEquals(asList("鱼跃医疗", "稳健医疗"), makers(devices));
    }

    @Test
    public void deviceZoneBrowsedAsATouristShowsPricesAfterSigningIn() {
        // Signing in with empty credentials and clearing isLogin leaves the app in the tourist
        // state.
        TestApp.login("", "");
        BeanApplication.isLogin = false; // a tourist, as LoginActivity leaves it
        // The controller is kept so the same activity can later be taken through stop and restart.
        ActivityController<HomeHyYlQxActivity> controller = Robolectric.buildActivity(HomeHyYlQxActivity.class).setup();
        TestApp.waitFor(() -> !makers(controller.get()).isEmpty());
        // A tourist sees the list but not this price.
        assertFalse(TestApp.texts(controller.get()).contains("￥168.0"));

        // Signing in again while the activity is in the background, as the login page would.
        TestApp.login("yaodian01", "abc12345");
        // Runs the activity through the lifecycle of returning to it; the prices can only appear
        // if the screen reloads on the way back.
        controller.pause().stop().restart().start().resume(); // back from the login page

        // Both prices appear once the screen has reloaded for the signed-in user.
        TestApp.waitFor(() -> TestApp.texts(controller.get()).containsAll(asList("￥168.0", "￥6.5")));
    }

    @Test
    public void hotSellRankingPutsTheBestSellersFirstAndFiltersByCategory() {
        SellWellAtPresentActivity ranking = TestApp.start(SellWellAtPresentActivity.class);
        TestApp.waitFor(() -> !makers(ranking).isEmpty());
        assertEquals(asList("华北制药", "华润三九"), makers(ranking));

        // Opens the category tab, picks the option and confirms with that panel's ok button.
        choose(ranking, "全部", "中成药", R.id.ok);

        // Only one maker's drugs fall in the chosen category.
        TestApp.waitFor(() -> makers(ranking).size() == 1);
        assertEquals(asList("华润三九"), makers(ranking));
    }

    @Test
    public void hotSellRankingCountsTheBuyersOfAnAreaOrTheOrders() {
        // The 100-unit order from another shop puts drug 6's maker first when ranking by quantity,
        // as the next assertion shows.
        addOrder("yaodian02", "2026-11-25 09:00:00", "6", 100);
        // A single one-unit order by the signed-in shop, which matters only when counting
        // purchases rather than units.
        addOrder("yaodian01", "2026-12-02 09:00:00", "4", 1);
        SellWellAtPresentActivity ranking = TestApp.start(SellWellAtPresentActivity.class);
        TestApp.waitFor(() -> !makers(ranking).isEmpty());
        assertEquals(asList("东北制药", "华北制药", "华润三九"), makers(ranking));

        // Switching from quantity to purchase count makes the big order count as one purchase, so
        // another maker comes first.
        choose(ranking, "销量", "购买次数", R.id.ok);
        TestApp.waitFor(() -> makers(ranking).indexOf("华润三九") == 0);

        // The area panel has its own confirm button, ok1, because the panels share ids.
        choose(ranking, "全国", "洛阳", R.id.ok1);
        // Only one maker has buyers in the chosen area.
        TestApp.waitFor(() -> makers(ranking).size() == 1);
        assertEquals(asList("东北制药"), makers(ranking));
    }

    @Test
    public void hotSellRankingShowsItsRowsOnceAfterComingBack() {
        ActivityController<SellWellAtPresentActivity> controller = Robolectric.buildActivity(SellWellAtPresentActivity.class).setup();
        // Waits for exactly the two seeded rows before leaving the screen.
        TestApp.waitFor(() -> makers(controller.get()).size() == 2);

        // Leaving and coming back must reload without appending the rows a second time.
        controller.pause().stop().restart().start().resume();
        // Fixed wait so any second load has finished before rows are counted.
        TestApp.settle(1500);

        assertEquals(asList("华北制药", "华润三九"), makers(controller.get()));
    }

    @Test
    public void rankingFromTheHotSellRankingSwitchesFromNationalToRegional() {
        // A large order from another shop changes the national ranking, which the switch to
        // regional must then drop.
        addOrder("yaodian02", "2026-11-25 09:00:00", "6", 100);
        SellWellAtPresentActivity sellWell = TestApp.start(SellWellAtPresentActivity.class);
        // The right title button opens the ranking screen.
        sellWell.findViewById(R.id.imagebutton_right).performClick();
        RankingActivity ranking = TestApp.follow(RankingActivity.class);
        // ranks() keeps only numbered rows such as "1. name".
        TestApp.waitFor(() -> TestApp.texts(ranking).contains("1. 维生素C片"));
        assertEquals(asList("1. 维生素C片", "2. 阿莫西林胶囊", "3. 复方感冒灵颗粒"), ranks(ranking));

        // The right radio button switches from national to regional.
        ranking.findViewById(R.id.radiobutton_right).performClick();

        TestApp.waitFor(() -> TestApp.texts(ranking).contains("1. 阿莫西林胶囊"));
        assertEquals(asList("1. 阿莫西林胶囊", "2. 复方感冒灵颗粒"), ranks(ranking));
    }

    @Test
    public void rankingOfAnAreaWithoutSalesShowsTheEmptyView() {
        // This account replaces the one from setUp; its area has no sales.
        TestApp.login("yaodian04", "abc12345");
        RankingActivity ranking = TestApp.start(RankingActivity.class);
        // The national view has rows before switching.
        TestApp.waitFor(() -> !ranks(ranking).isEmpty());

        ranking.findViewById(R.id.radiobutton_right).performClick();

        // The empty view's text marks that the regional load finished with no rows.
        TestApp.waitFor(() -> TestApp.texts(ranking).contains("暂无数据"));
        assertEquals(asList(), ranks(ranking));
    }

    @Test
    public void purchaseHistoryListsMyPurchasesAndOpensTheDrug() {
        PurchaseHistoryActivity history = TestApp.start(PurchaseHistoryActivity.class);
        TestApp.waitFor(() -> !makers(history).isEmpty());
        // makers() keeps duplicates, so a maker with two purchases appears twice.
        assertEquals(asList("华润三九", "华北制药", "华润三九"), makers(history));

        ListView list = first(history, ListView.class);
        // Positions count the list's header view, so position 2 is the second purchase row, whose
        // maker is second in the list above.
        list.performItemClick(null, 2, 0);

        // The item click starts the drug screen; its intent must carry name, maker and spec.
        Intent drug = TestApp.nextStarted();
        assertEquals(DrugClassifgActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals("阿莫西林胶囊", drug.getStringExtra("Ypmc"));
        assertEquals("华北制药", drug.getStringExtra("Cdmc"));
        assertEquals("0.25g*24粒", drug.getStringExtra("Gg"));
    }

    @Test
    public void purchaseHistoryFiltersByNameAndByDateRange() {
        PurchaseHistoryActivity history = TestApp.start(PurchaseHistoryActivity.class);
        // All three purchases are shown before filtering.
        TestApp.waitFor(() -> makers(history).size() == 3);

        // Opens the name-filter tab; the short settle lets its panel become shown.
        TestApp.viewWithText(history.getWindow().getDecorView(), "药品名称").performClick();
        TestApp.settle(50);
        ((EditText) shown(history, R.id.edit_orderNumber)).setText("阿莫西林");
        // shown() finds the visible ok, since each drop-down panel has its own view with this id.
        shown(history, R.id.ok).performClick();
        TestApp.waitFor(() -> makers(history).size() == 1);
        assertEquals(asList("华北制药"), makers(history));

        TestApp.viewWithText(history.getWindow().getDecorView(), "日期选择").performClick();
        TestApp.settle(50);
        // DatePicker months count from zero, so 10 is the eleventh month.
        pickDate(history, R.id.linearlayout_start_date, 2026, 10, 20);
        pickDate(history, R.id.linearlayout_end_date, 2026, 10, 30);
        shown(history, R.id.ok).performClick();
        // The result is the same as before, so there is no change to wait for and a fixed wait is
        // used.
        TestApp.settle(500);
        assertEquals(asList("华北制药"), makers(history));

        // After a range is applied, the tab shows the range as its label, and clicking that label
        // reopens the date panel.
        TestApp.viewWithText(history.getWindow().getDecorView(), "2026-11-20-2026-11-30").performClick();
        TestApp.settle(50);
        // A range that matches none of the purchases, so the empty state with the way home must
        // appear.
        pickDate(history, R.id.linearlayout_start_date, 2026, 10, 21);
        pickDate(history, R.id.linearlayout_end_date, 2026, 11, 1);
        shown(history, R.id.ok).performClick();

        TestApp.waitFor(() -> history.findViewById(R.id.tv_go_home).isShown());
        assertEquals(asList(), makers(history));
    }

    @Test
    public void purchaseHistoryWithoutPurchasesShowsTheWayHome() {
        TestApp.login("yaodian04", "abc12345");
        PurchaseHistoryActivity history = TestApp.start(PurchaseHistoryActivity.class);
        // The toast signals that the load returned no purchases.
        TestApp.waitFor(() -> "无数据".equals(ShadowToast.getTextOfLatestToast()));

        View home = history.findViewById(R.id.tv_go_home);
        // The null check turns a missing view into an assertion failure rather than an exception.
        assertTrue(home != null && home.isShown());
    }

    @Test
    public void purchaseHistoryLoadsTheNextPageWithTheSameFilter() {
        // Eleven extra orders of drug 1 with ten units each; with the seeded purchases the first
        // page holds 10 rows and the name filter matches 12.
        for (int day = 10; day < 21; day++) {
            addOrder("yaodian01", "2026-12-" + day + " 08:00:00", "1", 10);
        }
        PurchaseHistoryActivity history = TestApp.start(PurchaseHistoryActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.pull_refresh_listview);
        ListView list = pull.getRefreshableView();
        // The first page is full at 10 rows, so there is a next page to load.
        TestApp.waitFor(() -> rowCount(list) == 10);
        TestApp.viewWithText(history.getWindow().getDecorView(), "药品名称").performClick();
        TestApp.settle(50);
        ((EditText) shown(history, R.id.edit_orderNumber)).setText("阿莫西林");
        shown(history, R.id.ok).performClick();
        TestApp.settle(500);

        // Same manual end-of-list trigger as in the self-operated test.
        list.setSelection(list.getCount() - 1);
        TestApp.settle(50);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        // Waits for the next page, then settles so a later page or duplicate would also be
        // counted.
        TestApp.waitFor(() -> rowCount(list) > 10);
        TestApp.settle(300);
        // 12 rows means the next page used the name filter: 10 filtered rows plus the 2 remaining.
        assertEquals(12, rowCount(list));
        // No row of a drug outside the filter may appear on the added page.
        assertTrue(!TestApp.texts(history).contains("复方感冒灵颗粒"));
    }

    /**
     * Keeps texts of the form digits, dot, space, rest, e.g. "2. name" is kept and "2 name" is
     * not.
     */
    private static List<String> ranks(Activity ranking) {
        List<String> rows = new ArrayList<>();
        for (String text : TestApp.texts(ranking)) {
            if (text.matches("\\d+\\. .*")) {
                rows.add(text);
            }
        }
        return rows;
    }

    /**
     * Waiting for a maker means the list's first request has returned and its rows are drawn.
     */
    private <T extends Activity> T open(Class<T> screen, String action) {
        T activity = TestApp.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("action", action));
        TestApp.waitFor(() -> !makers(activity).isEmpty());
        return activity;
    }

    /** The makers of the catalogue shown on screen, top to bottom (each drug has its own maker). */
    private List<String> makers(Activity activity) {
        // Collects every maker in the drug store; the set serves only for membership tests.
        Set<String> all = new LinkedHashSet<>();
        for (JsonElement drug : server.store().list("drugs")) {
            all.add(Json.str(drug.getAsJsonObject(), "Cdmc"));
        }
        List<String> shown = new ArrayList<>();
        // Walks the screen's texts in order and keeps each exact match, so duplicates stay and any
        // other text is dropped.
        for (String text : TestApp.texts(activity)) {
            if (all.contains(text)) {
                shown.add(text);
            }
        }
        return shown;
    }

    /**
     * Adds a finished order with one line, copying name, maker, spec, unit and price from the drug
     * store and asking the store for the next OrderId.
     */
    private void addOrder(String userName, String buyTime, String drugId, int sl) {
        JsonObject drug = server.store().find("drugs", "DrugId", drugId);
        JsonObject line = Json.obj("DrugId", drugId, "Ypmc", Json.str(drug, "Ypmc"), "Cdmc", Json.str(drug, "Cdmc"),
                "Gg", Json.str(drug, "Gg"), "Dw", Json.str(drug, "Dw"), "Image", "", "Sl", sl, "Dj", Json.number(drug, "Dj"));
        server.store().list("orders").add(Json.obj("OrderId", server.store().nextId("orders", "OrderId"), "UserName", userName,
                "Type", "0", "OrderStatus", 8, "BuyTime", buyTime, "Lines", asList(line)));
    }

    /** Opens a drop-down tab, picks an option in its grid and confirms with the panel's button. */
    private void choose(Activity activity, String tab, String option, int okId) {
        TestApp.viewWithText(activity.getWindow().getDecorView(), tab).performClick();
        TestApp.settle(50);
        // Only the open panel's grid is shown, so the first shown GridView is the one to pick
        // from.
        GridView grid = shown(activity.getWindow().getDecorView(), GridView.class);
        // Clicks every grid child whose texts include the option, passing its index as both
        // position and id.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (TestApp.texts(grid.getChildAt(i)).contains(option)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // okId differs by panel, e.g. ok for category and ok1 for area.
        shown(activity, okId).performClick();
    }

    private void pickDate(Activity activity, int field, int year, int month, int day) {
        // The field opens a day dialog; the date is set on its DatePicker directly and confirmed
        // with the dialog's ok.
        shown(activity, field).performClick();
        View dialog = TestApp.dialogView();
        ((DatePicker) dialog.findViewById(R.id.datepicker_day_dialog)).updateDate(year, month, day);
        dialog.findViewById(R.id.tv_day_dialog_ok).performClick();
    }

    /** The list row (a direct child of the list) holding the view. */
    private static View row(View view) {
        // Stops at the first ancestor whose parent is a list, which is the row the list adapter
        // created.
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int rowCount(ListView list) {
        // Data rows only, e.g. a count of 12 with one header and one footer gives 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static <T extends View> T first(Activity activity, Class<T> type) {
        return TestApp.first(activity.getWindow().getDecorView(), type);
    }

    /** The first view with the id that the user can see (drop-down panels share ids). */
    private static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search in child order; isShown also needs every ancestor visible, so a hidden
     * panel's view with the same id is passed over, and null means no shown match.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

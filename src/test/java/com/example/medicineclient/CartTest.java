/*
 * Robolectric tests of the cart tab of HomeActivity, run against the in-process backend that
 * TestApp.reset returns. Each test seeds rows into the backend's "carts" list with line(), opens
 * the tab, and drives its views. It then waits until the stored rows or the shown texts change,
 * and reads stored() to check what the server kept. Pages that the cart starts are read with
 * TestApp.nextStarted. When the cart hands control back to HomeActivity, that intent is passed to
 * the same controller with newIntent.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.home.activity.HomeActivity;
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

import java.util.List;

import backend.BackendServer;
import backend.Json;

/** The cart tab: view, quantity, promotion, removal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class CartTest {
    /**
     * Backend that is rebuilt before each test; its store holds the cart, drug and user data that
     * the page loads.
     */
    private BackendServer server;
    /**
     * Controller of the HomeActivity under test, kept so later steps can deliver new intents to
     * the same instance.
     */
    private ActivityController<HomeActivity> home;

    /**
     * Every test starts from freshly seeded data with the same user logged in, so tests do not see
     * each other's cart rows.
     */
    @Before
    public void setUp() {
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    /**
     * Seeds one ticked cart row ("Selected" is "1") for the logged-in user straight into the
     * store, so the page has to load it from the server.
     */
    private void line(String drugId, int sl) {
        server.store().list("carts").add(Json.obj("UserName", "yaodian01", "DrugId", drugId, "Sl", sl, "Selected", "1"));
    }

    /**
     * Returns the first stored row for the drug, or null once the server has removed it; the
     * deletion tests wait on that null.
     */
    private JsonObject stored(String drugId) {
        for (JsonElement e : server.store().list("carts")) {
            if (Json.str(e.getAsJsonObject(), "DrugId").equals(drugId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens the cart as every cart icon does (HomeActivity on its cart tab) and waits until it shows. */
    private View openCart() {
        // Setting TAB_CART as the intent flags is what selects the cart tab, the same flag the
        // long-press test later expects on the intent sent back.
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setFlags(HomeActivity.TAB_CART)).setup();
        View root = home.get().getWindow().getDecorView();
        // The wait ends on either condition, so it works whether or not any lines are shown.
        TestApp.waitFor(() -> root.findViewById(R.id.bottom).getVisibility() == View.VISIBLE
                || ((RecyclerView) root.findViewById(R.id.recylerView)).getAdapter() != null);
        // Lets work still queued after the first bind finish before the caller reads texts.
        TestApp.settle(100);
        return root;
    }

    /** The cart row (a child of the list) showing the text. */
    private static View row(View root, String text) {
        // Climbs from the matching text view to the direct child of the RecyclerView, so the row's
        // own buttons can be found with findViewById.
        View view = TestApp.viewWithText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }


    /**
     * The expected discount of 10 is the supplier promotion on drug 1's line, whose pre-discount
     * sum of 125 also fits the totals in the promotion and ticking tests.
     */
    @Test
    public void cartShowsLinesBySupplierAndPromotionWithTotalsAndBadge() {
        line("1", 10);
        line("4", 10);

        List<String> texts = TestApp.texts(openCart());

        assertTrue(texts.containsAll(List.of("华中医药有限公司", "满100元减10元", "阿莫西林胶囊", "10盒",
                "安康药业集团", "复方感冒灵颗粒", "合计：￥214.0", "优惠：￥10.0", "运费：￥18.0")));
        // "2" is the badge count, one for each seeded line.
        assertTrue(texts.contains("2"));
    }

    @Test
    public void emptyCartSuggestsDrugsThatCanBeAdded() {
        // No lines are seeded, so the page shows suggested drugs in place of the cart.
        View root = openCart();
        assertTrue(TestApp.texts(root).contains("阿莫西林胶囊"));

        // The cart icon on a suggestion opens a dialog, and the dialog's button adds the drug; the
        // new row is stored with quantity 1.
        TestApp.click(root.findViewById(R.id.image_gwc1));
        TestApp.click(TestApp.dialogView().findViewById(R.id.text_shop));

        TestApp.waitFor(() -> stored("1") != null);
        assertEquals(1, Json.integer(stored("1"), "Sl", 0));
    }

    @Test
    public void plusInEditModeStoresTheNewQuantity() {
        line("1", 10);
        View root = openCart();

        // The header button switches the list to edit mode, where the plus and minus buttons act
        // on the stored quantity.
        TestApp.click(root.findViewById(R.id.imagebutton_right));
        TestApp.click(row(root, "阿莫西林胶囊").findViewById(R.id.cart_single_product_num_add));

        // The new quantity is checked first in the store (10 + 1 = 11) and then in the re-bound
        // row.
        TestApp.waitFor(() -> Json.integer(stored("1"), "Sl", 0) == 11);
        TestApp.settle(100);
        assertTrue(TestApp.texts(row(root, "阿莫西林胶囊")).contains("11"));
    }

    @Test
    public void switchingThePromotionRegroupsTheLine() {
        line("1", 10);
        View root = openCart();

        // Opening the promotion picker loads its choices, so the test waits for the 5%-off entry
        // before clicking its row.
        TestApp.click(row(root, "阿莫西林胶囊").findViewById(R.id.tv_activity_reset));
        TestApp.waitFor(() -> TestApp.dialogTexts().contains("购买即享9.5折"));
        TestApp.click((View) TestApp.viewWithText(TestApp.dialogView(), "购买即享9.5折").getParent());

        // With 5% off the pre-discount 125, the discount is 6.25 and the total 125 - 6.25 =
        // 118.75. The line's PromotionId in the store changes to "2".
        TestApp.waitFor(() -> TestApp.texts(root).contains("优惠：￥6.25"));
        assertEquals("2", Json.str(stored("1"), "PromotionId"));
        assertTrue(TestApp.texts(root).contains("合计：￥118.75"));
    }

    @Test
    public void deleteRemovesTheTickedLines() {
        line("1", 10);
        line("3", 10);
        View root = openCart();

        // Entering edit mode shows the delete button; both seeded lines are ticked, so the dialog
        // counts 2 kinds.
        TestApp.click(root.findViewById(R.id.imagebutton_right));
        TestApp.click(root.findViewById(R.id.textview_tv_delete));
        assertTrue(TestApp.dialogTexts().contains("确认要删除这2种商品吗?"));
        TestApp.click(TestApp.viewWithText(TestApp.dialogView(), "确认"));

        TestApp.waitFor(() -> server.store().list("carts").size() == 0);
        // After the store empties, the list is rebuilt with an adapter set, which shows the page
        // reloaded.
        TestApp.waitFor(() -> ((RecyclerView) root.findViewById(R.id.recylerView)).getAdapter() != null);
    }

    /** Offline the cart never loads, yet the edit button shows: edit and done leave the header as before. */
    @Test
    public void editAndDoneWhileTheCartCannotLoad() {
        // No active network makes the cart load fail.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The activity is built directly rather than with openCart, whose wait would never end
        // because nothing loads.
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setFlags(HomeActivity.TAB_CART)).setup();
        View root = home.get().getWindow().getDecorView();
        TestApp.settle(100);

        // Pressing edit and then done must bring back the edit icon and hide the done text, even
        // with no list on screen.
        TestApp.click(root.findViewById(R.id.imagebutton_right));
        TestApp.click(root.findViewById(R.id.textView_righttext));

        assertEquals(View.VISIBLE, root.findViewById(R.id.imagebutton_right).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.textView_righttext).getVisibility());
    }

    @Test
    public void longPressDeletesTheLineThroughHome() {
        line("1", 10);
        line("3", 10);
        View root = openCart();

        // Deleting from the long-press menu ends with a new intent back to HomeActivity on the
        // cart tab. The test delivers it to the existing controller with newIntent, which reloads
        // the cart.
        row(root, "布洛芬缓释胶囊").findViewById(R.id.item_shop).performLongClick();
        TestApp.click(TestApp.viewWithText(TestApp.dialogView(), "删除"));
        Intent back = TestApp.nextStarted();
        assertEquals(HomeActivity.TAB_CART, back.getFlags());
        home.newIntent(back);

        TestApp.waitFor(() -> stored("3") == null);
        // Only the pressed line goes; the other line stays stored.
        assertTrue(stored("1") != null);
    }

    @Test
    public void minusAtTheMinimumRemovesTheLine() {
        // A quantity of 1 is the lowest, so minus asks to remove the line rather than lowering it.
        line("3", 1);
        View root = openCart();

        TestApp.click(root.findViewById(R.id.imagebutton_right));
        TestApp.click(row(root, "布洛芬缓释胶囊").findViewById(R.id.cart_single_product_num_reduce));
        TestApp.click(TestApp.viewWithText(TestApp.dialogView(), "确认"));
        // As with the long press, the removal returns through a HomeActivity intent that must
        // reach the existing instance.
        home.newIntent(TestApp.nextStarted());

        TestApp.waitFor(() -> stored("3") == null);
    }

    @Test
    public void totalsCountTheTickedLinesOnly() {
        line("1", 10);
        line("3", 10);
        View root = openCart();
        // 273 is drug 1's 115 after its 10 discount plus drug 3's 10 × 15.8 = 158.
        assertTrue(TestApp.texts(root).contains("合计：￥273.0"));

        // Unticking drug 3 drops its 158, leaving 115, and stores its Selected as "0".
        TestApp.click(row(root, "布洛芬缓释胶囊").findViewById(R.id.lin_ckAllParent));

        TestApp.waitFor(() -> TestApp.texts(root).contains("合计：￥115.0"));
        assertEquals("0", Json.str(stored("3"), "Selected"));
        assertEquals("1", Json.str(stored("1"), "Selected"));

        // Check-all ticks every line again: Selected goes back to "1" and the total back to 273.
        TestApp.click(root.findViewById(R.id.textview_check_all));

        TestApp.waitFor(() -> "1".equals(Json.str(stored("3"), "Selected")));
        TestApp.waitFor(() -> TestApp.texts(root).contains("合计：￥273.0"));
    }

    @Test
    public void aSoldOutLineIsMarkedAndStopsCheckout() {
        line("1", 20);
        // Drug 5 is seeded sold out, so its row carries the sold-out mark.
        line("5", 2);
        View root = openCart();
        assertTrue(TestApp.texts(row(root, "板蓝根颗粒")).contains("当前药品已售空"));

        // Checkout stops on the sold-out line and offers to search other batches. Confirming opens
        // DrugClassifgActivity with the drug's name in the "Ypmc" extra.
        TestApp.click(root.findViewById(R.id.textview_tv_jiesuan));
        assertTrue(TestApp.dialogTexts().contains("板蓝根颗粒当前批次已售空，是否搜索该品种的其它批次?"));
        TestApp.click(TestApp.viewWithText(TestApp.dialogView(), "确定"));

        Intent search = TestApp.nextStarted();
        assertEquals(DrugClassifgActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("板蓝根颗粒", search.getStringExtra("Ypmc"));
    }
}

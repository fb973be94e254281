/*
 * Robolectric tests for the home tab against the in-process BackendServer, signed in as one shop
 * account. home() clears the session's cached home data and waits for the banner pager to fill, so
 * each call reloads the page as after sign-in. Web sections are checked by fetching the server's
 * HTML with page(), pulling a callapp link out of it with link(), feeding it to the
 * WebViewClient's shouldOverrideUrlLoading and checking the next started intent with started().
 * Licence reminders are driven by expiry fields set on the server's user and detected by scanning
 * shown dialogs; the once-a-day rule is tested through the "isPastDue" value in DataStore.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.medicineclient.licenses.LicensesToUploadActivity;
import com.example.medicineclient.model.classify.activity.ClassifyActivity;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.activity.DrugTuanDetailsActivity;
import com.example.medicineclient.model.classify.activity.HomeHotDrugsActivity;
import com.example.medicineclient.model.home.activity.BannerWebActivity;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.NoticeInfoActivity;
import com.example.medicineclient.model.home.activity.NoticeInfoDetailsActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.model.shoppingcart.fragment.ShoppingCartFragment;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.tools.DataStore;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Json;

/** Home tab: home page, banner and web links, licence-expiry reminder, notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Backend of the current test; tests change its user and notices before opening screens.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
    }

    /** Opens the home tab as after sign-in (no cached home data) and waits for its data. */
    private HomeActivity home() {
        // Without clearing this, the home page could draw cached data and skip the requests under
        // test.
        Session.getInstance().homeData = null;
        HomeActivity home = TestApp.start(HomeActivity.class);
        // The banner pager is the first ViewPager inside flashview.
        ViewPager pager = TestApp.first(home.findViewById(R.id.flashview), ViewPager.class);
        // A filled banner adapter marks that home data arrived; the settle gives the other home
        // requests time to finish.
        TestApp.waitFor(() -> pager.getAdapter().getCount() > 0);
        TestApp.settle(500);
        return home;
    }

    private static WebView web(HomeActivity home) {
        return home.findViewById(R.id.webviewhome);
    }

    private static String page(String url) {
        // A plain HTTP GET to the test server, decoded as UTF-8; an IOException becomes an
        // AssertionError so the test fails there.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String link(String html, String action) {
        // The match runs from the callapp prefix to the closing quote, i.e. the link as written in
        // an href; only the first match is returned, and none fails the test.
        Matcher m = Pattern.compile("http://callapp/" + action + "\\?param=[^\"]+").matcher(html);
        assertTrue(m.find());
        return m.group();
    }

    private static Intent started(Class<?> cls) {
        // Each call takes the next started intent, so calls must follow the clicks in order.
        Intent next = TestApp.nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homePageShowsBannersNoticesWebSectionAndBadge() {
        HomeActivity home = home();

        // Three banners come from the server.
        assertEquals(3, TestApp.first(home.findViewById(R.id.flashview), ViewPager.class).getAdapter().getCount());
        ViewFlipper notices = home.findViewById(R.id.homepage_notice_vf);
        // The notice flipper fills in on its own request, after the banners.
        TestApp.waitFor(() -> notices.getChildCount() > 0);
        assertEquals("板蓝根颗粒新到货", ((TextView) notices.getChildAt(0)).getText().toString());
        // getView() gives the Android WebView behind the SDK view, whose shadow records the last
        // loaded URL.
        assertEquals(server.baseUrl() + "/Direct/Business/IndexPage.aspx",
                shadowOf((android.webkit.WebView) web(home).getView()).getLastLoadedUrl());
        assertEquals("诊所推荐", ((TextView) home.findViewById(R.id.textview_youshi)).getText().toString());
        // The badge is searched among the siblings of lin_msg through its parent; visible means
        // unread messages.
        View badge = TestApp.first((View) home.findViewById(R.id.lin_msg).getParent(), q.rorbin.badgeview.QBadgeView.class);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Each click is checked right after it, since started() takes one intent at a time.
        home.findViewById(R.id.textview_seek).performClick();
        started(SeekActivity.class);
        home.findViewById(R.id.textview_fenlei).performClick();
        started(ClassifyActivity.class);
        home.findViewById(R.id.textview_rexiao).performClick();
        assertEquals("GetHotDrugsList", started(HomeHotDrugsActivity.class).getStringExtra("action"));
        home.findViewById(R.id.imagebutton_msg).performClick();
        started(NoticeInfoActivity.class);
    }

    @Test
    public void bannersNoticesAndPageLinksOpenTheirScreens() {
        HomeActivity home = home();
        ViewPager pager = TestApp.first(home.findViewById(R.id.flashview), ViewPager.class);
        // Jumps to the middle banner without animation so the pager lays out child views to both
        // sides.
        pager.setCurrentItem(1, false);
        TestApp.settle(50);

        // Child indexes are the pager's child views, not banner positions; the three open a drug
        // by name, a drug by stock code, and a web page.
        pager.getChildAt(0).performClick();
        assertEquals("阿莫西林胶囊", started(DrugClassifgActivity.class).getStringExtra("Ypmc"));
        pager.getChildAt(2).performClick();
        assertEquals(104, started(DrugClassifgActivity.class).getIntExtra("StockCode", 0));
        pager.getChildAt(1).performClick();
        BannerWebActivity banner = TestApp.follow(BannerWebActivity.class);
        WebView bannerWeb = banner.findViewById(R.id.webview_banner);
        String url = shadowOf((android.webkit.WebView) bannerWeb.getView()).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/Direct/Business/AdPage.aspx?AdId=2", url);
        // The shadow does not render pages, so the ad's HTML is fetched from the server to find
        // its link.
        String ad = page(url);
        assertTrue(ad.contains("六味地黄丸团购"));
        bannerWeb.getWebViewClient().shouldOverrideUrlLoading(bannerWeb, link(ad, "groupbuydrugdetails"));
        // paramJsonStr holds URL-encoded JSON, decoded before comparing.
        assertEquals("{\"Id\":\"1\"}", decode(started(DrugTuanDetailsActivity.class).getStringExtra("paramJsonStr")));

        String index = page(server.baseUrl() + "/Direct/Business/IndexPage.aspx");
        web(home).getWebViewClient().shouldOverrideUrlLoading(web(home), link(index, "searchdrug"));
        assertEquals("{\"MainCategory\":\"西药\"}", decode(started(DrugClassifgActivity.class).getStringExtra("paramJsonStr")));
    }

    private static String decode(String s) {
        // The Charset overload of URLDecoder.decode, which throws no checked exception.
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    @Test
    public void addingFromTheHomePageTellsTheCart() {
        // A mutable counter the anonymous receiver can update from inside its callback.
        AtomicInteger heard = new AtomicInteger();
        HomeActivity home = home();
        // Counts local broadcasts with the cart screen's action, registered after the home page
        // has loaded.
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.incrementAndGet();
            }
        }, new IntentFilter(ShoppingCartFragment.SHOPPINGCARTACTION));
        String index = page(server.baseUrl() + "/Direct/Business/IndexPage.aspx");

        // The showcart link opens the add-to-cart dialog.
        web(home).getWebViewClient().shouldOverrideUrlLoading(web(home), link(index, "showcart"));
        TestApp.waitFor(() -> TestApp.dialogTexts().contains("加入购物车"));
        TestApp.viewWithText(TestApp.dialogView(), "加入购物车").performClick();

        // Exactly one broadcast, and the server holds one cart line.
        TestApp.waitFor(() -> heard.get() == 1);
        assertEquals(1, server.store().list("carts").size());
    }

    @Test
    public void expiredLicenceRemindsAndLeadsToTheLicences() {
        // An expiry date in the past on one licence field should raise the reminder.
        server.store().user("yaodian01").addProperty("WtsYxq", "2020-01-01");
        home();

        TestApp.waitFor(HomeTest::reminder);
        answerReminder("去查看");
        LicensesToUploadActivity licences = TestApp.follow(LicensesToUploadActivity.class);
        // The licence screen must show the expiry date stored on the server.
        TestApp.waitFor(() -> "2020-01-01".contentEquals(((TextView) licences.findViewById(R.id.textview_client_legal_person_day)).getText()));
    }

    /** Whether the licence-expiry reminder is showing (other dialogs may have come after it). */
    private static boolean reminder() {
        // getShownDialogs also returns dialogs already closed, so only those still showing count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && TestApp.texts(dialog.getWindow().getDecorView()).contains("证照过期提醒")) {
                return true;
            }
        }
        return false;
    }

    private static void answerReminder(String button) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Clicks the button in every showing reminder, in case more than one was opened.
            if (dialog.isShowing() && TestApp.texts(dialog.getWindow().getDecorView()).contains("证照过期提醒")) {
                TestApp.viewWithText(dialog.getWindow().getDecorView(), button).performClick();
            }
        }
    }

    private static String day(LocalDate date) {
        // Year, month and day as eight digits without separators, the form the test writes to and
        // expects back from isPastDue.
        return date.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Test
    public void reminderComesOnceADayAlsoAcrossMonthEnds() {
        server.store().user("yaodian01").addProperty("GspYxq", "2020-01-01");
        home();
        TestApp.waitFor(HomeTest::reminder);
        // Closing the reminder marks it as shown for today.
        answerReminder("关闭");

        home();
        // A second home load on the same day must not raise it again.
        assertFalse(reminder());

        // last shown on the last day of the month before
        LocalDate today = LocalDate.now(ZoneId.of("GMT+8"));
        // Any started activity gives the DataStore a context, so the test can read and write the
        // same isPastDue value the home page uses.
        DataStore store = new DataStore(TestApp.start(android.app.Activity.class));
        // The first of this month minus one day is the last day of last month, so the reminder
        // must come back even though the stored day is from another month.
        store.addValue("isPastDue", day(today.withDayOfMonth(1).minusDays(1)));
        home();
        TestApp.waitFor(HomeTest::reminder);
        answerReminder("关闭");
        // After closing, the stored day becomes today.
        assertEquals(day(today), store.getValue("isPastDue"));

        home();
        assertFalse(reminder());
    }

    @Test
    public void onlyADatePastTodayCountsAsExpired() {
        // Same offset as the GMT+8 zone used above, so "today" matches the reminder logic.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        // An expiry of today is not yet past.
        server.store().user("yaodian01").addProperty("JyxkzYxq", today.toString());
        home();
        assertFalse(reminder());

        // Yesterday is past, so the reminder appears.
        server.store().user("yaodian01").addProperty("JyxkzYxq", today.minusDays(1).toString());
        home();
        TestApp.waitFor(HomeTest::reminder);
    }

    @Test
    public void noticesListNewestFirstAndOpenTheirHtml() {
        NoticeInfoActivity list = TestApp.start(NoticeInfoActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview_notice_info)).getRefreshableView();
        TestApp.waitFor(() -> rows.getAdapter() != null);
        // Position 1 is the first data row after the header, and it holds the newest notice.
        assertEquals("板蓝根颗粒新到货", ((com.example.medicineclient.bean.NoticeInfoBean.DataEntity.ListEntity) rows.getItemAtPosition(1)).getTitle());

        rows.performItemClick(null, 1, 0);
        Intent open = TestApp.nextStarted();
        // The click starts the detail screen with the notice's id; that intent is then used to
        // start it.
        assertEquals(3, open.getIntExtra("NoticeId", 0));
        NoticeInfoDetailsActivity detail = TestApp.start(NoticeInfoDetailsActivity.class, open);
        WebView web = detail.findViewById(R.id.webviewNoticeInfo);
        android.webkit.WebView shown = (android.webkit.WebView) web.getView();
        // The detail page builds its HTML and passes it to loadDataWithBaseURL, which the shadow
        // records.
        TestApp.waitFor(() -> shadowOf(shown).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(shown).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("板蓝根颗粒新到货") && html.contains("白云山板蓝根颗粒已到货") && html.contains("2026-12-10 08:00:00"));

        // The notice HTML carries a callapp link, handled by the detail page's WebViewClient.
        web.getWebViewClient().shouldOverrideUrlLoading(web, link(html, "searchdrug"));
        assertEquals("{\"Ypmc\":\"板蓝根颗粒\"}", decode(started(DrugClassifgActivity.class).getStringExtra("paramJsonStr")));
    }

    @Test
    public void noticesLoadTheNextPageAtTheEndOfTheList() {
        // Twenty-two old notices with ids 101 to 122, all older than the seeded ones; with those 3
        // the total is 25.
        for (int i = 1; i <= 22; i++) {
            server.store().list("notices").add(Json.obj("NoticeId", 100 + i, "NoticeType", "公告", "Title", "旧公告" + i,
                    "Content", "<p>旧</p>", "Time", String.format("2025-01-%02d 08:00:00", i), "IsNew", 0));
        }
        NoticeInfoActivity list = TestApp.start(NoticeInfoActivity.class);
        PullToRefreshListView refresh = list.findViewById(R.id.listview_notice_info);
        ListView rows = refresh.getRefreshableView();
        TestApp.waitFor(() -> rows.getAdapter() != null);
        // The first page holds 20 of the 25.
        assertEquals(20, count(rows));

        // Two end-of-list triggers: the first must add the last 5, the second must add nothing.
        for (int page = 0; page < 2; page++) {
            rows.setSelection(rows.getCount() - 1);
            TestApp.settle(50);
            refresh.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            TestApp.settle(1800);
        }

        // 25 rows means no page was skipped or repeated.
        assertEquals(25, count(rows));
        // Position 25 is the last data row after the header, the oldest notice.
        assertEquals("旧公告1", ((com.example.medicineclient.bean.NoticeInfoBean.DataEntity.ListEntity) rows.getItemAtPosition(25)).getTitle());
    }

    /** Data rows (headers and footers left out). */
    private static int count(ListView rows) {
        return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }
}

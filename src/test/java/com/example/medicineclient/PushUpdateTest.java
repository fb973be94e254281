/*
 * Checks how the app routes an opened JPush notification to a screen, and the version check that
 * offers, downloads and installs a newer APK. openNotice sends the SDK's opened-notification
 * broadcast with a JSON extras string and returns the first activity started afterwards.
 * assertScreen then checks that intent's target and that it opens in a new task. setUp empties the
 * started-activity queue first, so each test reads only what its own notice starts. The update
 * tests edit the backend's version list, clear the session's current version and start the home
 * screen to set off the check.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.medicineclient.db.PostRequestDb;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.activity.DrugDetailsActivity;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.NoticeInfoDetailsActivity;
import com.example.medicineclient.model.order.activity.JpushWebviewActivity;
import com.example.medicineclient.model.order.activity.OrderDerdetailActivity;
import com.example.medicineclient.model.user.activity.FeedbackActivity;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.server.UpdateService;
import com.example.medicineclient.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.BackendServer;

/** Push notices opened to their screens and the app update. */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        // Drains the queue of started activities; nextStarted returns null once it is empty.
        while (TestApp.nextStarted() != null) {
            // drop what earlier steps started
        }
    }

    /** The JPush SDK's broadcast for an opened notice, with its extras JSON; the started screen, or null. */
    private Intent openNotice(String extra) {
        // The broadcast carries the app's package as its category and the notice JSON under the
        // SDK's extras key; the notice's kind is in its Intent field.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        TestApp.settle(50);
        // Null when the notice started nothing.
        return TestApp.nextStarted();
    }

    private static void assertScreen(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is started from a broadcast rather than from an activity, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void drugSearchNoticeOpensTheSearchListAndIsStored() {
        Intent started = openNotice("{\"Intent\":\"查询药品\",\"Ypmc\":\"阿莫西林\",\"Cdmc\":\"华北制药\",\"StockCode\":101,\"Ph\":\"P0001\"}");

        assertScreen(DrugClassifgActivity.class, started);
        assertEquals("阿莫西林", started.getStringExtra("Ypmc"));
        assertEquals("华北制药", started.getStringExtra("Cdmc"));
        assertEquals(101, started.getIntExtra("StockCode", -1));
        assertEquals("P0001", started.getStringExtra("Ph"));
        // The opened notice is also saved as a PostRequestDb row; the newest row must hold its
        // kind, drug name and stock code joined here with slashes.
        List<PostRequestDb> stored = DataSupport.findAll(PostRequestDb.class);
        assertEquals("查询药品/阿莫西林/101", stored.get(stored.size() - 1).getmIntent() + "/" + stored.get(stored.size() - 1).getYpmc()
                + "/" + stored.get(stored.size() - 1).getStockCode());
    }

    @Test
    public void noticeAndSystemNoticeOpenTheNotice() {
        // Both kinds route to the same detail screen, with NoticeId passed on as an int.
        for (String kind : new String[]{"查看公告", "系统通知"}) {
            Intent started = openNotice("{\"Intent\":\"" + kind + "\",\"NoticeId\":3}");
            assertScreen(NoticeInfoDetailsActivity.class, started);
            assertEquals(3, started.getIntExtra("NoticeId", -1));
        }
    }

    @Test
    public void shipmentReceiptAndOrderNoticesOpenTheOrder() {
        // Each of the three order kinds opens the order detail, with _id passed on as an int.
        for (String kind : new String[]{"发货通知", "自动收货", "订单详情"}) {
            Intent started = openNotice("{\"Intent\":\"" + kind + "\",\"_id\":1001}");
            assertScreen(OrderDerdetailActivity.class, started);
            assertEquals(1001, started.getIntExtra("_id", -1));
        }
    }

    @Test
    public void webNoticeOpensThePage() {
        Intent started = openNotice("{\"Intent\":\"网址\",\"Title\":\"春季订货会\",\"Url\":\"https://www.medicine.example/fair\"}");

        assertScreen(JpushWebviewActivity.class, started);
        assertEquals("春季订货会", started.getStringExtra("Title"));
        assertEquals("https://www.medicine.example/fair", started.getStringExtra("Url"));
    }

    @Test
    public void drugDetailNoticeOpensTheDrug() {
        // DrugId arrives as a JSON string and is passed on as a string extra.
        Intent started = openNotice("{\"Intent\":\"药品详情\",\"DrugId\":\"3\"}");

        assertScreen(DrugDetailsActivity.class, started);
        assertEquals("3", started.getStringExtra("DrugId"));
    }

    @Test
    public void replyNoticeOpensMyMessages() {
        assertScreen(FeedbackActivity.class, openNotice("{\"Intent\":\"消息回复\"}"));
    }

    @Test
    public void unknownNoticeKindOpensNothingButIsStored() {
        int before = DataSupport.findAll(PostRequestDb.class).size();

        // An unrecognised kind starts no screen but still adds exactly one stored row.
        assertNull(openNotice("{\"Intent\":\"积分变动\",\"NoticeId\":4}"));
        assertEquals(before + 1, DataSupport.findAll(PostRequestDb.class).size());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Raising the first stored version to 1.1 makes the backend report a version newer than
        // the installed 1.0.
        server.store().list("appVersions").get(0).getAsJsonObject().addProperty("Version", "1.1");
        TestApp.login("yaodian01", "abc12345");
        Session.getInstance().GETCURRENTVERSION = ""; // as SplashActivity does on each start
        TestApp.start(HomeActivity.class);
        TestApp.waitFor(() -> TestApp.dialogTexts().contains("立即更新"));
        // The dialog joins the offered version and the release notes with a newline.
        assertTrue(TestApp.dialogTexts().contains("发现新版本1.1\n1.优化供应商店铺；2.修复已知问题"));

        TestApp.viewWithText(TestApp.dialogView(), "立即更新").performClick();
        // Robolectric only records a started service, so UpdateService is built and given its
        // start command by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

        // The download is finished once a view intent with the APK MIME type, the install prompt,
        // has been started.
        TestApp.waitFor(() -> {
            Intent next = TestApp.nextStarted();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction())
                    && "application/vnd.android.package-archive".equals(next.getType());
        });
        // The saved file must match the stub APK the backend serves byte for byte, and its name
        // carries the new version.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/medicineclient.apk")), Files.readAllBytes(Utils.updateFile.toPath()));
        assertTrue(Utils.updateFile.getName().equals("medicineclient1.1.apk"));
    }

    @Test
    public void sameVersionOffersNoUpdate() {
        TestApp.login("yaodian01", "abc12345");
        Session.getInstance().GETCURRENTVERSION = "";
        TestApp.start(HomeActivity.class);
        // The check has answered once the session holds the reported 1.0, so an empty dialog list
        // then means no offer was made.
        TestApp.waitFor(() -> "1.0".equals(Session.getInstance().GETCURRENTVERSION));

        assertTrue(TestApp.dialogTexts().isEmpty());
    }
}

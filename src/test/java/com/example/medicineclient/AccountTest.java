/*
 * Robolectric tests that drive the account screens through their real views against the
 * BackendServer returned by TestApp.reset before each test. Each test signs in, either through the
 * login screen or with TestApp.login. It then clicks views and uses TestApp helpers to pick up
 * started activities. Finally it checks the UI along with the server store or the device's local
 * storage. Results that arrive later are awaited with TestApp.waitFor or settle instead of being
 * asserted at once.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.db.PostRequestDb;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.IntegralActivity;
import com.example.medicineclient.model.loginregister.activity.LoginActivity;
import com.example.medicineclient.model.order.activity.AboutUsActivity;
import com.example.medicineclient.model.user.activity.AlterPasswordActivity;
import com.example.medicineclient.model.user.activity.CancellationActivity;
import com.example.medicineclient.model.user.activity.UserInfoActivity;
import com.example.medicineclient.model.user.activity.UserInfoAmendActivity;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.utils.UserInfoSPUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.LocalDate;

import backend.BackendServer;
import backend.Json;

/** The Me tab, my info, edit profile, change password, sign out, about us. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Each test seeds its data through this server's store() before opening any screen.
        server = TestApp.reset();
    }


    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in on the login screen, as the app does (it saves the profile), and opens home. */
    private static HomeActivity signIn() {
        // Uses the real login button, so the profile is saved the way the app saves it after a
        // login.
        LoginActivity login = TestApp.start(LoginActivity.class);
        TestApp.type(login, R.id.edittext_name, "yaodian01");
        TestApp.type(login, R.id.edittext_pds, "abc12345");
        login.findViewById(R.id.button_login).performClick();
        return TestApp.followHome();
    }

    /** The screen shows its success page (child 1) before it closes. */
    private static void successShownBeforeClosing(Activity activity, int switcherId) {
        // Child 1 must be showing while the activity is still open, and only then may the activity
        // finish; this order is what is checked.
        ViewSwitcher switcher = activity.findViewById(switcherId);
        TestApp.waitFor(() -> switcher.getDisplayedChild() == 1);
        assertFalse(activity.isFinishing());
        TestApp.waitFor(activity::isFinishing);
    }

    private static UserInfoActivity myInfo() {
        HomeActivity home = signIn();
        // Switches to the Me tab; the top-right button then opens the info screen.
        home.findViewById(R.id.tab_user).performClick();
        home.findViewById(R.id.imagebutton_right).performClick();
        return TestApp.follow(UserInfoActivity.class);
    }

    @Test
    public void meTabSumsUpTheAccountAndCallsItsServiceManager() {
        // Counted: unused coupons not expired, the user's own favourites, all notices.
        LocalDate today = LocalDate.now();
        // One coupon ends a year after today and another ended yesterday, so only the first can
        // count as not expired.
        server.store().find("coupons", "CouponId", "501").addProperty("EndDate", today.plusYears(1).toString());
        server.store().find("coupons", "CouponId", "503").addProperty("EndDate", today.minusDays(1).toString());
        // Together with the expiry dates above, the expected coupon count is 1.
        server.store().list("userCoupons").add(Json.obj("UserName", "yaodian01", "CouponId", "502", "State", "1"));
        // One favourite for each of two users; only the signed-in user's row may count, hence "1".
        server.store().list("collections").add(Json.obj("UserName", "yaodian01", "DrugId", "1", "CollId", 1));
        server.store().list("collections").add(Json.obj("UserName", "yaodian02", "DrugId", "2", "CollId", 2));
        // CALL_PHONE is granted so that tapping the number starts an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = signIn();

        home.findViewById(R.id.tab_user).performClick();

        // Waits on the balance because the tab fills in later; once it shows, the other fields are
        // asserted directly.
        TestApp.waitFor(() -> text(home, R.id.tv_balance_number).equals("5000.0"));
        assertEquals("张三", text(home, R.id.textview_name));
        assertEquals("1", text(home, R.id.tv_conpon_size));
        assertEquals("1", text(home, R.id.tv_collection_number));
        // Notices are not filtered by user, so the count equals the size of the whole notices
        // list.
        assertEquals("" + server.store().list("notices").size(), text(home, R.id.tv_message_number));
        home.findViewById(R.id.tv_number).performClick();
        // The intent started by the tap must dial the service number through a tel: URI.
        Intent call = TestApp.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void myInfoShowsTheAccountAndOpensTheAccountScreens() {
        UserInfoActivity info = myInfo();

        // The name, username, mobile, company and address must each appear among the screen's
        // texts.
        assertTrue(TestApp.texts(info).containsAll(java.util.Arrays.asList("张三", "yaodian01", "13800000001", "便民大药房", "幸福路1号")));
        // Each tap must open the named screen; follow returns the activity of the given class.
        info.findViewById(R.id.textview_amend).performClick();
        TestApp.follow(UserInfoAmendActivity.class);
        info.findViewById(R.id.textview_alter_password).performClick();
        TestApp.follow(AlterPasswordActivity.class);
        info.findViewById(R.id.textview_cancellation).performClick();
        TestApp.follow(CancellationActivity.class);
        info.findViewById(R.id.textview_integral).performClick();
        TestApp.follow(IntegralActivity.class);
        info.findViewById(R.id.textview_about_us).performClick();
        AboutUsActivity about = TestApp.follow(AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.textView_backTitle));
    }

    @Test
    public void editedProfileIsSavedAndShown() {
        UserInfoActivity info = myInfo();
        info.findViewById(R.id.textview_amend).performClick();
        UserInfoAmendActivity amend = TestApp.follow(UserInfoAmendActivity.class);
        // Waits until the form is loaded from the server before typing into it.
        TestApp.waitFor(() -> text(amend, R.id.edittext_detailed_address).equals("幸福路1号"));
        assertEquals("男", text(amend, R.id.edittext_gender));

        // The address is typed with a space, and the saved value is expected without it.
        TestApp.type(amend, R.id.edittext_detailed_address, "幸福路 2号");
        TestApp.type(amend, R.id.edittext_email_address, "new@example.com");
        amend.findViewById(R.id.button_confirm).performClick();

        successShownBeforeClosing(amend, R.id.viewswitcher_register);
        JsonObject user = server.store().user("yaodian01");
        assertEquals("幸福路2号", Json.str(user, "Address"));
        assertEquals("new@example.com", Json.str(user, "Email"));
        // Gender shown as 男 must be stored as 1; the -1 default would show up if the field were
        // missing.
        assertEquals(1, Json.integer(user, "Gender", -1));
        // A newly started info screen must show the saved address.
        UserInfoActivity reopened = TestApp.start(UserInfoActivity.class);
        TestApp.waitFor(() -> text(reopened, R.id.textview_address).equals("幸福路2号"));
    }

    @Test
    public void profileEditsAreKeptWhenTheUserLeavesAndComesBack() {
        TestApp.login("yaodian01", "abc12345");
        // setup takes the screen through create, start and resume, so it is live before any
        // typing.
        ActivityController<UserInfoAmendActivity> screen = Robolectric.buildActivity(UserInfoAmendActivity.class).setup();
        UserInfoAmendActivity amend = screen.get();
        TestApp.waitFor(() -> text(amend, R.id.edittext_email_address).equals("yaodian01@example.com"));
        TestApp.settle(300);

        TestApp.type(amend, R.id.edittext_email_address, "new@example.com");
        // Sends the screen to the background and back; the typed email must survive instead of
        // being replaced by the loaded value.
        screen.pause().stop().restart().start().resume();
        TestApp.settle(500);

        assertEquals("new@example.com", text(amend, R.id.edittext_email_address));
    }

    @Test
    public void profileRefusesABadMobileAndAnEmptyCompanyOrAddress() {
        TestApp.login("yaodian01", "abc12345");
        UserInfoAmendActivity amend = TestApp.start(UserInfoAmendActivity.class);
        TestApp.waitFor(() -> text(amend, R.id.edittext_company_name).equals("便民大药房"));

        // Seven digits must be refused as a mobile number.
        TestApp.type(amend, R.id.edittext_addn_phone, "1380000");
        amend.findViewById(R.id.button_confirm).performClick();
        assertEquals("联系电话格式不对!", ShadowToast.getTextOfLatestToast());
        TestApp.type(amend, R.id.edittext_addn_phone, "13800000001");
        // A single space must count as an empty company name.
        TestApp.type(amend, R.id.edittext_company_name, " ");
        amend.findViewById(R.id.button_confirm).performClick();
        assertEquals("公司名字不能为空!", ShadowToast.getTextOfLatestToast());
        TestApp.type(amend, R.id.edittext_company_name, "便民大药房");
        TestApp.type(amend, R.id.edittext_detailed_address, "");
        amend.findViewById(R.id.button_confirm).performClick();
        assertEquals("公司地址不能为空!", ShadowToast.getTextOfLatestToast());
        TestApp.settle(300);
        // No refused attempt may reach the server, so the stored address stays as it was.
        assertEquals("幸福路1号", Json.str(server.store().user("yaodian01"), "Address"));
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        UserInfoActivity info = myInfo();
        info.findViewById(R.id.textview_alter_password).performClick();
        AlterPasswordActivity alter = TestApp.follow(AlterPasswordActivity.class);
        TestApp.type(alter, R.id.edittext_password, "abc12345");
        TestApp.type(alter, R.id.edittext_new_password, "newpass99");
        TestApp.type(alter, R.id.edittext_new_affirm_password, "newpass99");

        alter.findViewById(R.id.button_confirm).performClick();

        successShownBeforeClosing(alter, R.id.viewswitcher);
        // The new password must land both on the server and in the local DataStore.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass99", Json.str(server.store().user("yaodian01"), "Password"));
        assertEquals("newpass99", new DataStore(alter).getValue("userpassword"));
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndNewPasswordsThatDiffer() {
        TestApp.login("yaodian01", "abc12345");
        AlterPasswordActivity alter = TestApp.start(AlterPasswordActivity.class);
        TestApp.type(alter, R.id.edittext_password, "abc12345");
        TestApp.type(alter, R.id.edittext_new_password, "newpass99");
        TestApp.type(alter, R.id.edittext_new_affirm_password, "newpass98");
        alter.findViewById(R.id.button_confirm).performClick();
        // Both new passwords are long enough here, so only the mismatch can fire.
        assertEquals("两次输入的密码不一致,请重新输入!", ShadowToast.getTextOfLatestToast());

        // Both checks fail here, yet the length message shows, so length is checked before the
        // match.
        TestApp.type(alter, R.id.edittext_new_password, "new99");
        alter.findViewById(R.id.button_confirm).performClick();
        assertEquals("新密码位数不能小于6位!", ShadowToast.getTextOfLatestToast());

        // New and confirmation now match at 9 characters, leaving only the old password wrong;
        // that message arrives later, hence waitFor.
        TestApp.type(alter, R.id.edittext_password, "wrong123");
        TestApp.type(alter, R.id.edittext_new_password, "newpass98");
        alter.findViewById(R.id.button_confirm).performClick();
        TestApp.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After all three refusals the server still holds the old password.
        assertEquals("abc12345", Json.str(server.store().user("yaodian01"), "Password"));
    }

    @Test
    public void signingOutClearsTheAccountFromTheDevice() {
        UserInfoActivity info = myInfo();
        // Seeds the local data that sign-out must wipe: a stored username, a search-history row
        // and a push record.
        new DataStore(info).addValue("username", "yaodian01");
        SeekHistoryDb seek = new SeekHistoryDb();
        seek.setKeyword("阿莫西林");
        seek.save();
        PostRequestDb push = new PostRequestDb();
        push.setTitle("到货通知");
        push.save();
        info.findViewById(R.id.textview_cancellation).performClick();
        CancellationActivity cancel = TestApp.follow(CancellationActivity.class);

        // The screen ends the process with System.exit, which must not end the test run.
        SecurityManager previous = System.getSecurityManager();
        // Lets every permission through except exit, which becomes a SecurityException the test
        // catches; the previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            cancel.findViewById(R.id.button_exit).performClick();
            // Reaching this line means the click returned normally and System.exit never ran.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            // the process ends here on a phone
        } finally {
            System.setSecurityManager(previous);
        }

        // The screen must also kill its own process, finish both screens, and leave the username,
        // profile, login key and both LitePal tables empty.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(info.isFinishing() && cancel.isFinishing());
        assertEquals("", new DataStore(info).getValue("username"));
        assertEquals("", UserInfoSPUtils.getUserInfo(info).getUserName());
        assertEquals("", LoginDataSPUtils.getLoginInfo(info).getKeyStr());
        assertEquals(0, DataSupport.findAll(SeekHistoryDb.class).size());
        assertEquals(0, DataSupport.findAll(PostRequestDb.class).size());
    }
}

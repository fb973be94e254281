/*
 * Robolectric tests for the licence screens, run against a local backend. Each test resets the
 * backend and logs in the test user. It then drives either the edit form or the photo screen and
 * checks both the UI and the rows the backend stored. The date and chooser helpers click through
 * the app's own dialogs. The photo tests feed a picture back as if the picture app had returned
 * it, then compare the stored image row with the image served over HTTP. Camera and storage
 * permissions are granted before each test, so the photo flows never stop at a permission prompt.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.licenses.AddPapersPicActivity;
import com.example.medicineclient.licenses.LicensesToUploadActivity;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.merchants.ViewPagerActivity;
import com.example.medicineclient.net.Session;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.Json;

/** Licences: numbers and expiry dates, photo upload. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    /**
     * Holds the generated photo file, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Backend returned by reset. Tests read and seed its store directly to check what the app
     * sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Reset comes before login, so each test starts from the same seeded store and a fresh
        // session.
        server = TestApp.reset();
        TestApp.login("yaodian01", "abc12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static LicensesToUploadActivity licences() {
        LicensesToUploadActivity licences = TestApp.start(LicensesToUploadActivity.class);
        // A filled business-certificate field shows that the licence data has loaded. Reading or
        // saving before that would see empty fields.
        TestApp.waitFor(() -> ((EditText) licences.findViewById(R.id.edittext_client_business_certificate)).length() > 0);
        return licences;
    }

    /** Taps a date row and picks the date in the picker. */
    private static void pickDate(Activity activity, int row, int year, int month, int day) {
        activity.findViewById(row).performClick();
        // The picker is found in whichever dialog the row opened. updateDate takes a zero-based
        // month, so month 5 is passed as 4.
        DatePicker picker = TestApp.first(TestApp.dialogView(), DatePicker.class);
        picker.updateDate(year, month - 1, day);
        // Confirming with the dialog's OK view is what writes the chosen date back into the row's
        // text.
        TestApp.dialogView().findViewById(R.id.tv_day_dialog_ok).performClick();
    }

    @Test
    public void licenceNumbersAndDatesAreSaved() {
        LicensesToUploadActivity licences = licences();
        EditText jyxkz = licences.findViewById(R.id.edittext_client_business_certificate);
        // These starting values come from the seeded store: the certificate number and the
        // business-licence expiry.
        assertEquals("豫AA3710001", jyxkz.getText().toString());
        assertEquals("2031-06-30", ((TextView) licences.findViewById(R.id.textview_business_license_day)).getText().toString());

        jyxkz.setText("豫AA3710009");
        pickDate(licences, R.id.linearlayout_business_certificate_day, 2032, 5, 20);
        assertEquals("2032-05-20", ((TextView) licences.findViewById(R.id.textview_business_certificate_day)).getText().toString());
        licences.findViewById(R.id.button_save).performClick();

        // The success toast marks the save response. Checking the store any earlier could race the
        // request.
        TestApp.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = server.store().user("yaodian01");
        assertEquals("豫AA3710009", Json.str(user, "Jyxkz"));
        assertEquals("2032-05-20", Json.str(user, "JyxkzYxq"));
        // The business licence number was never touched in the form, so it must survive the save
        // unchanged.
        assertEquals("91410100MA00000001", Json.str(user, "Yyzz"));
    }

    @Test
    public void aRenewedDateEndsTheExpiryReminder() {
        // Seeds a past date in the field behind the legal-person row, so the licence is already
        // expired when the form loads.
        server.store().user("yaodian01").addProperty("WtsYxq", "2020-01-01");
        LicensesToUploadActivity licences = licences();
        assertEquals("2020-01-01", ((TextView) licences.findViewById(R.id.textview_client_legal_person_day)).getText().toString());

        pickDate(licences, R.id.linearlayout_client_legal_person_day, 2033, 1, 31);
        licences.findViewById(R.id.button_save).performClick();
        TestApp.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2033-01-31", Json.str(server.store().user("yaodian01"), "WtsYxq"));

        // Clearing the cached home data makes HomeActivity fetch it again, so any reminder is
        // judged on the renewed date.
        Session.getInstance().homeData = null;
        HomeActivity home = TestApp.start(HomeActivity.class);
        ViewPager banner = TestApp.first(home.findViewById(R.id.flashview), ViewPager.class);
        // A filled banner shows the home data has arrived. The settle that follows gives a
        // reminder dialog time to appear before the check.
        TestApp.waitFor(() -> banner.getAdapter().getCount() > 0);
        TestApp.settle(500);
        // Every dialog shown so far is checked, because a reminder could sit among other dialogs.
        // The test fails only on one that is still showing and carries the reminder title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && TestApp.texts(dialog.getWindow().getDecorView()).contains("证照过期提醒"));
        }
    }

    private static AddPapersPicActivity papers() {
        AddPapersPicActivity papers = TestApp.start(AddPapersPicActivity.class);
        // The licence image gets a click listener once the screen is ready, so that listener
        // serves as the wait condition.
        TestApp.waitFor(() -> papers.findViewById(R.id.image_jyxkz).hasOnClickListeners());
        return papers;
    }

    /** Opens the chooser of a licence row and returns the picture app's request the choice starts. */
    private static ShadowActivity.IntentForResult choose(AddPapersPicActivity papers, int row, String how) {
        papers.findViewById(row).performClick();
        // The chooser option is found by its visible text. The short settle lets the click start
        // the picture request before it is read.
        TestApp.viewWithText(TestApp.dialogView(), how).performClick();
        TestApp.settle(50);
        return shadowOf(papers).getNextStartedActivityForResult();
    }

    private static JsonObject stored(BackendServer server, String type) {
        // Finds the single stored image row for this user and licence type, or returns null if
        // there is none. The assert inside the loop fails on a second match, so a re-upload must
        // update the row rather than add one.
        JsonObject found = null;
        for (com.google.gson.JsonElement e : server.store().list("licenceImages")) {
            JsonObject row = e.getAsJsonObject();
            if ("yaodian01".equals(Json.str(row, "UserName")) && type.equals(Json.str(row, "Type"))) {
                assertEquals(null, found);
                found = row;
            }
        }
        return found;
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body, which the tests compare with the stored Base64 image.
            return in.readAllBytes();
        }
    }

    @Test
    public void aPickedPhotoIsUploadedShownAndPreviewed() throws Exception {
        File photo = folder.newFile("licence.png");
        // A 1600x1200 PNG gives the upload path a real, fairly large image to decode.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", photo);
        AddPapersPicActivity papers = papers();
        // Child 0 of the switcher is shown before any photo exists. Child 1 is awaited after the
        // upload.
        assertEquals(0, ((ViewSwitcher) papers.findViewById(R.id.jyxkz_viewSwitcher)).getDisplayedChild());

        ShadowActivity.IntentForResult pick = choose(papers, R.id.relative_jyxkz, "从相册选择");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning the file URI as the picker's result data is what starts the upload.
        shadowOf(papers).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        TestApp.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ViewSwitcher shown = papers.findViewById(R.id.jyxkz_viewSwitcher);
        TestApp.waitFor(() -> shown.getDisplayedChild() == 1);
        JsonObject row = stored(server, "Jyxkz");
        papers.findViewById(R.id.jyxkz_iamge2).performClick();
        Intent preview = TestApp.nextStarted();
        // The preview receives the image URL in a string-list extra. The URL must end at the image
        // endpoint, keyed by the stored row's Key.
        String url = preview.getStringArrayListExtra("InstructionsList").get(0);
        assertTrue(url.endsWith("LicenceImage.ashx?Key=" + Json.str(row, "Key")));
        // The served bytes, once Base64-encoded, must equal the stored Image field exactly.
        assertEquals(Json.str(row, "Image"), Base64.getEncoder().encodeToString(fetch(url)));
        ViewPagerActivity viewer = TestApp.start(ViewPagerActivity.class, preview);
        // With a single image, the viewer's counter reads 1/1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aNewPhotoReplacesTheOldOneAtTheSameUrl() throws Exception {
        AddPapersPicActivity papers = papers();
        ShadowActivity.IntentForResult camera = choose(papers, R.id.relative_yyzz, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Unlike the album path, the camera's result carries a bitmap in the data extra instead of
        // a URI.
        shadowOf(papers).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        TestApp.waitFor(() -> stored(server, "Yyzz") != null);
        JsonObject row = stored(server, "Yyzz");
        String key = Json.str(row, "Key");
        String first = Json.str(row, "Image");
        TestApp.waitFor(() -> ((ViewSwitcher) papers.findViewById(R.id.yyzz_viewSwitcher)).getDisplayedChild() == 1);

        // A second capture, this time with an 80x60 bitmap, goes through the same row and chooser.
        camera = choose(papers, R.id.relative_yyzz, "拍照");
        shadowOf(papers).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        // A change in the Image field shows that the second upload has landed.
        TestApp.waitFor(() -> !first.equals(Json.str(stored(server, "Yyzz"), "Image")));

        // An unchanged Key means the row was updated in place, so the old URL now serves the new
        // bytes.
        assertEquals(key, Json.str(stored(server, "Yyzz"), "Key"));
        byte[] served = fetch(server.baseUrl() + "/Direct/Business/LicenceImage.ashx?Key=" + key);
        assertNotEquals(first, Base64.getEncoder().encodeToString(served));
    }
}

/*
 * Robolectric tests of the screens that work without the picture server: the splash delay, sticker
 * picking, the saved-picture viewer's buttons, the rating prompt's launch count, and the input
 * checks in login and registration. Each test drives an activity through its controller or shadow,
 * then reads back started intents, results, dialogs, toasts and field errors. type is shared with
 * ServerJobsTest for filling form fields.
 */
package com.qualano.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualano.facechanger.paint.AppRater;
import com.qualano.facechanger.upload.Login;
import com.qualano.facechanger.upload.Registration;
import com.qualano.facechanger.upload.UploadActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that need no picture server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {

    @Test
    public void splashOpensTheMainScreenAfterItsWaitAndIsFinished() throws Exception {
        // Taken before setup, so the 4000 ms check covers the splash's whole wait.
        long start = System.currentTimeMillis();
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        // A second splash, paused right after setup, stands for one the user leaves during its
        // wait.
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup().pause();
        long leftAt = System.currentTimeMillis();
        Intent next = null;
        // Polls for up to 200 rounds of 50 ms, ten seconds in all, until the first splash starts
        // something.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(System.currentTimeMillis() - start >= 4000);
        assertEquals(Fragment_Activity.class.getName(), next.getComponent().getClassName());
        // Sleeps until 4300 ms after the second splash was paused, 300 ms past its wait, before
        // checking that it started nothing.
        Thread.sleep(Math.max(0, leftAt + 4300 - System.currentTimeMillis()));
        assertNull("a splash left during its wait opens nothing", shadowOf(left.get()).getNextStartedActivity());
        // Pausing the first splash must leave it finishing.
        controller.pause();
        assertTrue(splash.isFinishing());
    }

    /**
     * Builds StickersGrid and takes it through full setup, with the category in the CATEGORY
     * extra.
     */
    private StickersGrid stickers(String category) {
        return Robolectric.buildActivity(StickersGrid.class,
                new Intent().putExtra("CATEGORY", category)).setup().get();
    }

    @Test
    public void stickerGridShowsTheCategoryAndReturnsTheTappedSticker() {
        StickersGrid activity = stickers("胡子");
        GridView grid = activity.findViewById(R.id.gridView_stickers);
        // This category holds 31 stickers; tapping position 3 returns beard_4 in KEY2 with
        // RESULT_OK and finishes, so positions count from 0 and the drawable numbers from 1.
        assertEquals(31, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(R.drawable.beard_4, shadowOf(activity).getResultIntent().getIntExtra("KEY2", 0));
        assertTrue(activity.isFinishing());

        // An unknown category leaves the grid with no adapter at all, not an empty one.
        assertNull(((GridView) stickers("Unknown").findViewById(R.id.gridView_stickers)).getAdapter());
    }

    @Test
    public void savedPictureViewerShowsSharesMailsAndExits() throws Exception {
        // A real PNG copied to a temp file gives the viewer a path it can decode; the bitmap shown
        // must be 32 pixels wide.
        File file = new File(Files.createTempDirectory("saved").toFile(), "face.png");
        Files.copy(Paths.get("src/main/res/drawable/beard_1.png"), file.toPath());
        View_Image activity = Robolectric.buildActivity(View_Image.class,
                new Intent().putExtra("imagepath", file.getPath())).setup().get();
        ImageView image = activity.findViewById(R.id.mView_image);
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Share and email must each start a chooser that wraps an ACTION_SEND whose stream is the
        // file's URI.
        for (int button : new int[] {R.id.mShare, R.id.mEmail}) {
            activity.findViewById(button).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        activity.findViewById(R.id.mExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appRaterAsksOnTheFifthLaunchAndNeverAgainAfterRating() {
        // Any activity serves as the rater's context; UploadActivity has no behaviour of its own.
        Activity activity = Robolectric.setupActivity(UploadActivity.class);
        // Launches 1 to 4 show no prompt; the fifth does.
        for (int launch = 1; launch < 5; launch++) {
            AppRater.app_launched(activity);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppRater.app_launched(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button must open a market: URI with ACTION_VIEW.
        assertEquals("market", store.getData().getScheme());

        AppRater.app_launched(activity);
        AppRater.app_launched(activity);
        // Two more launches after rating produce no new dialog, since the latest is still the same
        // object.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Also used by ServerJobsTest to fill in form fields.
     */
    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * The field's error text, or null when none is set.
     */
    private static CharSequence error(Activity activity, int field) {
        return ((EditText) activity.findViewById(field)).getError();
    }

    @Test
    public void loginRefusesABadEmailOrAShortPasswordAndSendsNothing() {
        Login login = Robolectric.setupActivity(Login.class);
        // With both fields empty, each field gets its own error text.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请填写电子邮箱", error(login, R.id.et_loginemail).toString());
        assertEquals("请输入密码", error(login, R.id.et_loginpassword).toString());

        type(login, R.id.et_loginemail, "nobody.example.com");
        type(login, R.id.et_loginpassword, "ab");
        // A malformed email and a two-letter password get different errors from the empty case.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("非法邮箱", error(login, R.id.et_loginemail).toString());
        assertEquals("密码太短", error(login, R.id.et_loginpassword).toString());
        // Having no dialog at all is taken to mean that no login request began.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registrationRefusesBadInputAndDifferingPasswordsAndSendsNothing() {
        Registration registration = Robolectric.setupActivity(Registration.class);
        type(registration, R.id.et_email, "not-an-email");
        type(registration, R.id.et_password, "ab");
        type(registration, R.id.et_confirmpassword, "ab");
        // An empty name, a bad email and a short password each mark their own field; for the
        // password, only the presence of an error is checked.
        registration.findViewById(R.id.bt_register).performClick();
        assertEquals("用户名不能为空", error(registration, R.id.et_name).toString());
        assertEquals("非法邮箱地址", error(registration, R.id.et_email).toString());
        assertNotNull(error(registration, R.id.et_password));

        type(registration, R.id.et_name, "小刚");
        type(registration, R.id.et_email, "xiao.gang@mail.example-site.online");
        type(registration, R.id.et_password, "secret");
        type(registration, R.id.et_confirmpassword, "secret2");
        // With valid fields but differing passwords, a toast reports the mismatch and the email
        // error is cleared.
        registration.findViewById(R.id.bt_register).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertNull(error(registration, R.id.et_email));
        // Idling first lets any posted dialog appear before the test checks that none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}

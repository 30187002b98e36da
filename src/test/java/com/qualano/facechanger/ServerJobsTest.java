/*
 * Robolectric tests of the screens that call the picture server, run against a PictureServer. The
 * server is built and started before each test and made the proxy, then stopped with the proxy
 * cleared afterwards. The tests cover the paged feed, the picture viewer's counts, like, share,
 * download and report, the owner's profile and picture lists, and login and registration. Screens
 * answer asynchronously, so waitFor drives the main looper while polling a condition. Assertions
 * read both the screens and the server's recorded requests, likes, reports, users and per-picture
 * counters.
 */
package com.qualano.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qualano.facechanger.Util.Recent_Photo;
import com.qualano.facechanger.Util.UserSession;
import com.qualano.facechanger.upload.Login;
import com.qualano.facechanger.upload.Registration;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import pictureserver.PictureServer;

/** The jobs that talk to the picture server, here its stand-in, started in-process. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * A new server for each test, so counters, users and requests that one test changes never
     * reach the next.
     */
    private PictureServer server;

    /**
     * Runs before every test, so the server is up and set as proxy before any screen is built;
     * most tests expect requests right after setup.
     */
    @Before
    public void startServer() throws Exception {
        server = new PictureServer(0);
        server.start();
        server.useAsProxy();
    }

    /**
     * Runs after every test, failing ones included, and undoes the proxy setting that startServer
     * made.
     */
    @After
    public void stopServer() {
        server.stop();
        PictureServer.clearProxy();
    }

    /** Runs the main looper, its clock moving by tick a round, until done; 10 s at most. */
    static void waitFor(Duration tick, BooleanSupplier done) throws InterruptedException {
        // The deadline is in wall-clock time, apart from the looper clock that idleFor moves; a
        // condition still false after 10 s fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs every main-looper task due within tick; with Duration.ZERO only tasks already
            // due run, so delayed posts keep waiting.
            shadowOf(Looper.getMainLooper()).idleFor(tick);
            // The short real sleep gives background work time to post its results between rounds.
            Thread.sleep(10);
        }
    }

    /**
     * For waits that need no delayed main-thread task to fire.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(Duration.ZERO, done);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the recent-images feed requests in arrival order, each recorded as path and query
     * without the host, as the expected list below shows.
     */
    private List<String> feedRequests() {
        List<String> pages = new ArrayList<>();
        for (String request : server.requests) {
            if (request.startsWith("xml_RecentImages.aspx")) {
                pages.add(request);
            }
        }
        return pages;
    }

    @Test
    public void feedLoadsPageAfterPageUntilTheLastAndOpensTheViewerOnATap() throws Exception {
        Fragment_Activity activity;
        // Holding the server's lock through setup keeps the first page's answer from arriving
        // before the grid and its adapter exist.
        synchronized (server) { // the server answers nothing until the screen is set up
            activity = Robolectric.setupActivity(Fragment_Activity.class);
        }
        GridView grid = activity.findViewById(R.id.photoGrid);
        // After half a second unattended, the grid's count must still equal its adapter's, so data
        // reaches the adapter only together with a change notice to the grid.
        Thread.sleep(500);
        assertEquals("the feed changes only with the grid told", grid.getCount(), grid.getAdapter().getCount());
        // Eight pictures come from three page requests, with currentPage at 4, one past the last
        // page asked for; after that the feed must stop asking.
        waitFor(() -> grid.getAdapter().getCount() == 8 && Top_MainActivity.currentPage == 4);
        Thread.sleep(200);
        // Extra real time and one second of looper time give any fourth request a chance to appear
        // before the request list is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("xml_RecentImages.aspx?cid=5&page=1", "xml_RecentImages.aspx?cid=5&page=2",
                "xml_RecentImages.aspx?cid=5&page=3"), feedRequests());
        // Items come in descending id order: item 0 has id 8 and item 7 has id 1.
        assertEquals("8", ((Recent_Photo) grid.getAdapter().getItem(0)).getImageId());
        assertEquals("1", ((Recent_Photo) grid.getAdapter().getItem(7)).getImageId());
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.cover);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_size);
        // The first thumbnail must end up exactly photo_thumbnail_size wide; the clock moves 50 ms
        // a round so timed loading work can run.
        waitFor(Duration.ofMillis(50), () -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == size);

        // Tapping position 1, the second item, opens View_Image_Cloud for id 7, with the full
        // picture URL under the server's base.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(View_Image_Cloud.class.getName(), viewer.getComponent().getClassName());
        assertEquals("7", viewer.getStringExtra("ID"));
        assertEquals(server.base() + "/files/picture_blue.png", viewer.getStringExtra("IMAGE_DATA"));
    }

    @Test
    public void feedWithoutPicturesSaysSoAndWithoutNetworkAsksNothing() throws Exception {
        // With no pictures, the first page comes back empty, the no-albums text shows, and exactly
        // one feed request is made.
        server.pictures.clear();
        Fragment_Activity activity = Robolectric.setupActivity(Fragment_Activity.class);
        waitFor(() -> activity.findViewById(R.id.tvNoAlbums).getVisibility() == View.VISIBLE);
        assertEquals(1, feedRequests().size());

        // Old requests are dropped so the offline check below sees only new ones.
        server.requests.clear();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Util.isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Fragment_Activity offline = Robolectric.setupActivity(Fragment_Activity.class);
        // Offline, the screen shows this toast and hides the progress bar at once, and 200 ms
        // later the server has still seen no request.
        assertEquals("正在检查网络连通性", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, offline.findViewById(R.id.progressMain).getVisibility());
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }

    /**
     * Opens the viewer for id on the red picture's URL, then waits until the owner's name shows or
     * any toast appears, so it returns for both a known and an unknown id.
     */
    private ActivityController<View_Image_Cloud> viewer(String id) throws Exception {
        ActivityController<View_Image_Cloud> controller = Robolectric.buildActivity(View_Image_Cloud.class,
                new Intent().putExtra("ID", id).putExtra("IMAGE_DATA", server.base() + "/files/picture_red.png"))
                .setup();
        View_Image_Cloud activity = controller.get();
        waitFor(() -> !text(activity, R.id.tv_username).isEmpty() || ShadowToast.shownToastCount() > 0);
        return controller;
    }

    /**
     * Saves user 1's login straight into the session, with the same email and password the login
     * test accepts, and skips the Login screen.
     */
    private void logIn() {
        new UserSession(RuntimeEnvironment.getApplication()).createLoginSession("小明", "xiaoming@example.com", "1", "secret1");
    }

    @Test
    public void viewerShowsThePictureItsCountsOwnerAndDescription() throws Exception {
        View_Image_Cloud activity = viewer("1").get();
        ImageView picture = activity.findViewById(R.id.mImageView);
        // The picture loads asynchronously; 50 ms looper ticks let it arrive before its width of
        // 120 is read.
        waitFor(Duration.ofMillis(50), () -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(120, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals("13", text(activity, R.id.tv_view));
        assertEquals("1", text(activity, R.id.tv_likes));
        assertEquals("4", text(activity, R.id.tv_download));
        assertEquals("小明", text(activity, R.id.tv_username));
        assertEquals("海边的笑脸", text(activity, R.id.tv_imagedescription));
        // The view count shown must match the server's counter after this opening.
        assertEquals(13, server.pictures.get("1").views);

        // An id the server does not know ends in the error toast instead of owner details.
        viewer("99");
        assertEquals("发生错误了，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAsksForALoginThenCountsOnceForThatUser() throws Exception {
        ActivityController<View_Image_Cloud> controller = viewer("1");
        View_Image_Cloud activity = controller.get();
        // Without a session, a like opens Login instead of counting.
        activity.findViewById(R.id.bt_like).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Pausing here and resuming after the login mirrors leaving the viewer for Login and
        // coming back.
        controller.pause();

        // Login is built from the intent the viewer sent; logging in as user 1 must finish it.
        Login loginScreen = Robolectric.buildActivity(Login.class, login).setup().get();
        assertTrue(login(loginScreen, "xiaoming@example.com", "secret1").isFinishing());
        controller.resume();

        activity.findViewById(R.id.bt_like).performClick();
        // The like takes the count from 1 to 2 on screen and on the server, and the last recorded
        // like has "1" in its second field.
        waitFor(() -> text(activity, R.id.tv_likes).equals("2"));
        assertEquals(2, server.pictures.get("1").likes);
        assertEquals("1", server.likes.get(server.likes.size() - 1)[1]);

        // A second viewer for the same picture and user: its like gets the toast below, matched
        // exactly with its leading space, and the count stays 2.
        View_Image_Cloud again = viewer("1").get();
        again.findViewById(R.id.bt_like).performClick();
        waitFor(() -> " 您已经收藏了该照片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.pictures.get("1").likes);
    }

    @Test
    public void shareSendsThePictureUrl() throws Exception {
        View_Image_Cloud activity = viewer("1").get();
        // The share menu item starts a chooser, and the text of the wrapped ACTION_SEND ends with
        // the picture URL.
        shadowOf(activity).clickMenuItem(R.id.share_image);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.base() + "/files/picture_red.png"));
    }

    @Test
    public void downloadSavesThePictureTellsTheScannerAndCounts() throws Exception {
        // With a login in place, the download menu item raises the downloads count from 4 to 5 on
        // screen and on the server.
        logIn();
        View_Image_Cloud activity = viewer("1").get();
        shadowOf(activity).clickMenuItem(R.id.download_image);
        waitFor(() -> text(activity, R.id.tv_download).equals("5"));
        assertEquals(5, server.pictures.get("1").downloads);
        assertEquals("图片保存到图库", ShadowToast.getTextOfLatestToast());
        // Exactly one file must sit in the folder that createFolders returns, under
        // Pictures/Face_Changer; it must be non-empty and its path handed to the media scanner.
        File[] saved = View_Image_Cloud.createFolders().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getParentFile().getPath().endsWith("Pictures/Face_Changer"));
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
    }

    @Test
    public void reportOffersFiveReasonsAndSendsTheCodeOfTheOnePicked() throws Exception {
        // Logged in first, because the report is sent for the session's user.
        logIn();
        View_Image_Cloud activity = viewer("1").get();
        shadowOf(activity).clickMenuItem(R.id.report_image);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // The report dialog lists five reasons; choosing index 2 sends the record ("1","1","5")
        // and raises the spam count to 1, so a reason's code is not its index plus one.
        assertEquals(5, reasons.getListView().getAdapter().getCount());
        shadowOf(reasons).clickOnItem(2);
        // Waits for a different dialog, with the title checked below, to replace the reason list.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != reasons);
        assertEquals(List.of("1", "1", "5"), List.of(server.reports.get(0)));
        assertEquals(1, server.pictures.get("1").spam);
        assertEquals("提交举报", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void profileShowsTheOwnersCountsAndTheirPictureLists() throws Exception {
        View_Image_Cloud activity = viewer("1").get();
        // Tapping the owner area must open UserProfile with USER_ID "1".
        activity.findViewById(R.id.mUserLayout).performClick();
        Intent profileIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", profileIntent.getStringExtra("USER_ID"));
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, profileIntent).setup().get();
        waitFor(() -> !text(profile, R.id.tv_userName).isEmpty());
        assertEquals("小明", text(profile, R.id.tv_userName));
        // Each count shows its number, a newline, then its label: 1 like and 5 uploads for this
        // user.
        assertEquals("1\n收藏", text(profile, R.id.tv_likecount));
        assertEquals("5\n上传", text(profile, R.id.tv_uploadcount));

        // Row i pairs the SHOW value sent by a tap on count i with the id opened from the first
        // picture of that list: the like list has 1 picture starting at id 2, the upload list 5
        // starting at id 9.
        String[][] expected = {{"LIKE", "2"}, {"UPLOAD", "9"}};
        int[] counts = {R.id.tv_likecount, R.id.tv_uploadcount};
        for (int i = 0; i < 2; i++) {
            profile.findViewById(counts[i]).performClick();
            Intent listIntent = shadowOf(profile).getNextStartedActivity();
            assertEquals(expected[i][0], listIntent.getStringExtra("SHOW"));
            ShowImagesFromProfile list = Robolectric.buildActivity(ShowImagesFromProfile.class, listIntent).setup().get();
            GridView grid = list.findViewById(R.id.photoGrids);
            // Waits until the list's adapter is set before counting its pictures.
            waitFor(() -> grid.getAdapter() != null);
            assertEquals(i == 0 ? 1 : 5, grid.getAdapter().getCount());
            grid.performItemClick(null, 0, 0);
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals(View_Image_Cloud.class.getName(), opened.getComponent().getClassName());
            assertEquals(expected[i][1], opened.getStringExtra("ID"));
        }
    }

    @Test
    public void aPictureListAsksToTryAgainWhenTheServerIsDown() throws Exception {
        // Stopping the server before the list asks makes the request fail, and the list shows the
        // retry toast.
        server.stop();
        Robolectric.buildActivity(ShowImagesFromProfile.class,
                new Intent().putExtra("SHOW", "UPLOAD").putExtra("USERID", "1")).setup();
        waitFor(() -> "请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the button and waits for the toast that answers it. */
    private static void clickAndWaitForToast(Activity activity, int button) throws Exception {
        // Counting toasts before the click keeps an earlier toast from ending the wait.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /**
     * Fills both fields, taps login, and returns once the answering toast appears.
     */
    private static Login login(Login login, String email, String password) throws Exception {
        OfflineJobsTest.type(login, R.id.et_loginemail, email);
        OfflineJobsTest.type(login, R.id.et_loginpassword, password);
        clickAndWaitForToast(login, R.id.bt_login);
        return login;
    }

    @Test
    public void loginKeepsTheSessionOnlyForTheRightPassword() throws Exception {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        // A wrong password gets the "Error" toast, keeps the screen open and saves no session.
        Login refused = login(Robolectric.setupActivity(Login.class), "xiaoming@example.com", "wrong");
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertFalse(session.isLoggedIn());

        // The right password finishes Login and leaves the session logged in with id "1".
        Login accepted = login(Robolectric.setupActivity(Login.class), "xiaoming@example.com", "secret1");
        assertEquals("您已登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(accepted.isFinishing());
        assertTrue(session.isLoggedIn());
        assertEquals("1", session.getUserDetails().get("id"));
    }

    /**
     * Registers the same name and password under email, and returns once the answering toast has
     * shown.
     */
    private Registration register(String email) throws Exception {
        Registration registration = Robolectric.setupActivity(Registration.class);
        OfflineJobsTest.type(registration, R.id.et_name, "小刚");
        OfflineJobsTest.type(registration, R.id.et_email, email);
        OfflineJobsTest.type(registration, R.id.et_password, "secret3");
        OfflineJobsTest.type(registration, R.id.et_confirmpassword, "secret3");
        clickAndWaitForToast(registration, R.id.bt_register);
        return registration;
    }

    @Test
    public void registrationMakesANewAccountAndRefusesAKnownEmail() throws Exception {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        // An email the server already has is refused with "Error", and no one is logged in.
        register("xiaoming@example.com");
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());

        // A new email finishes the screen and gets id "3"; the session is logged in with that id,
        // and the server stores the name and password under it.
        assertTrue(register("xiaogang@example.com").isFinishing());
        assertEquals("3", session.getUserDetails().get("id"));
        assertEquals("小刚", server.users.get("3").name);
        assertEquals("secret3", server.users.get("3").password);
    }
}

/*
 * Exercises JSWebView's "client" JavaScript interface inside its host activities against a local
 * PlatformServer. The server serves files from a temporary folder. start writes the files, points
 * HttpConfig at the server, clears the account and the LoginManager singleton, and launches the
 * main activity, where several assertions look for started activities. Downloads, logins and cover
 * fetches finish on other threads, so waitFor polls and idles the main looper until a condition
 * holds. Each test goes through the same path: open a host, get its web view, call the interface,
 * then check dialogs, files, preferences, cookies or started activities.
 */
package com.obletec.bplusc.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.data.UserInfo;
import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.httpservice.types.DownloadState;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.shakelottery.ResultDialog;
import com.obletec.bplusc.util.StorageUtil;
import com.ralvalor.client.Launcher;
import com.ralvalor.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class JSWebViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PlatformServer server;
    private LocalMainActivity main;
    private String files;
    private static final String OK = "http://page/ok";
    private final CookieManager cookies = CookieManager.getInstance();

    @Before
    public void start() throws Exception {
        for (String name : new String[] {"a.epub", "b.epub", "cover.jpg"}) {
            // Each file's content is its own name, so a.epub and b.epub are 6 bytes, the length
            // later waits expect.
            Files.write(new File(folder.getRoot(), name).toPath(), name.getBytes());
        }
        // Port 0 lets the server choose a free port; "reader:secret" is the account it accepts.
        server = new PlatformServer(0, folder.getRoot(), "reader:secret");
        HttpConfig.platformUrl = server.url();
        files = server.url() + "files/";
        UserInfo.setAccountName(null);
        // Clearing the singleton keeps a login from one test from carrying into the next.
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        main = (LocalMainActivity) Launcher.main();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of 20 ms, about 10 s; the final assert turns a timeout into a failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20000000);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> host) {
        return Robolectric.buildActivity(host, new Intent().putExtra("URL", "http://page/")).setup().get();
    }

    private static JSWebView web(Activity host) {
        return (JSWebView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static JSWebView.JSInterface js(JSWebView web) {
        return (JSWebView.JSInterface) shadowOf(web).getJavascriptInterface("client");
    }

    private Dialog confirm(JSWebView web, String url) {
        // download shows its confirmation in mDialog; button1 is the dialog's positive button.
        js(web).download(url, "B", null);
        idle();
        Dialog dialog = web.mDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick();
        return dialog;
    }

    private void login() {
        LoginManager.getInstance(main).login("reader", "secret", null);
        waitFor(LoginManager::isLogin);
    }

    @Test
    public void confirmedDownloadLandsInBooksDirAndIsRecentlyRead() {
        // The saved name hashes the URL without its ";k=1" part, so the suffix does not change the
        // file name.
        String id = "Local" + (files + "a.epub").hashCode();
        File book = new File(StorageUtil.getBooksDir(), id + ".epub");
        assertFalse(confirm(web(open(CommonWebPage.class)), files + "a.epub;k=1").isShowing());
        waitFor(() -> book.length() == 6);
        // A confirmed download is listed in the recently_read preferences under its id with the
        // DOWNLOAD_STARTING ordinal.
        assertEquals(DownloadState.DOWNLOAD_STARTING.ordinal(),
                main.getSharedPreferences("recently_read", 0).getInt(id, -1));
        book.delete();
    }

    @Test
    public void loginFromAPageOpensTheSuccessAddressInEachHost() {
        login();
        CommonWebPage page = open(CommonWebPage.class);
        cookies.setCookie("http://page/", "s=1");
        // In CommonWebPage, loginAndLoad clears the page's cookies, sets mLoginB, finishes the
        // page and has the main activity open OK.
        js(web(page)).loginAndLoad(OK);
        waitFor(page::isFinishing);
        assertTrue(web(page).mLoginB);
        assertNull(cookies.getCookie("http://page/"));
        assertEquals(OK, shadowOf(main).getNextStartedActivity().getStringExtra("URL"));

        // These hosts reload themselves once instead, and a view with no host activity loads OK
        // directly.
        for (Class<? extends Activity> host : new Class[] {RechargeWebPage.class, ResultDialog.class}) {
            JSWebView web = web(open(host));
            js(web).loginAndLoad(OK);
            waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
        }
        JSWebView other = new JSWebView(main);
        js(other).loginAndLoad(OK);
        waitFor(() -> OK.equals(shadowOf(other).getLastLoadedUrl()));
    }

    @Test
    public void afterLoginTheGivenPagesOpenAndTheCoverIsFetched() {
        login();
        UserInfo.setAccountName(null);
        CommonWebPage page = open(CommonWebPage.class);
        JSWebView.JSInterface js = js(web(page));
        js.openMyPaper("http://page/my");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Both openers start an activity whose data is the given address.
        assertEquals("http://page/my", shadowOf(page).getNextStartedActivity().getDataString());
        js.shakePrize("http://page/prize");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("http://page/prize", shadowOf(page).getNextStartedActivity().getDataString());
        String cover = files + "cover.jpg";
        js.checkCover(cover);
        waitFor(() -> StorageUtil.hasCachedImage(cover));
        new File(StorageUtil.getImagesDir(), StorageUtil.getImageFileName(cover)).delete();
    }

    @Test
    public void heldAddressStartsAgainAndAMissingUrlKeepsTheDialog() {
        JSWebView web = web(open(CommonWebPage.class));
        File book = new File(StorageUtil.getBooksDir(), "Local" + (files + "b.epub").hashCode() + ".epub");
        confirm(web, files + "b.epub;k=1");
        // The first confirmation leaves no held request; the later one with ";j=2" leaves _downReq
        // set and still downloads.
        assertNull(web._downReq);
        waitFor(book::exists);
        book.delete();
        assertFalse(confirm(web, files + "b.epub;k=1;j=2").isShowing());
        assertNotNull(web._downReq);
        waitFor(() -> book.length() == 6);
        book.delete();
        // With a null URL the confirmation stays open.
        assertTrue(confirm(web, null).isShowing());
    }

    @Test
    public void emptyAddressReloadsNothingAndAFailureIsPromptedAndRetried() throws Exception {
        login();
        CommonWebPage page = open(CommonWebPage.class);
        cookies.setCookie("http://page/", "s=1");
        // An empty address clears cookies only: the page stays open and mLoginB stays false.
        js(web(page)).loginAndLoad("");
        waitFor(() -> cookies.getCookie("http://page/") == null);
        assertFalse(page.isFinishing() || web(page).mLoginB);

        // This server accepts a different password, so the login fails and the prompt shows
        // failure count 1; retrying after switching back to the first server succeeds.
        PlatformServer changed = new PlatformServer(0, folder.getRoot(), "reader:changed");
        HttpConfig.platformUrl = changed.url();
        js(web(page)).loginAndLoad(OK);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.login_failed, 1), shadowOf(prompt).getMessage().toString());
        changed.stop();
        HttpConfig.platformUrl = server.url();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(page.isFinishing());
        assertEquals(OK, shadowOf(main).getNextStartedActivity().getStringExtra("URL"));

        // nothing remembered: the retry's failure is prompted again
        main.getSharedPreferences("login", 0).edit().clear().commit();
        // With stored login data cleared, the retry fails as well and shows a new dialog whose
        // count has reached 2.
        js(web(open(CommonWebPage.class))).loginAndLoad(OK);
        idle();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.login_failed, 2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void offlineCoverCheckOnlyToastsAndDismissClosesTheDialog() {
        UserInfo.setAccountName("reader");
        // With no active network, checkCover only shows the network error toast.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JSWebView web = web(open(CommonWebPage.class));
        js(web).checkCover(files + "cover.jpg");
        idle();
        assertEquals(main.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());

        Dialog dialog = confirm(web, null);
        // dismissDialog closes the dialog and clears mDialog.
        js(web).dismissDialog();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(web.mDialog);
    }
}

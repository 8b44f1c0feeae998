/*
 * Covers StorageUtil's folder choice between the memory card and phone storage, its image cache
 * lookup, response cache clearing and free space. It also checks how card broadcasts change
 * StorageSettings and reach open reader and settings screens, and that AppLog writes nothing.
 * afterEvent stores a location, sends one media broadcast and runs the main looper so receivers
 * run before the resulting location is read. Card state comes from ShadowEnvironment, so a test
 * that does not mount the card runs without one.
 */
package com.obletec.bplusc.util;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.obletec.bplusc.preference.StorageSettings;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.settings.SettingCustomer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {
	/**
	 * Root under phone storage used when no card is mounted.
	 */
	private static final String PHONE = "/data/data/com.ralvalor.client/com.ralvalor.client/";

	private static String made(String dir) {
		assertTrue(dir, new File(dir).isDirectory());
		return dir;
	}

	private static String afterEvent(String location, String action) {
		StorageSettings.setStorageLocation(location);
		StorageSettings.commit();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("file:///sdcard")));
		ShadowLooper.idleMainLooper();
		return StorageSettings.getStorageLocation();
	}

	@Test
	public void unsetLocationFollowsTheCardAndFoldersAreMade() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With no location set and the card mounted, folders go under the card and the location
		// becomes "sdcard".
		String card = Environment.getExternalStorageDirectory() + "/com.ralvalor.client/";
		assertEquals(card + "Books/", made(StorageUtil.getBooksDir()));
		assertEquals("sdcard", StorageSettings.getStorageLocation());
		assertEquals(StorageUtil.sdcardRoot + "com.ralvalor.client/.Images/", made(StorageUtil.getImagesDir()));
		// Unlike the other folders, the html path has no trailing slash.
		assertEquals(card + "html", made(StorageUtil.getHtmlDir()));
		assertEquals(card + "Files/", made(StorageUtil.getSdcardFilesDir()));
	}

	@Test
	public void phoneWithoutCardFreeSpaceCachedImagesAndResponseCache() throws Exception {
		// No card is mounted here, so even after "sdcard" is stored, images go to the phone and
		// the location reads back as "phone".
		assertEquals(PHONE + "Books/", made(StorageUtil.getBooksDir()));
		StorageSettings.setStorageLocation("sdcard");
		assertEquals(PHONE + ".Images/", made(StorageUtil.getImagesDir()));
		assertEquals("phone", StorageSettings.getStorageLocation());
		// Stats are path, total 100, free 20 and available 10 blocks; getFreeSpace counts only the
		// 10 available blocks.
		ShadowStatFs.registerStats("/data/data/com.ralvalor.client/", 100, 20, 10);
		assertEquals(10L * ShadowStatFs.BLOCK_SIZE, StorageUtil.getFreeSpace());

		String url = "http://host/cover.jpg";
		// Any of the three image folders counts as a cache hit; each file is deleted before the
		// next folder so each is checked alone.
		for (String dir : new String[] {StorageUtil.sdcardRoot + "com.ralvalor.client/.Images/",
				PHONE + ".Images/", "/data/data/com.ralvalor.client/bak_image/"}) {
			File image = new File(dir, StorageUtil.getImageFileName(url));
			image.getParentFile().mkdirs();
			image.createNewFile();
			assertTrue(StorageUtil.hasCachedImage(url));
			assertTrue(image.delete());
		}
		assertFalse(StorageUtil.hasCachedImage(url));

		File reply = new File(StorageUtil.getResponseCacheDir(), "reply");
		File sub = new File(StorageUtil.getResponseCacheDir(), "sub");
		reply.createNewFile();
		sub.mkdir();
		// Only plain files are removed; subdirectories survive.
		StorageUtil.clearResponseCache();
		assertFalse(reply.exists());
		assertTrue(sub.isDirectory());
	}

	@Test
	public void cardEventsMoveTheLocationAndReachTheMagazineReader() {
		ActivityController<MagazineReader> reader = Robolectric.buildActivity(MagazineReader.class).setup();
		// A mount while on the phone moves the location to the card without a toast; a mount while
		// already on the card only shows a toast.
		assertEquals("sdcard", afterEvent("phone", ACTION_MEDIA_MOUNTED));
		assertNull(getTextOfLatestToast());
		afterEvent("sdcard", ACTION_MEDIA_MOUNTED);
		assertEquals("存储卡已插入", getTextOfLatestToast());
		StorageUtil.enableMediaShared();
		// Sharing the card while on it falls back to the phone, shows a toast and retitles the
		// open magazine reader; sharing while on the phone gives a different toast.
		assertEquals("phone", afterEvent("sdcard", ACTION_MEDIA_SHARED));
		assertEquals("继续阅读", getTextOfLatestToast());
		assertEquals("存储卡共享中", reader.get().getTitle());
		afterEvent("phone", ACTION_MEDIA_SHARED);
		assertEquals("存储卡忙，暂停阅读", getTextOfLatestToast());
		// A bad removal moves to the phone and finishes the reader.
		assertEquals("phone", afterEvent("sdcard", ACTION_MEDIA_BAD_REMOVAL));
		assertEquals("SD卡非正常移除", getTextOfLatestToast());
		assertTrue(reader.get().isFinishing());
		reader.destroy();
	}

	@Test
	public void bookReaderAndSettingsScreenHearTheCard() {
		ActivityController<BookReader> book = Robolectric.buildActivity(BookReader.class).setup();
		// An upper-case "SDCARD" is still handled as the card: the location becomes "phone" and
		// the book reader finishes.
		assertEquals("phone", afterEvent("SDCARD", ACTION_MEDIA_BAD_REMOVAL));
		assertTrue(book.get().isFinishing());
		book.destroy();
		ActivityController<SettingCustomer> settings = Robolectric.buildActivity(SettingCustomer.class).setup();
		afterEvent("sdcard", ACTION_MEDIA_SHARED);
		// With the settings screen open, the shared event shows that screen's own toast.
		assertEquals("存储卡忙，存储位置为手机", getTextOfLatestToast());
		settings.destroy();
	}

	@Test
	public void appLogIsOffAndWritesNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every log call returns 0, including one with a null throwable, and no file appears on
		// the mounted card.
		assertEquals(0, AppLog.verbose("t", "m") + AppLog.debug("t", "m") + AppLog.warn("t", "m")
				+ AppLog.error("t", "m") + AppLog.errorWithThrowable("t", "m", null)
				+ AppLog.info("GexinSdkMsgReceiver", "m"));
		assertEquals(" ", AppLog.getStackTraceString(new Exception()));
		assertEquals(0, Environment.getExternalStorageDirectory().list().length);
	}
}

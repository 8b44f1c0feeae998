/*
 * Resolves where the app keeps books, images, HTML and cached responses: either under the app's
 * fixed internal data directory or on external storage, chosen by the stored StorageSettings
 * location. isSdcardStorage repairs that setting when it is empty or points at an unmounted card,
 * and the path getters wrap it in a catch so any failure falls back to the internal path. The
 * getters also create their directories. registerMediaReceiver must run first, since it sets
 * appContext, which the repair branches and MediaStateReceiver use.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

import com.obletec.bplusc.httpservice.common.HttpServiceContext;
import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.preference.StorageSettings;
import com.ralvalor.client.R;

import java.io.File;

public final class StorageUtil {
    private static final Boolean debugEnabled = HttpConfig.debugMode;

    /**
     * Computed once when the class loads, so it does not follow a card mounted later; it always
     * ends with a slash, which is why getImagesDir and hasCachedImage append without one.
     */
    public static final String sdcardRoot = getSdcardRootPath();

    static Context appContext;// 注册存储卡广播接收器时赋值
    private static BroadcastReceiver mediaReceiver = null;
    static boolean mediaShared = false; // 收到存储卡共享广播时是否恢复阅读器
    private static boolean receiverRegistered = false;// 防止重复注册BroadcastReceiver的flag

    /**
     * Returns available blocks times block size in bytes, e.g. 1,000 blocks of 4,096 bytes gives
     * 4,096,000; both factors are longs, so the product is computed in long. Returns 0 when the
     * storage root is missing or not a directory.
     */
    public static long getFreeSpace() {
        if (debugEnabled) {
            AppLog.error("PhysicalStorage", "into CM_Utility getFreeSpace mehtod");
        }
        long lGetFreeSpace = 0;
        long lBlockSize = 0;
        long lAbleBlockSize = 0;
        File f = new File(getStorageRoot());
        // 存储根目录须存在且为文件夹
        if (f.exists() && f.isDirectory()) {
            StatFs sf = new StatFs(getStorageRoot());
            lBlockSize = sf.getBlockSize();// 获得文件系统的块大小.
            lAbleBlockSize = sf.getAvailableBlocks(); // 获取文件系统可用数据块的数目
            lGetFreeSpace = lAbleBlockSize * lBlockSize;
        }
        return lGetFreeSpace;
    }

    public static String getExternalStoragePath() {
        File path = Environment.getExternalStorageDirectory();
        return path.getPath();
    }

    public static String getAppFilesPath() {
        return HttpServiceContext.getContext().getFilesDir().getPath();
    }

    /** @return 存储位置是否为SDCard */
    private static boolean isSdcardStorage() {
        String storage = StorageSettings.getStorageLocation();

        // An empty value means no location has been chosen yet; it is filled from the card's mount
        // state and saved.
        if (storage.equals("")) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                storage = appContext.getString(R.string.settingpref_store_sdcard);
            } else {
                storage = appContext.getString(R.string.settingpref_store_phone);
            }
            StorageSettings.setStorageLocation(storage);
            StorageSettings.commit();
        } else if (storage.equalsIgnoreCase("sdcard")
                && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A stored card location with the card unmounted is rewritten to phone and saved, so
            // the setting changes as a side effect of reading it.
            storage = appContext.getString(R.string.settingpref_store_phone);
            StorageSettings.setStorageLocation(storage);
            StorageSettings.commit();
        }
        // The test is against the literal sdcard, so a value taken from the string resource counts
        // as card storage only if that resource reads sdcard, ignoring case.
        return storage.equalsIgnoreCase("sdcard");
    }

    private static String getStorageRoot() {
        String strGetStorageRoot = "/data/data/com.ralvalor.client/";
        // Any exception from isSdcardStorage, such as appContext still being null in a repair
        // branch, leaves the internal default.
        try {
            if (isSdcardStorage()) {
                strGetStorageRoot = sdcardRoot;
            } else {
                strGetStorageRoot = "/data/data/com.ralvalor.client/";
            }
        } catch (Exception e) {
        }
        return strGetStorageRoot;
    }

    /** @return 存储位置是否为手机 */
    public static boolean isPhoneStorage() {
        // Defaults to true, so a failure in isSdcardStorage reports phone storage.
        boolean result = true;
        try {
            if (isSdcardStorage()) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the card is not mounted; callers building paths from it must handle that.
     */
    public static String getMountedStoragePath() {
        String path = null;
        if (isSdcardMounted()) {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        return path;
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getBooksDir() {
        String strGetBooksDir = "/data/data/com.ralvalor.client/com.ralvalor.client/Books/";
        try {
            if (isSdcardStorage()) {
                strGetBooksDir = Environment.getExternalStorageDirectory().getPath()
                        + "/com.ralvalor.client/Books/";
            } else {
                strGetBooksDir = "/data/data/com.ralvalor.client/com.ralvalor.client/Books/";
            }
        } catch (Exception e) {
        }
        // Created on every call, on whichever storage was chosen.
        ensureDirectory(strGetBooksDir);
        return strGetBooksDir;
    }

    /** 取得图片存放路径 */
    public static String getImagesDir() {
        String strGetImagesDir = "/data/data/com.ralvalor.client/com.ralvalor.client/.Images/";
        try {
            if (isSdcardStorage()) {
                strGetImagesDir = sdcardRoot + "com.ralvalor.client/.Images/";
            } else {
                strGetImagesDir = "/data/data/com.ralvalor.client/com.ralvalor.client/.Images/";
            }
        } catch (Exception e) {
        }
        // 存储卡上的 Images 文件夹改名为 .Images

        File f = new File(sdcardRoot + "/com.ralvalor.client/Images");
        // A legacy Images folder on the card is renamed to .Images, and in that case the chosen
        // directory is not created on this call.
        if (f.exists()) {
            f.renameTo(new File(sdcardRoot + "com.ralvalor.client/.Images/"));
        } else {
            ensureDirectory(strGetImagesDir);
        }

        return strGetImagesDir;
    }

    /** 取得HTML存放路径 */
    public static String getHtmlDir() {
        String strGetHtmlDir = "/data/data/com.ralvalor.client/com.ralvalor.client/html";
        try {
            if (isSdcardStorage()) {
                strGetHtmlDir = Environment.getExternalStorageDirectory().getPath()
                        + "/com.ralvalor.client/html";
            } else {
                strGetHtmlDir = "/data/data/com.ralvalor.client/com.ralvalor.client/html";
            }
        } catch (Exception e) {

        }
        ensureDirectory(strGetHtmlDir);
        return strGetHtmlDir;
    }

    public static boolean hasCachedImage(String url) {
        String image_id = null;
        if (!StringUtil.isEmpty(url) && url.startsWith("http://")) {

            String filepath_file_sdcard = sdcardRoot
                    + "com.ralvalor.client/.Images/"
                    + getImageFileName(url);
            String filepath_file_phone = "/data/data/com.ralvalor.client/com.ralvalor.client/.Images/"
                    + getImageFileName(url);
            String bak_filepath_folder_phone = "/data/data/com.ralvalor.client/bak_image/"
                    + getImageFileName(url);

            if (FileUtil.exists(filepath_file_sdcard)) {
                image_id = filepath_file_sdcard;
            } else if (FileUtil.exists(filepath_file_phone)) {
                image_id = filepath_file_phone;
            } else if (FileUtil.exists(bak_filepath_folder_phone)) {
                image_id = bak_filepath_folder_phone;
            }
        }
        return image_id != null && !"".equals(image_id);
    }

    private static void ensureDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static String getImageFileName(String url) {
        String strImageFileName = null;
        if (url != null) {
            int index = url.lastIndexOf(".");
            if (index != -1) {
                String extension = url.substring(index);
                if (".png".equalsIgnoreCase(extension)
                        || ".jpg".equalsIgnoreCase(extension)
                        || ".jpeg".equalsIgnoreCase(extension)
                        || ".gif".equalsIgnoreCase(extension)
                        || ".bmp".equalsIgnoreCase(extension)) {
                    strImageFileName = String.valueOf(url.hashCode()) + extension;
                } else {
                    strImageFileName = String.valueOf(url.hashCode()) + ".null";
                }
            } else {
                strImageFileName = String.valueOf(url.hashCode()) + ".null";
            }
        }
        return strImageFileName;
    }

    // Response相关方法
    public static String getResponseCacheDir() {
        // The same fixed directory that clearResponseCache empties; it is always internal,
        // whatever the storage setting.
        String strResponseChache = "/data/data/com.ralvalor.client/cache/response/";
        ensureDirectory(strResponseChache);
        return strResponseChache;
    }

    public static void enableMediaShared() {
        mediaShared = true;
    }

    public static void registerMediaReceiver(Context context) {
        // The flag makes repeat calls no-ops, so the first context passed stays as appContext
        // until unregistering.
        if (receiverRegistered) {
            return;
        }
        appContext = context;
        if (null == mediaReceiver) {
            mediaReceiver = new MediaStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            // Media broadcasts carry a file: URI, so without this data scheme the filter would
            // match none of them.
            filter.addDataScheme("file");
            context.registerReceiver(mediaReceiver, filter);
            receiverRegistered = true;
        }
    }

    public static void unregisterMediaReceiver(Context context) {
        // State is cleared only when unregistering succeeds; if it throws, the flag stays set and
        // later registrations return early.
        if (mediaReceiver != null && receiverRegistered) {
            try {
                context.unregisterReceiver(mediaReceiver);
                receiverRegistered = false;
                mediaReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空Response缓存
     */
    public static void clearResponseCache() {

        File file = new File("/data/data/com.ralvalor.client/cache/response/");
        if (file.isDirectory() && file.exists()) {
            // Deletes only plain files directly inside the response cache directory;
            // subdirectories and their contents are kept.
            File[] list = file.listFiles();

            if (list != null) {
                for (final File element : list) {
                    if (element.isFile() && element.exists()) {
                        try {
                            element.delete();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }

    public static String getSdcardRootPath() {
        File sdPath = Environment.getExternalStorageDirectory();
        String tempPath;
        // Falls back to /sdcard/ when the external storage directory is null or does not exist;
        // the result always ends in a slash.
        if (sdPath == null || !sdPath.exists()) {
            tempPath = "/sdcard/";
        } else {
            tempPath = sdPath.getPath() + "/";
        }
        return tempPath;
    }

    /**
     * Returns the Files directory on external storage and creates it; the path is built even when
     * the card is not mounted.
     */
    public static String getSdcardFilesDir() {
        String ret = null;
        try {
            ret = Environment.getExternalStorageDirectory().getPath()
                    + "/com.ralvalor.client/Files/";
        } catch (Exception e) {
        }
        if (ret != null) {
            ensureDirectory(ret);
        }
        return ret;
    }
}

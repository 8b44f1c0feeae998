/*
 * Reacts to storage-card broadcasts set up by StorageUtil.registerMediaReceiver: on bad removal or
 * sharing it moves the saved storage location from card to phone, on mount it moves it back, and
 * it notifies whichever reader or settings screen is open. It reads StorageUtil.appContext and the
 * one-shot StorageUtil.mediaShared flag, so registration must happen before any broadcast arrives.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obletec.bplusc.preference.StorageSettings;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.settings.SettingCustomer;
import com.ralvalor.client.R;

final class MediaStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.error("PhysicalStorage", "enter onReceive action=" + intent.getAction());
        // Any action other than the three tested below, such as the eject action the filter also
        // admits, is only logged.
        final String action = intent.getAction();

        if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {// sdcard异常移走
            // The literal sdcard value is the one StorageUtil.isSdcardStorage treats as card
            // storage.
            if (StorageSettings.getStorageLocation().equals("sdcard") && StorageUtil.appContext != null) {
                StorageSettings.init(StorageUtil.appContext);
                StorageSettings.setStorageLocation("phone");
                StorageSettings.commit();
            }

            AppLog.error("CM_Utility", "prosessSdcardChange()");
            if (StorageSettings.getInstance() == null) {
                StorageSettings.init(StorageUtil.appContext);
            }
            String storage = StorageSettings.getStorageLocation();
            AppLog.error("CM_Utility", "ACTION_MEDIA_EJECT  storage=" + storage);
            // This second switch compares against the localized resource string, not the literal,
            // and only on a match shows a toast and closes the open book reader.
            if (storage.equalsIgnoreCase(StorageUtil.appContext.getString(R.string.settingpref_store_sdcard))) {

                storage = StorageUtil.appContext.getString(R.string.settingpref_store_phone);
                StorageSettings.setStorageLocation(storage);
                StorageSettings.commit();

                if (BookReader.getInstance() != null) {
                    Toast.makeText(BookReader.getInstance(), "SD卡非正常移除", Toast.LENGTH_SHORT).show();
                    BookReader.getInstance().finish();
                }
            }
            // The magazine reader is notified on every bad removal, whatever the stored location
            // was.
            if (MagazineReader.getInstance() != null) {
                MagazineReader.getInstance().handleMediaBadRemoval();
            }
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {// sdcard插入
            // Storage moves back to the card only when it currently reads phone; otherwise the
            // open magazine reader is told the card is mounted and no longer shared.
            if (StorageSettings.getStorageLocation().equals("phone") && StorageUtil.appContext != null) {
                StorageSettings.init(StorageUtil.appContext);
                StorageSettings.setStorageLocation("sdcard");
                StorageSettings.commit();
            } else {
                if (MagazineReader.getInstance() != null) {
                    MagazineReader.getInstance().handleMediaMounted();
                    MagazineReader.getInstance().setMediaShared(false);
                }
            }
        } else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {// sdcard开启共享
            if (StorageSettings.getStorageLocation().equals("sdcard") && StorageUtil.appContext != null) {
                StorageSettings.init(StorageUtil.appContext);
                StorageSettings.setStorageLocation("phone");
                StorageSettings.commit();
            }
            // An open settings screen takes precedence: it gets a toast and the magazine reader is
            // not notified.
            if (SettingCustomer.getInstance() != null) {
                Toast.makeText(SettingCustomer.getInstance().getContext(), "存储卡忙，存储位置为手机",
                        Toast.LENGTH_LONG).show();
            } else if (MagazineReader.getInstance() != null) {
                MagazineReader.getInstance().handleMediaShared();
                // The flag is set by StorageUtil.enableMediaShared and reset here, so reading
                // resumes at most once per enable call.
                if (StorageUtil.mediaShared) {
                    MagazineReader.getInstance().resumeReading();
                    MagazineReader.getInstance().setMediaShared(true);
                    StorageUtil.mediaShared = false;
                }
            }
        }
    }

}

package com.torritix.epicstrike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Woken by the downloader's alarm, this restarts GameDownloaderService only if the expansion
 * download still requires it. A package lookup failure is logged and ignored.
 */
public class GameAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The Intent parameter is an intent provided that was used with the
        // alarm manager to start this receiver's process
        // This implementation calls the downloader library's helper that
        // performs the commands to start the download service.
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
                    GameDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

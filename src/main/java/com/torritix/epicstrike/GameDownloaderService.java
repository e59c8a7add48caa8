package com.torritix.epicstrike;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Supplies the licence key, salt and alarm receiver to the expansion downloader; the receiver
 * named here must be GameAlarmReceiver so alarms restart this service.
 */
public class GameDownloaderService extends DownloaderService {
    // You must use the public key belonging to your publisher account
    private static final String BASE64_PUBLIC_KEY = //
            "YOUR_BASE64_PUBLIC_KEY";
    // You should also modify this salt
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return GameAlarmReceiver.class.getName();
    }
}

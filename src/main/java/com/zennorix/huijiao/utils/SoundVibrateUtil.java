package com.zennorix.huijiao.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/** The in-app notice: a short sound and a vibration. */
public class SoundVibrateUtil {

    /** Plays sound, or the default notification sound when it is null. */
    public static void playBee(Context context, Uri sound) {
        try {
            Uri uri = sound != null ? sound : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            AppLogUtil.e("SoundVibrateUtil", "playBee: " + e.getMessage());
        }
    }

    /** Vibrates in pattern (off/on millis), repeating it when repeat is true. */
    public static void vibrate(Context context, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, repeat ? 0 : -1);
        }
    }
}

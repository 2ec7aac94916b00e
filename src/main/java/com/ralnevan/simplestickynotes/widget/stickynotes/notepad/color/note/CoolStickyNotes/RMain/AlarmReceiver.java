/*
 * Handles one reminder broadcast in a fixed order: read the settings, make sure the notification
 * channel exists, post the notification, then start the sound and the vibration. It keeps no state
 * between broadcasts; each setting is read fresh from SPData.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.RMain;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Adapter.SoundAdapter;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity.SplashScreenActivity;

/**
 * Fired by the alarms MainActivity arms for notes with a reminder. It posts a notification that
 * opens the app, plays the chosen sound if sound ("s") is on and vibrates if vibration ("v") is on;
 * both are on by default, as SettingActivity reads them.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        SPData spData = new SPData(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed from Android 8 on, where notifications need a channel; creating an existing
            // channel again leaves its settings unchanged.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_HIGH));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares and updates one
        // PendingIntent to the splash screen.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashScreenActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each new reminder replace the previous notification rather than add
        // another.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Note reminder")
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());

        if (spData.getBoolean(context, "s", true)) {
            // The saved index picks an entry of SoundAdapter.musicList, the first when none was
            // chosen.
            MediaPlayer player = MediaPlayer.create(context, SoundAdapter.musicList[spData.getInt()]);
            // No reference to the player is kept, so it frees itself once playback finishes.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
        if (spData.getBoolean(context, "v", true)) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
        }
    }
}

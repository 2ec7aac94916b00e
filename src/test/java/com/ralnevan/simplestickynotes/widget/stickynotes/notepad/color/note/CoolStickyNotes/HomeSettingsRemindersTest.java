/*
 * Robolectric tests of the home screen, the settings toggles, the sound list and note reminders. A
 * create listener on ShadowMediaPlayer records each player and its shadow in creation order. The
 * tests use that record to check which raw sound was loaded and whether it plays, or that no
 * player was made. Reminders are set through the editor's time picker and armed by opening
 * MainActivity. They are fired by sending the scheduled alarm's PendingIntent at once, so no test
 * waits for the clock.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes;

import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.click;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.idle;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Main.AddNoteActivity;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.RMain.SPData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity.FirstActivity;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity.SettingActivity;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity.SoundListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingsRemindersTest {
    /**
     * Players and their shadows sit at matching indexes in creation order; JUnit makes a new
     * instance for each test, so both lists start empty.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<ShadowMediaPlayer> sources = new ArrayList<>();

    @Before
    public void playableSounds() {
        Ui.registerSounds();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            sources.add(shadow);
        });
    }

    /**
     * Resource URI for a raw sound, compared with the data source a shadow player reports.
     */
    private static DataSource source(int rawId) {
        return DataSource.toDataSource("android.resource://" + Ui.PACKAGE + "/" + rawId);
    }

    /**
     * Resource id the view's drawable was created from, so image swaps can be checked by id.
     */
    private static int image(Activity activity, View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the first view whose content description is "Back" and requires the activity to
     * finish afterwards; get(0) throws when there is no such view.
     */
    private static void back(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeOpensTheNotesListAndSettings() {
        FirstActivity home = start(FirstActivity.class, new Intent());
        click(home, R.id.bStart);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.bSetting);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The notes list is left through its own Back view.
        back(start(MainActivity.class, new Intent()));
    }

    @Test
    public void settingsTogglesSwapImagesAndLast() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        View vibration = settings.findViewById(R.id.setVibration);
        // Both toggles start on.
        assertEquals(R.drawable.on, image(settings, vibration));
        assertEquals(R.drawable.on, image(settings, settings.findViewById(R.id.setSound)));
        vibration.performClick();
        assertEquals(R.drawable.off, image(settings, vibration));
        back(settings);

        // A fresh SettingActivity still shows vibration off and sound on, so the toggle is stored,
        // not just drawn.
        settings = start(SettingActivity.class, new Intent());
        assertEquals(R.drawable.off, image(settings, settings.findViewById(R.id.setVibration)));
        assertEquals(R.drawable.on, image(settings, settings.findViewById(R.id.setSound)));
        click(settings, R.id.llSound);
        assertEquals(SoundListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundListPlaysStopsAndRemembersTheChoice() {
        SoundListActivity sounds = start(SoundListActivity.class, new Intent());
        RecyclerView list = sounds.findViewById(R.id.rSoundList);
        // Thirteen sounds are listed.
        assertEquals(13, list.getAdapter().getItemCount());

        // Playing row 1 loads raw in_1 into the first player created and swaps the button to
        // pause. A second click swaps it back to play and creates no other player.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgPlay).performClick();
        idle();
        assertEquals(source(R.raw.in_1), sources.get(0).getDataSource());
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.drawable.img_c_pause, image(sounds, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgPlay)));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgPlay).performClick();
        idle();
        assertEquals(R.drawable.img_c_play, image(sounds, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgPlay)));
        assertEquals(1, players.size());

        // Choosing row 4 shows a toast and is stored: in a new list only row 4 is checked, and
        // SPData reads 4. Rows that are not laid out give null holders and are skipped.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.bRadio).performClick();
        idle();
        assertEquals("This Notification Sound Selected", ShadowToast.getTextOfLatestToast());
        list = start(SoundListActivity.class, new Intent()).findViewById(R.id.rSoundList);
        for (int i = 0; i < 13; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                assertEquals(i == 4, ((RadioButton) row.itemView.findViewById(R.id.bRadio)).isChecked());
            }
        }
        assertEquals(4, new SPData(sounds).getInt());
    }

    /**
     * Saves a note with a reminder picked in the editor's time picker, then opens the notes list,
     * which arms the alarms. The hour lies in the other half of the day from now.
     */
    private ShadowAlarmManager.ScheduledAlarm noteWithReminder(int hour) throws Exception {
        AddNoteActivity editor = Ui.editor(-1);
        Ui.type(editor, "call");
        click(editor, R.id.i_Alarm);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked hour with minute 30 is confirmed with the positive button before the note is
        // saved.
        picker.updateTime(hour, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(editor, R.id.iv_save);

        // Opening the list arms the alarm, and the first row shows its alarm icon.
        MainActivity list = start(MainActivity.class, new Intent());
        RecyclerView notes = list.findViewById(R.id.rNoteList);
        assertEquals(View.VISIBLE, notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_al).getVisibility());
        return shadowOf((AlarmManager) list.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void reminderIsArmedAtItsTimeAndAlertsWithSoundAndVibration() throws Exception {
        Calendar now = Calendar.getInstance();
        // Twelve hours on from the current hour: at 9 o'clock this gives 21, at 15 o'clock it
        // gives 3. The alarm at that hour and 30 minutes is therefore about 11.5 to 12.5 hours
        // ahead, so the bounds below hold whenever the test runs.
        int hour = (now.get(Calendar.HOUR_OF_DAY) + 12) % 24;
        ShadowAlarmManager.ScheduledAlarm alarm = noteWithReminder(hour);
        Calendar fires = Calendar.getInstance();
        fires.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, fires.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, fires.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > now.getTimeInMillis());
        assertTrue(alarm.getTriggerAtMs() <= now.getTimeInMillis() + 24 * 3600 * 1000L);

        // Selects sound index 2 before the alarm fires, so the player must load raw in_2.
        new SPData(Ui.text(Ui.editor(-1)).getContext()).setInt(2);
        // Sending the PendingIntent fires the reminder now: one notification, the chosen sound
        // playing and the device vibrating.
        alarm.operation.send();
        idle();
        Context context = Ui.text(Ui.editor(-1)).getContext();
        assertEquals(1, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        assertEquals(source(R.raw.in_2), sources.get(0).getDataSource());
        assertTrue(players.get(0).isPlaying());
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void reminderKeepsQuietWhenSoundAndVibrationAreOff() throws Exception {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        // Both toggles start on, so one click each turns vibration and sound off.
        click(settings, R.id.setVibration);
        click(settings, R.id.setSound);
        // With both off, firing still posts the notification but creates no player and does not
        // vibrate.
        noteWithReminder(7).operation.send();
        idle();
        assertEquals(1, shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        assertTrue(players.isEmpty());
        assertFalse(shadowOf((Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}

/*
 * Holds process-wide static state: key strings, mutable flags read and written across the app,
 * date formatters, and keyboard helpers. The date helpers format epoch-millisecond timestamps in
 * the device's time zone with DateFormat patterns. Every field is static, so serializing an
 * instance carries none of them.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Serializable;

public class StaticData implements Serializable {

  public static String IS_DEFAULT_SORT = "is_default_sort";
  public static String DEFAULT_SORT_ORDER = "default_sort_order";
  public static String DEFAULT_SORT_ORDER_IN_COLOR = "default_sort_order_in_color";
  public static String DEFAULT_NOTE_COLOR = "default_note_color";
  public static String DEFAULT_FONT_SIZE = "default_font_size";
  public static String BACKUP_ANSWER = "backup answer";
  public static String BACKUP_QUESTION = "backup quesion";
  public static String FILE_PASSWORD = "file_password";
  public static String SORT = "which_sort";
  public static String TRASH_SORT = "trash_which_sort";
  public static String VIEW = "which_view";
  public static String ThemeNumber = "theme_number";

  public static boolean wantReminder = false;


  /**
   * True only while MySubEditData's cut deletes the selected text; it is set just before the
   * replace and cleared right after.
   */
  public static boolean isCut = false;


  public static String ALL_DAY_REMINDER = "all_day_remind";
  public static String ALL_DAY_REMINDER_TIME = "all_day_remind_time";

  public static boolean isFullScreenAd = false;
  public static boolean is_click_more_app = false;
  public static boolean newPasswordFromHome = false;
  public static boolean fromCalendar = false;
  public static boolean fromSearch = false;
  public static boolean isOpenSettingsDial = false;
  public static boolean fromSettingPassword = false;
  public static boolean isSearching = false;
  public static boolean ColorLoads = false;
  public static boolean fromNotification = false;
  public static long alarmID;


  /**
   * Returns hours and minutes on a 12-hour clock with no date and no AM/PM marker, so 14:05 local
   * time gives "02:05".
   */
  public static String getTimeWithDate(long timestamp) {
    String date = (String) DateFormat.format("hh:mm", timestamp);
    return date;
  }


  /**
   * Day and month padded to two digits, then the four-digit year, separated by slashes.
   */
  public static String getDate(long timestamp) {
    String date = (String) DateFormat.format("dd/MM/yyyy", timestamp);
    return date;
  }


  /**
   * Day of the month without padding, from 1 to 31.
   */
  public static String getOnlyDate(long timestamp) {
    String date = (String) DateFormat.format("d", timestamp);
    return date;
  }


  public static String getOnlyYear(long timestamp) {
    String date = (String) DateFormat.format("yyyy", timestamp);
    return date;
  }


  /**
   * Abbreviated month name in the device's locale.
   */
  public static String getOnlyMonth(long timestamp) {
    String date = (String) DateFormat.format("MMM", timestamp);
    return date;
  }


  /**
   * Twelve-hour hours and minutes followed by an AM/PM marker.
   */
  public static String getOnlyTimeWithAMPM(long timestamp) {
    String date = (String) DateFormat.format("hh:mm A", timestamp);
    return date;
  }

  /**
   * Uses the focused view's window token; with no focused view it falls back to a new View that is
   * not attached to any window.
   */
  public static void hideKeyboard(Activity context) {
    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    View view = context.getCurrentFocus();
    if (view == null) {
      view = new View(context);
    }
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

  }

  public static void showKeyboard(Activity context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    // Shows the keyboard for the focused view; a keyboard already showing stays.
    View view = context.getCurrentFocus();
    // Does nothing when no view has focus.
    if (view != null) {
      imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

  }
}

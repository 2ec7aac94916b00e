/*
 * Shows a full-screen splash layout for five seconds using a CountDownTimer, then opens
 * FirstActivity and finishes itself. The timer is created in onCreate and cancelled in onDestroy,
 * so the next screen opens only if the splash is still alive when the countdown ends.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * The countdown length in seconds; createTimer converts it to milliseconds.
     */
    private static final long COUNTER_TIME = 5;
    private long secondsRemaining;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        createTimer(COUNTER_TIME);

    }

    private void createTimer(long secondsInFuture) {
        final long secondsInMilli = 1000L;
        // Five seconds becomes 5 * 1000 = 5000 ms in total, ticking every 1000 ms.
        countDownTimer = new CountDownTimer(secondsInFuture * secondsInMilli, secondsInMilli) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the seconds up: with 4200 ms left, 4200 / 1000 = 4 plus 1 gives 5.
                secondsRemaining = ((millisUntilFinished / secondsInMilli) + 1L);
            }

            @Override
            public void onFinish() {
                secondsRemaining = 0L;

                Intent intent = new Intent(SplashScreenActivity.this, FirstActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from FirstActivity
                // does not return here.
                finish();

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // A splash that is closed or recreated must not open the next screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}

/*
 * Shows the start menu: one button starts PlayActivity, one switches the table choice between 1
 * and 2, and one turns music on or off. Both choices live in the default SharedPreferences under
 * Constants.PLAY_FOR and Constants.MUSIC, and showChoices rereads them after every click so the
 * labels match what is saved. The static myMediaPlayer is created by musicOn, released and nulled
 * by the music button, and started or paused by onResume and onPause.
 */
package solitaire2048.ua.kubndayly.solitaire2048.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import solitaire2048.ua.kubndayly.solitaire2048.R;
import solitaire2048.ua.kubndayly.solitaire2048.play.PlayActivity;
import solitaire2048.ua.kubndayly.solitaire2048.utils.Constants;
import solitaire2048.ua.kubndayly.solitaire2048.utils.MyMediaPlayer;

public class MenuActivity extends Activity implements View.OnClickListener {

    /**
     * The background music, shared with PlayActivity. Null while the music is off, so no screen
     * starts it.
     */
    public static MyMediaPlayer myMediaPlayer;

    SharedPreferences mSharedPrefs;

    Button buttonTable, buttonMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if a window feature is requested after content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.menu_activity);
        findViewById(R.id.play).setOnClickListener(this);
        buttonTable = findViewById(R.id.table);
        buttonTable.setOnClickListener(this);
        buttonMusic = findViewById(R.id.music);
        buttonMusic.setOnClickListener(this);
        // Needs both buttons, so it runs only after they are found.
        showChoices();

        // A missing key reads as true, so music plays on first launch.
        if (mSharedPrefs.getBoolean(Constants.MUSIC, true)) {
            musicOn();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                startActivity(new Intent(this, PlayActivity.class));
                break;
            case R.id.table:
                // PlayActivity shows table2min for 1 and table3min otherwise.
                int playFor = mSharedPrefs.getInt(Constants.PLAY_FOR, 1) == 1 ? 2 : 1;
                // 1 becomes 2, and any other value becomes 1; commit writes before PlayActivity
                // can start and read it.
                mSharedPrefs.edit().putInt(Constants.PLAY_FOR, playFor).commit();
                break;
            case R.id.music:
                boolean music = !mSharedPrefs.getBoolean(Constants.MUSIC, true);
                mSharedPrefs.edit().putBoolean(Constants.MUSIC, music).commit();
                if (music) {
                    musicOn();
                } else if (myMediaPlayer != null) {
                    // After release the player cannot be reused, so the field is nulled; the
                    // null-checks in onResume and onPause then skip it, and the next musicOn makes
                    // a new one.
                    myMediaPlayer.stop();
                    myMediaPlayer.release();
                    myMediaPlayer = null;
                }
                break;
        }
        showChoices();
    }

    /**
     * One looping player for the whole app: a new one is made only while there is none.
     */
    void musicOn() {
        // Without this guard, a new MenuActivity would start a second player while the static one
        // still plays.
        if (myMediaPlayer == null) {
            myMediaPlayer = new MyMediaPlayer(this, R.raw.sound);
            myMediaPlayer.setLooping(true);
        }
        myMediaPlayer.start();
    }

    void showChoices() {
        // The PLAY_FOR number (1 or 2) is formatted into the table label.
        buttonTable.setText(getString(R.string.table, mSharedPrefs.getInt(Constants.PLAY_FOR, 1)));
        buttonMusic.setText(mSharedPrefs.getBoolean(Constants.MUSIC, true) ? R.string.music_on : R.string.music_off);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Продолжаем проигрывание
        if (myMediaPlayer != null) {
            myMediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Если плеер не null, приостанавливаем проигрывание
        if (myMediaPlayer != null) {
            // Pause keeps the playback position, so onResume continues from it.
            myMediaPlayer.pause();
        }
    }
}

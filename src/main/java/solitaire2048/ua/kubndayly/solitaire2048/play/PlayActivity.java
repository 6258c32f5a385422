/*
 * Runs one level of a tile-and-card game on a 5 by 8 grid held in stakan, drawn and driven by the
 * inner GraphicsView. On each resume, load restores the level and grid from the activity's private
 * preferences or builds a layout with massivUstanovka, and onPause writes them back through save.
 * Touches work in one of two modes chosen by priznakRavenstvaSosedey: dropping a random number
 * tile into a column, or, once matching neighbours exist, dragging between highlighted cells to
 * merge numbers or to cancel a number against a card of equal magnitude. Clearing every negative
 * value raises tekLevel and relaunches the activity, so the new instance loads that level's
 * pictures.
 */
package solitaire2048.ua.kubndayly.solitaire2048.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import solitaire2048.ua.kubndayly.solitaire2048.R;
import solitaire2048.ua.kubndayly.solitaire2048.menu.MenuActivity;

/**
 * All game state lives in plain fields of the activity, so the inner view, the save and load
 * methods and the task share one grid, one level and one set of mode flags.
 */
public class PlayActivity extends Activity {

    private static final String TAG = "myLogs";

    /**
     * Key under which tekLevel is stored as a decimal string in the activity's private
     * preferences; load reads it with a default of "0", which marks a first start.
     */
    String level = "level";
    Display display;

    /**
     * myBitmapCifra is the picture currently shown on the cart and is swapped on each roll;
     * myBitmapCifra0 is the empty cell, myBitmapCifraPodsv is the overlay for highlighted and
     * preview cells, and each of the others belongs to one tile value from 1 to 16384.
     */
    Bitmap myBitmapCifraPodsv, myBitmapCifra, myBitmapCifra0, myBitmapCifra1, myBitmapCifra2, myBitmapCifra4,
            myBitmapCifra8, myBitmapCifra16, myBitmapCifra32, myBitmapCifra64, myBitmapCifra128, myBitmapCifra256,
            myBitmapCifra512, myBitmapCifra1024, myBitmapCifra2048, myBitmapCifra4096, myBitmapCifra8192, myBitmapCifra16384, myBitmapTelega, myBitmapTelegaPusto;

    /**
     * Its bounds become rectShipPusto, the source rectangle onDraw uses for every card picture.
     */
    Bitmap myBitmapShipPusto;

    /**
     * Pictures for the card values -1 through -4096; GraphicsView's constructor fills them from
     * one of four resource sets chosen by tekLevel.
     */
    Bitmap a02, a03, a04, a05, a06, a07,
            a08, a09, a10, a11, a12, a13, a14;

    /**
     * Picture for the value -8192, which only level 40 and the random levels place.
     */
    Bitmap joker;

    /**
     * The arrows replace the cart in merge mode; the other two are the quit and restart buttons in
     * the top corners.
     */
    Bitmap myBitmapStrelki, myBitmapStrelkaQuit, myBitmapStrelkaRestart;
    /**
     * Source rectangles cover whole bitmaps; rectSrcCifra, taken from the blank tile, is also
     * passed as the source for the button, overlay and arrow images.
     */
    Rect rectTelega, rectShipPusto, rectSrcBackGraund, rectSrcCifra, rectDisplay;

    /**
     * Current level: 0 only before load runs on a first start, 1 to 40 select fixed layouts, and
     * 41 or more gives random ones.
     */
    int tekLevel;
    /**
     * True when the grid is finished and a fresh layout is needed; it is persisted so that the
     * next instance's load knows to call massivUstanovka.
     */
    boolean newLevel = true;
    /**
     * Mode switch: false means the player drops random tiles, true means at least one cell is
     * highlighted and the player merges pairs. It is set from the result of
     * massivProverkiRavenstvaSosedey after each drop and each merge.
     */
    boolean priznakRavenstvaSosedey = false;
    /**
     * Becomes false when a finger lifts outside columns 1 to 5; while false, a touch-down does not
     * roll another tile, so the pending one stays on the cart.
     */
    boolean priznakPravilnogoOtpuskania = true;
    /**
     * True from the roll on touch-down until a valid release drops tekushiyKvadratik into the
     * grid.
     */
    boolean priznakNalichiaNovogoRandom = false;

    /**
     * Scale from a 480 by 800 reference layout to the real screen; every drawing rectangle and hit
     * test multiplies reference units by these. A 1080 by 1920 screen gives kX = 2.25 and kY =
     * 2.4.
     */
    float kX = 1f, kY = 1f;
    /**
     * Grid size including a one-cell border: columns 0 and m - 1 and rows 0 and n - 1 are border,
     * leaving 5 playable columns of 8 rows each.
     */
    int n = 10, m = 7;
    /**
     * Cell codes: 0 empty, positive powers of two from 1 to 16384 are number tiles, -1 to -8192
     * are cards, a magnitude raised by 1000000 marks a highlighted cell, -1000000000 marks an
     * empty cell of the drop preview, and 10 fills row 0 of the inner columns. The border lets the
     * neighbour checks read i ± 1 and j ± 1 without going out of range.
     */
    int stakan[][] = new int[m][n];  // массив, описывающий стакан
    /**
     * Value of the tile rolled on the last touch-down; it is written into the grid only when the
     * tile is dropped.
     */
    int tekushiyKvadratik = 0;

    int touchX = 0, touchY = 0;

    /**
     * Default preferences, read here only for play_for to pick the table background.
     */
    SharedPreferences mSharedPrefs;

    GraphicsView myGraphicsView;

    /**
     * Targets this same activity; restart and level-up start it so a new instance reloads state
     * and pictures.
     */
    Intent intent;
    LinearLayout linearLayout, linearLayout1;

    /**
     * X0 and Y0 hold the latest touch position in pixels, and X0 also centres the cart, starting
     * at 200 pixels so the cart is visible before any touch. X1 and Y1 keep the point where the
     * current gesture began.
     */
    int X0 = 200, X1 = 0, X2 = 0, X3 = 0, X4 = 0;
    int Y0 = 0, Y1 = 0, Y2 = 0;

    /**
     * Activity-private preferences, fetched again by each save and load.
     */
    SharedPreferences sPref;

    DisplayMetrics metricsB;

    /**
     * Sets up a full-screen window, the scale factors, the table background, the game view and the
     * ad banner; the grid contents are left to onResume, which calls load after this method
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws, so the
        // window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        intent = new Intent(this, PlayActivity.class);

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // определяем размер дисплея
        display = getWindowManager().getDefaultDisplay();
        // Metrics give the screen size in pixels for the scale factors below.
        metricsB = new DisplayMetrics();
        display.getMetrics(metricsB);

        //определяем константы для корректировки размеров изображения и расположения на экранах разных устройств
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // 11 and above
            kX = metricsB.widthPixels / 480f;
            // Both branches compute the same factors; for example 720 by 1280 gives kX = 1.5 and
            // kY = 1.6.
            kY = metricsB.heightPixels / 800f;
        } else {
            // 10 and below
            kX = metricsB.widthPixels / 480f;
            kY = metricsB.heightPixels / 800f;
        }

        setContentView(R.layout.play_activity);
        linearLayout = findViewById(R.id.linearLayout);

        // setBackground is available from API 16, so older releases set the same picture through
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // 15 and below
            if (mSharedPrefs.getInt("play_for", 1) == 1) {
                linearLayout.setBackgroundDrawable(getResources().getDrawable(R.mipmap.table2min));
            } else {
                linearLayout.setBackgroundDrawable(getResources().getDrawable(R.mipmap.table3min));
            }
        } else {
            // 16 and above
            if (mSharedPrefs.getInt("play_for", 1) == 1) {
                // play_for reads as 1 when unset, which selects table2min; any other stored value
                // selects table3min.
                linearLayout.setBackground(getResources().getDrawable(R.mipmap.table2min));
            } else {
                linearLayout.setBackground(getResources().getDrawable(R.mipmap.table3min));
            }
        }

        linearLayout1 = findViewById(R.id.linearLayout1);
        // The view picks the card pictures by level, so it is built with the saved level.
        tekLevel = Integer.parseInt(getPreferences(MODE_PRIVATE).getString(level, "0"));
        // Every bitmap is decoded once inside the view's constructor, so a change of level becomes
        // visible only in a new instance, which is why level-up relaunches the activity.
        myGraphicsView = new GraphicsView(this);
        linearLayout1.addView(myGraphicsView);

        // Row 0 of each inner column holds 10, a value no tile or card takes, so the drop scan in
        // massivOtpuskanieKvadratov2 stops there and an empty column fills from row 1. Save and
        // load skip row 0 and massivUstanovka does not touch it, so it is set on every create.
        stakan[1][0] = 10;
        stakan[2][0] = 10;
        stakan[3][0] = 10;
        stakan[4][0] = 10;
        stakan[5][0] = 10;

        AdView mAdView = findViewById(R.id.adView);
        // Loads a banner into the layout's AdView with a default request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Runs after onCreate and on every return to the activity, so load rebuilds the grid from
     * preferences each time. MenuActivity.myMediaPlayer is a static player shared with the menu,
     * resumed here and paused in onPause.
     */
    protected void onResume() {
        super.onResume();
        load();
        // Продолжаем проигрывание
        if (MenuActivity.myMediaPlayer != null) {
            MenuActivity.myMediaPlayer.start();
        }
    }

    /**
     * Restores tekLevel and the 40 inner cells, building a layout instead when the level is new.
     * On a first start "0" is read, level 1 is laid out and saved. After a level-up the previous
     * instance saved the higher level with newLevel true, so the stored cells are read and then
     * replaced by massivUstanovka.
     */
    void load() {
        sPref = getPreferences(MODE_PRIVATE);
        // save writes this value from an int with "" + tekLevel; Integer.parseInt throws on any
        // text that is not a number.
        tekLevel = Integer.parseInt(sPref.getString(level, "0"));

        if (tekLevel == 0) {
            tekLevel = 1;
            massivUstanovka();
            // Saving at once records level 1, so later starts take the restoring branch.
            save();
        } else {
            int k = 0;
            for (int i = 1; i < m - 1; i++) {
                for (int j = 1; j < n - 1; j++) {
                    // Cell keys run from st0 to st39 in column-major order, k = (i - 1) * 8 + (j -
                    // 1); for example stakan[3][2] is st17. A missing key reads as 0, an empty
                    // cell.
                    stakan[i][j] = Integer.parseInt(sPref.getString("st" + k, "0"));
                    k++;
                }
            }
            // Boolean.parseBoolean gives false for a missing value and for anything other than
            // "true", ignoring case.
            newLevel = Boolean.parseBoolean(sPref.getString("newLevel", "false"));
            if (newLevel) {
                massivUstanovka();
            }
            // Saving straight away makes the stored state match the grid now shown, including a
            // freshly built layout and the cleared newLevel flag, before onPause runs.
            save();
        }
    }

    /**
     * onResume follows this call, so load and the music start there cover the return to the screen
     * as well.
     */
    protected void onRestart() {
        super.onRestart();
        // Продолжаем проигрывание
        if (MenuActivity.myMediaPlayer != null) {
            MenuActivity.myMediaPlayer.start();
        }
    }

    /**
     * This save is what carries state to the next instance: on restart or level-up, Android pauses
     * this activity before the new one resumes, and the new one's load reads what is written here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        save();
        // Если плеер не null, приостанавливаем проигрывание
        if (MenuActivity.myMediaPlayer != null) {
            MenuActivity.myMediaPlayer.pause();
        }
    }

    /**
     * Writes the level, the 40 inner cells under st0 to st39 in the order load reads them, and
     * newLevel, all as strings; border cells are not stored. commit writes synchronously, so the
     * values are in place before onPause returns.
     */
    void save() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(level, "" + tekLevel);
        int k = 0;
        for (int i = 1; i < m - 1; i++) {
            for (int j = 1; j < n - 1; j++) {
                // The raw int is written, so highlight offsets and preview markers present at
                // pause time are stored and come back as they were.
                ed.putString("st" + k, "" + stakan[i][j]);
                k++;
            }
        }
        ed.putString("newLevel", "" + newLevel);
        ed.commit();
    }

    /**
     * Clears the inner cells and places the cards for tekLevel, leaving the border and row 0 as
     * they are; levels 1 to 40 have fixed layouts and any higher level gets a random one. Each
     * branch sets newLevel to false, so the layout is not rebuilt on the next load. A tekLevel
     * below 1 matches no branch, leaving the grid empty and newLevel unchanged.
     */
    void massivUstanovka() {
        //задаем конфигурацию конкретного уровня
        //сначала все элементы массива стакана равны нулю

        for (int i = 1; i < m - 1; i++) {
            for (int j = 1; j < n - 1; j++) {
                stakan[i][j] = 0;
            }
        }
        // Each constant is the negative of a tile value, so a card cancels against the number tile
        // of equal magnitude: k2 = -1 needs a 1, k4 = -4 needs a 4, kJoker = -8192 needs an 8192.
        int k2 = -1;
        int k3 = -2;
        int k4 = -4;
        int k5 = -8;
        int k6 = -16;
        int k7 = -32;
        int k8 = -64;
        int k9 = -128;
        int k10 = -256;
        int kv = -512;
        int kd = -1024;
        int kk = -2048;
        int kt = -4096;
        int kJoker = -8192;

        // потом заполняем те, где не нулевые значения
        if (tekLevel == 1) {
            // Column 3 holds -2 in row 1 and -1 in row 2, so a tile dropped into column 3 lands in
            // row 3, directly under the -1 card.
            stakan[3][1] = k3;
            stakan[3][2] = k2;
            newLevel = false;
        }
        // Levels 2 to 5 grow the same column, each adding one larger card at the top; level 5
        // stacks -32 down to -1 in rows 1 to 6 of column 3.
        if (tekLevel == 2) {
            stakan[3][1] = k4;
            stakan[3][2] = k3;
            stakan[3][3] = k2;
            newLevel = false;
        }
        if (tekLevel == 3) {
            stakan[3][1] = k5;
            stakan[3][2] = k4;
            stakan[3][3] = k3;
            stakan[3][4] = k2;
            newLevel = false;
        }
        if (tekLevel == 4) {
            stakan[3][1] = k6;
            stakan[3][2] = k5;
            stakan[3][3] = k4;
            stakan[3][4] = k3;
            stakan[3][5] = k2;
            newLevel = false;
        }
        if (tekLevel == 5) {
            stakan[3][1] = k7;
            stakan[3][2] = k6;
            stakan[3][3] = k5;
            stakan[3][4] = k4;
            stakan[3][5] = k3;
            stakan[3][6] = k2;
            newLevel = false;
        }
        // From level 6 cards also sit in the neighbouring columns: here columns 2, 3 and 4 of row
        // 1 are taken, plus column 3 of row 2.
        if (tekLevel == 6) {
            stakan[2][1] = k4;
            stakan[3][1] = k3;
            stakan[4][1] = k5;
            stakan[3][2] = k2;
            newLevel = false;
        }
        if (tekLevel == 7) {
            stakan[3][1] = k4;
            stakan[2][2] = k5;
            stakan[3][2] = k3;
            stakan[4][2] = k6;
            stakan[3][3] = k2;
            newLevel = false;
        }
        if (tekLevel == 8) {
            stakan[3][1] = k5;
            stakan[3][2] = k4;
            stakan[2][3] = k6;
            stakan[3][3] = k3;
            stakan[4][3] = k7;
            stakan[3][4] = k2;
            newLevel = false;
        }
        if (tekLevel == 9) {
            stakan[2][1] = k6;
            stakan[3][1] = k5;
            stakan[4][1] = k7;
            stakan[3][2] = k4;
            stakan[2][3] = k8;
            stakan[3][3] = k3;
            stakan[4][3] = k9;
            stakan[3][4] = k2;
            newLevel = false;
        }
        // Row 1 is filled across all five columns, so every drop lands at row 2 or below, and
        // column 3 is blocked down to row 3.
        if (tekLevel == 10) {
            stakan[1][1] = k6;
            stakan[2][1] = k5;
            stakan[3][1] = k4;
            stakan[4][1] = k7;
            stakan[5][1] = k8;
            stakan[3][2] = k3;
            stakan[3][3] = k2;
            newLevel = false;
        }
        if (tekLevel == 11) {
            stakan[3][1] = k4;
            stakan[1][2] = k6;
            stakan[2][2] = k5;
            stakan[3][2] = k3;
            stakan[4][2] = k7;
            stakan[5][2] = k8;
            stakan[3][3] = k2;
            newLevel = false;
        }
        if (tekLevel == 12) {
            stakan[3][1] = k8;
            stakan[3][2] = k7;
            stakan[1][3] = k2;
            stakan[2][3] = k3;
            stakan[3][3] = k4;
            stakan[4][3] = k5;
            stakan[5][3] = k6;
            newLevel = false;
        }
        if (tekLevel == 13) {
            stakan[1][1] = k7;
            stakan[2][1] = k6;
            stakan[3][1] = k5;
            stakan[4][1] = k8;
            stakan[5][1] = k9;
            stakan[3][2] = k4;
            stakan[3][3] = k3;
            stakan[3][4] = k2;
            newLevel = false;
        }
        if (tekLevel == 14) {
            stakan[1][1] = k7;
            stakan[2][1] = k6;
            stakan[3][1] = k5;
            stakan[4][1] = k8;
            stakan[5][1] = k9;
            stakan[2][2] = k2;
            stakan[3][2] = k3;
            stakan[4][2] = k4;
            newLevel = false;
        }
        if (tekLevel == 15) {
            stakan[2][1] = k7;
            stakan[3][1] = k8;
            stakan[4][1] = k9;
            stakan[1][2] = k6;
            stakan[2][2] = k4;
            stakan[3][2] = k3;
            stakan[4][2] = k5;
            stakan[5][2] = k10;
            stakan[3][3] = k2;
            newLevel = false;
        }
        if (tekLevel == 16) {
            stakan[2][1] = k7;
            stakan[3][1] = k8;
            stakan[4][1] = k9;
            stakan[2][2] = k4;
            stakan[3][2] = k3;
            stakan[4][2] = k5;
            stakan[2][3] = k6;
            stakan[3][3] = k2;
            stakan[4][3] = k10;
            newLevel = false;
        }
        if (tekLevel == 17) {
            stakan[1][1] = k6;
            stakan[3][1] = k8;
            stakan[5][1] = k10;
            stakan[2][2] = k4;
            stakan[3][2] = k3;
            stakan[4][2] = k5;
            stakan[1][3] = k7;
            stakan[3][3] = k2;
            stakan[5][3] = k9;
            newLevel = false;
        }
        if (tekLevel == 18) {
            stakan[1][1] = k4;
            stakan[2][1] = k5;
            stakan[3][1] = k6;
            stakan[4][1] = k7;
            stakan[5][1] = k8;
            stakan[1][2] = k3;
            stakan[5][2] = k9;
            stakan[1][3] = k2;
            stakan[5][3] = k10;
            newLevel = false;
        }
        if (tekLevel == 19) {
            stakan[1][1] = k4;
            stakan[2][1] = k5;
            stakan[3][1] = k6;
            stakan[4][1] = k7;
            stakan[5][1] = k8;
            stakan[1][2] = k3;
            stakan[5][2] = k9;
            stakan[2][3] = k2;
            stakan[4][3] = k10;
            newLevel = false;
        }
        if (tekLevel == 20) {
            stakan[1][1] = k4;
            stakan[2][1] = k5;
            stakan[3][1] = k6;
            stakan[4][1] = k7;
            stakan[5][1] = k8;
            stakan[1][2] = k3;
            stakan[3][2] = kv;
            stakan[5][2] = k9;
            stakan[2][3] = k2;
            stakan[4][3] = k10;
            newLevel = false;
        }
        if (tekLevel == 21) {
            stakan[1][1] = k4;
            stakan[2][1] = k5;
            stakan[3][1] = k6;
            stakan[4][1] = k7;
            stakan[5][1] = k8;
            stakan[1][2] = k3;
            stakan[5][2] = k9;
            stakan[2][3] = k2;
            stakan[3][3] = kv;
            stakan[4][3] = k10;
            newLevel = false;
        }
        if (tekLevel == 22) {
            stakan[1][1] = k4;
            stakan[2][1] = k5;
            stakan[3][1] = k6;
            stakan[4][1] = k7;
            stakan[5][1] = k8;
            stakan[1][2] = k3;
            stakan[5][2] = k9;
            stakan[2][3] = k2;
            stakan[4][3] = k10;
            stakan[3][4] = kv;
            newLevel = false;
        }
        if (tekLevel == 23) {
            stakan[1][1] = k3;
            stakan[5][1] = k9;
            stakan[2][2] = k2;
            stakan[4][2] = k10;
            stakan[3][3] = kv;
            stakan[1][4] = k4;
            stakan[2][4] = k5;
            stakan[3][4] = k6;
            stakan[4][4] = k7;
            stakan[5][4] = k8;
            newLevel = false;
        }
        if (tekLevel == 24) {
            stakan[1][1] = k3;
            stakan[5][1] = k9;
            stakan[2][2] = k2;
            stakan[4][2] = k10;
            stakan[2][3] = k4;
            stakan[3][3] = kv;
            stakan[4][3] = k8;
            stakan[2][4] = k5;
            stakan[3][4] = k6;
            stakan[4][4] = k7;
            newLevel = false;
        }
        if (tekLevel == 25) {
            stakan[2][1] = k3;
            stakan[4][1] = k9;
            stakan[2][2] = k2;
            stakan[4][2] = k10;
            stakan[2][3] = k4;
            stakan[3][3] = kv;
            stakan[4][3] = k8;
            stakan[2][4] = k5;
            stakan[3][4] = k6;
            stakan[4][4] = k7;
            newLevel = false;
        }
        if (tekLevel == 26) {
            stakan[3][1] = k9;
            stakan[2][2] = k2;
            stakan[3][2] = k3;
            stakan[4][2] = k10;
            stakan[2][3] = k4;
            stakan[3][3] = kv;
            stakan[4][3] = k8;
            stakan[2][4] = k5;
            stakan[3][4] = k6;
            stakan[4][4] = k7;
            newLevel = false;
        }
        // From here layouts use kv, kd, kk and kt, cards needing 512, 1024, 2048 and 4096 tiles; a
        // roll gives at most 256, so those tiles have to be built by merging.
        if (tekLevel == 27) {
            stakan[3][1] = kd;
            stakan[3][2] = kv;
            newLevel = false;
        }
        if (tekLevel == 28) {
            stakan[2][1] = k2;
            stakan[3][1] = kd;
            stakan[4][1] = k3;
            stakan[3][2] = kv;
            newLevel = false;
        }
        if (tekLevel == 29) {
            stakan[2][1] = k2;
            stakan[3][1] = kd;
            stakan[4][1] = k3;
            stakan[2][2] = k4;
            stakan[3][2] = kv;
            stakan[4][2] = k5;
            newLevel = false;
        }
        if (tekLevel == 30) {
            stakan[2][1] = k4;
            stakan[3][1] = kd;
            stakan[4][1] = k8;
            stakan[2][2] = k3;
            stakan[3][2] = kv;
            stakan[4][2] = k7;
            stakan[2][3] = k2;
            stakan[3][3] = k5;
            stakan[4][3] = k6;
            newLevel = false;
        }
        if (tekLevel == 31) {
            stakan[2][1] = k2;
            stakan[3][1] = kd;
            stakan[4][1] = k10;
            stakan[2][2] = k3;
            stakan[3][2] = kv;
            stakan[4][2] = k9;
            stakan[2][3] = k4;
            stakan[3][3] = k6;
            stakan[4][3] = k8;
            stakan[2][4] = k5;
            stakan[4][4] = k7;
            newLevel = false;
        }
        if (tekLevel == 32) {
            stakan[1][1] = k2;
            stakan[3][1] = kd;
            stakan[5][1] = k10;
            stakan[2][2] = k3;
            stakan[3][2] = kv;
            stakan[4][2] = k9;
            stakan[2][3] = k4;
            stakan[3][3] = k6;
            stakan[4][3] = k8;
            stakan[2][4] = k5;
            stakan[4][4] = k7;
            newLevel = false;
        }
        if (tekLevel == 33) {
            stakan[1][1] = k2;
            stakan[3][1] = kd;
            stakan[5][1] = k10;
            stakan[2][2] = k3;
            stakan[3][2] = kv;
            stakan[4][2] = k9;
            stakan[1][3] = k4;
            stakan[3][3] = k6;
            stakan[5][3] = k8;
            stakan[2][4] = k5;
            stakan[4][4] = k7;
            newLevel = false;
        }
        if (tekLevel == 34) {
            stakan[3][1] = kk;
            newLevel = false;
        }
        if (tekLevel == 35) {
            stakan[3][1] = kk;
            stakan[3][2] = kd;
            stakan[3][3] = kv;
            newLevel = false;
        }
        if (tekLevel == 36) {
            stakan[1][1] = k4;
            stakan[2][1] = k5;
            stakan[3][1] = k6;
            stakan[4][1] = k7;
            stakan[5][1] = k8;
            stakan[1][2] = k3;
            stakan[3][2] = kk;
            stakan[5][2] = k9;
            stakan[2][3] = k2;
            stakan[3][3] = kd;
            stakan[4][3] = k10;
            stakan[3][4] = kv;
            newLevel = false;
        }
        if (tekLevel == 37) {
            stakan[3][1] = kt;
            newLevel = false;
        }
        if (tekLevel == 38) {
            stakan[3][1] = kv;
            stakan[3][2] = kd;
            stakan[3][3] = kk;
            stakan[3][4] = kt;
            newLevel = false;
        }
        if (tekLevel == 39) {
            stakan[1][1] = k4;
            stakan[2][1] = k5;
            stakan[3][1] = kt;
            stakan[4][1] = k7;
            stakan[5][1] = k8;
            stakan[1][2] = k3;
            stakan[3][2] = kk;
            stakan[5][2] = k9;
            stakan[2][3] = k2;
            stakan[3][3] = kd;
            stakan[4][3] = k10;
            stakan[3][4] = kv;
            newLevel = false;
        }
        // The only card is kJoker, so the player must merge up to an 8192 tile.
        if (tekLevel == 40) {
            stakan[3][1] = kJoker;
            newLevel = false;
        }
        // Each card goes to a random cell in columns 1 to 5 and rows 1 to 5, so rows 6 to 8 start
        // empty. Positions are drawn independently, so a cell drawn twice keeps only the card
        // placed last and the level then has fewer cards.
        if (tekLevel >= 41) {
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k2;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k3;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k4;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k5;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k6;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k7;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k8;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k9;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = k10;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = kv;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = kd;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = kk;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = kt;
            stakan[1 + new Random().nextInt(5)][1 + new Random().nextInt(5)] = kJoker;
            newLevel = false;
        }
    }

    //Класс отрисовки игры
    public class GraphicsView extends View {

        int textSize = 20;
        Paint paint;
        Typeface tf;

        /**
         * Loads every bitmap at construction, so drawing never decodes. The card set follows
         * tekLevel modulo 4: the first set serves 1, 5, ..., 37, the second 2, 6, ..., 38, the
         * third 3, 7, ..., 39 and the fourth 4, 8, ..., 40.
         */
        public GraphicsView(Context context) {
            super(context);
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            paint = new Paint();
            tf = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
            // display.getHeight() is in pixels, so an 800-pixel display gives 800 * 20 / 300 = 53
            // after the int cast.
            textSize = (int) ((float) (display.getHeight()) * textSize / 300);

            paint.setTypeface(tf);
            paint.setColor(Color.argb(255, 255, 255, 255));
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);

            rectDisplay = new Rect(0, 0, display.getWidth(), display.getHeight());

            //подгружаем нужные картинки
            myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.mipmap.kvadrat);
            myBitmapTelega = BitmapFactory.decodeResource(getResources(), R.mipmap.koloda);
            myBitmapShipPusto = BitmapFactory.decodeResource(getResources(), R.mipmap.b02);

            rectSrcCifra = new Rect(0, 0, myBitmapCifra.getWidth(), myBitmapCifra.getHeight());
            rectTelega = new Rect(0, 0, myBitmapTelega.getWidth(), myBitmapTelega.getHeight());
            rectShipPusto = new Rect(0, 0, myBitmapShipPusto.getWidth(), myBitmapShipPusto.getHeight());

            // Overlay drawn over a tile or card to show a highlight, and drawn alone on preview
            // cells.
            myBitmapCifraPodsv = BitmapFactory.decodeResource(getResources(), R.mipmap.tpodsv);

            // Blank picture onDraw uses for empty cells, which the cart also returns to after each
            // valid release.
            myBitmapCifra0 = BitmapFactory.decodeResource(getResources(), R.mipmap.kvadrat);
            myBitmapCifra1 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn1);
            myBitmapCifra2 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn2);
            myBitmapCifra4 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn4);
            myBitmapCifra8 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn8);
            myBitmapCifra16 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn16);
            myBitmapCifra32 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn32);
            myBitmapCifra64 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn64);
            myBitmapCifra128 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn128);
            myBitmapCifra256 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn256);
            myBitmapCifra512 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn512);
            myBitmapCifra1024 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn1024);
            myBitmapCifra2048 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn2048);
            myBitmapCifra4096 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn4096);
            myBitmapCifra8192 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn8192);
            myBitmapCifra16384 = BitmapFactory.decodeResource(getResources(), R.mipmap.tn16384);

            myBitmapTelega = BitmapFactory.decodeResource(getResources(), R.mipmap.koloda);

            joker = BitmapFactory.decodeResource(getResources(), R.mipmap.joker);


            Log.d(TAG, "tekLevel=" + tekLevel);
            // tekLevel is still 0 on a first start because load has not run yet, and the <= 1 test
            // catches that; every level above 40 also takes this first set.
            if (tekLevel <= 1 || tekLevel == 5 || tekLevel == 9 || tekLevel == 13 || tekLevel == 17
                    || tekLevel == 21 || tekLevel == 25 || tekLevel == 29 || tekLevel == 33 || tekLevel == 37
                    || tekLevel > 40) {
                a02 = BitmapFactory.decodeResource(getResources(), R.mipmap.p02);
                a03 = BitmapFactory.decodeResource(getResources(), R.mipmap.k03);
                a04 = BitmapFactory.decodeResource(getResources(), R.mipmap.c04);
                a05 = BitmapFactory.decodeResource(getResources(), R.mipmap.b05);
                a06 = BitmapFactory.decodeResource(getResources(), R.mipmap.p06);
                a07 = BitmapFactory.decodeResource(getResources(), R.mipmap.k07);
                a08 = BitmapFactory.decodeResource(getResources(), R.mipmap.c08);
                a09 = BitmapFactory.decodeResource(getResources(), R.mipmap.b09);
                a10 = BitmapFactory.decodeResource(getResources(), R.mipmap.p10);
                a11 = BitmapFactory.decodeResource(getResources(), R.mipmap.k11);
                a12 = BitmapFactory.decodeResource(getResources(), R.mipmap.c12);
                a13 = BitmapFactory.decodeResource(getResources(), R.mipmap.b13);
                a14 = BitmapFactory.decodeResource(getResources(), R.mipmap.p14);
            }
            if (tekLevel == 2 || tekLevel == 6 || tekLevel == 10 || tekLevel == 14 || tekLevel == 18
                    || tekLevel == 22 || tekLevel == 26 || tekLevel == 30 || tekLevel == 34 || tekLevel == 38) {
                a02 = BitmapFactory.decodeResource(getResources(), R.mipmap.k02);
                a03 = BitmapFactory.decodeResource(getResources(), R.mipmap.c03);
                a04 = BitmapFactory.decodeResource(getResources(), R.mipmap.b04);
                a05 = BitmapFactory.decodeResource(getResources(), R.mipmap.p05);
                a06 = BitmapFactory.decodeResource(getResources(), R.mipmap.k06);
                a07 = BitmapFactory.decodeResource(getResources(), R.mipmap.c07);
                a08 = BitmapFactory.decodeResource(getResources(), R.mipmap.b08);
                a09 = BitmapFactory.decodeResource(getResources(), R.mipmap.p09);
                a10 = BitmapFactory.decodeResource(getResources(), R.mipmap.k10);
                a11 = BitmapFactory.decodeResource(getResources(), R.mipmap.c11);
                a12 = BitmapFactory.decodeResource(getResources(), R.mipmap.b12);
                a13 = BitmapFactory.decodeResource(getResources(), R.mipmap.p13);
                a14 = BitmapFactory.decodeResource(getResources(), R.mipmap.k14);
            }
            if (tekLevel == 3 || tekLevel == 7 || tekLevel == 11 || tekLevel == 15 || tekLevel == 19
                    || tekLevel == 23 || tekLevel == 27 || tekLevel == 31 || tekLevel == 35 || tekLevel == 39) {
                a02 = BitmapFactory.decodeResource(getResources(), R.mipmap.c02);
                a03 = BitmapFactory.decodeResource(getResources(), R.mipmap.b03);
                a04 = BitmapFactory.decodeResource(getResources(), R.mipmap.p04);
                a05 = BitmapFactory.decodeResource(getResources(), R.mipmap.k05);
                a06 = BitmapFactory.decodeResource(getResources(), R.mipmap.c06);
                a07 = BitmapFactory.decodeResource(getResources(), R.mipmap.b07);
                a08 = BitmapFactory.decodeResource(getResources(), R.mipmap.p08);
                a09 = BitmapFactory.decodeResource(getResources(), R.mipmap.k09);
                a10 = BitmapFactory.decodeResource(getResources(), R.mipmap.c10);
                a11 = BitmapFactory.decodeResource(getResources(), R.mipmap.b11);
                a12 = BitmapFactory.decodeResource(getResources(), R.mipmap.p12);
                a13 = BitmapFactory.decodeResource(getResources(), R.mipmap.k13);
                a14 = BitmapFactory.decodeResource(getResources(), R.mipmap.c14);
            }
            if (tekLevel == 4 || tekLevel == 8 || tekLevel == 12 || tekLevel == 16 || tekLevel == 20
                    || tekLevel == 24 || tekLevel == 28 || tekLevel == 32 || tekLevel == 36 || tekLevel == 40) {
                a02 = BitmapFactory.decodeResource(getResources(), R.mipmap.b02);
                a03 = BitmapFactory.decodeResource(getResources(), R.mipmap.p03);
                a04 = BitmapFactory.decodeResource(getResources(), R.mipmap.k04);
                a05 = BitmapFactory.decodeResource(getResources(), R.mipmap.c05);
                a06 = BitmapFactory.decodeResource(getResources(), R.mipmap.b06);
                a07 = BitmapFactory.decodeResource(getResources(), R.mipmap.p07);
                a08 = BitmapFactory.decodeResource(getResources(), R.mipmap.k08);
                a09 = BitmapFactory.decodeResource(getResources(), R.mipmap.c09);
                a10 = BitmapFactory.decodeResource(getResources(), R.mipmap.b10);
                a11 = BitmapFactory.decodeResource(getResources(), R.mipmap.p11);
                a12 = BitmapFactory.decodeResource(getResources(), R.mipmap.k12);
                a13 = BitmapFactory.decodeResource(getResources(), R.mipmap.c13);
                a14 = BitmapFactory.decodeResource(getResources(), R.mipmap.b14);
            }

            myBitmapStrelki = BitmapFactory.decodeResource(getResources(), R.mipmap.strelki);
            myBitmapStrelkaQuit = BitmapFactory.decodeResource(getResources(), R.mipmap.strelka);
            myBitmapStrelkaRestart = BitmapFactory.decodeResource(getResources(), R.mipmap.restart);
        }


        /**
         * Draws the buttons and side labels, then each inner cell from its code, then either the
         * cart with the pending tile or the merge arrows. Cell (i, j) spans x from i * 70 to (i +
         * 1) * 70 and y from (j - 1) * 70 to j * 70 reference units, so row 1 is at the top; with
         * kX = kY = 1, stakan[3][2] fills x 210 to 280 and y 70 to 140. onTouchEvent inverts this
         * mapping.
         */
        protected void onDraw(Canvas canvas) {
            //выводим в начале всё то что не связано с игровым полем
            //затем всё что менятся не будет до обнуления

            // начало рисуем основную часть
            // расставляем элементы на экране
            // обозначение элементов на экране:
            //
            //      стрелка выхода в начальное меню- > кнопка рестарт
            //              поле для перестановки плиток
            //                          телега
            //                    [1][2][3][4][5]  номер перевернутого камушка - пропускаем - нижний ряд рисуем телегой
            //                    [ ][ ][ ][ ][ ]
            //                    [ ][ ][ ][ ][ ]
            //                    [ ][ ][ ][ ][ ]
            //                    [ ][ ][ ][ ][ ]
            //                    [ ][ ][ ][ ][ ]

            //выводим в область с координатами (0,0) нарисованную стрелку
            canvas.drawBitmap(myBitmapStrelkaQuit, rectSrcCifra,
                    new Rect((int) (0 * kX), (int) (0 * kY),
                            (int) (70 * kX), (int) (70 * kY)), null);
            canvas.drawBitmap(myBitmapStrelkaRestart, rectSrcCifra,
                    new Rect((int) (430 * kX), (int) (0 * kY),
                            (int) (480 * kX), (int) (70 * kY)), null);

            // Spells Level- and the level number down the left edge and Restart down the right
            // edge, one character every 50 reference units from y = 150.
            canvas.drawText("L", 10 * kX, 150 * kY, paint);
            canvas.drawText("R", 440 * kX, 150 * kY, paint);
            canvas.drawText("e", 10 * kX, 200 * kY, paint);
            canvas.drawText("e", 440 * kX, 200 * kY, paint);
            canvas.drawText("v", 10 * kX, 250 * kY, paint);
            canvas.drawText("s", 440 * kX, 250 * kY, paint);
            canvas.drawText("e", 10 * kX, 300 * kY, paint);
            canvas.drawText("t", 440 * kX, 300 * kY, paint);
            canvas.drawText("l", 10 * kX, 350 * kY, paint);
            canvas.drawText("a", 440 * kX, 350 * kY, paint);
            canvas.drawText("-", 10 * kX, 400 * kY, paint);
            canvas.drawText("r", 440 * kX, 400 * kY, paint);
            canvas.drawText("" + tekLevel, 10 * kX, 450 * kY, paint);
            canvas.drawText("t", 440 * kX, 450 * kY, paint);


            //затем расставляем все остальные плитки стакана
            // и телегу на соответствующих местах
            for (int i = 1; i < m - 1; i++) {
                for (int j = 1; j < n - 1; j++) {
                    Rect rect = new Rect((int) (i * 70 * kX), (int) ((j - 1) * 70 * kY),
                            (int) ((i + 1) * 70 * kX), (int) (j * 70 * kY));

                    // Each code maps to one picture; a highlighted code draws the same picture
                    // with the overlay on top, for example 1000004 shows the 4 tile highlighted.
                    if (stakan[i][j] == 0) {
                        canvas.drawBitmap(myBitmapCifra0, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1) {
                        canvas.drawBitmap(myBitmapCifra1, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000001) {
                        canvas.drawBitmap(myBitmapCifra1, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 2) {
                        canvas.drawBitmap(myBitmapCifra2, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000002) {
                        canvas.drawBitmap(myBitmapCifra2, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 4) {
                        canvas.drawBitmap(myBitmapCifra4, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000004) {
                        canvas.drawBitmap(myBitmapCifra4, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 8) {
                        canvas.drawBitmap(myBitmapCifra8, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000008) {
                        canvas.drawBitmap(myBitmapCifra8, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 16) {
                        canvas.drawBitmap(myBitmapCifra16, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000016) {
                        canvas.drawBitmap(myBitmapCifra16, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 32) {
                        canvas.drawBitmap(myBitmapCifra32, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000032) {
                        canvas.drawBitmap(myBitmapCifra32, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 64) {
                        canvas.drawBitmap(myBitmapCifra64, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000064) {
                        canvas.drawBitmap(myBitmapCifra64, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 128) {
                        canvas.drawBitmap(myBitmapCifra128, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000128) {
                        canvas.drawBitmap(myBitmapCifra128, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 256) {
                        canvas.drawBitmap(myBitmapCifra256, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000256) {
                        canvas.drawBitmap(myBitmapCifra256, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 512) {
                        canvas.drawBitmap(myBitmapCifra512, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1000512) {
                        canvas.drawBitmap(myBitmapCifra512, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1024) {
                        canvas.drawBitmap(myBitmapCifra1024, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1001024) {
                        canvas.drawBitmap(myBitmapCifra1024, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 2048) {
                        canvas.drawBitmap(myBitmapCifra2048, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1002048) {
                        canvas.drawBitmap(myBitmapCifra2048, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 4096) {
                        canvas.drawBitmap(myBitmapCifra4096, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1004096) {
                        canvas.drawBitmap(myBitmapCifra4096, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 8192) {
                        canvas.drawBitmap(myBitmapCifra8192, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1008192) {
                        canvas.drawBitmap(myBitmapCifra8192, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 16384) {
                        canvas.drawBitmap(myBitmapCifra16384, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == 1016384) {
                        canvas.drawBitmap(myBitmapCifra16384, rectSrcCifra, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -1) {
                        // Cards use rectShipPusto, the bounds of a card picture, as their source
                        // instead of the tile bounds.
                        canvas.drawBitmap(a02, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000001) {
                        canvas.drawBitmap(a02, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -2) {
                        canvas.drawBitmap(a03, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000002) {
                        canvas.drawBitmap(a03, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -4) {
                        canvas.drawBitmap(a04, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000004) {
                        canvas.drawBitmap(a04, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -8) {
                        canvas.drawBitmap(a05, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000008) {
                        canvas.drawBitmap(a05, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -16) {
                        canvas.drawBitmap(a06, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000016) {
                        canvas.drawBitmap(a06, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -32) {
                        canvas.drawBitmap(a07, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000032) {
                        canvas.drawBitmap(a07, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -64) {
                        canvas.drawBitmap(a08, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000064) {
                        canvas.drawBitmap(a08, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -128) {
                        canvas.drawBitmap(a09, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000128) {
                        canvas.drawBitmap(a09, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -256) {
                        canvas.drawBitmap(a10, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000256) {
                        canvas.drawBitmap(a10, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -512) {
                        canvas.drawBitmap(a11, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1000512) {
                        canvas.drawBitmap(a11, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -1024) {
                        canvas.drawBitmap(a12, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1001024) {
                        canvas.drawBitmap(a12, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -2048) {
                        canvas.drawBitmap(a13, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1002048) {
                        canvas.drawBitmap(a13, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -4096) {
                        canvas.drawBitmap(a14, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1004096) {
                        canvas.drawBitmap(a14, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else if (stakan[i][j] == -8192) {
                        canvas.drawBitmap(joker, rectShipPusto, rect, null);
                    } else if (stakan[i][j] == -1008192) {
                        canvas.drawBitmap(joker, rectShipPusto, rect, null);
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    } else {
                        // Any other code, such as the -1000000000 preview marker, draws only the
                        // overlay, which is how the landing column lights up during a drag.
                        canvas.drawBitmap(myBitmapCifraPodsv, rectSrcCifra, rect, null);
                    }
                }
            }

            // In drop mode the pending tile is drawn in the band of row n - 2, y 560 to 630
            // reference units, centred on X0 in pixels, so it follows the finger; in merge mode
            // the arrows take that spot and the cart is hidden.
            if (!priznakRavenstvaSosedey) {
                //выводим на экран телегу с плитками
                //нужно выводить одну
                canvas.drawBitmap(myBitmapCifra, rectSrcCifra,
                        new Rect((int) (X0 - 35 * kX), (int) ((n - 2) * 70 * kY),
                                (int) (X0 + 35 * kX), (int) ((n - 1) * 70 * kY)), null);
                // The cart picture is 90 reference units wide, wider than the 70-unit tile above
                // it, and spans y 630 to 680.
                canvas.drawBitmap(myBitmapTelega, rectTelega,
                        new Rect((int) (X0 - 45 * kX), (int) (630 * kY),
                                (int) (X0 + 45 * kX), (int) (680 * kY)), null);
            } else {
                //вместо телеги выводим стрелки
                canvas.drawBitmap(myBitmapStrelki, rectSrcCifra,
                        new Rect((int) (X0 - 35 * kX), (int) ((n - 2) * 70 * kY),
                                (int) (X0 + 35 * kX), (int) ((n - 1) * 70 * kY)), null);
            }


            Log.d(TAG, "textSize= " + textSize);
            Log.d(TAG, " X0= " + X0 + " kX= " + kX + " Y0= " + Y0 + " kY= " + kY);

            //Закончить рисовать основную часть исходной картинки
        }

        /**
         * Each event first stores its position in X0 and Y0, which the helpers and onDraw read,
         * then acts by mode. Cell indexes come from reference units: column (int)(X0 / kX / 70)
         * and, in merge mode, row (int)(Y0 / kY / 70) + 1; with kX = 2.25, x = 400 gives 2.54,
         * column 2. Returning true keeps the move and release events of the gesture coming to this
         * view.
         */
        public boolean onTouchEvent(MotionEvent event) {

            X0 = (int) event.getX();
            Y0 = (int) event.getY();
            // Drop mode: touch-down rolls a tile, each move redraws the preview of its landing
            // column, and release drops it.
            if (!priznakRavenstvaSosedey) { // если нет возможности соединять числа
                // включаем режим разбрасывания фигур

                switch (event.getAction()) {
                    //коснулись экрана
                    case MotionEvent.ACTION_DOWN:
                        // The top-left 70 by 70 reference square quits; finish only schedules
                        // closing, so the rest of this case still runs.
                        if (X0 > (int) (kX * 0) && Y0 > (int) (kY * 0)
                                && X0 < (int) (kX * 70) && Y0 < (int) (kY * 70)) {
                            finish();
                        }
                        // The top-right button resets the grid to the current level's layout
                        // before relaunching; onPause then saves that reset grid and the new
                        // instance loads it.
                        if (X0 > (int) (430 * kX) && Y0 > (int) (kY * 0)
                                && X0 < (int) (480 * kX) && Y0 < (int) (kY * 70)) {
                            massivUstanovka();
                            PlayActivity.this.startActivity(intent);
                            finish();
                        }

                        X1 = X0;

                        // A tile is rolled only if the previous release was valid, the touch is
                        // over columns 1 to 5 and that column's bottom cell, row n - 2, is empty;
                        // a full column takes nothing.
                        if (priznakPravilnogoOtpuskania && (int) (X0 / kX / 70) > 0 && (int) (X0 / kX / 70) < 6
                                && stakan[(int) (X0 / kX / 70)][n - 2] == 0) {
                            Random r = new Random();
                            priznakNalichiaNovogoRandom = true;
                            // nextInt(1000) yields 0 to 999, split into bands of 200 each for 1, 2
                            // and 4, then 150 for 8, 110 for 16, 70 for 32, 40 for 64, 27 for 128
                            // and the last 3 for 256. A roll of 955 falls in 930 to 969 and gives
                            // 64. The final test holds for every value that reaches it.
                            tekushiyKvadratik = r.nextInt(1000);
                            if (tekushiyKvadratik < 200) {
                                tekushiyKvadratik = 1;
                                myBitmapCifra = myBitmapCifra1;
                            } else if (tekushiyKvadratik < 400) {
                                tekushiyKvadratik = 2;
                                myBitmapCifra = myBitmapCifra2;
                            } else if (tekushiyKvadratik < 600) {
                                tekushiyKvadratik = 4;
                                myBitmapCifra = myBitmapCifra4;
                            } else if (tekushiyKvadratik < 750) {
                                tekushiyKvadratik = 8;
                                myBitmapCifra = myBitmapCifra8;
                            } else if (tekushiyKvadratik < 860) {
                                tekushiyKvadratik = 16;
                                myBitmapCifra = myBitmapCifra16;
                            } else if (tekushiyKvadratik < 930) {
                                tekushiyKvadratik = 32;
                                myBitmapCifra = myBitmapCifra32;
                            } else if (tekushiyKvadratik < 970) {
                                tekushiyKvadratik = 64;
                                myBitmapCifra = myBitmapCifra64;
                            } else if (tekushiyKvadratik < 997) {
                                tekushiyKvadratik = 128;
                                myBitmapCifra = myBitmapCifra128;
                            } else if (tekushiyKvadratik < 1000) {
                                tekushiyKvadratik = 256;
                                myBitmapCifra = myBitmapCifra256;
                            }
                            // при касании окрашиваем весь столбец в который попали
                            massivPodsvetkaKvadratov();

                            // invalidate schedules onDraw, which now shows the rolled tile on the
                            // cart and the lit column.
                            myGraphicsView.invalidate();
                        }

                        break;
                    //убрали с экрана
                    case MotionEvent.ACTION_UP:
                        // A release is valid over columns 1 to 5 when that column's bottom cell is
                        // empty or carries the preview marker, meaning the column still has room.
                        if ((int) (X0 / kX / 70) > 0 && (int) (X0 / kX / 70) < 6
                                && (stakan[(int) (X0 / kX / 70)][n - 2]
                                == -1000000000 || stakan[(int) (X0 / kX / 70)][n - 2] == 0)) {

                            // Markers must be cleared before the drop: a marker is non-zero and
                            // would stop the scan at row n - 2, so the tile would be written into
                            // the border row.
                            massivOtpuskanieKvadratov1();

                            // Without a pending tile, as when the touch-down rolled nothing, a
                            // release only clears the preview.
                            if (priznakNalichiaNovogoRandom) {
                                massivOtpuskanieKvadratov2();

                                // If the new tile formed a matching pair, the view switches to
                                // merge mode and stays there until a check finds no match.
                                priznakRavenstvaSosedey = massivProverkiRavenstvaSosedey();

                                priznakNalichiaNovogoRandom = false;
                            }
                            priznakPravilnogoOtpuskania = true;
                            // The cart returns to the blank picture after every valid release,
                            // whether or not a tile was dropped.
                            myBitmapCifra = myBitmapCifra0;

                        } else {
                            //если некорректно отпустили стрела , то и цифру не отпускаем ( она так и остается на телеге)
                            priznakPravilnogoOtpuskania = false;
                            // On an invalid release the pending tile stays on the cart and
                            // priznakNalichiaNovogoRandom stays true, so the next valid release
                            // over a column with room drops that same value.
                            massivOtpuskanieKvadratov1();
                        }

                        myGraphicsView.invalidate();

                        break;
                    //тащим по экрану
                    case MotionEvent.ACTION_MOVE:
                        // The preview follows the column under the finger on every move, even when
                        // no tile is pending.
                        massivPodsvetkaKvadratov();

                        myGraphicsView.invalidate();

                        break;
                }
            } else {
                //включаем режим выбора элементов для соединения пары и определяются соединяемые камушки
                switch (event.getAction()) {
                    //коснулись экрана
                    case MotionEvent.ACTION_DOWN:
                        // Merge mode changes the grid only on moves; the start cell is fixed here
                        // and compared with each occupied cell the finger crosses, while
                        // touch-down and release only redraw.
                        X1 = X0;
                        Y1 = Y0;

                        myGraphicsView.invalidate();

                        break;
                    //убрали с экрана
                    case MotionEvent.ACTION_UP:

                        myGraphicsView.invalidate();

                        break;
                    //тащим по экрану
                    case MotionEvent.ACTION_MOVE:

                        // Only cells whose indexes fall inside the array are read, and empty cells
                        // under the finger are skipped.
                        if ((int) (X0 / kX / 70) >= 0 && (int) (X0 / kX / 70) < 10
                                && (int) (Y0 / kY / 70) + 1 >= 0 && (int) (Y0 / kY / 70) + 1 < n) {
                            if (stakan[(int) (X0 / kX / 70)][(int) (Y0 / kY / 70) + 1] != 0) {

                                // Nothing happens while the finger stays on the start cell, or
                                // when the gesture began below the board, as on the cart. After
                                // a merge the start cell is 0, and no occupied cell equals 0 or
                                // its negation. So one drag makes at most one merge, and a new
                                // touch is needed for the next one.
                                if ((int) (Y1 / kY / 70) + 1 < n && (((int) (X0 / kX / 70) != (int) (X1 / kX / 70))
                                        || ((int) (Y0 / kY / 70) + 1 != (int) (Y1 / kY / 70) + 1))) {

                                    // Only two highlighted number tiles are doubled, so the offset
                                    // is taken off once before doubling. For example, 1000004 and
                                    // 1000004 give (1000004 - 1000000) * 2 = 8 in the target cell,
                                    // and the start cell empties.
                                    if (stakan[(int) (X0 / kX / 70)][(int) (Y0 / kY / 70) + 1] > 1000000
                                            && (stakan[(int) (X0 / kX / 70)][(int) (Y0 / kY / 70) + 1]
                                            == stakan[(int) (X1 / kX / 70)][(int) (Y1 / kY / 70) + 1])) {
                                        stakan[(int) (X0 / kX / 70)][(int) (Y0 / kY / 70) + 1] =
                                                ((stakan[(int) (X0 / kX / 70)][(int) (Y0 / kY / 70) + 1]) - 1000000) * 2;
                                        stakan[(int) (X1 / kX / 70)][(int) (Y1 / kY / 70) + 1] = 0;
                                        // All highlights are removed and recomputed from scratch
                                        // after a merge, so marks left from the old pair do not
                                        // linger.
                                        massivSniatiePodsvetkaKvadratov();
                                        priznakRavenstvaSosedey = massivProverkiRavenstvaSosedey();
                                    } else if ((stakan[(int) (X0 / kX / 70)][(int) (Y0 / kY / 70) + 1]
                                            == -stakan[(int) (X1 / kX / 70)][(int) (Y1 / kY / 70) + 1])) {
                                        // A number and a card of equal magnitude cancel when both
                                        // share the same highlight state, in either drag
                                        // direction: a highlighted 4 (1000004) clears a
                                        // highlighted -4 card (-1000004) and both cells become
                                        // empty.
                                        stakan[(int) (X0 / kX / 70)][(int) (Y0 / kY / 70) + 1] = 0;
                                        stakan[(int) (X1 / kX / 70)][(int) (Y1 / kY / 70) + 1] = 0;
                                        massivSniatiePodsvetkaKvadratov();
                                        priznakRavenstvaSosedey = massivProverkiRavenstvaSosedey();
                                    }
                                }

                                // Any negative inner value keeps the level going; the scan runs on
                                // every move over an occupied cell, not only after a merge.
                                newLevel = true;
                                for (int i = 1; i < m - 1; i++) {
                                    for (int j = 1; j < n - 1; j++) {
                                        if (stakan[i][j] < 0) {
                                            newLevel = false;
                                            Log.d(TAG, "stakan[" + i + "][" + j + "]=" + stakan[i][j]);
                                        }
                                    }
                                }
                                if (newLevel) {
                                    // onPause saves the raised level together with newLevel =
                                    // true, and the new instance's load lays out the next level
                                    // from them.
                                    tekLevel += 1;
                                    PlayActivity.this.startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        myGraphicsView.invalidate();

                        break;
                }
            }
            return true;
        }

        /**
         * Removes old preview markers from the inner cells, then marks the run of empty cells from
         * row n - 2 upward in the column under X0, stopping at the first occupied cell. Example:
         * column 2 holding tiles in rows 1 to 3 gets rows 8 down to 4 marked, and the drop then
         * lands in row 4, the top end of the marked run.
         */
        void massivPodsvetkaKvadratov() {
            // сначала убираем признаки прошлого видимого столбца
            for (int i = 1; i < m - 1; i++) {
                for (int j = 1; j < n - 1; j++) {
                    if (stakan[i][j] == -1000000000) {
                        stakan[i][j] = 0;
                    }
                }
            }
            // затем определяем новую видимую границу ( с 0 значениями) столбца
            // идем с конца столбца
            for (int j = n - 2; j > 0; j--) {
                if (stakan[(int) (X0 / kX / 70)][j] == 0) {
                    stakan[(int) (X0 / kX / 70)][j] = -1000000000;
                } else {
                    break;
                }
            }
        }

        /**
         * Strips the offset from every inner cell whose magnitude lies strictly between 1000000
         * and 2000000, turning 1000016 back into 16 and -1000016 into -16; preview markers at
         * -1000000000 fall outside that range and stay.
         */
        void massivSniatiePodsvetkaKvadratov() {
            // снимаем подсветку со всех подсвеченных плиток
            for (int i = 1; i < m - 1; i++) {
                for (int j = 1; j < n - 1; j++) {
                    if (stakan[i][j] > 1000000 && stakan[i][j] < 2000000) {
                        stakan[i][j] = stakan[i][j] - 1000000;
                    }
                    if (stakan[i][j] < -1000000 && stakan[i][j] > -2000000) {
                        stakan[i][j] = stakan[i][j] + 1000000;
                    }
                }
            }
        }

        /**
         * Turns preview markers in the inner cells back into 0 and leaves every other value
         * unchanged; both valid and invalid releases call it so the preview ends with the gesture.
         */
        void massivOtpuskanieKvadratov1() {
            //убираем закраску столбца
            for (int i = 1; i < m - 1; i++) {
                for (int j = 1; j < n - 1; j++) {
                    if (stakan[i][j] == -1000000000) {
                        stakan[i][j] = 0;
                    }
                }
            }
        }

        /**
         * Walks the column under X0 from row n - 2 toward row 0 and writes the pending tile just
         * below the first occupied cell; row 0's value 10 makes an empty column fill at row 1. The
         * release check has already confirmed row n - 2 is empty, so the write stays inside the
         * inner rows.
         */
        void massivOtpuskanieKvadratov2() {
            // отпускаем цифру и она падает в крайнюю свободную ячейку
            for (int j = n - 2; j >= 0; j--) {
                if (stakan[(int) (X0 / kX / 70)][j] != 0) {
                    stakan[(int) (X0 / kX / 70)][j + 1] = tekushiyKvadratik;
                    break;
                }
            }
        }

        /**
         * Calls proverkaRavenstvaSosedey for every inner cell with every tile value, so each
         * number tile with a matching neighbour and each card beside its matching number gets
         * highlighted, and returns whether any was found. Neighbours are also matched in
         * highlighted form, so a pair is found whichever of its two cells the scan reaches first.
         */
        boolean massivProverkiRavenstvaSosedey() {
            // подсвечиваем плитки, у которых есть соседи для соединения, и сообщаем, нашлись ли такие
            boolean estSovpadenie = false;

            for (int i = 1; i < m - 1; i++) {
                for (int j = 1; j < n - 1; j++) {

                    // The flag is threaded through each call so a match found early is not lost
                    // when later calls find none.
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 1, 1000001);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 2, 1000002);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 4, 1000004);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 8, 1000008);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 16, 1000016);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 32, 1000032);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 64, 1000064);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 128, 1000128);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 256, 1000256);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 512, 1000512);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 1024, 1001024);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 2048, 1002048);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 4096, 1004096);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 8192, 1008192);
                    estSovpadenie = proverkaRavenstvaSosedey(estSovpadenie, i, j, 16384, 1016384);

                    if (stakan[i][j] == 16384 && (stakan[i][j] == stakan[i - 1][j] || stakan[i][j] == stakan[i + 1][j]
                            || stakan[i][j] == stakan[i][j - 1] || stakan[i][j] == stakan[i][j + 1]
                            || stakan[i][j] == stakan[i - 1][j] - 1000000 || stakan[i][j] == stakan[i + 1][j] - 1000000
                            || stakan[i][j] == stakan[i][j - 1] - 1000000 || stakan[i][j] == stakan[i][j + 1] - 1000000)) {
                        stakan[i][j] = stakan[i][j] + 1000000;
                        estSovpadenie = true;
                    }

                }
            }
            return estSovpadenie;
        }

        /**
         * Tests one cell against one value. A number tile equal to value is highlighted when a
         * neighbour holds value or -value, plain or highlighted. A card -value is highlighted only
         * when a neighbour is the number value, plain or highlighted, so two cards side by side
         * never match. Example: 4 at stakan[2][3] beside -4 at stakan[3][3] becomes 1000004 first,
         * then the card sees 1000004 and becomes -1000004. It reads i ± 1 and j ± 1, so i and j
         * must be inner indexes.
         */
        boolean proverkaRavenstvaSosedey(boolean estSovpadenie, int i, int j, int value,
                                                int podsvetkaValue) {

            if (stakan[i][j] == value && (stakan[i - 1][j] == value || stakan[i + 1][j] == value
                    || stakan[i][j - 1] == value || stakan[i][j + 1] == value
                    || stakan[i - 1][j] == podsvetkaValue
                    || stakan[i + 1][j] == podsvetkaValue
                    || stakan[i][j - 1] == podsvetkaValue || stakan[i][j + 1] == podsvetkaValue
                    || stakan[i - 1][j] == -value || stakan[i + 1][j] == -value
                    || stakan[i][j - 1] == -value || stakan[i][j + 1] == -value
                    || stakan[i - 1][j] == -podsvetkaValue
                    || stakan[i + 1][j] == -podsvetkaValue
                    || stakan[i][j - 1] == -podsvetkaValue
                    || stakan[i][j + 1] == -podsvetkaValue)) {

                // Once raised, the cell equals no plain value, so the calls for other values in
                // the same pass leave it alone.
                stakan[i][j] = stakan[i][j] + 1000000;
                estSovpadenie = true;
            }

            if (stakan[i][j] == -value && (stakan[i - 1][j] == value || stakan[i + 1][j] == value
                    || stakan[i][j - 1] == value || stakan[i][j + 1] == value
                    || stakan[i - 1][j] == podsvetkaValue
                    || stakan[i + 1][j] == podsvetkaValue
                    || stakan[i][j - 1] == podsvetkaValue
                    || stakan[i][j + 1] == podsvetkaValue)) {
                // The highlighted form is written directly as -(value + 1000000); for example -8
                // becomes -1000008.
                stakan[i][j] = -podsvetkaValue;
                estSovpadenie = true;
            }

            return estSovpadenie;
        }
    }

    //Задержка перед перерисовкой игрового поля
    public class PauseAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Waits 200 ms on a background thread, keeping the main thread free during the pause.
            SystemClock.sleep(200);
            return null;
        }

        /**
         * onPostExecute runs on the main thread, where the view may be invalidated to redraw the
         * grid.
         */
        protected void onPostExecute(Void result) {
            myGraphicsView.invalidate();
        }
    }
}

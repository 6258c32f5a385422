/*
 * Tests PlayActivity by sending touches through dispatchTouchEvent and reading its fields
 * afterward. These fields are stakan (columns 1..5, rows 1..8, as board() copies them), tekLevel,
 * tekushiyKvadratik and the priznak flags. Each test starts a fresh activity with no music player.
 * Saved state lives in the activity's own preferences, so start(null) reloads it. When the screen
 * restarts itself, follow() builds the next instance from the intent it started.
 */
package solitaire2048.ua.kubndayly.solitaire2048.play;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import solitaire2048.ua.kubndayly.solitaire2048.R;
import solitaire2048.ua.kubndayly.solitaire2048.menu.MenuActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the game screen as a player does, on a 480 x 800 screen where the game's reference
 * units are pixels: columns 1..5 span x 70..420 in steps of 70, row j spans y (j - 1) * 70 to
 * j * 70, the cart sits below the board, exit is the top-left square and restart the top-right.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class PlayActivityTest {

    /**
     * The value the tests expect in every cell of the column that a held tile is over; it moves
     * with the finger.
     */
    static final int MARK = -1000000000;

    ActivityController<PlayActivity> controller;
    PlayActivity game;

    @Before
    public void setUp() {
        // Keeps a player left by another test from being paused or started here.
        MenuActivity.myMediaPlayer = null;
        start(null);
    }

    void start(Intent intent) {
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        game = controller.get();
    }

    /** Follows the intent the screen started, pausing and stopping this one first. */
    void follow() {
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
        // The old instance is fully torn down, as Android finishes it, before the new one reads
        // the saved preferences.
        controller.pause().stop().destroy();
        start(next);
    }

    SharedPreferences saved() {
        // Mode 0 is MODE_PRIVATE. The file is keyed by the activity class, so every PlayActivity
        // instance reads the same one.
        return game.getPreferences(0);
    }

    void touch(int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A gesture from one cell to another: down, a move on each, up. */
    void drag(int x0, int y0, int x1, int y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    static int x(int column) {
        // Centre of a column: x(1) is 105, inside 70..140, and x(5) is 385.
        return column * 70 + 35;
    }

    static int y(int row) {
        // Centre of a row: y(1) is 35 and y(8) is 525.
        return row * 70 - 35;
    }

    /** Touches the cart under a column and releases it at x1. Returns the tile it drew. */
    int drop(int column, int x1) {
        // y 600 is below row 8, which ends at 560, so the touch lands on the cart.
        touch(MotionEvent.ACTION_DOWN, x(column), 600);
        // Read after the down event, because that touch is what draws the tile.
        int tile = game.tekushiyKvadratik;
        touch(MotionEvent.ACTION_MOVE, x1, 600);
        touch(MotionEvent.ACTION_UP, x1, 600);
        return tile;
    }

    /** The board's columns 1..5, with the rows around them. */
    int[][] board() {
        // Columns are cloned, so later moves cannot change the copy. Indices 0 and 6 stay null,
        // and assertArrayEquals compares the rest cell by cell.
        int[][] copy = new int[7][];
        for (int i = 1; i <= 5; i++) {
            copy[i] = game.stakan[i].clone();
        }
        return copy;
    }

    @Test
    public void firstStartLaysOutLevelOne() {
        assertEquals(1, game.tekLevel);
        // Level 1 puts the cards -2 and -1 in column 3, rows 1 and 2.
        assertEquals(-2, game.stakan[3][1]);
        assertEquals(-1, game.stakan[3][2]);
        assertEquals("1", saved().getString("level", null));
        assertEquals("-2", saved().getString("st16", null));
    }

    @Test
    public void touchDrawsACartTileThatFollowsTheFingerAndDropsInItsColumn() {
        touch(MotionEvent.ACTION_DOWN, x(5), 600);
        int tile = game.tekushiyKvadratik;
        // A drawn tile is a power of two from 1 to 256.
        assertTrue(Arrays.asList(1, 2, 4, 8, 16, 32, 64, 128, 256).contains(tile));
        for (int j = 1; j <= 8; j++) {
            assertEquals(MARK, game.stakan[5][j]);
        }
        touch(MotionEvent.ACTION_MOVE, x(1), 600);
        assertEquals(x(1), game.X0);
        assertEquals(MARK, game.stakan[1][8]);
        // Moving to column 1 marks column 1 and clears the mark from column 5.
        assertEquals(0, game.stakan[5][8]);
        touch(MotionEvent.ACTION_UP, x(1), 600);
        assertEquals(tile, game.stakan[1][1]);
        for (int j = 2; j <= 8; j++) {
            assertEquals(0, game.stakan[1][j]);
        }
    }

    @Test
    public void dropLandsUnderTheColumnsTilesAndAFullColumnTakesNone() {
        int tile = drop(3, x(3));
        // The tile lands in row 3, on top of the two cards. % 1000000 strips the highlight offset
        // that a drop adds to a matching tile.
        assertEquals(tile, game.stakan[3][3] % 1000000);

        for (int j = 1; j <= 8; j++) {
            // Fills column 1 with 2, 1, 2, 1 and so on, so no two neighbours are equal and the
            // column is full.
            game.stakan[1][j] = 1 + j % 2;
        }
        int[][] before = board();
        touch(MotionEvent.ACTION_DOWN, x(1), 600);
        // No tile is drawn over a full column, so the flag stays false and the release changes
        // nothing.
        assertFalse(game.priznakNalichiaNovogoRandom);
        touch(MotionEvent.ACTION_UP, x(1), 600);
        assertArrayEquals(before, board());
    }

    @Test
    public void releaseOffTheBoardKeepsTheTileOnTheCart() {
        int[][] before = board();
        // x 450 is right of column 5, which ends at 420, so the tile is released off the board.
        int tile = drop(2, 450);
        assertArrayEquals(before, board());
        // The next cart touch hands back the same tile instead of drawing a new one.
        assertEquals(tile, drop(1, x(1)));
        assertEquals(tile, game.stakan[1][1]);
    }

    @Test
    public void dropHighlightsPairsThenMergingThemReturnsToDropMode() {
        game.stakan[1][1] = 4;
        game.stakan[1][2] = 4;
        game.stakan[3][3] = 1;
        drop(5, x(5));
        assertTrue(game.priznakRavenstvaSosedey);
        // A highlighted tile gains 1000000, so 4 reads 1000004. A card next to an equal tile loses
        // it, so -1 reads -1000001.
        assertEquals(1000004, game.stakan[1][1]);
        assertEquals(1000004, game.stakan[1][2]);
        assertEquals(-1000001, game.stakan[3][2]);
        assertEquals(1000001, game.stakan[3][3]);
        assertEquals(-2, game.stakan[3][1]);

        // A highlighted tile dragged onto a cell that is not its partner changes nothing, nor do
        // two equal plain tiles, nor a gesture begun on the cart.
        game.stakan[2][5] = 16;
        game.stakan[2][7] = 16;
        int[][] before = board();
        // The highlighted 4 at column 1 row 1 is dragged to column 3, which is not its partner.
        drag(x(1), y(1), x(3), y(1));
        // These 16s are equal but were never highlighted.
        drag(x(2), y(7), x(2), y(5));
        // y 650 is on the cart.
        drag(x(1), 650, x(1), y(1));
        assertArrayEquals(before, board());

        // The 4 in row 2 merges onto the 4 in row 1, giving 8 and leaving row 2 empty. The 1 and
        // -1 pair stays lit, so the flag stays true.
        drag(x(1), y(2), x(1), y(1));
        assertEquals(8, game.stakan[1][1]);
        assertEquals(0, game.stakan[1][2]);
        assertTrue(game.priznakRavenstvaSosedey);

        // The 1 dropped onto the card -1 clears both. No pair is left, so drop mode returns, and
        // -2 remains, so the level stays 1.
        drag(x(3), y(3), x(3), y(2));
        assertEquals(0, game.stakan[3][2]);
        assertEquals(0, game.stakan[3][3]);
        assertFalse(game.priznakRavenstvaSosedey);
        assertEquals(-2, game.stakan[3][1]);
        assertEquals(1, game.tekLevel);
    }

    @Test
    public void clearingTheLastCardStartsTheNextLevel() {
        game.stakan[2][1] = 2;
        game.stakan[3][3] = 1;
        drop(5, x(5));
        // The 2 next to card -2 clears it; the next drag clears the 1 and -1, leaving no card on
        // the board.
        drag(x(2), y(1), x(3), y(1));
        drag(x(3), y(3), x(3), y(2));
        // Clearing the last card finishes the activity and starts it again.
        follow();
        assertEquals("2", saved().getString("level", null));
        assertEquals(2, game.tekLevel);
        // Level 2 lays out -4, -2 and -1 in column 3, and the tiles left from level 1 are gone.
        assertEquals(-4, game.stakan[3][1]);
        assertEquals(-2, game.stakan[3][2]);
        assertEquals(-1, game.stakan[3][3]);
        assertEquals(0, game.stakan[2][1]);
        assertEquals(0, game.stakan[5][1]);
        assertEquals("false", saved().getString("newLevel", null));
    }

    @Test
    public void restartLaysTheLevelOutAgain() {
        int[][] start = board();
        drop(1, x(1));
        // x 455, y 35 is the top-right square, which restarts the level.
        touch(MotionEvent.ACTION_DOWN, 455, 35);
        follow();
        assertEquals(1, game.tekLevel);
        assertArrayEquals(start, board());
    }

    @Test
    public void exitGoesBackToTheMenuAndTheNextPlayRestoresTheGame() {
        game.tekLevel = 7;
        // Lays out the board for the tekLevel just set.
        game.massivUstanovka();
        int tile = drop(1, x(1));
        int[][] played = board();
        // The top-left square finishes the screen; the state saved on leaving is what start(null)
        // reads back.
        touch(MotionEvent.ACTION_DOWN, 35, 35);
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();

        start(null);
        assertEquals(7, game.tekLevel);
        assertEquals(tile, game.stakan[1][1]);
        assertArrayEquals(played, board());
    }

    @Test
    public void levelsAbove40PutEveryCardOnABoardRow() {
        game.tekLevel = 41;
        // Twenty layouts are checked. Each must set stakan[i][0] to 10 for every column and place
        // at least one card, a negative cell.
        for (int k = 0; k < 20; k++) {
            game.massivUstanovka();
            int cards = 0;
            for (int i = 1; i <= 5; i++) {
                assertEquals(10, game.stakan[i][0]);
                for (int j = 1; j <= 8; j++) {
                    cards += game.stakan[i][j] < 0 ? 1 : 0;
                }
            }
            assertTrue(cards > 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenShowsTheBoardTheLabelsTheCartAndTheCardsOfTheLevel() {
        controller.pause().stop().destroy();
        // Written while no activity runs, so the next start reads level 2 with newLevel set.
        saved().edit().putString("level", "2").putString("newLevel", "true").commit();
        start(null);
        View screen = game.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));

        // Level 2 draws the card -4 with b04, level 1 would with c04.
        assertArrayEquals(picture(R.mipmap.b04), cell(shot, 3, 1));
        assertFalse(Arrays.equals(picture(R.mipmap.c04), cell(shot, 3, 1)));
        // An empty cell is drawn with the kvadrat picture.
        assertArrayEquals(picture(R.mipmap.kvadrat), cell(shot, 1, 1));
        // Pixel (45, 20) of the koloda picture appears at screen (200, 650), so the cart image is
        // drawn with its top-left at (155, 630), below the board.
        assertEquals(BitmapFactory.decodeResource(game.getResources(), R.mipmap.koloda).getPixel(45, 20),
                shot.getPixel(200, 650));
        // White pixels between y 100 and 459, in the left margin x 0..59 and the right margin x
        // 430..479, show the side labels are drawn.
        assertTrue(hasWhite(shot, 0, 60) && hasWhite(shot, 430, 480));
    }

    static int[] cell(Bitmap shot, int column, int row) {
        int[] pixels = new int[70 * 70];
        // Copies a 70 x 70 block starting at (column * 70, (row - 1) * 70); cell(shot, 3, 1)
        // covers x 210..279 and y 0..69.
        shot.getPixels(pixels, 0, 70, column * 70, (row - 1) * 70, 70, 70);
        return pixels;
    }

    int[] picture(int id) {
        // Takes the top-left 70 x 70 pixels of the picture; getPixels throws if the decoded
        // picture is smaller than that.
        return cell(BitmapFactory.decodeResource(game.getResources(), id), 0, 1);
    }

    static boolean hasWhite(Bitmap shot, int x0, int x1) {
        for (int x = x0; x < x1; x++) {
            for (int y = 100; y < 460; y++) {
                // 0xFFFFFFFF is opaque white in ARGB.
                if (shot.getPixel(x, y) == 0xFFFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }
}

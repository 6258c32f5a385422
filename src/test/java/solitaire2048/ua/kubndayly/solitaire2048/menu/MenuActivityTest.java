/*
 * Robolectric tests of the menu. Each test builds a fresh MenuActivity with setup. Because music
 * is on by default, that creates MenuActivity.myMediaPlayer. A create listener records the shadow
 * of every MediaPlayer made, so a released player's state can still be checked. play() follows the
 * intent the menu started, pausing the menu first as Android would. tearDown clears the static
 * player, because it outlives each test's activity.
 */
package solitaire2048.ua.kubndayly.solitaire2048.menu;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import solitaire2048.ua.kubndayly.solitaire2048.R;
import solitaire2048.ua.kubndayly.solitaire2048.play.PlayActivity;
import solitaire2048.ua.kubndayly.solitaire2048.utils.Constants;
import solitaire2048.ua.kubndayly.solitaire2048.utils.MyApplication;
import solitaire2048.ua.kubndayly.solitaire2048.utils.MyMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    ActivityController<MenuActivity> menu;
    List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Gives the raw sound a 1000 ms length so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are recorded in creation order, so players.get(0) is the one the menu's onCreate
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        menu = Robolectric.buildActivity(MenuActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The static field would otherwise carry a player into the next test, and musicOn would
        // reuse it instead of creating one.
        MenuActivity.myMediaPlayer = null;
    }

    /** Plays the intent that the menu started, as Android would, after pausing the menu. */
    ActivityController<PlayActivity> play() {
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        menu.pause();
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    @Test
    public void launcherStartsTheMenuWithMusic() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(MenuActivity.myMediaPlayer.isPlaying());
    }

    @Test
    public void playStartsTheGame() {
        menu.get().findViewById(R.id.play).performClick();
        assertTrue(play().get().findViewById(R.id.linearLayout) != null);
    }

    @Test
    public void tableChoiceReachesTheGameBackground() {
        // The first click saves 2, which PlayActivity shows as table3min. The second click saves
        // 1, which it shows as table2min.
        int[] expected = {R.mipmap.table3min, R.mipmap.table2min};
        for (int i = 0; i < 2; i++) {
            menu.get().findViewById(R.id.table).performClick();
            // PLAY_FOR starts unset and is read as 1, so the loop expects 2 and then 1, which is 2
            // - i.
            assertEquals(2 - i, PreferenceManager.getDefaultSharedPreferences(menu.get()).getInt(Constants.PLAY_FOR, 0));
            menu.get().findViewById(R.id.play).performClick();
            PlayActivity game = play().get();
            assertEquals(expected[i], shadowOf(game.findViewById(R.id.linearLayout).getBackground()).getCreatedFromResId());
            // Brings the menu back to the foreground before the next click, as returning from the
            // game would.
            menu.resume();
        }
    }

    @Test
    public void musicOffStopsItForTheGameAndOnPlaysAgain() {
        menu.get().findViewById(R.id.music).performClick();
        // END is the shadow state after release, so the music button freed the player rather than
        // only pausing it.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertNull(MenuActivity.myMediaPlayer);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(menu.get()).getBoolean(Constants.MUSIC, true));
        menu.get().findViewById(R.id.play).performClick();
        // With music off, starting the game must not create a player either.
        play();
        assertNull(MenuActivity.myMediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Turning music on again creates a new player, because the old one was released.
        menu.resume();
        menu.get().findViewById(R.id.music).performClick();
        assertTrue(MenuActivity.myMediaPlayer.isPlaying());
    }

    @Test
    public void anotherSoundLeavesTheMusicPlaying() {
        // A second player of the same sound; starting and pausing it must leave the static music
        // player playing.
        MyMediaPlayer click = new MyMediaPlayer(menu.get(), R.raw.sound);
        click.start();
        click.pause();
        assertTrue(MenuActivity.myMediaPlayer.isPlaying());
    }

    @Test
    public void eachScreenPausesAndResumesTheMusic() {
        MyMediaPlayer player = MenuActivity.myMediaPlayer;
        // Pausing and resuming use the same instance; no new player is created.
        menu.pause();
        assertFalse(player.isPlaying());
        menu.resume();
        assertTrue(player.isPlaying());

        menu.get().findViewById(R.id.play).performClick();
        ActivityController<PlayActivity> game = play();
        // The menu was paused before the game was set up, so this shows the game's own resume
        // restarts the music.
        assertTrue(player.isPlaying());
        game.pause();
        assertFalse(player.isPlaying());
        game.resume();
        assertTrue(player.isPlaying());
    }
}

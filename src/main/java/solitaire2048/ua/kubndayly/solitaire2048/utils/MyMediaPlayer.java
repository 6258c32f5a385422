package solitaire2048.ua.kubndayly.solitaire2048.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * <p/>
 * Класс оболочка для MediaPlayer
 */

public class MyMediaPlayer {

    /**
     * Each wrapper holds its own player.
     */
    private MediaPlayer mp = null;

    /**
     * Конструктор принимающий контекст в котором он вызывается и id ресурса аудио файла (R.raw.sound)
     *
     * @param context
     * @param zvuk
     */
    public MyMediaPlayer(Context context, int zvuk) {
        // create returns null on failure; every method below would then throw
        // NullPointerException.
        this.mp = MediaPlayer.create(context, zvuk);

    }

    public void start() throws IllegalStateException {
        mp.start();
    }

    public void stop() throws IllegalStateException {
        mp.stop();
    }

    public void pause() throws IllegalStateException {
        mp.pause();
    }

    public void setLooping(boolean looping) {
        mp.setLooping(looping);
    }

    public boolean isPlaying() {
        return mp.isPlaying();
    }

    public void release() {
        mp.release();
    }
}

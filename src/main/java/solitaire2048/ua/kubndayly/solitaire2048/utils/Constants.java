/*
 * Gathers shared string constants in one class, so other code refers to a single definition of
 * each value.
 */
package solitaire2048.ua.kubndayly.solitaire2048.utils;

public class Constants {
    public static final String PLAY_FOR = "play_for";
    public static final String MUSIC = "music";

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_SECRET = "YOUR_API_SECRET";
    public static final String APPLICAITON_ID = "YOUR_APPLICATION_ID";
}

// Stand-in for the Opus player library (not served here): plays one file at a time through
// android.media.MediaPlayer.
package top.oply.opuslib;

import android.media.MediaPlayer;

import java.io.IOException;

public class c {
    private static c instance;
    private MediaPlayer player;

    /** The one player. */
    public static c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** Plays the file, stopping what played before. */
    public void a(String path) {
        e();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e();
        }
    }

    /** Stops playing. */
    public void e() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Whether a file plays. */
    public boolean h() {
        return player != null && player.isPlaying();
    }
}

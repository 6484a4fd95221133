// Stand-in for the Opus player library (not served here): plays one file at a time through
// android.media.MediaPlayer.
package top.oply.opuslib;

import android.media.MediaPlayer;

import java.io.IOException;

public class OpusPlayer {
    private static OpusPlayer instance;
    private MediaPlayer player;

    /** The one player. */
    public static OpusPlayer getInstance() {
        if (instance == null) {
            instance = new OpusPlayer();
        }
        return instance;
    }

    /** Plays the file, stopping what played before. */
    public void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            stop();
        }
    }

    /** Stops playing. */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Whether a file plays. */
    public boolean isWorking() {
        return player != null && player.isPlaying();
    }
}

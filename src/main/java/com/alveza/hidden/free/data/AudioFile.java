package com.alveza.hidden.free.data;

/**
 * A media file found in WhatsApp's folders, with whether the app plays it now.
 */
public class AudioFile {
    private String path;
    private boolean playing;

    public AudioFile() {
    }

    public AudioFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

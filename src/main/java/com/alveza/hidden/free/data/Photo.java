package com.alveza.hidden.free.data;

/**
 * An image found in WhatsApp's images folder.
 */
public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

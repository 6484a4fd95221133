package com.alveza.hidden.free.data;

/**
 * The minute of the attachment last tapped in a conversation, per kind, as "dd MM yyyy, HH:mm",
 * and the list positions found for it.
 */
public class FileTypes {
    public static String photoDate = "";
    public static String audioDate = "";
    public static String videoDate = "";
    public static String voiceDate = "";
    public static boolean indexLocked = false;
    public static int photoIndex = 0;
    public static int videoIndex = 0;
    public static int videoPosition = 0;
}

package com.alveza.hidden.free.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files in WhatsApp's media folders on external storage, hidden entries and Sent
 * skipped. getVideos and getVoiceFiles throw when their folder can't be read; getPhotos and
 * getAudioFiles give an empty list.
 */
public class MediaLoader {
    static File mediaFolder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + name);
    }

    static ArrayList<File> files(File folder) {
        ArrayList<File> files = new ArrayList<>();
        for (File file : folder.listFiles()) {
            if (!file.getName().startsWith(".") && !file.getName().equals("Sent")) {
                files.add(file);
            }
        }
        return files;
    }

    static ArrayList<AudioFile> audioFiles(ArrayList<File> files) {
        ArrayList<AudioFile> audioFiles = new ArrayList<>();
        for (File file : files) {
            audioFiles.add(new AudioFile(file.getAbsolutePath()));
        }
        return audioFiles;
    }

    public static ArrayList<Photo> getPhotos(Context context) {
        ArrayList<Photo> photos = new ArrayList<>();
        File folder = mediaFolder("WhatsApp Images");
        if (folder.isDirectory()) {
            for (File file : files(folder)) {
                photos.add(new Photo(file.getAbsolutePath()));
            }
        }
        return photos;
    }

    public static ArrayList<AudioFile> getVideos(Context context) {
        return audioFiles(files(mediaFolder("WhatsApp Video")));
    }

    public static ArrayList<AudioFile> getAudioFiles(Context context) {
        File folder = mediaFolder("WhatsApp Audio");
        return audioFiles(folder.isDirectory() ? files(folder) : new ArrayList<File>());
    }

    /** The voice notes are kept in subfolders. */
    public static ArrayList<AudioFile> getVoiceFiles(Context context) {
        ArrayList<File> voiceNotes = new ArrayList<>();
        for (File folder : files(mediaFolder("WhatsApp Voice Notes"))) {
            if (folder.isDirectory()) {
                voiceNotes.addAll(files(folder));
            }
        }
        return audioFiles(voiceNotes);
    }
}

package com.alveza.hidden.free;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the host's part that Android would do. */
class Support {
    /** One external storage for all tests: the support FileProvider keeps its first root. */
    private static File sdcard;

    /**
     * AsyncTasks run at once (their results wait for idle()); the local broadcasts start without
     * the receivers of earlier tests' screens, which the support library keeps; the mounted
     * external storage starts empty.
     */
    static void reset() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (sdcard == null) {
            sdcard = Files.createTempDirectory("sdcard").toFile();
        }
        delete(new File(sdcard, "WhatsApp"));
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a visible TextView under root shows this text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A file in WhatsApp's media folder on external storage, modified at the given time. */
    static File media(String path, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }
}

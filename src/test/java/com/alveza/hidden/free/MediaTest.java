package com.alveza.hidden.free;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alveza.hidden.free.activities.AudioFilActivity;
import com.alveza.hidden.free.activities.PhotosActivity;
import com.alveza.hidden.free.activities.SingleChatActivity;
import com.alveza.hidden.free.activities.VideoActivity;
import com.alveza.hidden.free.activities.VoiceActrivity;
import com.alveza.hidden.free.adapters.AudioAdapter;
import com.alveza.hidden.free.data.AudioFile;
import com.alveza.hidden.free.data.Photo;
import com.alveza.hidden.free.database.AppPreferences;
import com.alveza.hidden.free.database.SmsDbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 10 to 13: attachments in a conversation and the photo, video, audio and voice screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private static final long NOW = System.currentTimeMillis() / 60000 * 60000 + 30000;
    private static final long HOUR_AGO = NOW - 3600000;
    private final Application app = RuntimeEnvironment.getApplication();
    private SingleChatActivity chat;

    @Before
    public void setUp() throws Exception {
        Support.reset();
    }

    /** The row of a received message, as Alice's conversation shows it. */
    private View row(String text, long time) {
        SmsDbAdapter database = new SmsDbAdapter(app).open();
        database.insertSms(text, "Alice", new SimpleDateFormat("yyyy MM dd, HH:mm:ss").format(new Date(time)), "", "i", "Alice");
        database.insertNews(text, "Alice", 1, "", "i", null);
        AppPreferences prefs = new AppPreferences(app);
        prefs.setChatName("Alice");
        prefs.setChatTitle("Alice");
        prefs.setChatNumber("Alice");
        chat = Robolectric.buildActivity(SingleChatActivity.class).setup().get();
        Support.idle();
        ListView list = chat.findViewById(R.id.lv_chating);
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private Intent tap(View row) {
        row.findViewById(R.id.chat_company_reply_text).performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** What Glide was asked to load into the row's picture: the model of the request in its tag. */
    private static Object loaded(View row) throws Exception {
        Object request = row.findViewById(R.id.iv_format).getTag();
        for (String name : new String[]{"full", "model"}) {
            Field field = request.getClass().getDeclaredField(name);
            field.setAccessible(true);
            request = field.get(request);
        }
        return request;
    }

    private static void playable(File file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static void assertViews(Intent intent, String type, File file) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(type, intent.getType());
        assertTrue(intent.getData().toString(), intent.getData().toString().startsWith("content://com.alveza.hidden.free.provider/"));
        assertTrue(intent.getData().getPath().endsWith(file.getName()));
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void attachmentsOfTheMessagesMinuteOpenInAViewer() throws Exception {
        File photo = Support.media("WhatsApp Images/IMG-1.jpg", NOW);
        Support.media("WhatsApp Images/IMG-0.jpg", HOUR_AGO);
        View photoRow = row("\uD83D\uDCF7 Photo", NOW);
        assertEquals(photo.getAbsolutePath(), loaded(photoRow));
        assertEquals(new SimpleDateFormat("dd/MM/yy hh:mm a").format(new Date(NOW)),
                ((TextView) photoRow.findViewById(R.id.tv_smsTime)).getText().toString());
        assertViews(tap(photoRow), "image/*", photo);

        File video = Support.media("WhatsApp Video/VID-1.mp4", NOW);
        View videoRow = row("\uD83C\uDFA5 Video", NOW);
        assertEquals(video.getAbsolutePath(), loaded(videoRow));
        assertViews(tap(videoRow), "video/mp4", video);
        File audio = Support.media("WhatsApp Audio/AUD-1.mp3", NOW);
        assertViews(tap(row("\uD83C\uDFB5 Audio", NOW)), "audio/mp3", audio);
    }

    @Test
    public void aVoiceNotePlaysAndStopsInTheApp() throws Exception {
        playable(Support.media("WhatsApp Voice Notes/202612/PTT-1.opus", NOW));
        View row = row("\uD83C\uDFA4 Voice message", NOW);
        View voice = row.findViewById(R.id.iv_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals(R.drawable.play_img, icon(voice));
        assertEquals(null, tap(row));
        assertEquals(R.drawable.stop_img, icon(voice));
        tap(row);
        assertEquals(R.drawable.play_img, icon(voice));
    }

    @Test
    public void withoutAFileOfThatMinuteBesideHiddenAndSentTheListScreenOpens() throws Exception {
        Support.media("WhatsApp Images/IMG-0.jpg", HOUR_AGO);
        Support.media("WhatsApp Images/.hidden.jpg", NOW);
        Support.media("WhatsApp Images/Sent/IMG-2.jpg", NOW).getParentFile().setLastModified(NOW);
        Support.media("WhatsApp Voice Notes/202612/PTT-0.opus", HOUR_AGO);
        View photo = row("\uD83D\uDCF7 Photo", NOW);
        assertEquals("", loaded(photo));
        assertEquals(R.drawable.img_pic, shadowOf(((ImageView) photo.findViewById(R.id.iv_format)).getDrawable()).getCreatedFromResId());
        assertEquals(PhotosActivity.class.getName(), tap(photo).getComponent().getClassName());
        assertEquals(VoiceActrivity.class.getName(), tap(row("\uD83C\uDFA4 Voice message", NOW)).getComponent().getClassName());
    }

    @Test
    public void aMissingFolderOrAnotherKindsFileOpensTheListScreen() throws Exception {
        assertEquals(VideoActivity.class.getName(), tap(row("\uD83C\uDFA5 Video", HOUR_AGO)).getComponent().getClassName());
        assertEquals(PhotosActivity.class.getName(), tap(row("\uD83D\uDCF7 Photo", HOUR_AGO)).getComponent().getClassName());
        Support.media("WhatsApp Images/IMG-1.jpg", NOW);
        Support.media("WhatsApp Video/VID-0.mp4", HOUR_AGO);
        View video = row("\uD83C\uDFA5 Video", NOW);
        assertEquals("", loaded(video));
        assertEquals(VideoActivity.class.getName(), tap(video).getComponent().getClassName());
        assertEquals(AudioFilActivity.class.getName(), tap(row("\uD83C\uDFB5 Audio", NOW)).getComponent().getClassName());
        assertEquals(VoiceActrivity.class.getName(), tap(row("\uD83C\uDFA4 Voice message", NOW)).getComponent().getClassName());
        Support.media("WhatsApp Voice Notes/PTT-1.opus", NOW);
        assertEquals(VoiceActrivity.class.getName(), tap(row("\uD83C\uDFA4 Voice message", NOW)).getComponent().getClassName());
    }

    @Test
    public void theSecondWordAloneMakesARowAnAttachment() throws Exception {
        Support.media("WhatsApp Images/IMG-0.jpg", NOW);
        View photo = row("\uD83D\uDCF7 Photo", HOUR_AGO);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.iv_format).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.rel_chat_text).getVisibility());
        for (String text : new String[]{"Photo", "a photo", "Photo album"}) {
            View plain = row(text, HOUR_AGO);
            assertEquals(text, View.GONE, plain.findViewById(R.id.iv_format).getVisibility());
            assertEquals(text, View.VISIBLE, plain.findViewById(R.id.rel_chat_text).getVisibility());
        }
    }

    @Test
    public void photosShowNewestFirstAndOpenInAViewer() throws Exception {
        PhotosActivity empty = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        Support.idle();
        assertEquals(0, ((GridView) empty.findViewById(R.id.gv_folder)).getAdapter().getCount());

        Support.media("WhatsApp Images/IMG-0.jpg", HOUR_AGO);
        File newest = Support.media("WhatsApp Images/IMG-1.jpg", NOW);
        Support.media("WhatsApp Images/.nomedia", NOW);
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        Support.idle();
        GridView grid = photos.findViewById(R.id.gv_folder);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newest.getAbsolutePath(), ((Photo) grid.getAdapter().getItem(0)).getPath());
        shadowOf(grid).performItemClick(0);
        assertViews(shadowOf(photos).getNextStartedActivity(), "image/*", newest);
    }

    @Test
    public void videosShowNewestFirstAndPlayOrSayNoneWereFound() throws Exception {
        VideoActivity none = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals("No video found yet.", ((TextView) none.findViewById(R.id.txt_waiting_video)).getText().toString());

        Support.media("WhatsApp Video/VID-0.mp4", HOUR_AGO);
        File newest = Support.media("WhatsApp Video/VID-1.mp4", NOW);
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
        GridView grid = videos.findViewById(R.id.gv_videos);
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        assertViews(shadowOf(videos).getNextStartedActivity(), "video/mp4", newest);
    }

    @Test
    public void audioFilesShowNameDateSizeOpenInAPlayerAndPlayInTheApp() throws Exception {
        File older = Support.media("WhatsApp Audio/AUD-0.mp3", HOUR_AGO);
        File newest = Support.media("WhatsApp Audio/AUD-1.mp3", NOW);
        playable(newest);
        AudioFilActivity audio = Robolectric.buildActivity(AudioFilActivity.class).setup().get();
        Support.idle();
        ListView list = audio.findViewById(R.id.lv_audio);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("AUD-1.mp3", ((TextView) row.findViewById(R.id.audio_name)).getText().toString());
        assertEquals(new SimpleDateFormat("dd MM yyyy, HH:mm").format(new Date(NOW)),
                ((TextView) row.findViewById(R.id.dateCreated)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.duration)).getText().toString().endsWith(" KB"));
        View play = row.findViewById(R.id.audio_icon);
        play.performClick();
        assertEquals(R.drawable.stop_img, icon(play));
        play.performClick();
        assertEquals(R.drawable.play_img, icon(play));

        shadowOf(list).performItemClick(1);
        assertViews(shadowOf(audio).getNextStartedActivity(), "audio/mp3", older);
    }

    @Test
    public void playingAnotherAudioFileStopsOneScrolledOffScreen() throws Exception {
        for (int i = 0; i < 30; i++) {
            playable(Support.media("WhatsApp Audio/AUD-" + i + ".mp3", NOW - i * 60000L));
        }
        AudioFilActivity audio = Robolectric.buildActivity(AudioFilActivity.class).setup().get();
        Support.idle();
        ListView list = audio.findViewById(R.id.lv_audio);
        View playing = scrollTo(list, 25);
        playing.performClick();
        View first = scrollTo(list, 0);
        first.performClick();
        assertEquals(R.drawable.stop_img, icon(first));
        assertEquals(R.drawable.play_img, icon(scrollTo(list, 25)));
    }

    /** The play button of that item, scrolled to the list's top. */
    private static View scrollTo(ListView list, int position) {
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.audio_icon);
    }

    @Test
    public void voiceNotesFromTheirSubfoldersShowNewestFirstOrSayNoneWereFound() throws Exception {
        VoiceActrivity none = Robolectric.buildActivity(VoiceActrivity.class).setup().get();
        assertEquals("No voice messages yet.", ((TextView) none.findViewById(R.id.txt_waiting_voice)).getText().toString());

        Support.media("WhatsApp Voice Notes/202611/PTT-0.opus", HOUR_AGO);
        File newest = Support.media("WhatsApp Voice Notes/202612/PTT-1.opus", NOW);
        playable(newest);
        VoiceActrivity voice = Robolectric.buildActivity(VoiceActrivity.class).setup().get();
        ListView list = voice.findViewById(R.id.lv_voice);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("PTT-1.opus", ((TextView) row.findViewById(R.id.audio_name)).getText().toString());
        row.findViewById(R.id.audio_icon).performClick();
        assertEquals(R.drawable.stop_img, icon(row.findViewById(R.id.audio_icon)));
    }

    @Test
    public void sizesAreShownIn1024Steps() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("0.00 KB", AudioAdapter.formatSize(0));
            assertEquals("1.50 KB", AudioAdapter.formatSize(1536));
            assertEquals("1023.00 KB", AudioAdapter.formatSize(1024 * 1023));
            assertEquals("5.00 MB", AudioAdapter.formatSize(5242880));
            assertEquals("2.00 Gb", AudioAdapter.formatSize(2L << 30));
            assertEquals("", AudioAdapter.formatSize(1L << 40));
        } finally {
            Locale.setDefault(locale);
        }
    }
}

/*
 * Drives the lesson screen of a unit under Robolectric. lessons() walks there from home and
 * records the screens it passes in path, so backHome() can retrace them. Playback is simulated:
 * prepared() gives the view's Uri a 60 s length, prepares a MediaPlayer and hands it to the view's
 * own prepared listener, and tests then seek and pause to move the position the app polls.
 * Downloads are completed by the test, which copies the queued request's source to its destination
 * and broadcasts completion. Checks read the rows the app stored through Repository: browse
 * history, answers, comments and content paths.
 */
package ecw.lms.savethechildren.bangladesh.activities.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.Comments;
import ecw.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

/** Lessons of a unit: play, record browsing time, download, answer an in-video question, comment. */
@Config(qualifiers = "h1000dp")
public class LessonJobTest extends AppTest {

    /** Home, all courses and units, as {@link #lessons} opened them. */
    public static Activity[] path = new Activity[3];

    /** Home, "view all", the course, then the unit: its lesson screen. */
    public static Activity lessons(String course, String unit, String lesson) {
        Activity home = AppRun.home("01700000001", "1234");
        home.findViewById(R.id.ViewAllCourse).performClick();
        Activity courses = AppRun.awaitNext(home, 3000);
        // Each list fills after its screen opens, so the helper waits for the wanted title before
        // tapping; the wait's result is unchecked, so a missing title surfaces as a failed tap.
        AppRun.waitFor(() -> AppRun.withText(courses.getWindow().getDecorView(), course) != null, 5000);
        AppRun.tap(courses, course);
        Activity units = AppRun.next(courses);
        AppRun.waitFor(() -> AppRun.withText(units.getWindow().getDecorView(), unit) != null, 5000);
        AppRun.tap(units, unit);
        Activity lessons = AppRun.next(units);
        // path is static and replaced on each call, so backHome only retraces the most recent
        // lessons() walk.
        path = new Activity[]{home, courses, units};
        AppRun.waitFor(() -> AppRun.withText(lessons.getWindow().getDecorView(), lesson) != null, 5000);
        return lessons;
    }

    /** The player of {@code view} prepared and started, as the system's player reports it, at {@code ms}. */
    public static MediaPlayer prepared(VideoView view, int ms) throws Exception {
        String uri = shadowOf(view).getVideoURIString();
        // MediaInfo(60000, 0) gives the source a 60 s duration and no preparation delay, so
        // prepare() returns at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(uri);
        player.prepare();
        // The shadow VideoView only records the listener; calling it is what lets the app see the
        // player as ready.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        player.start();
        // Seeking after start sets the reported position, for example 15000 for 15 s in, which the
        // app reads as time played.
        player.seekTo(ms);
        return player;
    }

    /** The showing dialog that holds the view {@code id}: its content. */
    public static View shown(int id) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // The shown list can hold dialogs shown earlier, so isShowing filters them out; the
            // first showing dialog with the id wins, and null means none.
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog.getWindow().getDecorView();
        }
        return null;
    }

    /** Leaves the lesson screen with Back and "Yes", then goes back Home through the unit and course screens. */
    public static Activity backHome(Activity lessons) {
        // Back on the lesson screen asks for confirmation, and "Yes" finishes it.
        lessons.onBackPressed();
        AppRun.tap(lessons, lessons.getString(R.string.yes));
        AppRun.waitFor(lessons::isFinishing, 5000);
        // path[2] is the units screen and path[1] the courses screen; Back on courses starts home
        // again, which AppRun.next takes from it.
        path[2].onBackPressed();
        path[1].onBackPressed();
        return AppRun.next(path[1]);
    }

    private static View row(Activity lessons, String title) {
        View text = AppRun.withText(lessons.findViewById(R.id.mRecyclerViewVideos), title);
        while (!(text.getParent() instanceof RecyclerView)) text = (View) text.getParent();
        return text;
    }

    @Test
    public void audioPlaysAndSwitchingRecordsItsProgress() throws Exception {
        Activity lessons = lessons("English", "Greetings", "Greetings audio");
        AppRun.tap(lessons, "Greetings audio");
        VideoView audio = lessons.findViewById(R.id.AudioPlayer);
        // The audio lesson loads lesson.mp3 into the separate AudioPlayer and shows it.
        assertTrue(shadowOf(audio).getVideoURIString().endsWith("/files/lesson.mp3"));
        assertTrue(audio.isShown());
        prepared(audio, 15000);
        assertTrue(audio.isPlaying());
        AppRun.idle(100); // it plays on a little

        // Switching lessons ends the audio's session, which writes one MetaInfo row for content
        // 5002, possibly from a background thread, hence the wait.
        AppRun.tap(lessons, "Hello song");
        Repository<MetaInfo> history = new Repository<>(lessons, new MetaInfo());
        AppRun.waitFor(() -> history.getAll("", MetaInfo[].class).length > 0, 5000);
        MetaInfo[] rows = history.getAll("", MetaInfo[].class);
        assertEquals(1, rows.length);
        assertEquals(5002, rows[0].getContentId());
        int played = Integer.parseInt(rows[0].getBrowseDuration());
        // The recorded time can't be less than the 15 s seeked to.
        assertTrue(rows[0].getBrowseDuration(), played >= 15000);
        // the row shows the share played of the lesson's 30 s: 50 at 15 s, more where the
        // position was read a little later on the background thread
        String progress = String.valueOf(played * 100 / 30000);
        AppRun.waitFor(() -> AppRun.withText(row(lessons, "Greetings audio"), progress) != null, 5000);
        List<String> shown = AppRun.texts(row(lessons, "Greetings audio"));
        assertTrue(shown.toString(), shown.contains(progress));
        // The new lesson is a video, loaded into VideoPlayer.
        assertTrue(shadowOf((VideoView) lessons.findViewById(R.id.VideoPlayer)).getVideoURIString().endsWith("/files/lesson.mp4"));
    }

    @Test
    public void anotherLessonOpensBeforeTheFirstHasStarted() {
        // the players refuse a call in a wrong state, as a device's do
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Activity lessons = lessons("English", "Greetings", "Greetings audio");
        AppRun.tap(lessons, "Greetings audio");
        AppRun.tap(lessons, "Hello song"); // the audio is still loading
        AppRun.idle(300);
        // Passing means the video loaded without the half-prepared audio player breaking the
        // switch.
        assertTrue(shadowOf((VideoView) lessons.findViewById(R.id.VideoPlayer)).getVideoURIString().endsWith("/files/lesson.mp4"));
    }

    @Test
    public void offlineWithoutALocalCopyWarns() {
        Activity lessons = lessons("English", "Greetings", "Hello song");
        ConnectivityManager net = (ConnectivityManager) lessons.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        AppRun.tap(lessons, "Hello song");
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains(lessons.getString(R.string.no_internet_message)));
        // With no local copy and no connection, the video is never given a Uri.
        assertEquals(null, shadowOf((VideoView) lessons.findViewById(R.id.VideoPlayer)).getVideoURIString());
    }

    /**
     * Downloads the lesson from its row; the system fetches the file to the request's destination
     * and broadcasts the completion. Returns the file.
     */
    private static File download(Activity lessons, String title) throws Exception {
        // the device's storage root holds its public folders, as on a device
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The row's icon opens a confirm dialog whose btnDownload queues the request.
        row(lessons, title).findViewById(R.id.DownloadIcon).performClick();
        shown(R.id.btnDownload).findViewById(R.id.btnDownload).performClick();
        DownloadManager manager = (DownloadManager) lessons.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first queued row is taken as the request just made, so this helper expects a single
        // download in the queue.
        android.database.Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        File file = new File(shadowOf(request).getDestination().getPath());
        // The shadow DownloadManager transfers nothing, so the test fetches the request's source
        // itself and writes it where the app asked.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The completion broadcast carrying the id lets the app's receiver act on the finished
        // file; the checks that follow depend on it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppRun.idle(500);
        return file;
    }

    @Test
    public void downloadedPdfOpensInThePdfPopup() throws Exception {
        Activity lessons = lessons("English", "My family", "Family worksheet");
        File file = download(lessons, "Family worksheet");
        // Exactly one request shows that the app queued no extra download.
        assertEquals(1, shadowOf((DownloadManager) lessons.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        ContentInfo pdf = new Repository<>(lessons, new ContentInfo()).getAll("WHERE ContentId = 5003", ContentInfo[].class)[0];
        // The worksheet's stored client path must be the very file the request wrote.
        assertEquals(file, new File(pdf.getContentClientPath()));
        ImageView icon = row(lessons, "Family worksheet").findViewById(R.id.DownloadIcon);
        // The icon becomes the downloaded drawable, compared by the resource it was created from.
        assertEquals(R.drawable.downloaded, shadowOf(icon.getDrawable()).getCreatedFromResId());

        AppRun.tap(lessons, "Family worksheet");
        AppRun.idle(300);
        // A downloaded PDF opens in a dialog holding pdfView, confirmed by a toast.
        assertTrue(shown(R.id.pdfView) != null);
        assertEquals("Content pdf loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondDownloadWhileOneRunsIsRefused() {
        Activity lessons = lessons("English", "Greetings", "Hello song");
        row(lessons, "Hello song").findViewById(R.id.DownloadIcon).performClick();
        shown(R.id.btnDownload).findViewById(R.id.btnDownload).performClick();
        // No completion was broadcast, so the first download is still running when the second icon
        // is clicked.
        row(lessons, "Greetings audio").findViewById(R.id.DownloadIcon).performClick();
        AppRun.idle(100);
        assertEquals(lessons.getString(R.string.another_download_inprogress), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((DownloadManager) lessons.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    /** Plays "Hello song" until its question shows, as the player reports the position, and answers "Hello". */
    public static void answerTheVideoQuestion(Activity lessons) throws Exception {
        AppRun.tap(lessons, "Hello song");
        VideoView video = lessons.findViewById(R.id.VideoPlayer);
        // Start at 2000 ms, the question's 2 s mark; the thread below then moves past it.
        prepared(video, 2000);
        Thread.sleep(800); // the first check of the question, on its own thread, sees the start
        // Tells the background thread whether the question showed in time; it is set only after
        // the wait returns.
        AtomicBoolean asked = new AtomicBoolean();
        new Thread(() -> {
            try {
                Thread.sleep(300);
                video.seekTo(2040); // the player's position passes the question's 2 s between two checks
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            if (!asked.get()) video.pause(); // a learner whose question never comes stops the video
        }).start();
        // The quiz dialog is found by its ProgressTime timer; while it shows, the video must be
        // paused.
        asked.set(AppRun.waitFor(() -> shown(R.id.ProgressTime) != null, 5000));
        assertTrue(asked.get());
        assertFalse(video.isPlaying());
        View quiz = shown(R.id.ProgressTime);
        assertTrue(AppRun.texts(quiz).contains("What did the song say?"));
        AppRun.idle(1000);
        // About 1 s of idle on a 20 s question should leave a count strictly between 15 and 20.
        int left = ((com.github.lzyzsd.circleprogress.ArcProgress) quiz.findViewById(R.id.ProgressTime)).getProgress();
        assertTrue("timer " + left, left > 15 && left < 20);
        // Picks the "Hello" option and saves the answer.
        AppRun.withText(quiz, "Hello").performClick();
        quiz.findViewById(R.id.btn_save).performClick();
        video.seekTo(2100);
        Thread.sleep(500);
        video.pause(); // the learner stops the video
        AppRun.idle(200);
    }

    @Test
    public void aQuestionDuringTheVideoStoresAnAnswer() throws Exception {
        Activity lessons = lessons("English", "Greetings", "Hello song");
        answerTheVideoQuestion(lessons);
        Answer[] answers = new Repository<>(lessons, new Answer()).getAll("", Answer[].class);
        assertEquals(1, answers.length);
        // The ids are the question and the option clicked; IsCorrect 1 marks the answer right.
        assertEquals(31, answers[0].getQuestionId());
        assertEquals(311, answers[0].getOptionId());
        assertEquals(1, answers[0].getIsCorrect());
        assertEquals("1001", answers[0].getStudentId());
        // answered with 16 to 19 of the question's 20 s left
        assertTrue("response time " + answers[0].getResponseTime(), answers[0].getResponseTime() >= 1 && answers[0].getResponseTime() <= 4);

        // the question's time runs out after the answer: the video the learner paused stays paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The real sleep lets any thread started when the timer ran out act before the check.
        Thread.sleep(1000);
        VideoView video = lessons.findViewById(R.id.VideoPlayer);
        boolean playing = video.isPlaying();
        // Paused before asserting, so a failing check leaves no playback running.
        video.pause();
        assertFalse("the video started again", playing);
    }

    /** The screen goes behind another app's screen, then comes back, as the system runs it. */
    private static void awayAndBack(Activity screen) {
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Runs pause, stop, restart, start and resume in the order the system uses when another
        // app covers the screen and goes away.
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnRestart(screen);
        system.callActivityOnStart(screen);
        system.callActivityOnResume(screen);
        AppRun.idle(500);
    }

    @Test
    public void aVideosPlaylistSkipsTheOfficeFileThatIsThenTimed() throws Exception {
        // the LMS publishes a video before the unit's office file
        HttpURLConnection publish = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "data/sync").openConnection();
        publish.setDoOutput(true);
        // Adds content 5000 to unit 2001 with an empty client path, so it has no local copy, and
        // marks it published.
        publish.getOutputStream().write(("{\"ModelName\": \"ContentInfo\", \"Packet\": {\"ContentId\": 5000, \"UnitId\": 2001,"
                + " \"ContentTitle\": \"Counting song\", \"ContentClientPath\": \"\", \"ContentRemotePath\": \"files/lesson.mp4\","
                + " \"ContentDuration\": \"60000\", \"ContentExtension\": \".mp4\", \"IsPublished\": true}}").getBytes());
        // The app sees the lesson only if the server accepted it before lessons() logs in.
        assertEquals(200, publish.getResponseCode());
        Activity lessons = lessons("Mathematics", "Counting to 20", "Counting song");
        AppRun.tap(lessons, "Counting song");
        VideoView video = lessons.findViewById(R.id.VideoPlayer);
        // At 59000 of the 60 s media the player is one second from its end.
        MediaPlayer player = prepared(video, 59000);
        video.pause(); // the app's question checks stop while it is paused
        AppRun.idle(100);
        shadowOf(video).getOnCompletionListener().onCompletion(player); // the video has played to its end
        Repository<MetaInfo> history = new Repository<>(lessons, new MetaInfo());
        // Reaching the end records one history row for content 5000.
        assertTrue(AppRun.waitFor(() -> history.getAll("WHERE ContentId = 5000", MetaInfo[].class).length == 1, 5000));
        AppRun.idle(300);
        // The player keeps lesson.mp4 after completion, since the playlist skips the office file
        // that comes next.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/lesson.mp4"));

        download(lessons, "Number chart");
        AppRun.tap(lessons, "Number chart");
        // The office lesson leaves the app through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(lessons).getNextStartedActivity().getAction());
        awayAndBack(lessons); // the learner reads it in the viewer and comes back
        // Coming back from the viewer records the time spent on content 5005.
        assertTrue(AppRun.waitFor(() -> history.getAll("WHERE ContentId = 5005", MetaInfo[].class).length == 1, 5000));
    }

    @Test
    public void aDocumentInTheWebViewStaysOpenWhenTheAppComesBack() {
        Activity lessons = lessons("English", "My family", "Family worksheet");
        AppRun.tap(lessons, "Family worksheet");
        WebView web = lessons.findViewById(R.id.web_view);
        assertTrue(web.isShown());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the document has loaded
        awayAndBack(lessons); // the learner looks at another app and comes back
        // The screen must not finish on stop with a document open, and the web view must still
        // show.
        assertFalse(lessons.isFinishing());
        assertTrue(web.isShown());
    }

    @Test
    public void commentsNeedALessonThenAreListedAndAdded() {
        Activity lessons = lessons("English", "Greetings", "Hello song");
        lessons.findViewById(R.id.commentLayout).performClick();
        // Before any lesson is opened, the comment button only shows a toast.
        assertEquals(lessons.getString(R.string.please_start_browsing_content), ShadowToast.getTextOfLatestToast());

        AppRun.tap(lessons, "Hello song");
        lessons.findViewById(R.id.commentLayout).performClick();
        // The comment sheet is found by its input field.
        View sheet = shown(R.id.CommentDetails);
        AppRun.waitFor(() -> AppRun.withText(sheet, "We sang it in class!") != null, 3000);
        assertTrue(AppRun.withText(sheet, "We sang it in class!") != null);
        ((EditText) sheet.findViewById(R.id.CommentDetails)).setText("Lovely song");
        sheet.findViewById(R.id.addNewComment).performClick();
        AppRun.waitFor(() -> AppRun.withText(sheet, "Lovely song") != null, 3000);
        assertTrue(AppRun.withText(sheet, "Lovely song") != null);
        // Adding a comment clears the input.
        assertEquals("", ((EditText) sheet.findViewById(R.id.CommentDetails)).getText().toString());
        Comments[] stored = new Repository<>(lessons, new Comments()).getAll("WHERE CommentDetails = 'Lovely song'", Comments[].class);
        assertEquals(1, stored.length);
        assertEquals("1001", stored[0].getUserId());
        // The comment belongs to user 1001 and the lesson that is open, 5001.
        assertEquals(5001, stored[0].getContentId());
    }

    @Test
    public void downloadedOfficeLessonOpensInAViewer() throws Exception {
        Activity lessons = lessons("Mathematics", "Counting to 20", "Number chart");
        File file = download(lessons, "Number chart");

        AppRun.tap(lessons, "Number chart");
        Intent viewer = shadowOf(lessons).getNextStartedActivity();
        // The viewer gets a content Uri with the Word document type and read permission, since
        // another app can't read the download path directly.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the other app reads the downloaded lesson through the app's FileProvider
        try (InputStream in = lessons.getContentResolver().openInputStream(viewer.getData())) {
            // The same length shows that the Uri resolves to the downloaded file.
            assertEquals(file.length(), in.readAllBytes().length);
        }
    }
}

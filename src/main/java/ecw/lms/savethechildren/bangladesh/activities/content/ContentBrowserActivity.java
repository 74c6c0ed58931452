/*
 * Shows the contents of one unit as a list and opens the chosen item in place: video and audio in
 * two VideoViews, PDFs in a popup viewer or a web view, office files in an external app, and
 * anything else in the browser. onCreate reads the unitId and optional contentId extras, loads the
 * list through LoadList and, for a contentId, opens that item through GetContentByContentId; row
 * clicks go through browseContent, while row taps may offer a download. The fields activeContent,
 * mediaPlayer, audioPlayer, StartTime, StopTime and progress tie the players, lifecycle callbacks
 * and back button to SaveMetaAndBrowsInfo, which writes a MetaInfo record and then closes the
 * screen, plays the next playlist item or opens the next row. While a video plays, a polling loop
 * pauses it for time-based quiz questions.
 */
package ecw.lms.savethechildren.bangladesh.activities.content;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.model.UserLocation;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.Comments;
import ecw.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.content.ShowContentInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.CustomQuiz;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ecw.lms.savethechildren.bangladesh.utils.CommentBottomSheetManager;
import ecw.lms.savethechildren.bangladesh.utils.manager.VideoQuizPopupManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public class ContentBrowserActivity extends BaseActivity<MetaInfo> {
    /**
     * Shows a quiz dialog and reports its end through onVideoQuizEnd; it is used only by the
     * interaction-time check during video playback.
     */
    private VideoQuizPopupManager videoQuizPopupManager;
    /**
     * Opens the comment sheet for the active content and calls back when it closes, so the count
     * and playback can be restored.
     */
    private CommentBottomSheetManager commentBottomSheetManager;
    /**
     * Repository for ContentInfo rows; it also serves the unit name lookup and both content
     * queries, which map rows into ShowContentInfo.
     */
    Repository<ContentInfo> repo;
    /**
     * Gets one MetaInfo row each time SaveMetaAndBrowsInfo records a browsing span or playback
     * position.
     */
    Repository<MetaInfo> repoMeta;
    Repository<Question> repoQuestion;
    /**
     * Only counted, to fill the CommentCount text for the active content.
     */
    Repository<Comments> repoComments;
    /**
     * Rows of the current unit in list order. LoadList swaps in a new list object on each
     * non-empty result, and row positions in this list are what playVideo uses to build the
     * playlist.
     */
    ArrayList<ShowContentInfo> visitListContents;
    /**
     * These stay empty strings unless the GPS read in onCreate succeeds; every saved MetaInfo row
     * carries them.
     */
    String latitude = "";
    String longitude = "";
    UserLocation userLocation;
    /**
     * Milliseconds reached by whichever player onPause paused.
     */
    private int pausePosition = 0;
    /**
     * Player behind the video view; it is replaced by the prepared player in onPrepared and set to
     * null by ReleaseCurrentItem. The instance made in onCreate keeps onPause and the save task
     * from meeting null before any video plays.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Set only when an audio item is prepared, so it stays null until audio has played once.
     */
    private MediaPlayer audioPlayer = null;
    /**
     * Item currently shown; it is null before the first item and again after each
     * SaveMetaAndBrowsInfo run. Row clicks, the comment button and the save task all branch on it.
     */
    private ShowContentInfo activeContent = null;
    /**
     * Unit whose contents are listed; it stays 0 without the unitId extra and is concatenated into
     * every query here.
     */
    private long unitId = 0;
    private VideoView videoView, audioView;
    private RelativeLayout relativeLayout;
    private WebView webView;
    /**
     * Video and audio rows after the tapped one, played in order by startPlaylist as each video
     * completes.
     */
    private List<ShowContentInfo> playlist;
    /**
     * Time strings from dt.dateTime that bound a document viewing span; the save task only writes
     * a span when both are set, and then clears them.
     */
    private String StartTime = null,StopTime = null;
    /**
     * PreviousWidth holds the portrait width of the player container so portrait can be restored;
     * playListPos is the index of the next playlist item to play.
     */
    private int PreviousWidth = 0,playListPos=0;
    /**
     * True once the playlist is built for the current browsing session; every user-chosen item
     * resets it to false so the next video rebuilds it.
     */
    private boolean alreadyCreated = false;
    BroadcastHandler broadcastHandler;
    /**
     * Set when the screen opens on a single content from the contentId extra; the internet error
     * dialog then closes the screen.
     */
    boolean isFromHome = false;
    /**
     * One shared progress dialog reference; each task or loader that shows a new dialog overwrites
     * it, and every hide goes through this field.
     */
    SweetAlertDialog progress = null;

    /**
     * The repositories are built here, so they exist before onCreate and initUI query them.
     */
    public ContentBrowserActivity() {
        super();
        repo = new Repository<>(this, new ContentInfo());
        repoMeta = new Repository<>(this, new MetaInfo());
        repoQuestion = new Repository<>(this, new Question());
        repoComments = new Repository<>(this,new Comments());
        visitListContents = new ArrayList<>();
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_browser);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        //Intialization
        broadcastHandler = new BroadcastHandler();
        videoQuizPopupManager = new VideoQuizPopupManager(dt);
        commentBottomSheetManager = new CommentBottomSheetManager(dt);
        mediaPlayer = new MediaPlayer();
        // Marks that no download is in progress; the row tap handler only offers a download while
        // this preference reads "0", and DownloadContent sets it to the queued content id.
        dt.pref.set("downloadingContentId","0");
        // If getGPS throws or returns null, the exception is caught here and latitude and
        // longitude stay empty.
        try {
            userLocation = dt.tools.getGPS();
            latitude = String.valueOf(userLocation.getLatitude());
            longitude = String.valueOf(userLocation.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String route, String action, String param, String data, boolean success, String message) {
                // A broadcast on the "content" route reloads the list with no row highlighted.
                if (route.equals("content"))
                {
                    new LoadList(0l).execute();
                    dt.msg(dt.gStr(R.string.download_success));
                }
            }
        });
        // Listens on the "content" route, the one the listener above reacts to, and also registers
        // for the system download-complete action.
        dt.broadcast.init("content", broadcastHandler);
        dt.broadcast.registerPublicReceiver(new String[]{DownloadManager.ACTION_DOWNLOAD_COMPLETE});
        initUI();


        // The extra is parsed as a long; without it unitId stays 0.
        if(!TextUtils.isEmpty(dt.extra("unitId")))
             unitId = Long.valueOf(dt.extra("unitId"));

        // A contentId extra opens that item directly, and isFromHome makes a later internet error
        // close the screen.
        if(!TextUtils.isEmpty(dt.extra("contentId")))
        {
            isFromHome=true;
            new GetContentByContentId().execute(dt.extra("contentId"));
        }
        // The list is loaded with no row highlighted; opening an item later reloads it with that
        // item's row marked.
        new LoadList(0l).execute();
        getUnitName();

    }

    private void initUI() {
        // Until an item is chosen the count is taken for ContentId 0; browseContent and
        // startPlaylist replace it with the active item's count.
        dt.ui.textView.set(R.id.CommentCount,String.valueOf(repoComments.getRecordCount(" " +
                "count(Comments.CommentId) AS count ", " WHERE Comments.ContentId = 0 ")));
        videoView = (VideoView) findViewById(R.id.VideoPlayer);
        audioView = (VideoView) findViewById(R.id.AudioPlayer);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        webView = (WebView) findViewById(R.id.web_view);

        // The button toggles full screen. Leaving landscape restores the stored portrait width and
        // a 300dp height.
        dt.ui.imageView.getRes(R.id.FullScreenBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    params.width = PreviousWidth;
                    params.height = (int) (300 * displayMetrics.density);
                    params.leftMargin = 0;
                    relativeLayout.setLayoutParams(params);

                } else {

                    // Layout params are set before the rotation takes effect, so the portrait
                    // metrics are swapped: on a 1080 by 2160 screen the container becomes 2220
                    // wide and 1020 high, and 1080 is kept as PreviousWidth.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    params.width = displayMetrics.heightPixels + 60;
                    params.height = displayMetrics.widthPixels;
                    params.height -= 60;
                    PreviousWidth = displayMetrics.widthPixels;
                    params.leftMargin = 0;
                    relativeLayout.setLayoutParams(params);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        // In landscape the list is hidden behind the menu button; this shows the list and swaps
        // the menu button for the close button. In portrait the tap does nothing.
        dt.ui.imageView.getRes(R.id.menuBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    dt.ui.recyclerView.getRes(R.id.mRecyclerViewVideos).setVisibility(View.VISIBLE);
                    dt.ui.imageView.getRes(R.id.menuBtn).setVisibility(View.INVISIBLE);
                    dt.ui.imageView.getRes(R.id.menuClose).setVisibility(View.VISIBLE);
                }
            }
        });

        // Reverses the menu button in landscape: it hides the list and shows the menu button
        // again.
        dt.ui.imageView.getRes(R.id.menuClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    dt.ui.recyclerView.getRes(R.id.mRecyclerViewVideos).setVisibility(View.GONE);
                    dt.ui.imageView.getRes(R.id.menuBtn).setVisibility(View.VISIBLE);
                    dt.ui.imageView.getRes(R.id.menuClose).setVisibility(View.GONE);
                }
            }
        });

        // In landscape a tap on the video hides the list and brings back the menu button.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    dt.ui.imageView.getRes(R.id.menuBtn).setVisibility(View.VISIBLE);
                    dt.ui.recyclerView.getRes(R.id.mRecyclerViewVideos).setVisibility(View.GONE);
                }
            }
        });

        initRecycler();

        dt.ui.linearLayout.getRes(R.id.commentLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comments need an active item. The video is paused while the sheet is open and
                // started again when it closes, after the count is refreshed for the same item.
                if(activeContent != null)
                {
                    if(videoView.isPlaying())
                    videoView.pause();

                    commentBottomSheetManager.getCommentAndInflateUi(activeContent.getContentId(), new CommentBottomSheetManager.onCommentSectionClose() {
                        @Override
                        public void onClose() {
                            dt.ui.textView.set(R.id.CommentCount,String.valueOf(repoComments.getRecordCount(" count(Comments.CommentId) AS count ", " WHERE Comments.ContentId = "+activeContent.getContentId())));
                            videoView.start();
                        }
                    });
                }
                else
                {
                    dt.msgInfo(dt.gStr(R.string.please_start_browsing_content));
                }
            }
        });
    }

    /**
     * The whole select statement is passed as the clause argument of getFiledValue, and its single
     * value lands in the UnitName text view. With unitId 0 it looks up unit 0.
     */
    private void getUnitName() {
        String extendedWhereClause = " select UnitName from UnitInfo where UnitId = "+unitId;
        LoadDetails getUnitName = new LoadDetails(R.id.UnitName);
        getUnitName.execute("UnitName", "string", extendedWhereClause);
    }

    /**
     * Used when the requested content cannot be loaded; any button on the warning closes the
     * screen.
     */
    private void contentNotFound() {
        SweetAlert sweetAlert = new SweetAlert(dt);
        sweetAlert.showWarningWithOneButton(dt.gStr(R.string.something_wrong));
        sweetAlert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean confirm) {
                finish();
            }
        });
    }

    /**
     * Fetches one value through repo.getFiledValue on a background thread and writes the returned
     * string into the text view resId on the main thread. The three string arguments are passed
     * through in order: field name, type and clause.
     */
    public class LoadDetails extends AsyncTask<String, Void, String> {
        int resId;

        public LoadDetails(int resId) {
            this.resId = resId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) {
            return repo.getFiledValue(param[0], param[1], param[2]);
        }

        @Override
        protected void onPostExecute(String value) {
            dt.ui.textView.set(resId, value);
        }
    }

    /**
     * Binds visitListContents to the content row layout. DownloadIcon is among the ids handed
     * over, alongside the tap listener that starts downloads and the click listener that opens
     * items.
     */
    private void initRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerViewVideos,
                visitListContents,
                R.layout.adapter_recycler_style_content,
                0, 1,
                false, 0, R.id.DownloadIcon, 1, false,true);

        // Shows the no-data message in place of the list while visitListContents is empty.
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListContents,
                R.id.mRecyclerViewVideos, R.id.mNoDataMessage);

        dt.ui.listView.itemList.setRecyclerViewItemTapListener(new ItemList.onRecyclerViewItemTap() {
            @Override
            public void onItemRowTap(Object item, int position) {
                // A tap only offers a download when there is a connection and no other download is
                // pending. Items already stored locally, or with no remote path, are ignored.
                if(dt.droidNet.hasConnection())
                {
                    if(dt.pref.getString("downloadingContentId").equals("0"))
                    {
                        ShowContentInfo showContentInfo = (ShowContentInfo) item;
                        if(TextUtils.isEmpty(showContentInfo.getContentClientPath()) && !TextUtils.isEmpty(showContentInfo.getContentRemotePath()))
                            DownloadContent(showContentInfo);
                    }
                    else
                    {
                        dt.msg(dt.gStr(R.string.another_download_inprogress));
                    }
                }
                else
                {
                    internetError();
                }
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                ShowContentInfo browseableContent = (ShowContentInfo) item;

                // Clicks are ignored while getGPS returns null.
                if(dt.tools.getGPS() != null)
                {
                    // Switching away from the active content first saves its browsing record, and
                    // the task then opens the new item from onPostExecute. In "User" mode nothing
                    // is saved and the new item opens at once. Clicking the active item again does
                    // nothing.
                    if (activeContent != null) {
                        if (activeContent.getContentId()!= browseableContent.getContentId()) {
                            if(!dt.pref.getString("LoginMode").equals("User"))
                            new SaveMetaAndBrowsInfo(false, browseableContent, false,position).execute();
                            else {
                                alreadyCreated = false;
                                playListPos = 0;
                                browseContent(browseableContent,position);
                            }
                        }

                    }
                    else {
                        // With nothing active, any leftover playlist is emptied and the playlist
                        // state is reset before the item opens at its row.
                        if(playlist != null) {
                            if( playlist.size()>0)
                                playlist.clear();
                        }
                        alreadyCreated = false;
                        playListPos = 0;
                        browseContent(browseableContent,position);
                    }
                }

            }
        });
    }

    /**
     * Marks the row of playingVideoId with the playing background and all others with the normal
     * one, then refreshes the adapter; an id of 0 changes nothing. startPlaylist uses it because
     * playlist items skip browseContent and its list reload.
     */
    private void changeItemColor(long playingVideoId) {
        if (playingVideoId != 0) {
            for (ShowContentInfo item: visitListContents){
                if (item.getContentId() == playingVideoId) {
                    item.setBackgroundImage(R.drawable.videoplaying);
                }
                else{
                    item.setBackgroundImage(R.drawable.videolistbg);
                }
            }
            dt.ui.listView.itemList.adapter.setItems(visitListContents);
            dt.ui.listView.itemList.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the unit's rows with display fields computed in SQL, and can mark one row as playing.
     * A playingContentID of 0 leaves every row with the normal background.
     */
    public class LoadList extends AsyncTask<String, Void, ArrayList<ShowContentInfo>> {
        long playingContentID = 0;

        public LoadList(long playingContentID) {
            this.playingContentID = playingContentID;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<ShowContentInfo> doInBackground(String... param) {
            // Drawable ids are spliced into the SQL as integers, so each row carries its icon ids:
            // download_list when ContentClientPath is empty, otherwise downloaded, plus a type
            // icon chosen by extension. ContentProgress is BrowseDuration over ContentDuration as
            // a whole percent; for example, 30 over 120 gives 25. Grouping by ContentId keeps one
            // row per content, so one joined MetaInfo row feeds LastSeen and ContentProgress.
            ShowContentInfo[] content = repo.getAllWithPreClause(" ContentInfo.*," +
                            "CASE WHEN ContentInfo.ContentClientPath ='' THEN "+R.drawable.download_list+" ELSE "+R.drawable.downloaded+" end as DownloadIcon," +
                            "CASE WHEN ContentExtension = '.mp4' THEN "+R.drawable.vdo +" " +
                            "WHEN ContentExtension ='.mp3' THEN "+R.drawable.audio +" " +
                            "WHEN ContentExtension ='.pdf' THEN "+R.drawable.pdf +"  " +
                            "WHEN ContentExtension ='.ppt' THEN "+R.drawable.ppt +" " +
                            "ELSE "+R.drawable.ex +" end as ContentTypeImage,"+R.drawable.videolistbg+" as BackgroundImage"+", " +
                            "MetaInfo.BrowsingDate as LastSeen," +
                            "CAST(((CAST(MetaInfo.BrowseDuration as FLOAT)/CAST(ContentInfo.ContentDuration as FLOAT)) * 100) as INTEGER) ContentProgress",
                    " LEFT JOIN MetaInfo on MetaInfo.ContentId = ContentInfo.ContentId " +
                            "where ContentInfo.UnitId="+
                            unitId+" group by ContentInfo.ContentId ", "",
                    ShowContentInfo[].class);



            // A null or empty result leaves the previous list in place, so the adapter is handed
            // the old rows again.
            if (content != null && content.length > 0) {
                visitListContents.clear();
                // The list is replaced by a new object; the adapter only sees it when
                // onPostExecute passes it in.
                visitListContents = new ArrayList<>(Arrays.asList(content));
                // Does the same marking as changeItemColor, here before the list reaches the
                // adapter.
                if (playingContentID > 0) {
                    for (ShowContentInfo item: visitListContents){
                        if (item.getContentId() == playingContentID) {
                            item.setBackgroundImage(R.drawable.videoplaying);
                        }
                        else{
                            item.setBackgroundImage(R.drawable.videolistbg);
                        }
                    }
                }
            }
            return visitListContents;
        }

        @Override
        protected void onPostExecute(ArrayList<ShowContentInfo> contents) {

            dt.ui.listView.itemList.adapter.setItems(contents);
            dt.ui.listView.itemList.adapter.notifyDataSetChanged();
            dt.ui.listView.itemList.showHideNoRecordMessage(contents,R.id.mRecyclerViewVideos,R.id.mNoDataMessage);
        }
    }

    /**
     * Opens one item. It releases whatever played before, makes the item active, refreshes its
     * comment count and reloads the list with its row marked, then chooses a viewer by extension:
     * video and audio go to playAudioVideo, PDFs to the in-app viewer or the web view, office
     * files to an external app or the web view, and anything else to the browser. position is the
     * item's row in visitListContents.
     */
    public void browseContent(ShowContentInfo browseableContent,int position) {

        ReleaseCurrentItem();
        activeContent = browseableContent;
        dt.ui.textView.set(R.id.CommentCount,String.valueOf(repoComments.getRecordCount(" count(Comments.CommentId) AS count " +
                "", " WHERE Comments.ContentId = "+ activeContent.getContentId())));
        LoadList list = new LoadList(browseableContent.getContentId());
        list.execute();
        if (browseableContent.getContentExtension().equals(".mp4")) {
            playAudioVideo(browseableContent,position);

        } else if (browseableContent.getContentExtension().equals(".mp3")) {
            playAudioVideo(browseableContent,position);

        } else if (browseableContent.getContentExtension().equals(".pdf")) {

            // A stored local path shows the PDF in the app; without one, the PDF is shown through
            // the web view from its remote path.
            if (!TextUtils.isEmpty(browseableContent.getContentClientPath().trim())) {
                File pdfFile = new File(browseableContent.getContentClientPath().trim());
                // The URI uses the FileProvider authority formed from the package name plus
                // ".provider", which has to match the provider declared for the app. The URI is
                // built before the file's existence is checked.
                Uri path = FileProvider.getUriForFile(dt.c,
                        dt.c.getApplicationContext()
                                .getPackageName() + ".provider", pdfFile);

                // A missing file shows file_not_exist and an unreadable one shows an error;
                // neither opens the popup.
                if (pdfFile.exists()) {
                    if(pdfFile.canRead())
                    {
                        doThePdfPopup(path);
                    }else
                    {
                        dt.msgError("Pdf not readable");
                    }

                }
                else
                {
                    dt.msg(dt.gStr(R.string.file_not_exist));
                }
            }
            else {
                startWebView(browseableContent.getContentRemotePath());
            }
        }
        else if (browseableContent.getContentExtension().equals(".doc") || browseableContent.getContentExtension().equals(".docx")
                || browseableContent.getContentExtension().equals(".xls") || browseableContent.getContentExtension().equals(".xlsx")
                || browseableContent.getContentExtension().equals(".ppt") || browseableContent.getContentExtension().equals(".pptx"))
        {
            if (!TextUtils.isEmpty(browseableContent.getContentClientPath().trim())) {

                // The start time is taken before the external viewer opens, and a StopTime left by
                // an earlier save is cleared. On return, onResume finds StartTime set without
                // StopTime and saves the elapsed time.
                StartTime = dt.dateTime.getCurrentTime();
                StopTime = null;
                File file = new File(browseableContent.getContentClientPath().trim());
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(dt.c, dt.c.getApplicationContext().getPackageName() + ".provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // .doc and .xls get fixed MIME types; other extensions take the type the
                    // content resolver reports for the provider URI.
                    if(browseableContent.getContentExtension().equals(".doc"))
                        intent.setDataAndType(uri, "application/msword");
                    else if(browseableContent.getContentExtension().equals(".pdf"))
                        intent.setDataAndType(uri, "application/pdf");
                    else if(browseableContent.getContentExtension().equals(".xls"))
                        intent.setDataAndType(uri, "application/xls");
                    else
                        intent.setDataAndType(uri, getContentResolver().getType(uri));

                    // NO_HISTORY keeps the viewer off the back stack once it is left, and the read
                    // grant lets it open the provider URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
                else
                {
                    dt.msg(dt.gStr(R.string.file_not_exist));
                }
            }
            else {
                // Office files without a local copy go to the web view.
                startWebView(browseableContent.getContentRemotePath());
            }
        }
        else {
            // Any other extension opens its remote path in the Chrome browser.
            chromeBrowse(true, browseableContent.getContentRemotePath());
        }
    }

    /**
     * A local copy is checked and played through LoadVideo; without one, the remote path is
     * streamed, which needs a connection. The dialog shown here is hidden by a prepared listener
     * or, for local files, by LoadVideo.
     */
    private void playAudioVideo(ShowContentInfo contentItem,int pos)
    {
        if (!TextUtils.isEmpty(contentItem.getContentClientPath().trim())) {

            progress = dt.alert.showProgress(dt.gStr(R.string.loading_video));
            LoadVideo loadVideo = new LoadVideo(contentItem,pos);
            loadVideo.execute();


        }
        else if(dt.droidNet.hasConnection()) {
            if (contentItem.getContentExtension().equals(".mp3"))
            {
                progress  = dt.alert.showProgress(dt.gStr(R.string.loading_audio));
                playAudio(contentItem.getContentRemotePath(),contentItem);
            }
            else {
                progress  = dt.alert.showProgress(dt.gStr(R.string.loading_video));
                playVideo(contentItem.getContentRemotePath(),contentItem,pos);
            }
        }
        else
        {
            internetError();
        }

    }

    /**
     * The warning closes the screen only when it was opened for a single content from the extra;
     * otherwise the list stays open.
     */
    private void internetError() {
        SweetAlert sweetAlert = new SweetAlert(dt);
        sweetAlert.showWarningWithOneButton(dt.gStr(R.string.no_internet_message));
        sweetAlert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean confirm) {

                if(isFromHome)
                    finish();

            }
        });
    }

    /**
     * Checks the local file off the main thread, then hands its path to the video or audio player
     * by extension. A missing file shows a message and plays nothing.
     */
    public class LoadVideo extends AsyncTask<Void,Void,File>
    {
        ShowContentInfo contentInfo;
        int pos;
        public LoadVideo(ShowContentInfo contentInfo,int pos)
        {
            this.contentInfo = contentInfo;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected File doInBackground(Void... voids) {
            // getLocal turns the stored path into a File; the null check covers a lookup that
            // returns nothing.
            File file = getLocal(contentInfo.getContentClientPath());
            if(file != null && file.exists())
                return file;
            else
                return null;

        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            if(file != null) {
                if (contentInfo.getContentExtension().equals(".mp4")) {
                    playVideo(String.valueOf(file),contentInfo,pos);

                } else if (contentInfo.getContentExtension().equals(".mp3")) {
                    playAudio(String.valueOf(file), contentInfo);
                }

            }
            else{
                dt.msgInfo("Video does not exists..");
            }
            // The dialog is hidden here whether or not a file was found; playVideo's prepared
            // listener only hides it again if it is still showing.
            dt.alert.hideDialog(progress);
        }
    }



    /**
     * openInBrowser pins the intent to Chrome and requires a connection. With false, any app that
     * handles the URL may open it and no check is made. Every call here passes true.
     */
    private void chromeBrowse(boolean openInBrowser, String remotePath) {
        boolean access = false;

        // Only a Chrome launch requires a connection
        if (!openInBrowser || dt.droidNet.hasConnection())
            access = true;
        if (access) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remotePath));
            // NEW_TASK starts the viewer in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (openInBrowser)
                intent.setPackage("com.android.chrome");
            startActivity(intent);

        }
        else
        {
            internetError();
        }
    }

    /**
     * Plays a local file or remote URL in the video view, hiding the audio panel and showing the
     * video container. pos is the row of the tapped item; apart from the playlist build, it only
     * rides along to the save task.
     */
    private void playVideo(String remotePath, ShowContentInfo browseableContent,int pos) {

        // The playlist is built once per browsing session from the video and audio rows after the
        // tapped one: with five rows and pos 1 it holds those of rows 2, 3 and 4. Later playlist
        // items pass their playlist index as pos, which is ignored while alreadyCreated is true.
        if(!alreadyCreated) {
            playlist = new ArrayList<>();
            for (ShowContentInfo item : visitListContents.subList(pos + 1, visitListContents.size()))
                if (item.getContentExtension().equals(".mp4") || item.getContentExtension().equals(".mp3"))
                    playlist.add(item);
            alreadyCreated = true;
        }

        if(dt.ui.linearLayout.getRes(R.id.layoutAudio).getVisibility() == View.VISIBLE)
            dt.ui.linearLayout.getRes(R.id.layoutAudio).setVisibility(View.GONE);

        if(relativeLayout.getVisibility() == View.GONE)
            relativeLayout.setVisibility(View.VISIBLE);

        mediaPlayer = new MediaPlayer();
        Uri path = Uri.parse(remotePath);
        videoView.setVideoURI(path);
        videoView.requestFocus();

        // Playback starts only here, once the source is prepared, and the quiz check for this item
        // begins at the same moment.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept so onPause and SaveMetaAndBrowsInfo read the position from the player that
                // is actually playing. The player made in playVideo only stood in until now.
                if (mediaPlayer != null && mediaPlayer != mp)
                    mediaPlayer.release();
                mediaPlayer = mp;
                MediaController mediaController = new MediaController(dt.c);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                if(dt.ui.imageView.getRes(R.id.videobg).getVisibility() == View.VISIBLE)
                    dt.ui.imageView.getRes(R.id.videobg).setVisibility(View.GONE);

                // LoadVideo may already have hidden the dialog for local files, hence the check.
                if (progress.isShowing())
                {
                    dt.alert.hideDialog(progress);
                }
                videoView.start();
                dt.ui.textView.set(R.id.PlayingVideoTitle,browseableContent.getContentTitle());
                getCustomTimeBasedQuizPopup(browseableContent);
            }
        });

        // Completion saves the record with isFromPlayList true, so the save task's onPostExecute
        // calls startPlaylist for the next item; browseableContent and pos are ignored on that
        // path. This save runs in every login mode.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                new SaveMetaAndBrowsInfo(false, browseableContent, true,pos).execute();
            }
        });
    }

    /**
     * Plays the playlist item at playListPos and advances the index; it is called after each video
     * completes. For a playlist of A and B: A plays and the index becomes 1, A's completion plays
     * B and the index becomes 2, and B's completion shows end_of_playlist. A null playlist does
     * nothing. Audio completion never calls this, so an audio item ends the chain.
     */
    private void startPlaylist(){

        if (playlist != null) {
            if (playlist.size()!= 0)
            {
                if (playListPos < playlist.size())
                {
                    // Playlist items skip browseContent, so the highlight is moved with
                    // changeItemColor instead of a list reload.
                    ShowContentInfo content = playlist.get(playListPos);
                    activeContent = content;
                    dt.ui.textView.set(R.id.CommentCount,String.valueOf(repoComments.getRecordCount(" count(Comments.CommentId) AS count ", " WHERE Comments.ContentId = "+ activeContent.getContentId())));
                    playAudioVideo(content,playListPos);
                    changeItemColor(content.getContentId());
                    ++playListPos;
                }
                else {
                    dt.msgInfo(dt.gStr(R.string.end_of_playlist));
                    dt.ui.textView.set(R.id.PlayingVideoTitle,dt.gStr(R.string.no_video_playing));
                }
            }
            else {
                dt.ui.textView.set(R.id.PlayingVideoTitle,dt.gStr(R.string.no_video_playing));
            }
        }
    }

    /**
     * Shows the PDF from the provider URI in a popup that only its close button can dismiss,
     * starting at the first page.
     */
    private void doThePdfPopup(Uri path) {
        final PopupDialog popup = new PopupDialog(dt);
        View itemView = popup.popupDialogWithoutTitle(R.layout.dialog_popup_load_pdf,false);
        popup.mPopupDialogNoTitle.setCancelable(false);
        dt.setModalView(itemView);
        PDFView pdfView = (PDFView)itemView.findViewById(R.id.pdfView);

        // loadComplete receives the page count; here it only shows a message.
        pdfView.fromUri(path)
                .defaultPage(0)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        dt.msgInfo("Content pdf loaded");
                    }
                })
                .load();

        // The modal view set above is cleared when the popup closes.
        dt.ui.imageView.getRes(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.mPopupDialogNoTitle.dismiss();
                dt.setModalView(null);

            }
        });
    }




    /**
     * Streams or plays the file in the audio view, which takes the place of the video container.
     * The prepared player is kept in audioPlayer so onPause and the save task can read its
     * position. No quiz check and no playlist follow audio.
     */
    private void playAudio(String remotePath, ShowContentInfo browseableContent) {
        if (dt.ui.linearLayout.getRes(R.id.layoutAudio).getVisibility() == View.GONE)
            dt.ui.linearLayout.getRes(R.id.layoutAudio).setVisibility(View.VISIBLE);

        if(relativeLayout.getVisibility() == View.VISIBLE)
            relativeLayout.setVisibility(View.GONE);

        Uri path = Uri.parse(remotePath);
        audioView.setVideoURI(path);
        audioView.requestFocus();


        audioView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                audioPlayer = mp;
                MediaController mediaController = new MediaController(dt.c);

                mediaController.setAnchorView(audioView);
                audioView.setMediaController(mediaController);
                audioView.start();
                dt.alert.hideDialog(progress);
                dt.ui.textView.set(R.id.PlayingVideoTitle,browseableContent.getContentTitle());
            }
        });

        // Completion saves the position outside "User" mode, with no next item and no exit, so
        // nothing further opens.
        audioView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(!dt.pref.getString("LoginMode").equals("User"))
                new SaveMetaAndBrowsInfo(false,null,false,0).execute();
            }
        });
    }


    /**
     * Only the last line decides the result: fakePath is parsed as a URI and its path part is
     * given to dt.file.createFile, so for a plain absolute path the path part is that path itself.
     * The two other forms are built only for logging.
     */
    File getLocal(String fakePath) {
        Uri uriOriginal = Uri.parse(Uri.encode(fakePath));
        dt.tools.printErrorLog("Corvin", uriOriginal.getPath());
        String uri = Uri.parse(fakePath).getPath().replaceAll("%20", " ");
        dt.tools.printErrorLog("Corvin", uri);
        return dt.file.createFile(null, Uri.parse(fakePath).getPath());
    }

    /**
     * Shows a document through an online viewer in the in-app web view. The remote path is
     * URI-encoded so it travels as one query parameter of the viewer address.
     */
    private void startWebView(String path) {

        webView.setVisibility(View.VISIBLE);
        progress   = dt.alert.showProgress(dt.gStr(R.string.loading));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dt.alert.hideDialog(progress);
                dt.msg(description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dt.alert.hideDialog(progress);
                // Viewing time starts when the page has loaded; onBackPressed stops it when the
                // web view is hidden.
                StartTime = dt.dateTime.getCurrentTime();
                super.onPageFinished(view, url);
            }

        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(path));
    }

    /**
     * Asks whether to download the item and, if confirmed, queues it with the system
     * DownloadManager; the abort button only closes the popup.
     */
    private void DownloadContent(final ShowContentInfo downloadableContent) {
        final PopupDialog popup = new PopupDialog(dt);
        View v = popup.popupDialogWithoutTitle(R.layout.dialog_popup_content_download, false);
        dt.setModalView(v);
        // The popup shows the row's type icon, title and extension for the user to confirm.
        dt.ui.imageView.getRes(R.id.ContentTypeImage).setImageDrawable(dt.tools.getImage(downloadableContent.getContentTypeImage()));
        dt.ui.textView.set(R.id.ContentTitle,downloadableContent.getContentTitle());
        dt.ui.textView.set(R.id.ContentExtension,downloadableContent.getContentExtension());

        dt.ui.button.getRes(R.id.btnAbord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
            }
        });
        dt.ui.button.getRes(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
                //downloading file
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadableContent.getContentRemotePath()));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle(downloadableContent.getContentTitle()+downloadableContent.getContentExtension());
                request.setDescription(dt.gStr(R.string.lms_downloading));
                request.setVisibleInDownloadsUi(true);
                // The extension without its dot keys the MIME lookup; for example, ".pdf" becomes
                // "pdf".
                request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(downloadableContent.getContentExtension().replace(".", "")));
                // The destination is Downloads/LmsContents/, with the file named by title plus
                // extension; for the title Lesson1 and extension .mp4 that is
                // LmsContents/Lesson1.mp4. The folder is created first if it is missing.
                String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/LmsContents/";
                if(!dt.file.folderExists(folder))
                dt.file.createFolder(folder);

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/LmsContents/"+downloadableContent.getContentTitle()+downloadableContent.getContentExtension());
                downloadManager.enqueue(request);
                // Recording the queued id blocks further download taps until the preference
                // returns to "0". The stored path names the same file as the DownloadManager
                // destination.
                dt.pref.set("downloadingContentId",String.valueOf(downloadableContent.getContentId()));
                dt.pref.set("downloadingContentPath",folder+downloadableContent.getContentTitle()+downloadableContent.getContentExtension());


            }
        });
    }

    /**
     * Pauses the video player if it is playing, otherwise the audio player, and keeps the position
     * reached. A null player, such as mediaPlayer after ReleaseCurrentItem or audioPlayer before
     * any audio is prepared, throws inside the try and the exception is ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer.isPlaying()) {
                pausePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
            else  if (audioPlayer.isPlaying())
            {
                pausePosition = audioPlayer.getCurrentPosition();
                audioPlayer.pause();
            }
        }
        catch (Exception e){
        }
    }

    @Override
    protected void onResume() {
        dt.tools.printLog("onResumeCalled",getClass().getSimpleName());
        super.onResume();

        // StartTime set with StopTime empty means an external viewer was open. The record is saved
        // and the screen is closed, because the task runs with isExitFromScreen true. In "User"
        // mode only StopTime is set. A document still showing in the web view is saved by the back
        // button instead.
        if (!TextUtils.isEmpty(StartTime)&&TextUtils.isEmpty(StopTime) && webView.getVisibility() != View.VISIBLE) {
            // Because StopTime is set first, in "User" mode later resumes see both times set and
            // do not enter this branch again.
            StopTime = dt.dateTime.getCurrentTime();
            if(!dt.pref.getString("LoginMode").equals("User"))
            new SaveMetaAndBrowsInfo(true, null, false,0).execute();
        }
    }

    /**
     * Back first hides a visible web view, then leaves landscape, and only then asks whether to
     * close the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE)
        {
            // The web view span ends here and is saved outside "User" mode; that save does not
            // close the screen and opens nothing else.
            StopTime = dt.dateTime.getCurrentTime();
            webView.setVisibility(View.GONE);
            if(!dt.pref.getString("LoginMode").equals("User"))
            new SaveMetaAndBrowsInfo(false, null, false,0).execute();
        }
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Restores PreviousWidth and a 250dp player height for portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.width = PreviousWidth;
            params.height = (int) (250 * displayMetrics.density);
            params.leftMargin = 0;
            relativeLayout.setLayoutParams(params);
        }
        else {

            // The screen closes on the false result of the dialog; a true result keeps it open.
            dt.alert.showWarning(dt.gStr(R.string.register_exit_alert));
            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                @Override
                public void onAlertClick(boolean confirm) {

                    if (!confirm) {

                        // With an active item and either a video playing or a video player still
                        // held, the position or span is saved and the task then closes the screen.
                        // In "User" mode, and in every other case, the screen closes at once.
                        if (activeContent != null) {
                            if (videoView.isPlaying() || mediaPlayer != null) {
                                if(!dt.pref.getString("LoginMode").equals("User"))
                                new SaveMetaAndBrowsInfo(true, null, false,0).execute();
                                else
                                    finish();
                            }
                            else
                                finish();
                        }
                        else
                            finish();
                    }
                }
            });
        }
    }

    /**
     * Stops and frees the players of the previous item before another opens; it does nothing while
     * activeContent is null.
     */
    private void ReleaseCurrentItem(){

        if (activeContent!= null)
        {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                // The video view's source is cleared, and the placeholder image shows until the
                // next video is prepared.
                videoView.setVideoURI(null);
                mediaPlayer = null;
                dt.ui.imageView.getRes(R.id.videobg).setVisibility(View.VISIBLE);
            }

            if (audioPlayer != null)
            {
                audioPlayer.reset();
                audioPlayer.release();
                audioPlayer = null;
            }
        }
    }


    /**
     * Loads the single row named by the contentId extra within the current unit, then opens it at
     * its row in visitListContents. The query has no MetaInfo join, so LastSeen and
     * ContentProgress are not selected.
     */
    private class GetContentByContentId extends AsyncTask<String, String, ShowContentInfo[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress  = dt.alert.showProgress(dt.gStr(R.string.loading));

        }

        @Override
        protected ShowContentInfo[] doInBackground(String... param) {
            return repo.getAllWithPreClause(" *," +
                            "CASE WHEN ContentClientPath ='' THEN "+R.drawable.download_list+" ELSE "+R.drawable.downloaded+" end as DownloadIcon," +
                            "CASE WHEN ContentExtension ='.mp4' THEN "+R.drawable.vdo +" " +
                            "WHEN ContentExtension ='.mp3' THEN "+R.drawable.audio +" " +
                            "WHEN ContentExtension ='.pdf' THEN "+R.drawable.pdf +"  " +
                            "WHEN ContentExtension ='.ppt' THEN "+R.drawable.ppt +" " +
                            "ELSE "+R.drawable.ex +" end as ContentTypeImage,"+R.drawable.videolistbg+" as BackgroundImage ",
                    " where UnitId=" + unitId+" AND ContentId ="+Long.parseLong(param[0]), "", ShowContentInfo[].class);
        }

        @Override
        protected void onPostExecute(ShowContentInfo[] data) {
            super.onPostExecute(data);



            dt.alert.hideDialog(progress);
            // A null or empty result shows the warning that closes the screen.
            if (data != null) {
                if (data.length >0)
                {
                    // The playlist follows the opened content's row in the unit's list.
                    int position = 0;
                    // If several rows share the id, the last match wins; when visitListContents
                    // has not been filled yet, the position stays 0.
                    for (int i = 0; i < visitListContents.size(); i++)
                        if (visitListContents.get(i).getContentId() == data[0].getContentId())
                            position = i;
                    browseContent(data[0],position);
                    activeContent = data[0];
                }
                else {
                    contentNotFound();
                }
            }
            else {
                contentNotFound();
            }

        }
    }


    /**
     * Saves the active item's browsing record on a background thread, then acts on its flags: it
     * closes the screen, plays the next playlist item, or opens browseableContent at
     * contentPosition. The flags are checked in that order, so isExitFromScreen wins over the
     * others.
     */
    public class SaveMetaAndBrowsInfo extends AsyncTask<Void,Void,String>{

        boolean isExitFromScreen;
        ShowContentInfo browseableContent;
        boolean isFromPlayList;
        int contentPosition;

        public SaveMetaAndBrowsInfo(boolean isExitFromScreen, ShowContentInfo browseableContent,boolean isFromPlayList,int contentPosition) {
            this.isExitFromScreen = isExitFromScreen;
            this.browseableContent = browseableContent;
            this.isFromPlayList = isFromPlayList;
            this.contentPosition = contentPosition;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog covers the save; onPostExecute hides it before acting.
            progress = dt.alert.showProgress(dt.gStr(R.string.please_wait));
        }

        @Override
        protected String doInBackground(Void... voids) {
            MetaInfo metaInfo;

            try{
                // StopTime is always overwritten with the time this task runs, so a document span
                // ends now even if onResume or back set it moments earlier.
                StopTime = dt.dateTime.getCurrentTime();
                if (activeContent != null) {
                    // Video and audio save the player position, as a string of milliseconds, only
                    // when it is above 0. Other types save dt.dateTime.CompareTimeDifference of
                    // the two times, and only when both are set.
                    if (activeContent.getContentExtension().equals(".mp4")) {
                        if (mediaPlayer.isPlaying())
                            mediaPlayer.pause();

                        if (mediaPlayer.getCurrentPosition()>0)
                        {
                            metaInfo = new MetaInfo(getTransactionUUID(),dt.pref.getString("StudentId"), activeContent.getContentId(),
                                    mediaPlayer.getCurrentPosition()+"",dt.dateTime.getCurrentDate(),dt.dateTime.getCurrentTime(),
                                    dt.dateTime.getCurrentDateTime(),latitude,longitude,0);
                            repoMeta.add(metaInfo);
                        }

                    }
                    else if (activeContent.getContentExtension().equals(".mp3")) {

                        if (audioPlayer.getCurrentPosition()>0){
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                            }
                            metaInfo = new MetaInfo(getTransactionUUID(),dt.pref.getString("StudentId"), activeContent.getContentId(),
                                    audioPlayer.getCurrentPosition()+"",dt.dateTime.getCurrentDate(),dt.dateTime.getCurrentTime(),
                                    dt.dateTime.getCurrentDateTime(),latitude,longitude,0);
                            repoMeta.add(metaInfo);
                        }

                    }
                    else {
                        if (!TextUtils.isEmpty(StartTime) && !TextUtils.isEmpty(StopTime))
                        {
                            metaInfo = new MetaInfo(getTransactionUUID(),dt.pref.getString("StudentId"), activeContent.getContentId(),
                                    dt.dateTime.CompareTimeDifference(StopTime,StartTime)+"",dt.dateTime.getCurrentDate(),dt.dateTime.getCurrentTime(),
                                    dt.dateTime.getCurrentDateTime(),latitude,longitude,0);
                            repoMeta.add(metaInfo);
                            // Clearing both times keeps onResume and later saves from counting the
                            // same span twice.
                            StartTime = null;
                            StopTime = null;
                        }
                    }
                }
                // Every save that does not throw leaves no item active, so the next row click
                // takes the no-active-item path.
                activeContent = null;
            }catch (Exception e) {
                // Any failure, such as a null player, is logged, and the task still goes on to
                // onPostExecute.
                dt.tools.printErrorLog("Corvin",e.toString());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            dt.alert.hideDialog(progress);
            if (isExitFromScreen)
                finish();
            else if (isFromPlayList)
                startPlaylist();
            else if(browseableContent != null)
            {
                // Choosing another row starts a new browsing session, so the playlist is rebuilt
                // from that row.
                alreadyCreated = false;
                playListPos = 0;
                browseContent(browseableContent,contentPosition);
            }

        }
    }

    /**
     * Watches the playing video and pauses it for any question of this content whose
     * InteractionTime has been reached. The question query runs on its own thread, and the check
     * then loops through mHandler.
     */
    private void getCustomTimeBasedQuizPopup(final ShowContentInfo contentInfo)
    {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only questions with an InteractionTime above 0 that belong to a question set of
                // this content count. The inner join on Options leaves out questions with no
                // options, and grouping by QuestionId keeps one row per question.
                String extendedClause = " inner join QuestionSet on QuestionSet.QuestionSetId = Question.QuestionSetId " +
                        " inner join Options on Options.QuestionId = Question.QuestionId" +
                        " where Question.InteractionTime > 0 " +
                        "and QuestionSet.ContentId = "+contentInfo.getContentId() +
                        " group by Question.QuestionId ";

                final CustomQuiz[] lists = repoQuestion.getAllWithPreClause(
                        " Question.QuestionId , Question.QuestionTitle , " +
                                "QuestionSet.CourseId , QuestionSet.UnitId , " +
                                "QuestionDuration , InteractionTime , " +
                                "Question.QuestionSetId , QuestionSet.ContentId , " +
                                "Question.ViewTypeId ", extendedClause,"",CustomQuiz[].class);


                Thread checkInteractionTime = new Thread(new Runnable() {
                    // The position seen by the check before, first where playback is now.
                    double previous = videoView.getCurrentPosition();

                    @Override
                    public void run() {

                        // The first check runs on the new thread, and each later one is posted to
                        // mHandler. The loop ends at the first check that finds the video not
                        // playing; it restarts only through a new onPrepared or the end of a quiz.
                        if(videoView.isPlaying()) {
                            double current = videoView.getCurrentPosition();
                            double last = previous;
                            previous = current;
                            dt.tools.printLog("timeeee",current+"");
                            // The next check is posted before the quizzes are tested, so after a
                            // quiz pauses the video the next run sees it stopped and the loop
                            // ends.
                            mHandler.postDelayed(this, 0);


                            if (lists != null && lists.length>0)
                            {
                                for (CustomQuiz quiz:lists)
                                {
                                    // Fires when playback has passed InteractionTime seconds
                                    // since the check before. For InteractionTime 30, checks at
                                    // 29980 ms and then 30040 ms fire; playback resumed at 30040 ms
                                    // after the quiz does not fire again.
                                    if(last < quiz.getInteractionTime() * 1000 && current >= quiz.getInteractionTime() * 1000)
                                    {
                                        videoView.pause();
                                        videoQuizPopupManager.quizPopUp(quiz);
                                        // When the quiz ends, playback resumes and this method
                                        // runs again, querying the questions anew and starting a
                                        // fresh loop whose previous value is the resumed position.
                                        videoQuizPopupManager.setOnVideoQuizEnd(new VideoQuizPopupManager.onVideoQuizEnd() {
                                            @Override
                                            public void videoQuizEnd() {
                                                Thread thr = new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        videoView.start();
                                                        getCustomTimeBasedQuizPopup(contentInfo);
                                                    }
                                                });
                                                thr.start();
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });
                checkInteractionTime.start();
            }
        });
        thread.start();


    }

    /**
     * Created with the activity instance, so it is bound to the looper of the thread that built
     * the activity, the main thread, and the reposted checks run there.
     */
    final Handler mHandler = new Handler();

}

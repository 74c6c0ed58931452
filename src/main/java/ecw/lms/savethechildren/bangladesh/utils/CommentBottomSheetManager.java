/*
 * Shows a dialog anchored to the bottom of the screen that lists the comments stored for one
 * content id, with a count and a box for adding a new comment. getCommentAndInflateUi builds the
 * dialog and the list, then starts a GetRepo task. That task's background step runs
 * getAllComments, and its completion hands the loaded list to the adapter in notifyList. The
 * fields commentListArray and itemList are shared by these steps, so getCommentAndInflateUi must
 * run before any GetRepo task completes.
 */
package ecw.lms.savethechildren.bangladesh.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.CommentList;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.Comments;

import java.util.ArrayList;
import java.util.Arrays;

public class CommentBottomSheetManager {
    private DroidTool dt;
    private Repository<Comments> repoComments;
    ArrayList<CommentList> commentListArray;
    ItemList itemList;
    LinkAdapter<Comments> recordListAdapter;

    /**
     * The repository is bound to the Comments record type and is reused for every count, insert
     * and query this class makes.
     */
    public CommentBottomSheetManager(DroidTool dt) {
        this.dt = dt;
        repoComments = new Repository<Comments>(dt.c, new Comments());

    }

    /**
     * Run only when the hide button closes the sheet, since only that click handler calls it;
     * closing the dialog another way does not trigger it.
     */
    public interface onCommentSectionClose{
        void onClose();
    }

    public void getCommentAndInflateUi(final long contentId, final onCommentSectionClose onCommentSectionClose){
            View view = View.inflate(dt.c, R.layout.dialog_comment, null);
            final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
            mBottomSheetDialog.show();
            // setCancelable(true) lets a back press or an outside touch close the sheet, and this
            // listener releases the modal view in those cases too.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dt.setModalView(null);
                }
            });
            // Registered as the modal view while the sheet is open; the dismiss listener and the
            // hide button reset it to null.
            dt.setModalView(view);

            // Starts empty so the no-record message shows until the background load replaces the
            // list.
            commentListArray = new ArrayList<>();
            itemList = new ItemList(dt);
            itemList.set(
                    R.id.mRecyclerView, //RecyclerView id
                    commentListArray,  //ArrayList of data
                    R.layout.adapter_recycler_style_comment, //Adapter layout
                    0, // Divider layout position
                    1, // Must be 1 for recycler grid view
                    false, // Show Filter
                    R.drawable.ic_action_sponsor_id,// No Record Image UI
                    1, // No Record Message
                    false, //Load initialize
                    true); // Save Temporary Data

            itemList.showHideNoRecordMessage(commentListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
            recordListAdapter = itemList.adapter;

            // Loads asynchronously, so the list fills in only after onPostExecute, while the count
            // below is read at once on the calling thread.
            new GetRepo(contentId).execute();
            //Keep the soft keyboard hidden
            mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // For contentId 42 the count filter reads " WHERE Comments.ContentId = 42".
            dt.ui.textView.set(R.id.CommentCount, String.valueOf(repoComments.getRecordCount(" count(Comments.CommentId) AS count ", " WHERE Comments.ContentId = " + contentId)));

            dt.ui.imageView.getRes(R.id.hideCommentSection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() closes the window for good; its listener clears the modal view
                    // later, so it is cleared here at once too.
                    mBottomSheetDialog.dismiss();
                    dt.setModalView(null);
                    if(onCommentSectionClose != null)
                        onCommentSectionClose.onClose();
                }
            });


            dt.ui.linearLayout.getRes(R.id.addNewComment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Comments comments = new Comments();
                    comments.setCommentDetails(dt.ui.editText.get(R.id.CommentDetails));
                    // The author id depends on LoginMode: Student and Group store the StudentId
                    // preference, and User stores the integer UserId as text. Any other mode
                    // leaves the user id unset.
                    if(dt.pref.getString("LoginMode").equals("Student") || dt.pref.getString("LoginMode").equals("Group")){
                        comments.setUserId(dt.pref.getString("StudentId"));
                    }else if(dt.pref.getString("LoginMode").equals("User")){
                        comments.setUserId(String.valueOf(dt.pref.getInt("UserId")));
                    }
                    comments.setContentId(contentId);
                    comments.setDataCollectionDate(dt.dateTime.getCurrentDate());
                    comments.setDataCollectionTime(dt.dateTime.getCurrentTime());
                    comments.setStatus(0);
                    repoComments.add(comments);

                    dt.activity.clearUI(new int[]{R.id.CommentDetails});
                    // After the insert, the input is cleared, the list is reloaded in the
                    // background and the count is re-read, so both include the new comment.
                    new GetRepo(contentId).execute();

                    dt.ui.textView.set(R.id.CommentCount, String.valueOf(repoComments.getRecordCount(" count(Comments.CommentId) AS count ", " WHERE Comments.ContentId = " + contentId)));

                }
            });
    }


    /**
     * Runs on the GetRepo background thread and only replaces commentListArray. The UserName
     * column holds the name of the logged-in user, looked up by LoginMode. Single quotes in
     * StudentId are doubled, so O'Neil becomes 'O''Neil'. An unknown mode adds no UserName column.
     * Rows come highest CommentId first, and an empty or null result leaves commentListArray
     * holding its previous list.
     */
    public void getAllComments(long ContentId) {
        //Set the where clause
        String where = " WHERE Comments.ContentId = " + ContentId;
        //Set the pre sql clause
        String preClause = " Comments.CommentId, Comments.ContentId, "
                +(dt.pref.getString("LoginMode").equals("Student") ? "(SELECT LoginStudentInfo.Username from LoginStudentInfo WHERE LoginStudentInfo.StudentId = '" + String.valueOf(dt.pref.getString("StudentId")).replace("'", "''") + "') as UserName" :
                    (dt.pref.getString("LoginMode").equals("Group") ? "(SELECT LoginGroupMemberInfo.StudentName from LoginGroupMemberInfo WHERE LoginGroupMemberInfo.StudentId = '" + String.valueOf(dt.pref.getString("StudentId")).replace("'", "''") + "') as UserName" :
                        dt.pref.getString("LoginMode").equals("User") ? "(SELECT UserInfo.UserName from UserInfo WHERE UserInfo.UserId = " + dt.pref.getInt("UserId") + ") as UserName" : " "))
                +" ,Comments.CommentDetails, Comments.DataCollectionDate, Comments.DataCollectionTime, Comments.Status";
        //Set the Post sql clause
        String postClause = " ORDER BY Comments.CommentId DESC";

        //Get the data from database
        CommentList[] array = repoComments.getAllWithPreClause(preClause, where, postClause, CommentList[].class);
        //Assigning the value to array object
        if (array!=null && array.length >0)
            commentListArray =  new ArrayList<CommentList>(Arrays.asList(array));
    }


    /**
     * An AsyncTask instance can execute only once, so each load or reload creates a new GetRepo.
     */
    public class GetRepo extends AsyncTask<String, Void, String> {
        private long contentId;
        public GetRepo(long contentId){
            this.contentId = contentId;
        }
        @Override
        protected void onPreExecute() {
            // The progress dialog shown here is hidden in notifyList when the load finishes.
            dt.alert.showProgress("");
        }
        @Override
        protected String doInBackground(String... strings) {
            getAllComments(contentId);
            return "done";
        }
        @Override
        protected void onPostExecute(String s) {notifyList();
        }
    }

    /**
     * Runs on the main thread from onPostExecute, pushing whatever list the load left in
     * commentListArray to the adapter and toggling the empty message.
     */
    private void notifyList() {
        itemList.adapter.setItems(commentListArray);
        itemList.adapter.notifyDataSetChanged();
        itemList.showHideNoRecordMessage(commentListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.alert.hideDialog(dt.alert.progress);
    }
}

/*
 * Supports logout. It can check whether quiz answers or content meta rows are still unsynced, and
 * it can delete the local tables. Each job runs as an AsyncTask that shows a progress dialog
 * before starting and hides it before the stored callback runs, so the callback always runs on the
 * main thread.
 */
package ecw.lms.savethechildren.bangladesh.utils.manager;

import android.os.AsyncTask;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.login.UserInfo;

import java.util.ArrayList;

public class LogoutManager {
    DroidTool dt;
    /**
     * Holds only the repositories whose unsynced rows block a logout; the user-info repository is
     * kept outside it and used only for deleting.
     */
    ArrayList<Repository> repositoryList = new ArrayList<>();
    Repository<UserInfo> userInfoRepository;
    Repository<MetaInfo> metaInfoRepository;
    Repository<Answer> answerRepository;

    public interface OnCheckComplete {
        void onComplete(boolean IsSync);
    }

    public LogoutManager.OnCheckComplete onCheckComplete = null;

    public interface OnDeleteComplete {
        void onComplete();
    }

    public LogoutManager.OnDeleteComplete onDeleteComplete = null;

    public LogoutManager(DroidTool dt) {
        this.dt = dt;
        userInfoRepository = new Repository<>(dt.c, new UserInfo());
        metaInfoRepository = new Repository<>(dt.c, new MetaInfo());
        answerRepository = new Repository<>(dt.c, new Answer());
        repositoryList.add(metaInfoRepository);
        repositoryList.add(answerRepository);
    }

    /**
     * Replaces any earlier callback, so only the latest caller is told the result.
     */
    public void CheckNotSync(OnCheckComplete onCheckComplete) {
        this.onCheckComplete = onCheckComplete;
        new CheckSyncCount().execute();
    }

    public void DeleteAllData(OnDeleteComplete onDeleteComplete) {
        this.onDeleteComplete = onDeleteComplete;
        new DeleteAllTableData().execute();
    }

    private class CheckSyncCount extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            dt.alert.showProgress(dt.gStr(R.string.checking_not_sync));
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // True means at least one repository still has unsynced rows. The loop stops at the
            // first one found, and an empty list gives false.
            boolean IsSyncData = false;
            for (int i = 0; i < repositoryList.size(); i++) {
                if (repositoryList.get(i).getNotSyncDataCount() > 0) {
                    IsSyncData = true;
                    break;
                }
            }
            return IsSyncData;
        }

        @Override
        protected void onPostExecute(Boolean IsSyncData) {
            dt.alert.hideDialog(dt.alert.progress);
            if (onCheckComplete != null) {
                onCheckComplete.onComplete(IsSyncData);
            }
        }
    }

    private class DeleteAllTableData extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            dt.alert.showProgress(dt.gStr(R.string.deleting_all_data));
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The result is always true, and the callback carries no status, so the caller cannot
            // tell whether the delete worked.
            userInfoRepository.deleteAllTables();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean async) {
            dt.alert.hideDialog(dt.alert.progress);
            if (onDeleteComplete != null) {
                onDeleteComplete.onComplete();
            }
        }
    }

}

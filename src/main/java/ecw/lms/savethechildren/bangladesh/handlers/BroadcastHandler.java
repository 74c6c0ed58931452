/*
 * Drives chained data downloads and records how they end in preferences. Each "FetchData" callback
 * that succeeds raises a counter for its route and param kind. Until that counter reaches its
 * limit, it asks a DataDownloadManager for the next download with the same param. Reaching the
 * limit sets completion flags, while a failure clears the counter and flags instead. A
 * "ContentDownload" callback on route "content" copies the saved download path onto the
 * ContentInfo row whose id is held in preferences, and other recievedFor or route values do
 * nothing.
 */
package ecw.lms.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DroidBroadcastHandler;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ecw.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;

public class BroadcastHandler implements DroidBroadcastHandler {

    private DataDownloadManager dataDownloadManager;

    /**
     * These counters are instance fields, so they carry across callbacks delivered to the same
     * handler object. Each one is reset to 0 when its chain ends or fails.
     */
    public int splashCount=0, welcomeCount=0,questionCount=0,contentCount=0;

    @Override
    public void onHandle(DroidTool droidTool, String route, String recievedFor, String param, String data, boolean success, String clientPath) {

        // A new manager is built on every callback from the droidTool passed in, so each follow-up
        // download is requested through the tool of the current callback.
        dataDownloadManager=new DataDownloadManager(droidTool);

        // recievedFor and route must not be null, since equals is called on them directly; the
        // settings branch does the same with param.
        if(recievedFor.equals("FetchData")){
            if(route.equals("settings")){
                if(success){
                    // QuestionSet and Question share questionCount, so successes for either count
                    // toward one limit.
                    if(param.equals("QuestionSet")||param.equals("Question")){
                        questionCount+=1;
                        // Trace: the first success makes the count 1, below 2, so another download
                        // is requested; the second makes it 2, which ends the chain with the
                        // AllQuestion flag and a success alert.
                        if(questionCount<2)
                            dataDownloadManager.downloadQuestionData(param);
                        else {
                            questionCount = 0;
                            droidTool.pref.set("AllQuestion",true);
                            droidTool.alert.showSuccess(droidTool.gStr(R.string.great), droidTool.gStr(R.string.fetch_sucess_text), droidTool.gStr(R.string.thanks));
                        }


                    }
                    else {
                        contentCount+=1;
                        // Any other param counts on contentCount: successes 1 to 6 each request
                        // one more download and the 7th completes the chain.
                        if(contentCount<7)
                            dataDownloadManager.downloadContentData(param);
                        else {
                            contentCount=0;
                            droidTool.pref.set("AllContent",true);
                            droidTool.alert.showSuccess(droidTool.gStr(R.string.great), droidTool.gStr(R.string.fetch_sucess_text), droidTool.gStr(R.string.thanks));
                        }
                    }



                }
                else {

                    if(param.equals("QuestionSet")||param.equals("Question")){
                        questionCount=0;
                        droidTool.pref.set("AllQuestion",false);

                    }
                    else {
                        contentCount=0;
                        droidTool.pref.set("AllContent",false);
                    }

                    // The warning follows either kind of failure, after only that kind's flag and
                    // counter are cleared.
                    droidTool.alert.showWarningWithOneButton(droidTool.gStr(R.string.sorry), droidTool.gStr(R.string.fetch_failed_text));
                }
            }

            else if(route.equals("splash")){
                // The count rises before success is checked, but a failure resets it to 0 right
                // after.
                splashCount+=1;
                int countLen=12;
                if(success){
                    // With countLen 12, successes 1 to 11 each request the next download and the
                    // 12th completes the chain.
                    if(splashCount<countLen)
                        dataDownloadManager.downloadAllData(param);
                    else{
                        splashCount=0;
                        // Completion clears Downloading and sets all four completion flags
                        // together, the exact opposite of the failure branch.
                        droidTool.pref.set("Downloading",false);
                        droidTool.pref.set("AllData",true);
                        droidTool.pref.set("AllContent",true);
                        droidTool.pref.set("AllQuestion",true);
                        droidTool.pref.set("AssignmentBoard",true);
                    }
                }
                else{
                    // On failure, the count and Downloading and every completion flag are cleared
                    // together, so a retry counts from 0 again.
                    splashCount=0;
                    droidTool.pref.set("Downloading",false);
                    droidTool.pref.set("AllData",false);
                    droidTool.pref.set("AllContent",false);
                    droidTool.pref.set("AllQuestion",false);
                    droidTool.pref.set("AssignmentBoard",false);
                }
            }


            else if(route.equals("welcome")){
                // Mirrors the splash branch with its own counter, so a splash chain and a welcome
                // chain are counted apart.
                welcomeCount+=1;
                int countLen=12;
                if(success){
                    if(welcomeCount<countLen)
                        dataDownloadManager.downloadAllData(param);
                    else{
                        welcomeCount=0;
                        droidTool.pref.set("Downloading",false);
                        droidTool.pref.set("AllData",true);
                        droidTool.pref.set("AllContent",true);
                        droidTool.pref.set("AllQuestion",true);
                        droidTool.pref.set("AssignmentBoard",true);
                    }
                }
                else{
                    welcomeCount=0;
                    droidTool.pref.set("Downloading",false);
                    droidTool.pref.set("AllData",false);
                    droidTool.pref.set("AllContent",false);
                    droidTool.pref.set("AllQuestion",false);
                    droidTool.pref.set("AssignmentBoard",false);
                }
            }



        }
        else if (recievedFor.equals("ContentDownload")){
            if(route.equals("content")){
                // The repository is built only to run raw SQL against the ContentInfo table.
                Repository<ContentInfo> contentInfoRepository=new Repository<>(droidTool.c,new ContentInfo());

                // Runs only when a content id was saved before the download; the id goes unquoted
                // into the WHERE clause, so it must be numeric text.
                if(!droidTool.pref.getString("downloadingContentId").isEmpty()){
                    // quotes in the path are doubled so they stay inside the SQL string literal
                    contentInfoRepository.executeSql("Update ContentInfo set ContentClientPath = '"+String.valueOf(droidTool.pref.getString("downloadingContentPath")).replace("'","''")+"'" +
                            " where ContentId = "+droidTool.pref.getString("downloadingContentId"));
                    // Once the row is updated, the saved id is replaced with "0".
                    droidTool.pref.set("downloadingContentId","0");
                }
            }
        }
    }


}

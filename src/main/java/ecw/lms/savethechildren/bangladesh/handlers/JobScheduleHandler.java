package ecw.lms.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidJobScheduleHandler;
import base.library.droidTool.model.crash.CrashInfo;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.Comments;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

public class JobScheduleHandler implements DroidJobScheduleHandler {


    /**
     * "BackgroundSyncData" syncs Answer, MetaInfo, Comments and CrashInfo under the app name and then
     * records internet usage. "Internet" records usage only, and any other param does nothing.
     */
    @Override
    public void onJobSchedulerFire(DroidTool droidTool, String param) {

        switch (param){
            case "BackgroundSyncData":
                droidTool.backgroundSync.sync(droidTool.gStr(R.string.app_name), new Class[]{Answer.class, MetaInfo.class, Comments.class, CrashInfo.class});
                // falls through: a sync run also records internet usage
            case "Internet":
                droidTool.tools.saveInternetUsagesHistory();
                break;
        }
    }

}

/*
 * Runs as a WorkManager task that takes the job name under the JobName input key and passes it,
 * with a JobScheduleHandler, to dt.scheduler.onSchedulerRun.
 */
package ecw.lms.savethechildren.bangladesh.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.handlers.JobScheduleHandler;

public class JobScheduleService extends Worker {

    public JobScheduleService(
            @NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        DroidTool dt = new DroidTool(this.getApplicationContext());
        // getString returns null when JobName was not put in the input data, and that null is
        // passed on as it is.
        dt.scheduler.onSchedulerRun(getInputData().getString("JobName"), new JobScheduleHandler());

        // Success is returned whenever onSchedulerRun finishes without throwing, so a normal
        // return never leads WorkManager to retry the work.
        return Result.success();
    }
}

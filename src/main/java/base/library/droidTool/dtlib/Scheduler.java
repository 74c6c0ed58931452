/*
 * Schedules, checks and cancels repeating WorkManager jobs. One string serves as the unique work
 * name, the tag and the worker's "JobName" input, so every method here finds the same job by that
 * string. The worker calls onSchedulerRun, which passes the name on to the app's handler together
 * with dt.
 */
package base.library.droidTool.dtlib;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import base.library.droidTool.DroidTool;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Periodic jobs on WorkManager. The tag names the job: it is the unique work name and goes to the
 * worker as input "JobName", which the worker hands back to onSchedulerRun.
 */
public class Scheduler {
    DroidTool dt;

    public Scheduler(DroidTool dt) {
        this.dt = dt;
    }

    /** WorkManager runs nothing more often than every 15 minutes. */
    public void periodicJobMinute(Class<? extends ListenableWorker> worker, int minutes, String tag) {
        periodicJob(worker, minutes, TimeUnit.MINUTES, tag);
    }

    public void periodicJobHourly(Class<? extends ListenableWorker> worker, int hours, String tag) {
        periodicJob(worker, hours, TimeUnit.HOURS, tag);
    }

    private void periodicJob(Class<? extends ListenableWorker> worker, int interval, TimeUnit unit, String tag) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(worker, interval, unit)
                .setInputData(new Data.Builder().putString("JobName", tag).build())
                .addTag(tag)
                .build();
        // KEEP leaves an existing job of this name in place, so calling again with a new interval
        // or worker has no effect until cancelJob removes the old job.
        WorkManager.getInstance(dt.c).enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /** True while work under the tag is enqueued or running. */
    public boolean isWorkScheduled(String tag) {
        try {
            // get() blocks the calling thread until WorkManager answers. Work that has finished,
            // failed or been cancelled under the tag counts as not scheduled.
            for (WorkInfo workInfo : WorkManager.getInstance(dt.c).getWorkInfosByTag(tag).get()) {
                if (workInfo.getState() == WorkInfo.State.ENQUEUED || workInfo.getState() == WorkInfo.State.RUNNING)
                    return true;
            }
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted query reports the job as not scheduled.
            e.printStackTrace();
        }
        return false;
    }

    public void cancelJob(String tag) {
        WorkManager.getInstance(dt.c).cancelAllWorkByTag(tag);
    }

    /** Called by the worker: hands the job to the app's handler. */
    public void onSchedulerRun(String jobName, DroidJobScheduleHandler handler) {
        // The handler gets this DroidTool along with the job name passed in by the worker.
        handler.onJobSchedulerFire(dt, jobName);
    }
}

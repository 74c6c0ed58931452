/*
 * Holds one scheduled job as mutable data: an id, title, description, type, screen, creation date
 * and interval, all stored as text, plus an int priority type. No value is parsed or validated.
 * Each setter stores what it is given and each getter returns it unchanged. Because the fields are
 * public, callers can also read and write them directly without the accessors.
 */
package ecw.lms.savethechildren.bangladesh.models.job;

public class ScheduledJob {
    public String JobId;
    public String JobTitle;
    public String JobDescription;
    /**
     * This is a primitive, so a job whose priority was never set reports 0 here, not null.
     */
    public int JobPriorityTypeId;
    public String JobType;
    public String JobScreen;
    /**
     * This is raw text. No date format is enforced, and it is never converted to a date type.
     */
    public String JobCreateDate;
    /**
     * The interval is kept as a string too, so whatever unit or format it uses is not checked
     * here.
     */
    public String JobInterval;

    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        JobId = jobId;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    public int getJobPriorityTypeId() {
        return JobPriorityTypeId;
    }

    public void setJobPriorityTypeId(int jobPriorityTypeId) {
        JobPriorityTypeId = jobPriorityTypeId;
    }

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }

    public String getJobScreen() {
        return JobScreen;
    }

    public void setJobScreen(String jobScreen) {
        JobScreen = jobScreen;
    }

    public String getJobCreateDate() {
        return JobCreateDate;
    }

    public void setJobCreateDate(String jobCreateDate) {
        JobCreateDate = jobCreateDate;
    }

    public String getJobInterval() {
        return JobInterval;
    }

    public void setJobInterval(String jobInterval) {
        JobInterval = jobInterval;
    }

    @Override
    public String toString() {
        // Builds one line in declaration order, with string values in single quotes and the int
        // unquoted. A null string field prints as 'null'. For example, a job with only JobId "7"
        // and priority 2 set gives ScheduledJob{JobId='7', JobTitle='null', ...,
        // JobPriorityTypeId=2, ...}.
        return "ScheduledJob{" +
                "JobId='" + JobId + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", JobDescription='" + JobDescription + '\'' +
                ", JobPriorityTypeId=" + JobPriorityTypeId +
                ", JobType='" + JobType + '\'' +
                ", JobScreen='" + JobScreen + '\'' +
                ", JobCreateDate='" + JobCreateDate + '\'' +
                ", JobInterval='" + JobInterval + '\'' +
                '}';
    }
}

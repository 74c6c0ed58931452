/*
 * Holds a crash report row as public fields with getter and setter pairs. A new object has
 * RecordId 0 and Status 0.
 */
package base.library.droidTool.model.crash;

/**
 * One uncaught exception, kept until it is sent to the server. RecordId is the local
 * autoincrement key; Status 1 marks a row as sent.
 */
public class CrashInfo {
    public int RecordId;
    public String ErrorMessage;
    public String StackTrace;
    /**
     * The name of the user at the time of the crash, kept as text.
     */
    public String UserName;
    /**
     * Date and time are kept as two separate strings, the same split used in InternetDataUsages.
     */
    public String DataCollectionDate;
    public String DataCollectionTime;
    /**
     * Defaults to 0, so a newly built report counts as not sent until it is set to 1.
     */
    public int Status;

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public void setStackTrace(String stackTrace) {
        StackTrace = stackTrace;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDataCollectionDate() {
        return DataCollectionDate;
    }

    public void setDataCollectionDate(String dataCollectionDate) {
        DataCollectionDate = dataCollectionDate;
    }

    public String getDataCollectionTime() {
        return DataCollectionTime;
    }

    public void setDataCollectionTime(String dataCollectionTime) {
        DataCollectionTime = dataCollectionTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}

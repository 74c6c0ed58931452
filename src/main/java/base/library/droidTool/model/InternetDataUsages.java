/*
 * Holds one usage row as public fields with matching getter and setter pairs. The fields and the
 * accessors read and write the same values, so either form can be used.
 */
package base.library.droidTool.model;

/**
 * One day's data usage of the app, in MB. RecordId is the local autoincrement key, so a new row
 * leaves it 0.
 */
public class InternetDataUsages {
    public int RecordId;
    /**
     * The day's and the running totals are stored as text, so they must be parsed before they can
     * be added or compared as numbers.
     */
    public String TodayAppDataUsages;
    public String TotalAppDataUsages;
    /**
     * yyyy-MM-dd, so a month is found with LIKE 'yyyy-MM%'.
     */
    public String DataCollectionDate;
    /**
     * The time is kept apart from the date, so a query by month only needs the date column.
     */
    public String DataCollectionTime;
    /**
     * An int, like UserId in UserInfo and UserFCMToken.
     */
    public int UserId;

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public String getTodayAppDataUsages() {
        return TodayAppDataUsages;
    }

    public void setTodayAppDataUsages(String todayAppDataUsages) {
        TodayAppDataUsages = todayAppDataUsages;
    }

    public String getTotalAppDataUsages() {
        return TotalAppDataUsages;
    }

    public void setTotalAppDataUsages(String totalAppDataUsages) {
        TotalAppDataUsages = totalAppDataUsages;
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

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}

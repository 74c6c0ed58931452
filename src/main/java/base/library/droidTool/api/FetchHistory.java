/*
 * A plain record stored through the database layer; neither constructor sets RecordId.
 */
package base.library.droidTool.api;

/**
 * One row per page a paged fetch has stored, so an interrupted download goes on from the next
 * page. The list screens delete a table's rows once its fetch has succeeded.
 */
public class FetchHistory {
    public int RecordId;
    public String TableName;
    public int PageOffset;
    public int Total;

    public FetchHistory() {
    }

    public FetchHistory(String tableName, int pageOffset, int total) {
        TableName = tableName;
        PageOffset = pageOffset;
        Total = total;
    }
}

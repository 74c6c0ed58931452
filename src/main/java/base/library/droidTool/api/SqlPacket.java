/*
 * Carries the parts of one fetch query as public fields named like the keys the server reads; the
 * constructor only copies its arguments in field order.
 */
package base.library.droidTool.api;

/**
 * What a fetch asks of the server. Where has no WHERE keyword (e.g. " StudentId = '12' "), blank
 * means every row. WithChildren asks for the nested lists (Question.Options,
 * Meeting.MeetingDetails).
 */
public class SqlPacket {
    public String TableName;
    public String Columns;
    public String Where;
    public String OrderBy;
    public boolean WithChildren;

    public SqlPacket(String tableName, String columns, String where, String orderBy, boolean withChildren) {
        TableName = tableName;
        Columns = columns;
        Where = where;
        OrderBy = orderBy;
        WithChildren = withChildren;
    }
}

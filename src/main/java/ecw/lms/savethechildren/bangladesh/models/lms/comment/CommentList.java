/*
 * Display form of one comment: the ids of the comment and the content it belongs to, the
 * commenter's name, the comment text, the collection date and time as separate strings, and a
 * status. Fields are public and mutable, the accessors pass values straight through, and nothing
 * is validated.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.comment;

public class CommentList {
    public long   CommentId;
    public long   ContentId;
    /**
     * This holds a name, where Comments holds a UserId. Turning an id into a name is left to
     * whatever code fills these objects.
     */
    public String UserName;
    public String CommentDetails;
    public String DataCollectionDate;
    public String DataCollectionTime;
    /**
     * An int primitive, so it reads 0 until set.
     */
    public int    Status;

    public long getCommentId() {
        return CommentId;
    }

    public void setCommentId(long commentId) {
        CommentId = commentId;
    }

    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCommentDetails() {
        return CommentDetails;
    }

    public void setCommentDetails(String commentDetails) {
        CommentDetails = commentDetails;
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

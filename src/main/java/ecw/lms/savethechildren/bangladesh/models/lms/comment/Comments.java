/*
 * Stored form of one comment: its id, the content it belongs to, the text, separate date and time
 * strings, the author's user id and a status, plus a RecordId. All fields are public and mutable,
 * the accessors pass values through unchanged, and nothing is validated. The date and time are
 * kept apart as two strings and are never combined or parsed here.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.comment;

public class Comments {
     public long CommentId;
     public long ContentId;
     public String CommentDetails;
     public String DataCollectionDate;
     public String DataCollectionTime;
     /**
      * The author is kept as a string id, unlike the long comment and content ids above.
      */
     public String UserId;
     public int Status;
     /**
      * Only the sync batch orders by it; CommentId stays the table key.
      */
     public long RecordId;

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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Prints the seven fields declared before RecordId, in order. String fields are
        // single-quoted and numbers are bare, so CommentId 12 with a null UserId shows
        // CommentId=12 and UserId='null'.
        return "Comments{" +
                "CommentId=" + CommentId +
                ", ContentId=" + ContentId +
                ", CommentDetails='" + CommentDetails + '\'' +
                ", DataCollectionDate='" + DataCollectionDate + '\'' +
                ", DataCollectionTime='" + DataCollectionTime + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Status=" + Status +
                '}';
    }
}

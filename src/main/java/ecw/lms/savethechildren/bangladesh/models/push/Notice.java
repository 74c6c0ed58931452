/*
 * Holds one notice as public fields with getter and setter pairs. Its field names are the keys
 * read from the push data. A new object starts with RecordId 0 and SeenStatus 0.
 */
package ecw.lms.savethechildren.bangladesh.models.push;

/**
 * A notice received by push. The push data map is read into this class by field name, so the
 * class must stay at models.push and keep its no-argument constructor.
 */
public class Notice {

    /**
     * Local auto-increment key.
     */
    public int RecordId;
    /**
     * Kept as a plain string; nothing in this class reads it.
     */
    public String ModelName;
    public String Title;
    public String Message;
    /**
     * Kept as text in the form it arrives.
     */
    public String MessageDate;
    /**
     * 1 once the notice board has been opened, otherwise 0.
     */
    public int SeenStatus;

    /**
     * Filling by field name needs this constructor, since the class has no other way to be built
     * empty.
     */
    public Notice() {
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMessageDate() {
        return MessageDate;
    }

    public void setMessageDate(String messageDate) {
        MessageDate = messageDate;
    }

    public int getSeenStatus() {
        return SeenStatus;
    }

    public void setSeenStatus(int seenStatus) {
        SeenStatus = seenStatus;
    }
}

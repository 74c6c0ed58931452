/*
 * Holds one content item prepared for display: its ids, text, paths, duration, thumbnail bytes and
 * extension, plus a last-seen string, a progress string and three integer fields. It only stores
 * values through public fields, getters and setters, and computes nothing and checks nothing.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.content;

/**
 * No toString is overridden, so printing an instance shows only the class name and hash code,
 * unlike ContentInfo.
 */
public class ShowContentInfo {

    public String LastSeen;
    public long ContentId;
    public long UnitId;
    public String ContentTitle;
    public String ContentDescription;
    public String ContentClientPath;
    public String ContentRemotePath;
    public String ContentDuration;
    /**
     * Kept by reference through its getter and setter, so edits made to the array through either
     * one show up in this object.
     */
    public byte[] ThumbnailFile;
    public String ContentExtension;
    /**
     * These three ints start at 0 when not set, and the class gives them no meaning beyond storing
     * the number.
     */
    public int DownloadIcon;
    public int BackgroundImage;
    public int ContentTypeImage;

    /**
     * Kept as a string, so its format is whatever the caller stored, and nothing here parses it.
     */
    public String ContentProgress;


    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
    }

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        ContentTitle = contentTitle;
    }

    public String getContentDescription() {
        return ContentDescription;
    }

    public void setContentDescription(String contentDescription) {
        ContentDescription = contentDescription;
    }

    public String getContentClientPath() {
        return ContentClientPath;
    }

    public void setContentClientPath(String contentClientPath) {
        ContentClientPath = contentClientPath;
    }

    public String getContentRemotePath() {
        return ContentRemotePath;
    }

    public void setContentRemotePath(String contentRemotePath) {
        ContentRemotePath = contentRemotePath;
    }

    public String getContentDuration() {
        return ContentDuration;
    }

    public void setContentDuration(String contentDuration) {
        ContentDuration = contentDuration;
    }

    public byte[] getThumbnailFile() {
        return ThumbnailFile;
    }

    public void setThumbnailFile(byte[] thumbnailFile) {
        ThumbnailFile = thumbnailFile;
    }

    public String getContentExtension() {
        return ContentExtension;
    }

    public void setContentExtension(String contentExtension) {
        ContentExtension = contentExtension;
    }

    public int getDownloadIcon() {
        return DownloadIcon;
    }

    public void setDownloadIcon(int downloadIcon) {
        DownloadIcon = downloadIcon;
    }

    public int getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(int backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public int getContentTypeImage() {
        return ContentTypeImage;
    }

    public void setContentTypeImage(int contentTypeImage) {
        ContentTypeImage = contentTypeImage;
    }

    public String getContentProgress() {
        return ContentProgress;
    }

    public void setContentProgress(String contentProgress) {
        ContentProgress = contentProgress;
    }

    public String getLastSeen() {
        return LastSeen;
    }

    public void setLastSeen(String lastSeen) {
        LastSeen = lastSeen;
    }
}

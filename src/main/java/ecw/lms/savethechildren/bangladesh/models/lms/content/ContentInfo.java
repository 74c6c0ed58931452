/*
 * Holds one content item's data as public fields with matching getters and setters, plus a
 * toString that prints them all. Nothing is checked or converted on the way in: the duration and
 * upload date stay as the strings given, and the two ids stay at 0 until set. Because the fields
 * are public, callers can read or write them directly and skip the accessors, so a rule added to a
 * setter would not cover those writes.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.content;

import java.util.Arrays;

public class ContentInfo {

    public long ContentId;
    public long UnitId;
    public String ContentTitle;
    public String ContentDescription;
    public String ContentClientPath;
    public String ContentRemotePath;
    public String ContentDuration;
    public String UploadDate;
    public String ThumbnailPath;


    /**
     * Stored and returned by reference, so changing the array after passing it to
     * setThumbnailFile, or through what getThumbnailFile returns, also changes this object's
     * thumbnail.
     */
    public byte[] ThumbnailFile;

    public String ContentExtension;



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

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        UploadDate = uploadDate;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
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

    /**
     * Prints every field and wraps each string in single quotes, so a null title appears as
     * ContentTitle='null'. The thumbnail is expanded byte by byte through Arrays.toString: a
     * 3-byte array prints as [1, 2, 3], a large image gives a very long string, and a null array
     * prints null.
     */
    @Override
    public String toString() {
        return "ContentInfo{" +
                "ContentId=" + ContentId +
                ", UnitId=" + UnitId +
                ", ContentTitle='" + ContentTitle + '\'' +
                ", ContentDescription='" + ContentDescription + '\'' +
                ", ContentClientPath='" + ContentClientPath + '\'' +
                ", ContentRemotePath='" + ContentRemotePath + '\'' +
                ", ContentDuration='" + ContentDuration + '\'' +
                ", UploadDate='" + UploadDate + '\'' +
                ", ThumbnailPath='" + ThumbnailPath + '\'' +
                ", ThumbnailFile=" + Arrays.toString(ThumbnailFile) +
                ", ContentExtension='" + ContentExtension + '\'' +
                '}';
    }
}

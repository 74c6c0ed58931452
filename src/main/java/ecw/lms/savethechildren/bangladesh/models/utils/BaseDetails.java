/*
 * Holds the bookkeeping shared by a collected record: when and where it was captured, who captured
 * it, its status, its modification and verification details, and a SocketStatus value. Every field
 * is public and also has a plain getter and setter, so callers can read or write either way with
 * the same effect. toString renders all thirteen fields for logging.
 */
package ecw.lms.savethechildren.bangladesh.models.utils;

public class BaseDetails {
    /**
     * Date and time are kept as separate strings, and no format is checked here; whatever text a
     * caller sets is stored and returned unchanged.
     */
    public String DataCollectionDate;
    public String DataCollectionTime;
    public int UserId;
    /**
     * Coordinates are strings rather than numbers, so this class does no range or parse check on
     * them.
     */
    public String Latitude;
    public String Longitude;
    /**
     * The int fields read 0 until set, so a new object reports 0 for Status, the user ids,
     * IsVerified and SocketStatus.
     */
    public int Status;
    public int ModifiedBy;
    public String ModificationDate;
    public int IsVerified;
    public int VerifiedBy;
    public String VerificationDate;
    public String VerificationNote;
    public int SocketStatus;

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

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(int modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(String modificationDate) {
        ModificationDate = modificationDate;
    }

    public int getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(int isVerified) {
        IsVerified = isVerified;
    }

    public int getVerifiedBy() {
        return VerifiedBy;
    }

    public void setVerifiedBy(int verifiedBy) {
        VerifiedBy = verifiedBy;
    }

    public String getVerificationDate() {
        return VerificationDate;
    }

    public void setVerificationDate(String verificationDate) {
        VerificationDate = verificationDate;
    }

    public String getVerificationNote() {
        return VerificationNote;
    }

    public void setVerificationNote(String verificationNote) {
        VerificationNote = verificationNote;
    }

    public int getSocketStatus() {
        return SocketStatus;
    }

    public void setSocketStatus(int socketStatus) {
        SocketStatus = socketStatus;
    }

    /**
     * Builds the text by concatenation, so a String field that was never set shows as the word
     * null inside quotes, for example DataCollectionDate='null', while unset ints show as 0.
     */
    @Override
    public String toString() {
        return "BaseDetails{" +
                "DataCollectionDate='" + DataCollectionDate + '\'' +
                ", DataCollectionTime='" + DataCollectionTime + '\'' +
                ", UserId=" + UserId +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                ", ModifiedBy=" + ModifiedBy +
                ", ModificationDate='" + ModificationDate + '\'' +
                ", IsVerified=" + IsVerified +
                ", VerifiedBy=" + VerifiedBy +
                ", VerificationDate='" + VerificationDate + '\'' +
                ", VerificationNote='" + VerificationNote + '\'' +
                ", SocketStatus=" + SocketStatus +
                '}';
    }
}

/*
 * Gathers summary figures: overall course, quiz, time and visit totals, a count for each media
 * type, and a watch time for each media type. Every figure is a string, and the class only stores
 * what it is given, so any summing or parsing is left to the caller.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.content;

public class DashBoardInfo {

    /**
     * The totals and counts start as "0", so a fresh object already yields a printable zero, for
     * example new DashBoardInfo().getPdfCount() returns "0". They become null only if a caller
     * sets null.
     */
    public String TotalCourseCount = "0";
    public String TotalQuizCount = "0";
    /**
     * The default "0" carries no unit here, and the format of a value set later is whatever the
     * caller supplies.
     */
    public String TotalTimeSpent="0";

    public String VideoCount = "0";
    public String AudioCount = "0";
    public String PdfCount = "0";
    public String DocCount = "0";
    public String PptCount = "0";
    public String ExcelCount = "0";

    public String AppVisitCount = "0";

    /**
     * Unlike the counts, the six watch-time fields have no initial value, so a fresh object
     * returns null from getVideoWatchTime and the others. Code that formats or parses them must
     * handle null as well as "0".
     */
    public String VideoWatchTime;
    public String AudioWatchTime;
    public String PdfWatchTime;
    public String DocWatchTime;
    public String PptWatchTime;
    public String ExcelWatchTime;



    public String getTotalCourseCount() {
        return TotalCourseCount;
    }

    /**
     * Accepts any string, including a non-numeric one or null, and replaces the "0" default
     * without checks. Every other setter in this class behaves the same way.
     */
    public void setTotalCourseCount(String totalCourseCount) {
        TotalCourseCount = totalCourseCount;
    }

    public String getTotalQuizCount() {
        return TotalQuizCount;
    }

    public void setTotalQuizCount(String totalQuizCount) {
        TotalQuizCount = totalQuizCount;
    }

    public String getTotalTimeSpent() {
        return TotalTimeSpent;
    }

    public void setTotalTimeSpent(String totalTimeSpent) {
        TotalTimeSpent = totalTimeSpent;
    }

    public String getVideoCount() {
        return VideoCount;
    }

    public void setVideoCount(String videoCount) {
        VideoCount = videoCount;
    }

    public String getAudioCount() {
        return AudioCount;
    }

    public void setAudioCount(String audioCount) {
        AudioCount = audioCount;
    }

    public String getPdfCount() {
        return PdfCount;
    }

    public void setPdfCount(String pdfCount) {
        PdfCount = pdfCount;
    }

    public String getDocCount() {
        return DocCount;
    }

    public void setDocCount(String docCount) {
        DocCount = docCount;
    }

    public String getPptCount() {
        return PptCount;
    }

    public void setPptCount(String pptCount) {
        PptCount = pptCount;
    }

    public String getExcelCount() {
        return ExcelCount;
    }

    public void setExcelCount(String excelCount) {
        ExcelCount = excelCount;
    }

    public String getAppVisitCount() {
        return AppVisitCount;
    }

    public void setAppVisitCount(String appVisitCount) {
        AppVisitCount = appVisitCount;
    }

    public String getVideoWatchTime() {
        return VideoWatchTime;
    }

    public void setVideoWatchTime(String videoWatchTime) {
        VideoWatchTime = videoWatchTime;
    }

    public String getAudioWatchTime() {
        return AudioWatchTime;
    }

    public void setAudioWatchTime(String audioWatchTime) {
        AudioWatchTime = audioWatchTime;
    }

    public String getPdfWatchTime() {
        return PdfWatchTime;
    }

    public void setPdfWatchTime(String pdfWatchTime) {
        PdfWatchTime = pdfWatchTime;
    }

    public String getDocWatchTime() {
        return DocWatchTime;
    }

    public void setDocWatchTime(String docWatchTime) {
        DocWatchTime = docWatchTime;
    }

    public String getPptWatchTime() {
        return PptWatchTime;
    }

    public void setPptWatchTime(String pptWatchTime) {
        PptWatchTime = pptWatchTime;
    }

    public String getExcelWatchTime() {
        return ExcelWatchTime;
    }

    public void setExcelWatchTime(String excelWatchTime) {
        ExcelWatchTime = excelWatchTime;
    }
}

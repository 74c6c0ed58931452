/*
 * Holds app-wide constants: server and chat host names, support email settings, preference-file
 * and database names with the schema version, a key string, and the key names used to read and
 * write shared preferences.
 */
package ecw.lms.savethechildren.bangladesh.config;

public class Constants {

    /**
     * Unlike most fields here it is not final, so it can be reassigned at runtime; its value
     * equals the package name.
     */
    public static String ACTION_USB_PERMISSION = "ecw.lms.savethechildren.bangladesh";

    public static final String BASE_URL = "https://api.lms.example/api/";
    public static final String XMPP_HOST = "chat.lms.example";
    public static final String EMAIL_ADDRESS_1 = "support.one@mail.example";
    public static final String EMAIL_ADDRESS_2 = "support.two@mail.example";
    public static final String EMAIL_SUBJECT = "SCI-ECW-LMS";


    //database parameters
    public static final String PREF_NAME    = "ScibdPrefECWLMS";
    public static final String DB_NAME      = "scibdECWLMS";
    public static final int DATABASE_VERSION    = 1; // database version

    //****************************************************************************************
    //Application constants
    //****************************************************************************************
    public static final String mEnDeKey = "PLACEHOLDER_KEY_";






    //****************************************************************************************
    //App Constants
    //****************************************************************************************
    public static final String mUserName        = "userName";
    /**
     * These are preference key names, not values; UnitActivity reads mStudentId, mGradeId and
     * mAllQuestion through dt.pref.
     */
    public static final String mPassword        = "Password";
    public static final String mMobile          = "Mobile";
    public static final String mLoginMode       = "LoginMode";
    public static final String mStudentId       = "StudentId";
    public static final String mGradeId         = "GradeId";
    public static final String mSchoolId        = "SchoolId";
    public static final String mSchoolName      = "SchoolName";
    public static final String mClassRoll       = "ClassRoll";
    /**
     * The field name and the stored key differ: isExcelDumped maps to "ExcelDump".
     */
    public static final String isExcelDumped    = "ExcelDump";
    public static final String mAllData         = "AllData";
    public static final String mAllContent      = "AllContent";
    /**
     * Read as a boolean in UnitActivity, where it decides whether the quiz dialog opens.
     */
    public static final String mAllQuestion     = "AllQuestion";
    public static final String mSubmissionId    = "SubmissionId";
    public static final String mGradeText       = "GradeText";
    public static final String mAssignmentBoard = "AssignmentBoard";

    //****************************************************************************************
    //Fingerprint Device Constants
    //****************************************************************************************
    public static String FINGER_USB_VID = "4450";
    /**
     * Like FINGER_USB_VID it is a non-final String of digits rather than an int, so any numeric
     * use must parse it first.
     */
    public static String FINGER_USB_PID = "8704";

    /**
     * Declared apart from the block above but follows the same pattern of field name mapped to a
     * key string.
     */
    public static final String mDownloading     = "Downloading";
    public static final String mChatRoomName    = "ChatRoomName";

}

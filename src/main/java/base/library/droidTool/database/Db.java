package base.library.droidTool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ecw.lms.savethechildren.bangladesh.config.Constants;
import ecw.lms.savethechildren.bangladesh.handlers.DatabaseHandler;

/*
    The app's database file. Its tables come from the app's DatabaseHandler.
* */
public class Db extends SQLiteOpenHelper {
    private static Db shared;
    Context c;

    public Db(Context c) {
        super(c, Constants.DB_NAME, null, Constants.DATABASE_VERSION);
        this.c = c;
    }

    /*The one helper every Repository shares; a new application (as in each test) gets a new one*/
    static synchronized SQLiteDatabase open(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (shared == null || shared.c != app) {
            if (shared != null) shared.close();
            shared = new Db(app);
        }
        return shared.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new DatabaseHandler(c).createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new DatabaseHandler(c).alterTable(db, oldVersion, newVersion);
    }
}

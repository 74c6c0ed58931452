/*
 * Opens the app's SQLite database through one helper per application context, cached in a weak map
 * so that a context nobody references any more drops its helper. Table creation and upgrades are
 * handed to the app's DatabaseHandler. These run when getWritableDatabase first finds a missing
 * file or an older version.
 */
package base.library.droidTool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.WeakHashMap;

import ecw.lms.savethechildren.bangladesh.config.Constants;
import ecw.lms.savethechildren.bangladesh.handlers.DatabaseHandler;

/*
    The app's database file. Its tables come from the app's DatabaseHandler.
* */
public class Db extends SQLiteOpenHelper {
    private static final Map<Context, Db> shared = new WeakHashMap<>();
    Context c;

    public Db(Context c) {
        super(c, Constants.DB_NAME, null, Constants.DATABASE_VERSION);
        this.c = c;
    }

    /*The one helper every Repository of an application shares (each test has its own application)*/
    public static synchronized SQLiteDatabase open(Context context) {
        // Keying by the application context makes every screen's context share one helper; the
        // fallback covers a context that returns none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Db db = shared.get(app);
        if (db == null) shared.put(app, db = new Db(app));
        return db.getWritableDatabase();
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

/*
 * Reads an .xlsx workbook from assets with Apache POI and writes every sheet into the SQLite
 * database given to the constructor, all within one transaction. Each sheet's header row sets its
 * column names. Every later row becomes one insert that replaces a conflicting row. All listener
 * calls happen on the calling thread.
 */
package base.library.droidTool.dtlib;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/*
    Copies an .xlsx file from the app's assets into the database: each sheet into the table of its
    name, the first row holding the column names. A missing table is created with TEXT columns.
* */
public class ExcelToSQLite {
    private DroidTool dt;
    private SQLiteDatabase db;

    public ExcelToSQLite(DroidTool dt, SQLiteDatabase db) {
        this.dt = dt;
        this.db = db;
    }

    /*Runs on the caller's thread; the listener hears the start, then the database name or the error*/
    public void importFromAsset(String assetFileName, ImportListener listener) {
        listener.onStart();
        // The try closes both the asset stream and the workbook. Any error, including a failed SQL
        // statement, goes to onError and skips onCompleted.
        try (InputStream in = dt.c.getAssets().open(assetFileName); Workbook workbook = new XSSFWorkbook(in)) {
            DataFormatter formatter = new DataFormatter();
            // A single transaction covers all sheets, so any failure rolls every sheet back,
            // because setTransactionSuccessful is then never reached.
            db.beginTransaction();
            try {
                for (Sheet sheet : workbook) {
                    Row header = sheet.getRow(sheet.getFirstRowNum());
                    if (header == null) continue;
                    ArrayList<String> columns = new ArrayList<>();
                    for (Cell cell : header) columns.add(formatter.formatCellValue(cell).trim());
                    // An existing table is left as it is, so its columns must include every header
                    // name or the inserts fail.
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + sheet.getSheetName() + " (" + TextUtils.join(" TEXT, ", columns) + " TEXT)");
                    for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                        Row row = sheet.getRow(r);
                        if (row == null) continue;
                        ContentValues values = new ContentValues();
                        for (int c = 0; c < columns.size(); c++)
                            values.put(columns.get(c), formatter.formatCellValue(row.getCell(header.getFirstCellNum() + c)));
                        // CONFLICT_REPLACE replaces a row only when the table has a key or unique
                        // constraint. Tables created above have none, so every row is added.
                        db.insertWithOnConflict(sheet.getSheetName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Reports the database's file name, taken from the last part of its path.
            listener.onCompleted(new File(db.getPath()).getName());
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    public interface ImportListener {
        void onStart();

        void onCompleted(String dbName);

        void onError(Exception e);
    }
}

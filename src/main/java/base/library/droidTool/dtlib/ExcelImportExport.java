/*
 * Imports an Excel file from the app's assets into the shared SQLite database on an AsyncTask.
 * importExcel stores the completion listener and starts the task; the task shows a progress dialog
 * when given text, runs doConvert in the background, then hides the dialog and calls the listener
 * only when the result is "done". The listener is held in a field of this object, so a second
 * importExcel call before the first finishes replaces the listener that both tasks call.
 */
package base.library.droidTool.dtlib;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Db;

public class ExcelImportExport {
    DroidTool dt;
    SQLiteDatabase db;
    private onImportCompleted importCompleted = null;

    public ExcelImportExport(DroidTool dt) {
        this.dt = dt;
        // The application's one database, which every Repository shares, so no helper is left open.
        db = Db.open(dt.c);
    }

    public void importExcel(String progress, String xlxFileName, onImportCompleted import_completed) {
        importCompleted = import_completed;
        BackgroundExcelToSqlDB backgroundExcelToSqlDB = new BackgroundExcelToSqlDB(progress);
        backgroundExcelToSqlDB.execute(xlxFileName);
    }

    private String doConvert(String xlxFileName) {
        // importFromAsset calls onError before it returns, so a failure is known here.
        final String[] result = {"done"};
        // ExcelToSQLite works on the shared database handle opened in the constructor.
        ExcelToSQLite excelToSQLite = new ExcelToSQLite(dt, db);
        excelToSQLite.importFromAsset(xlxFileName, new ExcelToSQLite.ImportListener() {
            @Override
            public void onStart() {
                dt.tools.printLog("Import", "onStart");
            }

            @Override
            public void onCompleted(String dbName) {
                dt.tools.printLog("Import onCompleted", dbName);
            }

            @Override
            public void onError(Exception e) {
                dt.tools.printLog("Import Error : ExcelImportExport", e.getMessage());
                // The result is a one-element array because the anonymous listener can only change
                // an element of an effectively final local.
                result[0] = "error";
            }
        });
        return result[0];
    }

    private class BackgroundExcelToSqlDB extends AsyncTask<String, Void, String> {
        String progress = "";

        public BackgroundExcelToSqlDB(String text) {
            this.progress = text;
        }

        @Override
        protected void onPreExecute() {
            // An empty or null progress text shows no dialog, and onPostExecute checks the same
            // text so that it does not hide a dialog that was never shown.
            if (!TextUtils.isEmpty(progress))
                dt.alert.showProgress(progress);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread. An import error is logged and gives "error", so the
            // completion listener is not called.
            return doConvert(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (!TextUtils.isEmpty(progress))
                dt.alert.hideDialog(dt.alert.progress);

            // A null listener is allowed, and the import then runs without notification.
            if (importCompleted != null) {
                if (result.equals("done"))
                    importCompleted.onComplete();
            }
        }
    }

    public interface onImportCompleted {
        void onComplete();
    }
}

/*
 * Checks that ExcelImportExport loads a workbook from the app's assets into the database. addAsset
 * builds a GradeInfo sheet with two data rows and mounts it as an asset path. The test then runs
 * the import on a logged-in Home screen, waits for its completion callback, and queries the
 * GradeInfo table for both grades.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.models.lms.grade.GradeInfo;

/** The library's Excel import, run on the app's Home: an .xlsx of the assets fills its table. */
public class ExcelImportExportTest extends AppTest {

    /** The caller's .xlsx, added to the app's assets the way an asset package is. */
    private static void addAsset(Activity screen, String name) throws Exception {
        // The workbook goes into a zip under assets/, the layout an APK uses, because addAssetPath
        // mounts a whole package path rather than a single file.
        File apk = File.createTempFile("test-assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet("GradeInfo");
            // The first row holds the column names. The Bangla names check that non-ASCII text
            // survives the import.
            String[][] rows = {{"GradeId", "GradeName", "GradeNameBn"}, {"4", "Grade 4", "চতুর্থ শ্রেণি"}, {"5", "Grade 5", "পঞ্চম শ্রেণি"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) row.createCell(c).setCellValue(rows[r][c]);
            }
            zip.putNextEntry(new ZipEntry("assets/" + name));
            book.write(zip);
            zip.closeEntry();
        }
        // The path is added to this screen's AssetManager, so only lookups through these assets
        // see grades.xlsx.
        screen.getAssets().addAssetPath(apk.getPath());
    }

    @Test
    public void workbookFromTheAssetsLandsInItsTable() throws Exception {
        Activity home = AppRun.home("01700000001", "1234");
        addAsset(home, "grades.xlsx");
        // A one-element array lets the lambda set the flag, because a captured local must be
        // effectively final.
        boolean[] completed = {false};

        new ExcelImportExport(new DroidTool(home)).importExcel("Importing...", "grades.xlsx", () -> completed[0] = true);
        // waitFor pumps the main looper until the callback has run, allowing up to three times the
        // 15 seconds given.
        assertTrue(AppRun.waitFor(() -> completed[0], 15000));
        GradeInfo[] grades = new Repository<>(home, new GradeInfo())
                .getAll(" where GradeId in (4, 5) order by GradeId ", GradeInfo[].class);
        assertEquals(2, grades.length);
        // Because the query orders by GradeId, index 1 is grade 5, and this checks both its
        // English name and its Bangla name.
        assertEquals("Grade 5", grades[1].getGradeName());
        assertEquals("পঞ্চম শ্রেণি", grades[1].getGradeNameBn());
    }
}

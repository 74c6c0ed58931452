/*
 * Zips the database and its WAL file into external storage and encrypts the zip through
 * DroidFileManager.crypt. It then copies the encrypted file to Downloads and opens a share chooser
 * with the encrypted file attached through the app's FileProvider. The steps run in order on the
 * caller's thread, and any IO failure propagates as IOException before the chooser opens.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.config.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

/*
    Backs the database up: zipped to <storage>/scibdECWLMS, encrypted to scibdECWLMS.encrypted, copied to
    Downloads and handed to a mail app. HomeActivity deletes these files on its next resume.
* */
public class DbBackup {
    private DroidTool dt;

    public DbBackup(DroidTool dt) { this.dt = dt; }

    public void setBackUp() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        // createFile only builds File objects; the streams below create or truncate the actual
        // files.
        File zipFile = dt.file.createFile(storage, Constants.DB_NAME);
        File encryptedFile = dt.file.createFile(storage, Constants.DB_NAME + ".encrypted");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File downloadsFile = dt.file.createFile(downloads, Constants.DB_NAME + ".encrypted");

        // The database file and its write-ahead log, when there is one
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // In WAL mode recent commits may still sit in the -wal file rather than the main file,
            // so it is zipped too. A missing file is skipped.
            for (String name : new String[]{Constants.DB_NAME, Constants.DB_NAME + "-wal"}) {
                File file = dt.c.getDatabasePath(name);
                if (!file.exists()) continue;
                zip.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    dt.file.copy(in, zip);
                }
                zip.closeEntry();
            }
        }
        dt.file.crypt(Cipher.ENCRYPT_MODE, zipFile, encryptedFile);
        try (InputStream in = new FileInputStream(encryptedFile); OutputStream out = new FileOutputStream(downloadsFile)) {
            dt.file.copy(in, out);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.EMAIL_ADDRESS_1, Constants.EMAIL_ADDRESS_2});
        intent.putExtra(Intent.EXTRA_SUBJECT, Constants.EMAIL_SUBJECT);
        // The authority must match a provider declared as the package name plus ".provider". The
        // attachment is the file in storage, not the Downloads copy.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(dt.c, dt.c.getPackageName() + ".provider", encryptedFile));
        // The read grant lets the chosen app open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, Constants.EMAIL_SUBJECT);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or the
        // call throws.
        if (!(dt.c instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dt.c.startActivity(chooser);
    }
}

/*
 * File and stream helpers shared by the backup and restore path. DbBackup uses createFile, copy
 * and crypt to produce the encrypted zip, and onFileDecrypted runs the reverse, decrypting to a
 * zip and extracting its entries beside it. crypt and copy stream in 8192-byte chunks and do not
 * close streams they were handed. Cipher errors are rethrown as IOException.
 */
package base.library.droidTool.dtlib;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.config.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
    Files on the device, and the AES encryption (key Constants.mEnDeKey) of the database backup.
* */
public class DroidFileManager {
    private DroidTool dt;

    public DroidFileManager(DroidTool dt) { this.dt = dt; }

    /*A file named name in dir, or at the full path name when dir is null; nothing is written to disk*/
    public File createFile(File dir, String name) {
        return dir == null ? new File(name) : new File(dir, name);
    }

    public boolean folderExists(String path) {
        return new File(path).isDirectory();
    }

    /**
     * The result of mkdirs is ignored, so a folder that already exists is not an error.
     */
    public void createFolder(String path) {
        new File(path).mkdirs();
    }

    /*Deletes the files that exist; null entries are skipped*/
    public void deleteFile(File[] files) {
        for (File file : files)
            if (file != null && file.exists()) file.delete();
    }

    /*The file system path of a picked file: the media store's path for a content uri when it has one*/
    public String getPath(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            // Asks the content resolver for the DATA column. A failed query is logged, and the
            // uri's own path is used instead.
            try (Cursor cursor = dt.c.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For a file uri this is the real path; for a content uri without a DATA value, it is only
        // the path part of the uri.
        return uri.getPath();
    }

    /*Decrypts a backup into decrypted (a zip) and unzips it into decrypted's folder; tells whether that worked*/
    public void onFileDecrypted(File encrypted, File decrypted, onFileDecrypted listener) {
        boolean done = false;
        try {
            crypt(Cipher.DECRYPT_MODE, encrypted, decrypted);
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(decrypted))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    // Each entry is written under its base name only, into decrypted's folder.
                    // Folders inside entry names are dropped, and entries with the same base name
                    // overwrite one another.
                    try (OutputStream out = new FileOutputStream(new File(decrypted.getParentFile(), new File(entry.getName()).getName()))) {
                        copy(zip, out);
                    }
                }
            }
            // Reached only when decryption and every entry succeed. Any exception leaves done
            // false, and the listener is told either way.
            done = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) listener.onDecrypt(done);
    }

    /*Encrypts (Cipher.ENCRYPT_MODE) or decrypts the file in into out*/
    public void crypt(int mode, File in, File out) throws IOException {
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's UTF-8 bytes are used directly as the AES key, so they must be 16,
            // 24 or 32 bytes long or init throws.
            cipher.init(mode, new SecretKeySpec(Constants.mEnDeKey.getBytes("UTF-8"), "AES"));
            byte[] buffer = new byte[8192];
            for (int n = input.read(buffer); n > 0; n = input.read(buffer)) {
                byte[] block = cipher.update(buffer, 0, n);
                // update may return null or an empty array while it holds back a partial block;
                // doFinal then writes the rest.
                if (block != null) output.write(block);
            }
            // a wrong key or a damaged file fails here
            output.write(cipher.doFinal());
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Neither flushes nor closes either stream; the caller owns both.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer))
            out.write(buffer, 0, n);
    }

    public interface onFileDecrypted {
        void onDecrypt(boolean decrypted);
    }
}

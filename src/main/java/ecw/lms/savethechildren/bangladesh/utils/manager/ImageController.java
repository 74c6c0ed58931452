/*
 * Lets the user pick an image from the gallery, take one with the camera or choose a PDF file, and
 * shows a popup for managing a photo attached to an EditText. On Android M and later, the gallery,
 * camera and file methods check runtime permissions. They either launch the matching activity for
 * a result or request the permissions with request code 180, and the hosting Activity receives
 * both the results and the request codes used here. openCamera keeps the MediaStore Uri it creates
 * in cameraImageUri, which the caller reads back through getCameraImageUri after capture and can
 * turn into JPEG bytes with getByteFromUri. initPhotoPicker stores the popup's ImageView in
 * pickedImageView and treats the EditText's tag as the holder of the picked image bytes.
 */
package ecw.lms.savethechildren.bangladesh.utils.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import base.library.droidTool.DroidTool;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;

import ecw.lms.savethechildren.bangladesh.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageController {

    /**
     * Its context c is cast to Activity to start activities and request permissions, so it must be
     * an Activity instance or those casts throw ClassCastException.
     */
    DroidTool dt;

    /**
     * Set only by openCamera; it stays null until the first capture is started and is replaced on
     * each new one.
     */
    Uri cameraImageUri  = null;
    /**
     * Assigned by initPhotoPicker and null until that method has run.
     */
    ImageView pickedImageView = null;

    public ImageController(DroidTool dt) {
        this.dt = dt;
    }

    // Getter Methods
    public Uri getCameraImageUri() {
        return cameraImageUri;
    }

    public void gallery(){
        // Below M, permissions are granted at install time, so the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED ) {
                openGallery();
            } else {
                ((Activity)dt.c).requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.READ_EXTERNAL_STORAGE
                }, 180);
            }
        } else { // Permission already granted
            openGallery();
        }
    }

    private void openGallery(){
        // Picks from external images; the chosen image's Uri comes back to the Activity under
        // request code 1055.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity)dt.c).startActivityForResult(intent, 1055);
    }

    public void camera(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
                openCamera();
            } else {
                ((Activity)dt.c).requestPermissions(new String[]{
                        Manifest.permission.CAMERA
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.READ_EXTERNAL_STORAGE
                }, 180);
            }
        } else { // Permission already granted
            openCamera();
        }
    }

    private void openCamera(){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Photo");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera");
        // Inserting a MediaStore row first gives the camera app a destination Uri; with
        // EXTRA_OUTPUT the full-size photo is written there, and the result under request code
        // 1001 carries no image data, so the caller reads it back from this Uri.
        cameraImageUri = dt.c.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        ((Activity)dt.c).startActivityForResult(intent, 1001);
    }

    public void file(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openExplorer();
            } else {
                ((Activity)dt.c).requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.READ_EXTERNAL_STORAGE
                }, 180);
            }
        } else { // Permission already granted
            openExplorer();
        }
    }

    private void openExplorer(){
        Intent intent = new Intent(dt.c, FilePickerActivity.class);
        // Configures the picker to show only files with the pdf suffix, in single choice mode, and
        // to skip zero-size files; the result arrives under request code 777.
        intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                .setCheckPermission(true)
                .setShowImages(false)
                .enableImageCapture(false)
                .setShowVideos(false)
                .setShowFiles(true)
                .setMaxSelection(1)
                .setSingleChoiceMode(true)
                .setSuffixes("pdf")
                .setMaxSelection(10)
                .setSkipZeroSizeFiles(true)
                .build());

        ((Activity)dt.c).startActivityForResult(intent, 777);
    }

    /**
     * Decodes the image at the Uri into a Bitmap and re-encodes it as JPEG at quality 100, so the
     * bytes are a fresh encoding rather than the stored file's bytes. Returns null for a null Uri
     * or when reading throws IOException.
     */
    public byte[] getByteFromUri(Uri imageUri){
        byte[] image = null;
        try {
            if (imageUri != null) {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(dt.c.getContentResolver(), imageUri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                image = baos.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    // Dynamic Popup Photo Picker
    public ImageView getPickedImageView() {
        return pickedImageView;
    }

    /**
     * Opens the photo popup, registers it as the modal view and shows any bytes already held in
     * the EditText's tag. The tag must be a byte[] or null, or the cast throws ClassCastException.
     * The delete button clears both the tag and the preview, and any dismissal resets the modal
     * view.
     */
    public void initPhotoPicker(EditText selectedET){
        View v = dt.popup.popupDialogWithoutTitle(R.layout.dialog_popup_photo_picker,false);
        dt.setModalView(v);

        pickedImageView = dt.ui.imageView.getRes(R.id.pickedImageView);

        byte[] pickedBytes = null;
        if(selectedET.getTag() != null) {
            pickedBytes = (byte[]) selectedET.getTag();
        }
        // With no stored bytes the preview is left empty.
        if(pickedBytes != null){
            pickedImageView.setImageBitmap(BitmapFactory.decodeByteArray(pickedBytes,0,pickedBytes.length));
        }

        // Listeners
        dt.ui.button.getRes(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.popup.mPopupDialogNoTitle.dismiss();
            }
        });
        dt.ui.fab.get(R.id.btnGalary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery and camera results go to the Activity, not here, and the popup stays
                // open while they run.
                gallery();
            }
        });
        dt.ui.fab.get(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera();
            }
        });
        dt.ui.fab.get(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null tag marks that no image is attached, and the next initPhotoPicker call
                // then shows an empty preview.
                selectedET.setTag(null);
                pickedImageView.setImageBitmap(null);
            }
        });

        // The listener is set on the dialog itself, so closing by the cancel button, back key or
        // any other route resets the modal view to null.
        dt.popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });
    }
}

/*
 * Starts a zxing scan from the current activity and reads the scanned text as JSON or as a plain
 * string. It can also draw a string as a black-and-white QR bitmap and show that bitmap in a popup
 * from PopupDialog. The popup's view is registered with dt.setModalView while the dialog is open
 * and cleared when it is dismissed.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import base.library.droidTool.DroidTool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;

import ecw.lms.savethechildren.bangladesh.R;

import org.json.JSONObject;

public class QrCode {
    DroidTool dt;
    public IntentIntegrator qrScan;
    public QRCodeWriter writer;

    public QrCode(DroidTool dt){
        this.dt = dt;
    }

    public void initQrCode(){
        // dt.c is cast to Activity, so it must be an Activity context for the scan to start.
        qrScan = new IntentIntegrator((Activity) dt.c);
        qrScan.initiateScan();
    }

    /**
     * Returns null in two cases: empty content, which also shows an error message, and content
     * that is not valid JSON, which is only logged.
     */
    public JSONObject getJsonObject(IntentResult intentResult){
        if (intentResult.getContents() == null) {
            dt.msgError(dt.gStr(R.string.no_data_message));
        } else {
            try {
                return new JSONObject(intentResult.getContents());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns "" when there is no content, after showing the no-data message.
     */
    public String getStringObject(IntentResult intentResult){
        if (intentResult.getContents() == null) {
            dt.msgError(dt.gStr(R.string.no_data_message));
        } else {
            try {
                return intentResult.getContents();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The bitmap is sized from the BitMatrix, not from the arguments, because the encoder may
     * return a larger matrix when the requested size is too small. For example, 300 by 300
     * normally yields a 300 by 300 image. The method returns null if encoding fails.
     */
    public Bitmap generateQRCode(String data, int width, int height) {
        writer = new QRCodeWriter();
        Bitmap bmp = null;
        try {
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // Set cells become black and unset cells white. RGB_565 has no alpha channel,
                    // so the image is fully opaque.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public View showQRDialog(int popLayout, int hasCancel,int drawViewId, Bitmap bmp){

        final PopupDialog popup = new PopupDialog(dt);
        View v = null;
        if (popLayout != 0) {
            // The dialog is cancelable, so a back press or an outside tap also closes it and fires
            // the dismiss listener below.
            v = popup.popupDialogWithoutTitle(popLayout, true);
            // The view is handed to dt.setModalView before the image and button are looked up
            // through dt.ui.
            dt.setModalView(v);
        }

        if(bmp!=null && drawViewId!=0)
            dt.ui.imageView.getRes(drawViewId).setImageBitmap(bmp);

        // A non-zero hasCancel requires the layout to contain a button with id btnCancel.
        if (hasCancel != 0) {
            dt.ui.button.getRes(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.mPopupDialogNoTitle.dismiss();
                }
            });
        }

        // The modal view is cleared on every kind of dismissal, whether by the button, back or an
        // outside tap.
        popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });
        return v;
    }
}

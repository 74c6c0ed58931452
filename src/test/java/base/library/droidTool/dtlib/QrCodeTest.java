/*
 * Exercises QrCode end to end on Home. A generated bitmap is decoded with ZXing's own reader to
 * prove it holds the card JSON. The same bitmap is shown in a dialog and dismissed, initQrCode is
 * checked to start the scanner activity, and a built scan result is read both as JSON and as text.
 * The second test feeds a cancelled result with no data and expects null plus the no-data toast.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;

/** The library's QR code calls, run on the app's Home: make and show a code, scan one and read it. */
public class QrCodeTest extends AppTest {

    private static final String CARD = "{\"StudentId\":\"1001\",\"GradeId\":3}";

    @Test
    public void codeIsMadeShownScannedAndRead() throws Exception {
        Activity home = AppRun.home("01700000001", "1234");
        QrCode qr = new QrCode(new DroidTool(home));

        Bitmap bmp = qr.generateQRCode(CARD, 300, 300);
        // getPixels fills ARGB ints row by row, the form RGBLuminanceSource takes; at 300 by 300
        // that is 90000 entries.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)));
        // Decoding with an independent reader checks the encoded content itself rather than any
        // particular pixel layout.
        assertEquals(CARD, new QRCodeReader().decode(image).getText());

        qr.showQRDialog(R.layout.dialog_popup_photo_picker, 1, R.id.pickedImageView, bmp);
        ImageView shown = AppRun.dialog().findViewById(R.id.pickedImageView);
        // assertSame requires the dialog's image to hold the very Bitmap object that was passed
        // in.
        assertSame(bmp, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        AppRun.tap(home, home.getString(R.string.cancel));
        // After Cancel, the latest dialog is no longer showing, so dialog() returns null.
        assertNull(AppRun.dialog());

        qr.initQrCode();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // resolveActivity confirms that the package manager resolves the scanner intent, so it
        // would open outside the test too.
        assertNotNull(home.getPackageManager().resolveActivity(scan, 0));

        // the scanner's answer, as the activity result hands it back
        Intent result = new Intent().putExtra("SCAN_RESULT", CARD);
        // parseActivityResult reads SCAN_RESULT from the intent. StudentId is written as the
        // string "1001" in the card, yet it must be read back as the int 1001.
        assertEquals(1001, qr.getJsonObject(IntentIntegrator.parseActivityResult(
                IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result)).getInt("StudentId"));
        assertEquals(CARD, qr.getStringObject(IntentIntegrator.parseActivityResult(
                IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result)));
    }

    @Test
    public void emptyScanShowsTheNoDataMessage() {
        Activity home = AppRun.home("01700000001", "1234");
        QrCode qr = new QrCode(new DroidTool(home));
        qr.initQrCode();
        // The scanner intent that initQrCode started is taken off the queue, so it does not
        // linger.
        shadowOf(home).getNextStartedActivity();

        // A cancelled result with no data intent must give null and show the no-data message as a
        // toast.
        assertNull(qr.getJsonObject(IntentIntegrator.parseActivityResult(
                IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null)));
        assertEquals(home.getString(R.string.no_data_message), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Full-screen scanner activity that gets results from a barcode-reading fragment through listener
 * callbacks. onCreate finds the fragment and registers itself as its listener; if the fragment is
 * missing, it shows a message and no callback ever arrives. A single scan stores the decoded text
 * in the static Constant.scanresult, beeps and opens the result screen, which reads that field.
 * The other callbacks only log or show a message.
 */
package michael.roy.whatsscan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.WindowManager;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

import michael.roy.whatsscan.barcode.MICHAEL_ROY_WHATSSCAN_BarcodeReader;
import michael.roy.whatsscan.camera.MICHAEL_ROY_WHATSSCAN_CameraSource;
import michael.roy.whatsscan.util.MICHAEL_ROY_WHATSSCAN_Constant;
import michael.roy.whatsscan.util.MICHAEL_ROY_WHATSSCAN_Helper;

public class MICHAEL_ROY_WHATSSCAN_Scan extends AppCompatActivity implements MICHAEL_ROY_WHATSSCAN_BarcodeReader.BarcodeReaderListener {
    Context context;
    MICHAEL_ROY_WHATSSCAN_BarcodeReader reader;
    MICHAEL_ROY_WHATSSCAN_CameraSource camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.michael_roy_whatsscan_activity_scan);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the display on while the camera preview is open, so the screen does not time out
        // during a scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The application context is used for messages and for the result intent.
        context = getApplicationContext();

        reader = (MICHAEL_ROY_WHATSSCAN_BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
        if (reader == null) MICHAEL_ROY_WHATSSCAN_Helper.show(this, "reader null");
        else reader.setListener(this);
    }

    @Override
    public void onScanned(Barcode barcode) {
        camera = reader.getCamera();
        System.out.println("AAA : OnScanned");
        System.out.println("AAA : " + barcode.displayValue);

        // Must be assigned before the result activity starts, because that activity copies the
        // field into its view in onCreate.
        MICHAEL_ROY_WHATSSCAN_Constant.scanresult = barcode.displayValue;
        reader.playBeep();
        Intent i = new Intent(context, MICHAEL_ROY_WHATSSCAN_ScanResult.class);
        startActivity(i);
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
        System.out.println("AAA : OnMultipleScanned");
    }

    @Override
    public void onScanError(String errorMessage) {
        MICHAEL_ROY_WHATSSCAN_Helper.show(context, "Something Wrong in MICHAEL_ROY_WHATSSCAN_Scan");
        System.out.println("AAA : OnScanError");
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
        System.out.println("AAA : OnBitmapScanned");
    }

    @Override
    public void onCameraPermissionDenied() {
        System.out.println("AAA : OnCamera");
        MICHAEL_ROY_WHATSSCAN_Helper.show(context, "Something Wrong In michael.roy.whatsscan.camera");
    }
}

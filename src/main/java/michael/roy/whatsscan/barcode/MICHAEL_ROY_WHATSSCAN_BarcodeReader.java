/*
 * Hosts a camera preview in a SurfaceView and hands the codes found in it to a listener on the UI
 * thread. The camera starts in surfaceCreated, or in onResume when the surface survived a pause,
 * and stops on pause and when the surface is destroyed. The scanned flag is set by the first
 * non-empty detection and cleared by onResume, so the listener gets one result each time the
 * fragment is shown. setListener must be called before the surface exists, because permission and
 * start errors go straight to the listener.
 */
package michael.roy.whatsscan.barcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.ArrayList;
import java.util.List;

import michael.roy.whatsscan.camera.MICHAEL_ROY_WHATSSCAN_CameraSource;

/**
 * Shows the camera preview and reports the codes that it finds, once per scan: after a result no
 * frame is passed on until the fragment resumes.
 */
public class MICHAEL_ROY_WHATSSCAN_BarcodeReader extends Fragment implements SurfaceHolder.Callback, MICHAEL_ROY_WHATSSCAN_CameraSource.Listener {

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    private BarcodeReaderListener listener;
    private MICHAEL_ROY_WHATSSCAN_CameraSource camera;
    private SurfaceHolder holder;
    /**
     * True once a result has been handed on; onDetected drops every frame until onResume clears
     * it.
     */
    private boolean scanned;

    public void setListener(BarcodeReaderListener listener) {
        this.listener = listener;
    }

    public MICHAEL_ROY_WHATSSCAN_CameraSource getCamera() {
        return camera;
    }

    public void playBeep() {
        // Each call builds a new ToneGenerator on the music stream at volume 100 of 100 and plays
        // a 150 ms beep.
        new ToneGenerator(AudioManager.STREAM_MUSIC, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new camera source is bound to this fragment each time the view is created, and the
        // fragment is its detection listener.
        camera = new MICHAEL_ROY_WHATSSCAN_CameraSource(new BarcodeDetector.Builder(getActivity()).build(), this);
        SurfaceView preview = new SurfaceView(getActivity());
        // The camera is not started here, because the preview needs a holder and that only exists
        // once surfaceCreated runs.
        preview.getHolder().addCallback(this);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets the user scan again. A non-null holder means the surface outlived
        // the pause; otherwise surfaceCreated starts the camera later.
        scanned = false;
        if (holder != null) start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while paused; stop returns at once if the camera was never opened.
        camera.stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        camera.stop();
    }

    private void start() {
        // Without the camera permission the listener is told, and the camera is never opened.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener.onCameraPermissionDenied();
            return;
        }
        try {
            camera.start(holder);
        } catch (Exception e) {
            // stop releases a camera that opened but then failed, for example in
            // setPreviewDisplay, so a later start can open it again.
            camera.stop();
            listener.onScanError(e.getMessage());
        }
    }

    @Override
    public void onDetected(final SparseArray<Barcode> barcodes) {
        // The detector returns an empty array for frames with no code, and those must not use up
        // the single result.
        if (scanned || barcodes.size() == 0) return;
        scanned = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A single code goes to onScanned. Two or more are copied in key order into a list
                // for onScannedMultiple.
                if (barcodes.size() == 1) {
                    listener.onScanned(barcodes.valueAt(0));
                    return;
                }
                List<Barcode> list = new ArrayList<>();
                for (int i = 0; i < barcodes.size(); i++) list.add(barcodes.valueAt(i));
                listener.onScannedMultiple(list);
            }
        });
    }
}

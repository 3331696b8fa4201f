/*
 * Opens the default camera, shows its preview on a given surface and runs each preview frame
 * through a barcode detector, passing every result, empty or not, to one listener. start must run
 * before any frames arrive, because it records the preview size that frame decoding relies on.
 * stop removes the callback before it releases the camera. start and stop can alternate any number
 * of times.
 */
package michael.roy.whatsscan.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Previews the back camera on a surface and runs every preview frame through the barcode detector.
 */
public class MICHAEL_ROY_WHATSSCAN_CameraSource implements Camera.PreviewCallback {

    public interface Listener {
        void onDetected(SparseArray<Barcode> barcodes);
    }

    private final BarcodeDetector detector;
    private final Listener listener;
    private Camera camera;
    /**
     * Read in start; onPreviewFrame uses it as every frame's width and height, so it must match
     * the preview buffers.
     */
    private Camera.Size size;

    public MICHAEL_ROY_WHATSSCAN_CameraSource(BarcodeDetector detector, Listener listener) {
        this.detector = detector;
        this.listener = listener;
    }

    /** Throws when there is no back camera or it can't be opened. */
    public void start(SurfaceHolder holder) throws IOException {
        camera = Camera.open();
        // Camera.open returns null when there is no back camera. Throwing IOException lets the
        // caller treat this the same as a failure in setPreviewDisplay.
        if (camera == null) throw new IOException("No back camera");
        size = camera.getParameters().getPreviewSize();
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview frames are NV21 unless set otherwise.
        Frame frame = new Frame.Builder().setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21).build();
        // The detector runs on every frame, and its result goes to the listener even when it is
        // empty.
        listener.onDetected(detector.detect(frame));
    }

    public void stop() {
        if (camera == null) return;
        // The callback is removed first so that no frame reaches the detector while or after the
        // camera is released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        // Clearing the field makes a second stop a no-op and lets start open a fresh camera.
        camera = null;
    }
}

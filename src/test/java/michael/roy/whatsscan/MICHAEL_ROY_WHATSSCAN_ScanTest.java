/*
 * Robolectric tests that go from home to the scan screen and drive its camera by hand. openScan
 * starts the scan activity with the intent home sent and calls surfaceCreated directly, because no
 * real surface is ever created. frame then writes a picture into an NV21 buffer and pushes it
 * through the camera's preview callback, so it reaches the detector and the reader.
 */
package michael.roy.whatsscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import michael.roy.whatsscan.util.MICHAEL_ROY_WHATSSCAN_Constant;

@RunWith(RobolectricTestRunner.class)
public class MICHAEL_ROY_WHATSSCAN_ScanTest {
    private MICHAEL_ROY_WHATSSCAN_Scan scan;

    private void openScan() {
        MICHAEL_ROY_WHATSSCAN_Home home = Robolectric.setupActivity(MICHAEL_ROY_WHATSSCAN_Home.class);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ivqrscan).performClick();
        scan = Robolectric.buildActivity(MICHAEL_ROY_WHATSSCAN_Scan.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SurfaceView preview = (SurfaceView) scan.reader.getView();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /** The camera delivers an NV21 frame: the QR code of text, or plain grey for null. */
    private void frame(String text) throws Exception {
        // Reads CameraSource's private camera field by name, so renaming that field breaks these
        // tests.
        Camera camera = ReflectionHelpers.getField(scan.reader.getCamera(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size grey plane followed by half as many bytes of colour. For example, a
        // 640 by 480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 in every byte gives a flat mid-grey with neutral colour, a picture with no code in
        // it.
        Arrays.fill(nv21, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                // Only the grey plane is drawn, one byte per pixel: 0 for dark modules and 255 for
                // light ones, with the code scaled to the full preview size.
                for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    @Test
    public void aFrameWithACodeOpensTheResultOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers one camera so that Camera.open has one to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        openScan();
        frame(null);
        // A blank frame starts nothing and leaves the single result unused.
        assertNull(shadowOf(scan).getNextStartedActivity());
        frame("hello scan");
        assertEquals(MICHAEL_ROY_WHATSSCAN_ScanResult.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertEquals("hello scan", MICHAEL_ROY_WHATSSCAN_Constant.scanresult);
        frame("hello scan");
        // The same code a second time opens nothing, because the reader drops frames after its
        // first result.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void withoutTheCameraPermissionScanSaysSo() {
        openScan();
        // With no camera permission granted, the scan screen reports the problem in this toast.
        assertEquals("Something Wrong In michael.roy.whatsscan.camera", ShadowToast.getTextOfLatestToast());
    }
}

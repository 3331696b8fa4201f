// Stand-in for Google Mobile Vision's BarcodeDetector, which is not served: ZXing core decodes the
// frame's grey plane.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

public class BarcodeDetector {

    /** Every code found in the frame, keyed from 0; empty when there is none. */
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        int w = frame.getWidth(), h = frame.getHeight();
        PlanarYUVLuminanceSource grey = new PlanarYUVLuminanceSource(frame.getGrayscaleImageData().array(), w, h, 0, 0, w, h, false);
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(grey)));
            for (int i = 0; i < results.length; i++) {
                Barcode barcode = new Barcode();
                barcode.displayValue = results[i].getText();
                found.append(i, barcode);
            }
        } catch (NotFoundException e) {
            // No code in this frame.
        }
        return found;
    }

    public static class Builder {
        /**
         * Unlike the real builder, this stub ignores the context and offers no format options.
         */
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}

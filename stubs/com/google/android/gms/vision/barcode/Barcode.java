// Stand-in for Google Mobile Vision's Barcode, which is not served: one decoded code.
package com.google.android.gms.vision.barcode;

public class Barcode {
    /**
     * Unlike Mobile Vision's Barcode, only displayValue is kept.
     */
    public String displayValue;
}

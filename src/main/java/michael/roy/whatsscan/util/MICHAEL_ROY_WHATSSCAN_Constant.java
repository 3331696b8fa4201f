/*
 * Holds one static field that carries the scanned text from one screen to the next.
 */
package michael.roy.whatsscan.util;

public class MICHAEL_ROY_WHATSSCAN_Constant {
    // The last scanned text: Scan sets it, ScanResult reads it.
    public static String scanresult;
}

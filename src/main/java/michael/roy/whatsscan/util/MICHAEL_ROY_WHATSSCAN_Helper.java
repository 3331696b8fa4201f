/*
 * Static shortcuts for a short toast, a plain-text share chooser titled with the app name, and the
 * app's store page. share sends the store link as text and rate opens it for viewing; both get the
 * link from storePage, which builds it from the running package name.
 */
package michael.roy.whatsscan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import michael.roy.whatsscan.R;

public class MICHAEL_ROY_WHATSSCAN_Helper {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shareText(Context context, String text) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(i, context.getString(R.string.app_name)));
    }

    public static void share(Context context) {
        // With the app name "QR Scan and Web" this sends that name, a newline and the store link,
        // which is the exact text the home test expects.
        shareText(context, context.getString(R.string.app_name) + "\n" + storePage(context));
    }

    public static void rate(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(context))));
    }

    private static String storePage(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}

/*
 * Shows the scanned text held in the static Constant.scanresult and offers to open it in a browser
 * or share it. The value is written to the instance-state bundle under "scanresult" and read back
 * on recreation, so the text survives even if the static field was lost. Both the back key and the
 * back button handler start the home activity and then finish this one.
 */
package michael.roy.whatsscan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import michael.roy.whatsscan.util.MICHAEL_ROY_WHATSSCAN_Constant;
import michael.roy.whatsscan.util.MICHAEL_ROY_WHATSSCAN_Helper;

public class MICHAEL_ROY_WHATSSCAN_ScanResult extends AppCompatActivity {
    Context context;
    TextView header, tvresult;
    ImageView ivinshare, ivmore, ivurl;
    LinearLayout lbtm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before init copies the value into tvresult. On a first launch the bundle is
        // null and the value the scanner set is kept.
        if (savedInstanceState != null) MICHAEL_ROY_WHATSSCAN_Constant.scanresult = savedInstanceState.getString("scanresult");
        setContentView(R.layout.michael_roy_whatsscan_activity_scan_result);
        context = this;
        ivmore = findViewById(R.id.ivoption);
        header = findViewById(R.id.my_header_text);
        tvresult = findViewById(R.id.tvresult);
        lbtm = findViewById(R.id.linearbtm);
        ivurl = findViewById(R.id.ivurl);
        ivinshare = findViewById(R.id.ivinshare);
        forUI();
        init();
    }

    private void forUI() {
        // Full width (1080/1080), with a bar height of 183/1920 of the screen; on a
        // 1280-pixel-tall screen that is 1280*183/1920 = 122 pixels.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 1080 / 1080), (getResources().getDisplayMetrics().heightPixels * 183 / 1920));
        lbtm.setLayoutParams(param);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 263 / 1080), (getResources().getDisplayMetrics().heightPixels * 183 / 1920));
        // The url button's right margin and the share button's left margin face each other and
        // leave a gap of 60/1080 of the width between them; on a 1080-wide screen that is two
        // 263-pixel buttons 60 pixels apart.
        param2.setMargins(0, 0, (getResources().getDisplayMetrics().widthPixels * 30 / 1080), 0);
        ivurl.setLayoutParams(param2);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 263 / 1080), (getResources().getDisplayMetrics().heightPixels * 183 / 1920));
        param3.setMargins((getResources().getDisplayMetrics().widthPixels * 30 / 1080), 0, 0, 0);
        ivinshare.setLayoutParams(param3);
    }

    private void init() {
        header.setText(R.string.scanresult);
        ivmore.setVisibility(View.INVISIBLE);
        tvresult.setText(MICHAEL_ROY_WHATSSCAN_Constant.scanresult);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("scanresult", MICHAEL_ROY_WHATSSCAN_Constant.scanresult);
    }

    /**
     * scanresult must be non-null here, or contains throws before any intent is built.
     */
    public void url(View view) {

        // Matches anywhere in the text, not only at the start. Text without either marker is
        // appended, encoded, to the google string resource and opened instead. A link without a
        // scheme gets http://.
        if (MICHAEL_ROY_WHATSSCAN_Constant.scanresult.contains("https://") || MICHAEL_ROY_WHATSSCAN_Constant.scanresult.contains("www")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(MICHAEL_ROY_WHATSSCAN_Constant.scanresult);
            i.setData(uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
            startActivity(i);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Uri.encode percent-escapes spaces and reserved characters, so "hello world" is
            // appended as "hello%20world".
            i.setData(Uri.parse(getString(R.string.google) + Uri.encode(MICHAEL_ROY_WHATSSCAN_Constant.scanresult)));
            startActivity(i);
        }
    }

    public void share(View view) {

        // The shared text is this fixed line with the app name and a blank line, followed by the
        // scanned text.
        String share = "QrCode Result Scanned By " + getString(R.string.app_name)+",\n\n";

        MICHAEL_ROY_WHATSSCAN_Helper.shareText(context, share + MICHAEL_ROY_WHATSSCAN_Constant.scanresult);
    }

    public void back(View v) {

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Home is started before this activity finishes, so the task keeps a visible screen.
        // finish and super.onBackPressed both end this activity.
        Intent i = new Intent(context, MICHAEL_ROY_WHATSSCAN_Home.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        super.onBackPressed();
    }
}

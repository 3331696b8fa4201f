/*
 * Home screen that sizes its views to the screen, asks for runtime permissions at start, and opens
 * the scanner or web screen from its buttons. onCreate binds the views, then forUI sizes them as
 * fractions of a 1080×1920 reference layout, then checkPermissions runs. The popup window is
 * created last, so option can only run once onCreate has finished. option opens or closes a popup
 * menu anchored to emptyop, and the more icon shows its pressed image while the popup is open. A
 * denied permission finishes the activity, and back finishes it together with the activities below
 * it that share its affinity.
 */
package michael.roy.whatsscan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import michael.roy.whatsscan.util.MICHAEL_ROY_WHATSSCAN_Helper;
import michael.roy.whatsscan.util.MICHAEL_ROY_WHATSSCAN_RelativePopupWindow;

public class MICHAEL_ROY_WHATSSCAN_Home extends Activity
{
    Context context;
    ImageView ivmore,ivcode,ivqr,ivclone;
    /**
     * Created once in onCreate and reused by every option call, so isShowing reflects the popup
     * opened by an earlier tap.
     */
    MICHAEL_ROY_WHATSSCAN_RelativePopupWindow window;
    View emptyop;
    TextView tvc,tvci;
    /**
     * Sent with the permission request and compared in onRequestPermissionsResult, so results of
     * other requests are ignored.
     */
    int REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.michael_roy_whatsscan_activity_home);
        context = this;
        ivmore = findViewById(R.id.ivoption);
        ivcode = findViewById(R.id.ivcode);
        ivqr = findViewById(R.id.ivqrscan);
        ivclone = findViewById(R.id.ivclone);
        emptyop = findViewById(R.id.emptyop);
        tvc = findViewById(R.id.tvclone);
        tvci = findViewById(R.id.tvcloneinfo);
        forUI();
        checkPermissions();
        window = new MICHAEL_ROY_WHATSSCAN_RelativePopupWindow(context);

    }

    private void forUI()
    {
        // Each size is screen pixels times a numerator over 1080 (width) or 1920 (height), and
        // integer division truncates. On a 720×1280 screen ivcode becomes 720*518/1080 = 345 by
        // 1280*515/1920 = 343 pixels, the same share of the screen as at the reference size.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 518 / 1080), (getResources().getDisplayMetrics().heightPixels * 515 / 1920));
        param.gravity = Gravity.CENTER_HORIZONTAL;
        param.setMargins(0, (getResources().getDisplayMetrics().heightPixels * 170 / 1920), 0, 0);
        ivcode.setLayoutParams(param);

        LinearLayout.LayoutParams paramt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramt.gravity = Gravity.CENTER_HORIZONTAL;
        // Equal left and right margins keep the full-width text centred while keeping it away from
        // the edges.
        paramt.setMargins((getResources().getDisplayMetrics().widthPixels * 60 / 1080),(getResources().getDisplayMetrics().heightPixels * 220 / 1920), (getResources().getDisplayMetrics().widthPixels * 60 / 1080), 0);
        tvc.setLayoutParams(paramt);

        LinearLayout.LayoutParams paramt2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramt2.gravity = Gravity.CENTER_HORIZONTAL;
        paramt2.setMargins((getResources().getDisplayMetrics().widthPixels * 80 / 1080),(getResources().getDisplayMetrics().heightPixels * 60 / 1920), (getResources().getDisplayMetrics().widthPixels * 80 / 1080), 0);
        tvci.setLayoutParams(paramt2);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 690 / 1080), (getResources().getDisplayMetrics().heightPixels * 149 / 1920));
        param2.gravity = Gravity.CENTER_HORIZONTAL;
        param2.setMargins(0, (getResources().getDisplayMetrics().heightPixels * 100 / 1920), 0, 0);
        ivqr.setLayoutParams(param2);

        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 690 / 1080), (getResources().getDisplayMetrics().heightPixels * 149 / 1920));
        param3.gravity = Gravity.CENTER_HORIZONTAL;
        param3.setMargins(0, (getResources().getDisplayMetrics().heightPixels * 60 / 1920), 0, 0);
        ivclone.setLayoutParams(param3);

        LinearLayout.LayoutParams paramf = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 80 / 1080), (getResources().getDisplayMetrics().heightPixels * 100 / 1920));
        ivmore.setLayoutParams(paramf);
        ivmore.setPadding(0, (getResources().getDisplayMetrics().heightPixels * 30 / 1920), (getResources().getDisplayMetrics().widthPixels * 60 / 1080), 0);

        // A spacer two reference pixels wide that serves only as the popup's anchor view.
        LinearLayout.LayoutParams paramv = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 2 / 1080), (getResources().getDisplayMetrics().heightPixels * 100 / 1920));
        emptyop.setLayoutParams(paramv);
    }
    /**
     * Public with a single View parameter, the signature Android needs for a handler named in a
     * layout's onClick attribute.
     */
    public void qrscan(View view) {

        Intent i = new Intent(context, MICHAEL_ROY_WHATSSCAN_Scan.class);
        startActivity(i);

    }
    public void web(View view) {

        Intent i = new Intent(context, MICHAEL_ROY_WHATSSCAN_Web.class);
        startActivity(i);

    }

    /**
     * Acts as a toggle: a tap while the popup is open only dismisses it, and a tap while it is
     * closed builds and shows it.
     */
    public void option(View v) {

        if (!window.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated again on every open with a null root, so the layout params of its views are
            // set in code below.
            View view = inflater.inflate(R.layout.michael_roy_whatsscan_more_dialog, null, false);

            window.setContentView(view);
            window.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable let a tap outside the popup or the back key close
            // it, which also runs the dismiss listener set below.
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // setElevation exists only from API 21, so older devices show the popup without a
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setElevation(20);
            }

            LinearLayout lmore = view.findViewById(R.id.lmoremain);
            ImageView ivs = view.findViewById(R.id.ivshare);
            ImageView ivr = view.findViewById(R.id.ivrate);
            ImageView ivp = view.findViewById(R.id.ivprivacy);
            View v1 = view.findViewById(R.id.v1);
            View v2 = view.findViewById(R.id.v2);
            View v3 = view.findViewById(R.id.v3);
            View v4 = view.findViewById(R.id.v4);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 490 / 1080), (getResources().getDisplayMetrics().heightPixels * 400 / 1920));
            lmore.setLayoutParams(param);

            // One LayoutParams object is shared by all three icons, so any later change to param2
            // resizes all of them at once.
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 400 / 1080), (getResources().getDisplayMetrics().heightPixels * 70 / 1920));
            param2.gravity = Gravity.CENTER_HORIZONTAL;
            ivs.setLayoutParams(param2);
            ivr.setLayoutParams(param2);
            ivp.setLayoutParams(param2);

            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on each of the four spacer views splits lmore's spare space equally among
            // them.
            param3.weight = 1;
            v1.setLayoutParams(param3);
            v2.setLayoutParams(param3);
            v3.setLayoutParams(param3);
            v4.setLayoutParams(param3);


            ivs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MICHAEL_ROY_WHATSSCAN_Helper.share(context);
                    window.dismiss();
                }
            });
            ivr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MICHAEL_ROY_WHATSSCAN_Helper.rate(context);
                    window.dismiss();
                }
            });
            ivp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    window.dismiss();
                }
            });

            // The pressed image is set before showing, and the dismiss listener restores the
            // unpressed image however the popup closes: an item tap, an outside tap, or a second
            // tap on the more icon.
            ivmore.setImageResource(R.drawable.more_pressed);
            window.showOnAnchor(emptyop, 2, 1);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivmore.setImageResource(R.drawable.more_unpressed);
                }
            });

        } else window.dismiss();
    }

    private void checkPermissions() {
        // Below API 23, permissions are granted at install, so no request is made and onSuccess is
        // never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionArrays = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.CAMERA};
            requestPermissions(permissionArrays, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array means the request was cancelled, which finishes the activity just
        // as a single denial among the four does.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
                onSuccess();
            } else finish();
        }
    }

    /**
     * Called only when every requested permission was granted.
     */
    public void onSuccess()
    {

    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so back leaves the app rather than returning to an earlier screen.
        finishAffinity();
    }
}

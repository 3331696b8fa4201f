/*
 * Robolectric tests that launch the home screen and check its view sizes, its permission handling,
 * the more menu with its privacy, share and rate entries, the link to the clone screen, and back.
 * Every test launches through start(), which discards the activity started by the permission
 * request, so getNextStartedActivity later returns only what a click opened. The tests read the
 * home activity's window, emptyop and ivmore fields directly, so those fields must stay visible to
 * this package.
 */
package michael.roy.whatsscan;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Also the app's start on Robolectric: each test launches Home as a device would. */
@RunWith(RobolectricTestRunner.class)
public class MICHAEL_ROY_WHATSSCAN_HomeTest {
    /**
     * The same string that Helper builds from the package name, so it must change if the
     * application id changes.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=michael.roy.whatsscan";

    private MICHAEL_ROY_WHATSSCAN_Home start() {
        MICHAEL_ROY_WHATSSCAN_Home home = Robolectric.setupActivity(MICHAEL_ROY_WHATSSCAN_Home.class);
        // The permission request is started as an activity too.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void startSizesTheViewsAndNeedsEveryPermission() {
        MICHAEL_ROY_WHATSSCAN_Home home = start();
        DisplayMetrics screen = home.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams code = home.findViewById(R.id.ivcode).getLayoutParams();
        // The code image takes a share of the screen measured against 1080 by 1920. On a 320 by
        // 470 screen it would be 320*518/1080 = 153 wide and 470*515/1920 = 126 high, because
        // integer division rounds down.
        assertEquals(screen.widthPixels * 518 / 1080, code.width);
        assertEquals(screen.heightPixels * 515 / 1920, code.height);
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The request must list exactly these four permissions, in this order.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, INTERNET, CAMERA), Arrays.asList(request.requestedPermissions));
        // new int[4] holds only zeros, which is PERMISSION_GRANTED, so home stays open.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[4]);
        assertFalse(home.isFinishing());

        home = start();
        // A single denial (-1, PERMISSION_DENIED) in the last place is enough to finish home. The
        // earlier request code is reused, so home must always use the same code.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0, -1});
        assertTrue(home.isFinishing());
        home = start();
        // Empty result arrays, which Android sends when the request is interrupted, also finish
        // home.
        home.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreMenuOpensBelowTheButtonAndEachEntryCloses() {
        MICHAEL_ROY_WHATSSCAN_Home home = start();
        ImageView more = home.findViewById(R.id.ivoption);
        more.performClick();
        // The more button toggles: the first click shows the popup and switches to the pressed
        // icon, and the second hides it and restores the unpressed icon.
        assertTrue(home.window.isShowing());
        assertEquals(R.drawable.more_pressed, shadowOf(more.getDrawable()).getCreatedFromResId());
        int[] anchor = new int[2];
        home.emptyop.getLocationOnScreen(anchor);
        View popup = home.window.getContentView().getRootView();
        // The popup window's y must equal emptyop's bottom edge, so the menu opens directly below
        // that anchor with no vertical offset.
        assertEquals(anchor[1] + home.emptyop.getHeight(), ((WindowManager.LayoutParams) popup.getLayoutParams()).y);
        more.performClick();
        assertFalse(home.window.isShowing());
        assertEquals(R.drawable.more_unpressed, shadowOf(more.getDrawable()).getCreatedFromResId());

        // The privacy entry closes the menu but starts no activity.
        assertNull(click(home, R.id.ivprivacy));
        Intent chooser = click(home, R.id.ivshare);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("QR Scan and Web\n" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        // Rate opens a view intent whose data is the store link.
        assertEquals(STORE, click(home, R.id.ivrate).getDataString());
    }

    /**
     * Opens the menu, taps one entry, checks that the menu closed, and returns the activity that
     * entry started, or null if it started none.
     */
    private Intent click(MICHAEL_ROY_WHATSSCAN_Home home, int entry) {
        home.ivmore.performClick();
        home.window.getContentView().findViewById(entry).performClick();
        assertFalse(home.window.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void cloneLoadsTheWebClient() {
        MICHAEL_ROY_WHATSSCAN_Home home = start();
        home.findViewById(R.id.ivclone).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent from the clone click is passed to a new Web activity, which shows that home
        // starts that screen.
        WebView web = Robolectric.buildActivity(MICHAEL_ROY_WHATSSCAN_Web.class, intent).setup().get().findViewById(R.id.webview);
        assertEquals("https://web.whatsapp.com/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A user agent without "Mobile" is taken to mean a desktop browser.
        assertFalse(web.getSettings().getUserAgentString().contains("Mobile"));
    }

    @Test
    public void backFinishesHome() {
        MICHAEL_ROY_WHATSSCAN_Home home = start();
        home.onBackPressed();
        // Back on home closes it rather than going to another screen.
        assertTrue(home.isFinishing());
    }
}

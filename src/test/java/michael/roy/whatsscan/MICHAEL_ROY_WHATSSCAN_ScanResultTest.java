/*
 * Robolectric tests of the result screen, which reads its text from the shared static field. show
 * sets that field before launching, so each test fixes its input first. The tests check the title
 * and text, how the open button chooses between a link and a web search, that the text survives
 * saved state, the share text, and that back returns to home.
 */
package michael.roy.whatsscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import michael.roy.whatsscan.util.MICHAEL_ROY_WHATSSCAN_Constant;

@RunWith(RobolectricTestRunner.class)
public class MICHAEL_ROY_WHATSSCAN_ScanResultTest {

    private MICHAEL_ROY_WHATSSCAN_ScanResult show(String scanned) {
        MICHAEL_ROY_WHATSSCAN_Constant.scanresult = scanned;
        return Robolectric.setupActivity(MICHAEL_ROY_WHATSSCAN_ScanResult.class);
    }

    private Intent click(MICHAEL_ROY_WHATSSCAN_ScanResult result, int button) {
        result.findViewById(button).performClick();
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void showsTheScannedTextUnderItsTitle() {
        MICHAEL_ROY_WHATSSCAN_ScanResult result = show("hello");
        assertEquals("Scan Result", ((TextView) result.findViewById(R.id.my_header_text)).getText().toString());
        assertEquals("hello", ((TextView) result.findViewById(R.id.tvresult)).getText().toString());
        // The header's option icon is hidden on this screen.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.ivoption).getVisibility());
    }

    @Test
    public void openViewsLinksAndSearchesOtherText() {
        assertEquals("https://a.example/x", click(show("https://a.example/x"), R.id.ivurl).getDataString());
        assertEquals("http://www.a.example", click(show("www.a.example"), R.id.ivurl).getDataString());
        Intent search = click(show("fish & chips"), R.id.ivurl);
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // Any other text becomes a search query, percent-encoded with a space as %20 and & as %26.
        assertEquals("https://www.google.com/search?q=fish%20%26%20chips", search.getDataString());
        Bundle saved = new Bundle();
        // This state is saved while scanresult still holds the search text. The recreated screen
        // must still open the same search after the field has been cleared.
        Robolectric.buildActivity(MICHAEL_ROY_WHATSSCAN_ScanResult.class).setup().saveInstanceState(saved);
        MICHAEL_ROY_WHATSSCAN_Constant.scanresult = null;
        assertEquals(search.getData(), click(Robolectric.buildActivity(MICHAEL_ROY_WHATSSCAN_ScanResult.class).setup(saved).get(), R.id.ivurl).getData());
    }

    @Test
    public void shareSendsTheHeaderAndTheText() {
        Intent send = click(show("hello"), R.id.ivinshare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is a fixed header with the app name, a comma, a blank line and then the
        // scanned text.
        assertEquals("QrCode Result Scanned By QR Scan and Web,\n\nhello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensHomeInANewTask() {
        MICHAEL_ROY_WHATSSCAN_ScanResult result = show("hello");
        result.onBackPressed();
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(MICHAEL_ROY_WHATSSCAN_Home.class.getName(), home.getComponent().getClassName());
        // Home is started with only FLAG_ACTIVITY_NEW_TASK set, and the result screen finishes
        // itself.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(result.isFinishing());
    }
}

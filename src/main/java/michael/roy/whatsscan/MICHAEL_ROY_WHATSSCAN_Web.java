/*
 * Opens the messenger's web client in a WebView that is set up like a desktop browser, with the
 * page address taken from a string resource.
 */
package michael.roy.whatsscan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The clone screen: the messenger's web client in a WebView. The page shows its link code only to
 * desktop browsers, so the WebView presents itself as one.
 */
public class MICHAEL_ROY_WHATSSCAN_Web extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.michael_roy_whatsscan_activity_web);
        WebView web = findViewById(R.id.webview);
        WebSettings settings = web.getSettings();
        // All settings are applied before loadUrl, so the first request already carries this user
        // agent and the page's scripts can run and keep data in DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The string has no "Mobile" token, which is what the clone test checks to decide that the
        // WebView passes as a desktop browser.
        settings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36");
        // Keeps the page's own links inside this screen.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getString(R.string.web_url));
    }
}

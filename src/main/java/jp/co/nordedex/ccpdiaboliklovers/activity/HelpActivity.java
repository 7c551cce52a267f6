/*
 * Shows the help screen: it inflates the help layout, sets up the shared footer with the help tab
 * marked, and loads the page named by the help_url string into the WebView.
 */
package jp.co.nordedex.ccpdiaboliklovers.activity;

import android.os.Bundle;
import android.webkit.WebView;

import jp.co.nordedex.ccpdiaboliklovers.R;

/**
 * ヘルプ画面 Activity.
 *
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		createCommonArea(BaseActivity.TAG_HELP);

		// ヘルプページを表示
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(getString(R.string.help_url));
	}
}

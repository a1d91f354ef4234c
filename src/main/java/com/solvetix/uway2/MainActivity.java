package com.solvetix.uway2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvetix.uway2.data.Const;

public class MainActivity extends Activity {

	public static MainActivity act;
	public String link;
	public String pushType;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;

		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// FCMService reads it to hide data-only pushes on the chat page.
				Const.nowUrl = url;
			}
		});
		setContentView(webView);

		String url = pushLink(getIntent());
		webView.loadUrl(url != null ? url : Const.DOMAIN);
	}

	// A notification's tap reaches the running activity here (SINGLE_TOP).
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String url = pushLink(intent);
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Takes link and pushType from a push's intent; null when it carries no link.
	 */
	private String pushLink(Intent intent) {
		String url = intent.getStringExtra("link");
		if (url == null || url.equals("")) {
			return null;
		}
		link = url;
		pushType = intent.getStringExtra("pushType");
		return link;
	}
}

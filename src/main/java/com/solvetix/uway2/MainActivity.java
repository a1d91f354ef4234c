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

		String pushLink = pushLink(getIntent());
		webView.loadUrl(pushLink != null ? pushLink : Const.DOMAIN);
	}

	// A notification's tap reaches the running activity here (SINGLE_TOP).
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String pushLink = pushLink(intent);
		if (pushLink != null) {
			webView.loadUrl(pushLink);
		}
	}

	/**
	 * Takes link and pushType from a push's intent; null when it carries no link.
	 */
	private String pushLink(Intent intent) {
		String pushLink = intent.getStringExtra("link");
		if (pushLink == null || pushLink.equals("")) {
			return null;
		}
		link = pushLink;
		pushType = intent.getStringExtra("pushType");
		return link;
	}
}

/*
 * Tests NetAll's upload and Manager's request helpers against a local server that the JVM's proxy
 * settings put in front of server.example.
 */
package com.solvetix.uway2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;

import com.solvetix.uway2.data.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import example.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class NetAllTest {

	private ServerStandIn server;
	private final List<Integer> received = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			received.add(msg.what);
		}
	};

	// The shortest subclass: the tests call Manager's requests themselves.
	private static class Call extends Manager {
		Call() {
			super(null);
		}

		protected String send() {
			return null;
		}

		public void run() {
		}
	}

	@Before
	public void startServer() throws Exception {
		server = new ServerStandIn();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private HashMap<String, String> image() {
		HashMap<String, String> data = new HashMap<>();
		data.put("stKey", "k7");
		// The value holds + and /, which reach the server intact only if the request form-encodes
		// them, because the server URL-decodes each field.
		data.put("bitmap", "iVBOR+/w==");
		return data;
	}

	@Test
	public void uploadsThePushImageWithTheSessionCookie() throws InterruptedException {
		CookieManager.getInstance().setCookie(Const.DOMAIN, "PHPSESSID=abc");
		new NetAll(Const.UPDATE_PUSH_IMG, image(), handler).start();
		// start runs the upload on another thread, so the loop polls: up to 100 rounds of 50 ms,
		// five seconds in all, each idling the main looper so that a posted message reaches the
		// handler.
		for (int i = 0; i < 100 && received.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(Arrays.asList(Const.UPDATE_PUSH_IMG), received);
		assertEquals("iVBOR+/w==", server.images.get("k7"));
		assertEquals("PHPSESSID=abc", server.lastCookie);
		assertTrue("the session cookie goes over TLS", server.lastSecure);
	}

	@Test
	public void getAndBodylessPostAnswerLineByLine() {
		// The server ends each answer line with CR LF, while the expected text has single
		// newlines, so sendHttpGet reads the answer line by line.
		assertEquals("GET\n/page.php\nq=1\n", new Call().sendHttpGet("http://server.example/page.php?q=1"));
		assertEquals("POST\n/logout.php\n", new Call().sendHttpPost3("http://server.example/logout.php"));
	}

	@Test
	public void encodesValuesAndJoinsPairsWithAmpersands() throws Exception {
		LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
		parameters.put("q", "a b&c");
		parameters.put("n", "1");
		// Values are URL-encoded, so a b&c becomes a+b%26c, and pairs are joined in map order,
		// which the LinkedHashMap fixes.
		assertEquals("q=a+b%26c&n=1", new Call().buildParameters(parameters));
		assertEquals("", new Call().buildParameters(null));
	}

	@Test
	public void noAnswerGivesNullAndNoMessage() {
		// Stopping the server leaves the proxy properties pointing at closed ports, so each
		// connection fails.
		server.stop();
		assertNull(new Call().sendHttpGet("http://server.example/page.php"));
		new NetAll(Const.UPDATE_PUSH_IMG, image(), handler).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(received.isEmpty());
	}
}

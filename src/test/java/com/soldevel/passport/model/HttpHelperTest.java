/*
 * Tests HttpHelper's post, get and getWithString against a local echo server that answers every
 * request with a JSON object of its method, query and body. One test checks the echoed answers;
 * the other stops the server first and expects empty results rather than an exception.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	/** Answers each request with its method, query and body. */
	private static HttpServer echo() throws Exception {
		// Port 0 lets the system choose a free port, which the tests read back with
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			// getQuery() is null when the URL has no query, and %s writes that as the text "null",
			// as the POST assertion expects.
			String text = String.format("{\"method\":\"%s\",\"query\":\"%s\",\"body\":\"%s\"}",
					exchange.getRequestMethod(), exchange.getRequestURI().getQuery(), body);
			byte[] out = text.getBytes("UTF-8");
			// The length sent is the UTF-8 byte count, so the client reads exactly the JSON
			// written below.
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		return server;
	}

	@Test
	public void postsAFormAndGetsAQuery() throws Exception {
		HttpServer server = echo();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
		try {
			assertEquals("{\"method\":\"POST\",\"query\":\"null\",\"body\":\"a=1&b=2\"}",
					HttpHelper.post(url, "a=1&b=2").toString());
			assertEquals("GET", HttpHelper.get(url + "?x=y").getString("method"));
			// The echoed query is "x=y"; substring(2) drops "x=" and leaves "y".
			assertEquals("y", HttpHelper.get(url + "?x=y").getString("query").substring(2));
			// getWithString returns the raw text, and a GET sends an empty body, hence "body":"".
			assertEquals("{\"method\":\"GET\",\"query\":\"q\",\"body\":\"\"}", HttpHelper.getWithString(url + "?q"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aServerThatIsDownGivesEmptyAnswers() throws Exception {
		HttpServer server = echo();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
		// Stopped before any call, so the port refuses connections and each helper must give its
		// empty answer.
		server.stop(0);
		assertEquals(0, HttpHelper.post(url, "a=1").length());
		assertEquals(0, HttpHelper.get(url).length());
		assertEquals("", HttpHelper.getWithString(url));
	}
}

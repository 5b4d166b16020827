/*
 * Runs GetContent.main end to end against a local HTTP server that answers asset queries from an
 * in-memory map, then parses what main printed to System.out as JSON. The first test checks that
 * the page is cleaned: template and URL are gone, links are made relative, paragraph attributes
 * are stripped, and the banner reference is replaced by the fields of the media asset it names.
 * The second test checks the output for an unknown asset and for too few arguments.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class GetContentTest {

	/**
	 * Keyed by the query from "c=" onward, for example "c=Page&cid=1", which is exactly what the
	 * handler cuts out of each request.
	 */
	private final Map<String, String> assets = new HashMap<String, String>();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		assets.put("c=Page&cid=1", "{\"name\":[\"Business\"],\"template\":[\"Layout\"],"
				+ "\"LandingPage\":\"Page:1435201282086\",\"URL\":\"https://content.example/business\","
				+ "\"body\":\"<p paraid=\\\"1\\\" paraeid=\\\"{a1}\\\"><a href=\\\"https://content.example/api/covers\\\">x</a></p>\","
				+ "\"tags\":[\"trade\",\"export\"],\"banner\":[\"AT_Media_C:2\"]}");
		assets.put("c=AT_Media_C&cid=2", "{\"API.URL\":\"https://content.example/b.png\",\"Dimension\":[\"1x1\"]}");
		// Port 0 lets the system choose a free port, which the tests read back through
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sites/Satellite", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// indexOf finds the '&' and +1 skips it, so "pagename=X&c=Page&cid=1" gives the key
			// "c=Page&cid=1"; with no "&c=" it gives -1 + 1 = 0 and the whole query is used as the
			// key.
			String asset = assets.get(query.substring(query.indexOf("&c=") + 1));
			byte[] body = (asset == null ? "" : asset).getBytes(StandardCharsets.UTF_8);
			// An unknown key gets a 404 with an empty body, which is the case the second test
			// relies on.
			exchange.sendResponseHeaders(asset == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Swaps System.out for a buffer so main's output can be read, and restores it in finally even
	 * if main throws.
	 */
	private String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			GetContent.main(args);
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}

	@Test
	public void printsCleanedPageWithNestedAsset() {
		JSONObject page = new JSONObject(run("Page", "1", "http://127.0.0.1:" + server.getAddress().getPort()));

		assertFalse(page.has("template"));
		assertEquals("Business", page.getString("name"));
		assertEquals("/business", page.getString("LandingPage"));
		assertEquals("/business", page.getString("LinkUrl"));
		assertFalse(page.has("URL"));
		assertEquals("<p><a href=\"/covers\">x</a></p>", page.getString("body"));
		assertEquals(2, page.getJSONArray("tags").length());
		JSONObject banner = page.getJSONObject("banner");
		assertEquals("https://content.example/b.png", banner.getString("ImageURL"));
		assertFalse(banner.has("Dimension"));
	}

	@Test
	public void printsEmptyObjectForMissingAssetAndUsageForTooFewArguments() {
		String printed = run("Page", "404", "http://127.0.0.1:" + server.getAddress().getPort());
		// endsWith allows other lines to be printed before the empty object.
		assertTrue(printed, printed.endsWith("{}"));
		// With a single argument, main prints its usage text instead of fetching anything.
		assertTrue(run("Page").startsWith("To run this code"));
	}
}

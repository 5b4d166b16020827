/*
 * Fetches one content asset as JSON from an export endpoint, rewrites its fields and prints the
 * result. main sets the endpoint base from the arguments and then calls callService with an asset
 * type and id. callService drops excluded keys, maps page ids to site paths, renames URL fields,
 * cleans body HTML and passes each value to populateValues. populateValues calls callService again
 * for values that reference other assets, so referenced assets are embedded as nested JSON
 * objects. BASE_URL, EXCLUDE_ATTRIBUTE and pageMap are static state shared by every call, and
 * BASE_URL must be set before the first request.
 */
package com.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class GetContent {

	/**
	 * Default endpoint; main replaces it when a third argument is given.
	 */
	private static String BASE_URL = "https://content.example/sites/Satellite?pagename=Common/ExportAssetData";

	/**
	 * Any top-level key found in this list is skipped by callService and never reaches the output.
	 */
	private static List<String> EXCLUDE_ATTRIBUTE = new ArrayList<String>();

	/**
	 * A string value equal to a key here is replaced by its path, so "Page:1435201282086" is
	 * output as "/business".
	 */
	public static Map<String, String> pageMap;
	static {
		EXCLUDE_ATTRIBUTE.add("subtype");
		EXCLUDE_ATTRIBUTE.add("template");
		EXCLUDE_ATTRIBUTE.add("Dimension");
		EXCLUDE_ATTRIBUTE.add("Dimension-parent");
		EXCLUDE_ATTRIBUTE.add("category");
		EXCLUDE_ATTRIBUTE.add("SPTParent");
		EXCLUDE_ATTRIBUTE.add("SPTRank");
		EXCLUDE_ATTRIBUTE.add("SPTNCode");
		EXCLUDE_ATTRIBUTE.add("blobfield");
		EXCLUDE_ATTRIBUTE.add("sites_default_url,");
		EXCLUDE_ATTRIBUTE.add("blobfield");
		EXCLUDE_ATTRIBUTE.add("ContentNode");
		EXCLUDE_ATTRIBUTE.add("SiteNode");
		EXCLUDE_ATTRIBUTE.add("sites_default_url");
		EXCLUDE_ATTRIBUTE.add("NonLandingPage");

		pageMap = new HashMap<String, String>();
		pageMap.put("Page:1435201279479", "/");
		pageMap.put("Page:1435201282086", "/business");
		pageMap.put("Page:1435202094070", "/developer");
		pageMap.put("Page:1435202094414", "/api-store");
		pageMap.put("Page:1435202096513", "/about-us");
		pageMap.put("Page:1435202095564", "/buyers");
		pageMap.put("Page:1435202095676", "/covers");
		pageMap.put("Page:1435202096055", "/policy");
		pageMap.put("Page:1435206374437", "/non-payments");
		pageMap.put("Page:1435202096734", "/contact");
		pageMap.put("Page:1435221572825", "/register-now");

	}

	public static void main(String[] args) {

		// With exactly two arguments the run continues, and args[2] below throws, which keeps the
		// default BASE_URL.
		if (args == null || args.length < 2) {
			System.out.println("To run this code you need 3 arugment Assettype , Assetid and Base Domain ");
			System.out.println("Try running using java GetContent Page 1435201279479 https://content.example ");
			return;
		}

		String c = args[0];
		String cid = args[1];

		try {
			BASE_URL = args[2] + "/sites/Satellite?pagename=Common/ExportAssetData";
		} catch (ArrayIndexOutOfBoundsException ae) {

			System.out.println("Domain is not provided, falling back to Delivery Domain https:content.example");

		}

		JSONObject pageObject = callService(c, cid);

		System.out.println(pageObject);
	}

	public static String removeAttributes(String content) {
		Document doc = Jsoup.parse(content);
		for (Element ele : doc.getElementsByTag("p")) {
			ele.removeAttr("paraeid");
			ele.removeAttr("paraid");
		}

		return doc.body().html();
	}

	public static JSONObject callService(String c, String cid) {
		try {
			final JSONObject pageObject = new JSONObject();
			// Type and id are appended without URL encoding.
			URL url = new URL(BASE_URL + "&c=" + c + "&cid=" + cid);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			con.connect();
			InputStream inputStream = con.getInputStream();
			String text = new BufferedReader(
					new InputStreamReader(inputStream, StandardCharsets.UTF_8)).lines()
							.collect(Collectors.joining("\n"));
			inputStream.close();
			final JSONObject jobj = new JSONObject(text);

			// Each top-level key is handled once; keys whose value is neither a string nor an
			// array are dropped.
			jobj.keys().forEachRemaining(key -> {

				if (!EXCLUDE_ATTRIBUTE.contains(key)) {
					Object value = jobj.get(key);
					if (value instanceof String) {
						if (pageMap.containsKey(value)) {
							value = pageMap.get(value);
						}

						// The swap only happens if LandingPage was already put by an earlier key
						// in this loop; it then replaces the URL value under the name LinkUrl.
						if (StringUtils.equalsIgnoreCase(key, "URL") && pageObject.has("LandingPage")) {
							key = "LinkUrl";
							value = pageObject.getString("LandingPage");
						}

						if (StringUtils.equalsIgnoreCase(key, "API.URL")) {
							key = "ImageURL";
						}

						// Matches any key containing "body" in any case, not just a key named
						// body.
						if (StringUtils.containsIgnoreCase(key, "body")) {
							// cleaning old urls
							value = StringUtils.replace(value.toString(), "https://content.example/api", "");
							// removing paraEids
							value = removeAttributes(value.toString());
						}

						populateValues(key, value.toString(), pageObject);
					} else if (value instanceof JSONArray) {
						JSONArray newvalue = (JSONArray) value;
						// An array of one element is unwrapped to a single value, so ["x"] becomes
						// "x"; an empty or longer array stays an array of resolved values.
						if (newvalue.length() != 1) {

							// special condition when array length is other than one
							JSONArray jarr = new JSONArray();
							for (int i = 0; i < newvalue.length(); i++) {
								// A non-string element throws here, and the outer catch then turns
								// the whole asset into an empty object.
								String finalValue = newvalue.getString(i);
								populateValues(key, finalValue, jarr);

							}
							pageObject.put(key, jarr);
							// Returning leaves only this lambda call, so the loop moves on to the
							// next key.
							return;
						} else {
							// normal condition, where array has one value
							String finalValue = newvalue.getString(0);
							populateValues(key, finalValue, pageObject);
						}
					}
				}
			});

			return pageObject;
		} catch (Exception e) {
			// Any failure, including in a nested call, yields an empty JSONObject, which a parent
			// asset then embeds as {}.
			System.out.println(e.toString());
		}
		return new JSONObject();

	}

	/**
	 * The target is either a JSONObject, which gets the value under key, or a JSONArray, to which
	 * the value is appended.
	 */
	public static void populateValues(String key, String value, Object pageObject) {
		if (pageObject instanceof JSONObject) {
			if (StringUtils.startsWith(value, "AT_C:")
					|| StringUtils.startsWith(value, "AT_Media_C:")) {
				// For "AT_C:123" the type is "AT_C" and the id is "123", which are fetched and
				// embedded as a nested object.
				String newC = StringUtils.substringBefore(value, ":");
				String newCid = StringUtils.substringAfter(value, ":");
				((JSONObject) pageObject).put(key, callService(newC, newCid));
			} else {
				((JSONObject) pageObject).put(key, value);
			}
		} else {
			if (StringUtils.startsWith(value, "AT_C:")
					|| StringUtils.startsWith(value, "AT_Media_C:")) {
				String newC = StringUtils.substringBefore(value, ":");
				String newCid = StringUtils.substringAfter(value, ":");
				((JSONArray) pageObject).put(callService(newC, newCid));
			} else {
				((JSONArray) pageObject).put(value);
			}
		}
	}

}

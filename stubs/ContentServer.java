// Stand-in for the content server that GetContent reads: the real server can't be reached here.
// It answers /sites/Satellite?pagename=Common/ExportAssetData&c=<assetType>&cid=<assetId> with the
// JSON stored in <folder>/<assetType>/<assetId>.json, and 404 where there is none.
// Start: java stubs/ContentServer.java <port> <folder>

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class ContentServer {

	public static void main(String[] args) throws Exception {
		Path folder = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/sites/Satellite", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
			}
			Path file = folder.resolve(query.get("c") + "/" + query.get("cid") + ".json");
			boolean found = "Common/ExportAssetData".equals(query.get("pagename")) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Content server stand-in on http://127.0.0.1:" + args[0] + " serving " + folder);
	}
}

package com.lorrodor.stubserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company's web service "hyapp_yft" (and the map provider's place search, which
 * reaches it through the http proxy setting). Each service method is answered by a handler that
 * one of the *Service classes registers, working over the in-memory Store and the seed data in
 * stubs/data. Images are served from the seed data and from the uploaded files.
 *
 * Start: java com.lorrodor.stubserver.StubServer [port] (default 8088).
 */
public class StubServer extends NanoHTTPD {

	/** A service method or a path: gets the request's parameters and uploaded files, returns the reply body. */
	public interface Handler {
		String handle(Map<String, String> params, Map<String, File> files) throws Exception;
	}

	private static final Map<String, Handler> handlers = new HashMap<String, Handler>();

	static {
		AccountService.register();
		MapService.register();
		ChargeService.register();
		CarWalletService.register();
		FuelService.register();
		ParkingService.register();
	}

	/** A web service method, reached at /hyapp_yft.asmx/NAME, or a path such as /place/v2/search. */
	public static void register(String methodOrPath, Handler handler) {
		handlers.put(methodOrPath, handler);
	}

	public StubServer(int port) {
		super("127.0.0.1", port);
	}

	@Override
	public Response serve(IHTTPSession session) {
		String path = session.getUri();
		if (path.startsWith("http://") || path.startsWith("https://")) {
			// a proxied request names the whole URL
			int slash = path.indexOf('/', path.indexOf("//") + 2);
			path = slash < 0 ? "/" : path.substring(slash);
		}
		path = path.replaceAll("/+", "/");
		try {
			Map<String, String> tmp = new HashMap<String, String>();
			if (Method.POST.equals(session.getMethod()) || Method.PUT.equals(session.getMethod())) {
				session.parseBody(tmp);
			}
			Map<String, String> params = new HashMap<String, String>();
			for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
				params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
			}
			Map<String, File> files = new HashMap<String, File>();
			for (Map.Entry<String, String> e : tmp.entrySet()) {
				if (!"postData".equals(e.getKey())) {
					files.put(e.getKey(), new File(e.getValue()));
				}
			}
			String name = path.contains(".asmx/") ? path.substring(path.indexOf(".asmx/") + 6) : path;
			Handler handler = handlers.get(name);
			if (handler != null) {
				String body = handler.handle(params, files);
				return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", body);
			}
			byte[] file = Store.file(path);
			if (file != null) {
				return newFixedLengthResponse(Response.Status.OK, path.endsWith(".png") ? "image/png" : "image/jpeg",
						new ByteArrayInputStream(file), file.length);
			}
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found: " + path);
		} catch (Exception e) {
			e.printStackTrace();
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		new StubServer(port).start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
		System.out.println("stub server on http://127.0.0.1:" + port + "/");
		Thread.currentThread().join();
	}


}

/*
 * Stand-in for the app's REST server (restcall/user, coupin, stores, reward, comments), which
 * can't be had. A small working replacement on the JDK's HTTP server: it listens on 127.0.0.1,
 * keeps its state in memory, seeded at start from stubs/data/seed.json (tables and columns as in
 * constants/AppConstants), and logs one line per request.
 * Start (see README.md): mvn -q test-compile exec:java@server
 */
package restserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestServer {

	/** An answer with an HTTP error status. */
	static class Refused extends Exception {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final JSONObject db;

	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	private int nextId = 100;

	private HttpServer server;

	public RestServer(File dataDir) throws IOException, JSONException {
		db = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()),
				StandardCharsets.UTF_8));
		for (JSONObject merchant : rows("merchant")) {
			images.put("logo" + merchant.getString("idmerchant"),
					Files.readAllBytes(new File(dataDir, merchant.getString("logo")).toPath()));
		}
		for (JSONObject reward : rows("rewardpointdetails")) {
			images.put("bill" + reward.getString("idrewardpointdetails"),
					Files.readAllBytes(new File(dataDir, reward.getString("billimage")).toPath()));
		}
	}

	/** Starts listening on 127.0.0.1; port 0 takes a free one. Returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/restcall/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		RestServer restServer = new RestServer(new File(args.length > 1 ? args[1] : "stubs/data"));
		int port = restServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("REST server stand-in at http://127.0.0.1:" + port);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json";
		try {
			Map<String, Object> params = params(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"))
						.startsWith("application/x-www-form-urlencoded")) {
					params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				} else {
					multipart(exchange, params);
				}
			}
			Object result;
			synchronized (this) {
				result = route(exchange.getRequestURI().getPath().substring("/restcall/".length()), params);
			}
			if (result instanceof byte[]) {
				body = (byte[]) result;
				type = "image/png";
			} else {
				body = result.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Refused refused) {
			status = refused.status;
			body = refused.getMessage().getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		} catch (Exception e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
	}

	private Object route(String path, Map<String, Object> p) throws Refused, JSONException {
		switch (path) {
		case "user/login":
			return login(p);
		case "user/signup":
			return signUp(p);
		case "user/getUserDetails": {
			JSONObject user = user(p);
			JSONObject details = new JSONObject();
			for (String column : new String[] { "iduserinfo", "emailaddress", "username", "displayname",
					"gender", "pincode", "usertype" }) {
				details.put(column, user.getString(column));
			}
			return details;
		}
		case "user/updategender":
			user(p).put("gender", text(p, "gender"));
			return "0";
		case "user/updatepincode":
			user(p).put("pincode", text(p, "pincode"));
			return "0";
		case "user/getFavProducts": {
			JSONArray products = new JSONArray();
			for (JSONObject row : rowsOf("userfavproducts", user(p))) {
				products.put(row.getString("productname"));
			}
			return products;
		}
		case "user/addFavProduct":
			insert("userfavproducts", "iduserfavproducts", "userid", user(p).getString("iduserinfo"),
					"productname", text(p, "productname"));
			return "0";
		case "coupin/getOnlineCoupins":
			return coupons("merchanttype", "1");
		case "coupin/getStoreCoupins":
			return coupons("merchanttype", "2");
		case "coupin/getCoupinsByProduct":
			return coupons("coupinproducttype", text(p, "coupinproducttype"));
		case "coupin/getCouponsByMerchant":
			return coupons("merchantid", text(p, "idmerchant"));
		case "coupin/searchCoupons":
			return coupons(null, text(p, "text").toLowerCase());
		case "coupin/getCouponCategories": {
			Set<String> categories = new LinkedHashSet<String>();
			for (JSONObject coupon : rows("coupininfo")) {
				categories.add(coupon.getString("coupinproducttype"));
			}
			return new JSONArray(categories);
		}
		case "stores/markFavorite":
			favorite(p, true);
			return "0";
		case "stores/unmarkFavorite":
			favorite(p, false);
			return "0";
		case "stores/getFavoriteStores": {
			JSONArray stores = new JSONArray();
			for (JSONObject row : rowsOf("promotions", user(p))) {
				JSONObject merchant = find("merchant", "idmerchant", row.getString("merchantid"));
				stores.put(new JSONObject().put("favorite", "true").put("idmerchant", merchant.getString("idmerchant"))
						.put("phoneno", merchant.getString("phoneno")).put("merchantname", merchant.getString("merchantname"))
						.put("merchanttype", merchant.getString("merchanttype")));
			}
			return stores;
		}
		case "stores/getStoreDetails": {
			JSONObject coupon = found(find("coupininfo", "idcoupininfo", text(p, "idcoupininfo")), "No such coupon");
			JSONArray stores = new JSONArray();
			for (JSONObject store : rows("storeinfo")) {
				if (store.getString("merchant_id").equals(coupon.getString("merchantid"))) {
					stores.put(new JSONObject(store.toString()).put("cityname",
							find("city_info", "idcity_info", store.getString("cityid")).getString("cityname")));
				}
			}
			return stores;
		}
		case "stores/getMerchantImage":
			return found(images.get("logo" + text(p, "idmerchant")), "No such image");
		case "stores/uploadImage":
			found(find("merchant", "idmerchant", text(p, "idmerchant")), "No such merchant");
			images.put("logo" + text(p, "idmerchant"), file(p));
			return "0";
		case "reward/uploadRewardImage": {
			JSONObject reward = insert("rewardpointdetails", "idrewardpointdetails", "userid",
					user(p).getString("iduserinfo"), "rewardamount", "0", "status", "Pending", "billimage", "upload");
			images.put("bill" + reward.getString("idrewardpointdetails"), file(p));
			return "0";
		}
		case "reward/getRewardDetails": {
			JSONArray rewards = new JSONArray();
			for (JSONObject row : rowsOf("rewardpointdetails", user(p))) {
				rewards.put(new JSONObject().put("idrewardpoint", row.getString("idrewardpointdetails"))
						.put("rewardamount", row.getString("rewardamount")).put("status", row.getString("status")));
			}
			return rewards;
		}
		case "reward/getRewardImage":
			return found(images.get("bill" + text(p, "idrewardpointdetails")), "No such image");
		case "reward/getRedeemDetails": {
			JSONObject user = user(p);
			return new JSONObject().put("responseCode", "0").put("rewardamount", String.valueOf(available(user)))
					.put("isRedeemRequestPending", String.valueOf(pending(user)));
		}
		case "reward/redeemrewardpointrequest": {
			JSONObject user = user(p);
			if (!pending(user)) {
				insert("rewardredeemrequest", "idrewardredeemrequest", "userid", user.getString("iduserinfo"),
						"status", "Pending", "rewardpoints", String.valueOf(available(user)), "date",
						new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
			}
			return "0";
		}
		case "comments/getComments": {
			JSONArray comments = new JSONArray();
			for (JSONObject row : rows("usercomments")) {
				if (row.getString("coupinid").equals(text(p, "coupinid"))) {
					JSONObject writer = find("userinfo", "iduserinfo", row.getString("userid"));
					comments.put(new JSONObject(row.toString()).put("username", writer.getString("username")));
				}
			}
			return comments;
		}
		default:
			throw new Refused(404, "No such call");
		}
	}

	private JSONObject login(Map<String, Object> p) throws JSONException {
		JSONObject user = find("userinfo", "username", text(p, "username"));
		boolean ok = user != null && "1".equals(text(p, "usertype"))
				&& user.getString("password").equals(text(p, "password"));
		return new JSONObject().put("responseCode", ok ? "0" : "-1")
				.put("displayName", ok ? user.getString("displayname") : "")
				.put("username", ok ? user.getString("username") : "")
				.put("rewardamount", ok ? String.valueOf(available(user)) : "0")
				.put("isRedeemRequestPending", String.valueOf(ok && pending(user)));
	}

	/**
	 * An e-mail sign-up (usertype 1) with a taken user name is refused; a Google or Facebook
	 * sign-up of a known e-mail answers that user.
	 */
	private JSONObject signUp(Map<String, Object> p) throws Refused, JSONException {
		String username = text(p, "username");
		String userType = text(p, "usertype");
		JSONObject user = find("userinfo", "username", username);
		if ("1".equals(userType)) {
			if (user != null) {
				throw new Refused(409, "User name taken");
			}
		} else if (user == null) {
			user = find("userinfo", "emailaddress", text(p, "emailaddress"));
		}
		if (user == null) {
			String displayName = "".equals(text(p, "displayname")) ? username : text(p, "displayname");
			user = insert("userinfo", "iduserinfo", "username", username, "password", text(p, "password"),
					"displayname", displayName, "emailaddress", text(p, "emailaddress"), "usertype", userType,
					"gender", "", "pincode", "", "firstname", text(p, "firstname"), "lastname",
					text(p, "lastname"), "dateofbirth", text(p, "dateofbirth"));
		}
		return new JSONObject().put("displayName", user.getString("displayname")).put("username",
				user.getString("username"));
	}

	private JSONArray coupons(String column, String value) throws JSONException {
		JSONArray coupons = new JSONArray();
		for (JSONObject coupon : rows("coupininfo")) {
			JSONObject merchant = find("merchant", "idmerchant", coupon.getString("merchantid"));
			boolean match = column == null
					? (coupon.getString("coupintext") + "\n" + merchant.getString("merchantname") + "\n"
							+ coupon.getString("coupinproducttype")).toLowerCase().contains(value)
					: value.equals(coupon.has(column) ? coupon.getString(column) : merchant.getString(column));
			if (match) {
				coupons.put(new JSONObject().put("_coupinId", coupon.getString("idcoupininfo"))
						.put("_merchantId", merchant.getString("idmerchant"))
						.put("_merchantName", merchant.getString("merchantname"))
						.put("coupinCode", coupon.getString("coupincode"))
						.put("coupinProductType", coupon.getString("coupinproducttype"))
						.put("coupinText", coupon.getString("coupintext"))
						.put("coupinValidity", coupon.getString("validitytime"))
						.put("endsOn", coupon.getString("coupinendsdate"))
						.put("publishDate", coupon.getString("publishdate"))
						.put("redirectUrl", coupon.getString("redirecturl")));
			}
		}
		return coupons;
	}

	private void favorite(Map<String, Object> p, boolean mark) throws Refused, JSONException {
		String userId = user(p).getString("iduserinfo");
		String merchantId = found(find("merchant", "idmerchant", text(p, "idmerchant")), "No such merchant")
				.getString("idmerchant");
		JSONArray table = db.getJSONArray("promotions");
		for (int i = table.length() - 1; i >= 0; i--) {
			JSONObject row = table.getJSONObject(i);
			if (row.getString("userid").equals(userId) && row.getString("merchantid").equals(merchantId)) {
				table.remove(i);
			}
		}
		if (mark) {
			insert("promotions", "idpromotions", "merchantid", merchantId, "userid", userId);
		}
	}

	/** Approved points not yet redeemed. */
	private int available(JSONObject user) throws JSONException {
		int points = 0;
		for (JSONObject row : rowsOf("rewardpointdetails", user)) {
			if ("Approved".equals(row.getString("status"))) {
				points += Integer.parseInt(row.getString("rewardamount"));
			}
		}
		for (JSONObject row : rowsOf("rewardredeemrequest", user)) {
			if ("Redeemed".equals(row.getString("status"))) {
				points -= Integer.parseInt(row.getString("rewardpoints"));
			}
		}
		return points;
	}

	private boolean pending(JSONObject user) throws JSONException {
		for (JSONObject row : rowsOf("rewardredeemrequest", user)) {
			if ("Pending".equals(row.getString("status"))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject user(Map<String, Object> p) throws Refused, JSONException {
		return found(find("userinfo", "username", text(p, "username")), "No such user");
	}

	private static <T> T found(T value, String message) throws Refused {
		if (value == null) {
			throw new Refused(404, message);
		}
		return value;
	}

	private List<JSONObject> rows(String table) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray array = db.getJSONArray(table);
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}

	/** The rows of a table that belong to the user (its userid column). */
	private List<JSONObject> rowsOf(String table, JSONObject user) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table)) {
			if (row.getString("userid").equals(user.getString("iduserinfo"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private JSONObject find(String table, String column, String value) throws JSONException {
		for (JSONObject row : rows(table)) {
			if (row.getString(column).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row with a new id in idColumn and the given column, value pairs. */
	private JSONObject insert(String table, String idColumn, String... columnsAndValues) throws JSONException {
		JSONObject row = new JSONObject().put(idColumn, String.valueOf(nextId++));
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			row.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		db.getJSONArray(table).put(row);
		return row;
	}

	private static String text(Map<String, Object> p, String name) {
		Object value = p.get(name);
		return value instanceof String ? (String) value : "";
	}

	private static byte[] file(Map<String, Object> p) throws Refused {
		Object value = p.get("imageuploaded");
		if (!(value instanceof byte[])) {
			throw new Refused(400, "No image");
		}
		return (byte[]) value;
	}

	private static Map<String, Object> params(String query) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Reads a multipart/form-data body: text parts as Strings, file parts as bytes. */
	private static void multipart(HttpExchange exchange, Map<String, Object> params) throws IOException, Refused {
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			throw new Refused(400, "Not multipart");
		}
		byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(buffer);
		}
		byte[] body = buffer.toByteArray();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, boundary, start + boundary.length);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			int nameAt = headers.indexOf("name=\"");
			if (nameAt >= 0) {
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				params.put(name, headers.contains("filename=\"") ? content : new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

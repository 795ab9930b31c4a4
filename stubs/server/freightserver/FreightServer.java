// The project's replacement for the freight platform's backend, for tests and local runs.
package freightserver;

import com.bm.unimpededdriverside.util.DESUtils;
import com.bm.unimpededdriverside.util.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * 货运平台后台的替身: 司机端调用的 /app/* 接口, 数据全在内存, 上传文件经 /files/<name> 取回.
 * 货主一方的操作 (发货、通过或拒绝抢单、抢车源、确认订单、发消息) 没有界面,
 * 由测试调用本类的公共方法.
 */
public class FreightServer {
	public static final String FILE_URL = "http://www.freight.example/files/";
	static final int PAGE = 10;
	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	static final String[] PROFILE_KEYS = { "name", "sex", "company", "referees", "cardId", "address", "bankCode",
			"cardNo", "carMember", "carTypeCode", "carBoxTypeCode", "carLongCode", "axleCode", "carBoxLong",
			"carBoxWide", "carBoxHigh", "weight", "unit", "isCargoInsurance", "isInvoice", "isCustomsControl",
			"takeRisks" };
	static final String[] CAR_KEYS = { "beginTransportDate", "endTransportDate", "beginValidDate", "endValidDate",
			"beginProvinceCode", "beginProvinceName", "beginCityCode", "beginCityName", "beginAreaCode",
			"beginAreaName", "beginAddress", "endProvinceCode", "endProvinceName", "endCityCode", "endCityName",
			"endAreaCode", "endAreaName", "endAddress", "isCarload", "isInvoice", "surplusVolume", "surplusWeight",
			"surplusLong", "surplusWide", "surplusHigh", "freight", "isCarPooling", "bankUserName", "bankCode",
			"cardNo", "relationPhone", "paymentType", "remark", "carBankId" };
	static final String PIXEL = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
	static final Map<String, String> STAGE_NAMES = Map.of("1", "已发布待抢", "2", "已抢货待确认", "3", "货主已抢单待确认",
			"4t", "已抢货已通过", "4r", "已抢货被拒绝", "5", "货主未确认", "6", "待接货", "7", "待送达", "finished", "已完成",
			"cancelled", "已取消");

	private final int port;
	private HttpServer http;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private int seq = 1000;

	final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	final List<Map<String, Object>> banks = new ArrayList<>(), withdrawals = new ArrayList<>(),
			statements = new ArrayList<>(), evaluations = new ArrayList<>(), appeals = new ArrayList<>(),
			feedback = new ArrayList<>(), tracks = new ArrayList<>(), messages = new ArrayList<>();
	final Map<String, String> authCodes = new HashMap<>();
	/** Every request line as it came, query included (the tests look for what must not travel there). */
	public final List<String> urls = new CopyOnWriteArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	Map<String, String> regions, terms, version;
	Map<String, List<Map<String, String>>> dict;

	static class Seed {
		Map<String, String> regions, terms, version;
		Map<String, List<Map<String, String>>> dict;
		List<Map<String, String>> users;
		List<Map<String, Object>> goods;
	}

	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	public FreightServer() {
		this(80);
	}

	public FreightServer(int port) {
		this.port = port;
		loadSeed();
	}

	public static void main(String[] args) throws Exception {
		new FreightServer(args.length > 0 ? Integer.parseInt(args[0]) : 80).start();
		Thread.currentThread().join();
	}

	/** Listens where the app's host name points (stubs/hosts: this machine's loopback). */
	public void start() {
		InetSocketAddress at;
		try {
			at = new InetSocketAddress(InetAddress.getByName("www.freight.example"), port);
		} catch (IOException e) {
			at = new InetSocketAddress("127.0.0.1", port);
		}
		try {
			http = HttpServer.create(at, 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on " + at, e);
		}
		http.createContext("/", this::serve);
		http.start();
		System.out.println("freight server listening on " + at);
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	private void loadSeed() {
		Seed s;
		try (InputStream in = seedStream()) {
			s = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
		} catch (IOException e) {
			throw new IllegalStateException("seed.json", e);
		}
		regions = s.regions;
		terms = s.terms;
		version = new LinkedHashMap<>(s.version);
		dict = s.dict;
		for (Map<String, String> u : s.users) {
			newUser(u.get("mobileNumber"), MD5.GetMD5Code(u.get("password")), u.get("userType"), u.get("name"))
					.put("company", u.get("company"));
		}
		for (Map<String, Object> g : s.goods) {
			Map<String, Object> fields = new LinkedHashMap<>(g);
			publishGoods((String) fields.remove("shipper"), fields);
		}
	}

	private static InputStream seedStream() throws IOException {
		InputStream in = FreightServer.class.getResourceAsStream("seed.json");
		return in != null ? in : Files.newInputStream(Paths.get("stubs/server/freightserver/seed.json"));
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			urls.add(ex.getRequestURI().toString());
			if (path.startsWith("/files/")) {
				byte[] b = files.get(path.substring(7));
				String type = URLConnection.guessContentTypeFromName(path);
				send(ex, b == null ? 404 : 200, type == null ? "application/octet-stream" : type,
						b == null ? new byte[0] : b);
				return;
			}
			Request r = new Request();
			r.parseQuery(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				r.parseMultipart(body, ct, this::saveFile);
			} else if (body.length > 0) {
				r.parseQuery(new String(body, StandardCharsets.UTF_8));
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			try {
				if (!path.startsWith("/app/")) {
					throw new Fail("接口不存在");
				}
				Object data = handle(path.substring(5), r);
				reply.put("status", 1);
				reply.put("msg", "操作成功");
				reply.put("data", data);
			} catch (Fail f) {
				reply.put("status", 0);
				reply.put("msg", f.getMessage());
			}
			send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private String saveFile(String original, byte[] data) {
		int dot = original.lastIndexOf('.');
		String name = "f" + next() + (dot >= 0 ? original.substring(dot).replaceAll("[^.a-zA-Z0-9]", "") : "");
		files.put(name, data);
		return FILE_URL + name;
	}

	private Object handle(String path, Request r) {
		switch (path) {
		case "member/login.do": return login(r);
		case "member/logout.do": needUser(r.get("usersId")).remove("session"); return null;
		case "member/checkLoginUserId.do": return checkLogin(r);
		case "common/getAuthCode.do": return authCode(r.get("mobileNumber"));
		case "member/regist.do": return regist(r);
		case "member/checkRecommended.do": return checkRecommended(r);
		case "member/perfect.do": return perfect(r);
		case "member/findPassword.do": return findPassword(r);
		case "member/updataPassword.do": return updataPassword(r);
		case "member/setTradingPassword.do": return setTradingPassword(r, false);
		case "member/updataTradingPassword.do": return setTradingPassword(r, true);
		case "member/getUserInfo.do": return userReply(needUser(r.get("userId")));
		case "center/jumpCenter.do": return jumpCenter(r);
		case "carInfo/getInfo.do": return carInfo(needUser(r.get("userId")), true);
		case "common/getDownList.do": return downList(r);
		case "serviceTerms/getServiceTermsInfo.do": return need(terms.get(r.get("type")), "条款不存在");
		case "andriod/getAndroidVersion.do": return version;
		case "feedBack/insertFeekback.do": return insertFeedback(r);
		case "member/getUserBankInfo.do": return mine(banks, "userId", r.get("userId"));
		case "member/saveUserBankInfo.do": return saveBank(r);
		case "member/deleteUserBank.do": banks.remove(bank(r.get("bankId"), null)); return null;
		case "member/saveUserWithdrawAuditInfo.do": return withdraw(r);
		case "member/getWithdrawAuditInfo.do": return need(find(withdrawals, r.get("withdrawId")), "提现记录不存在");
		case "member/getWithdrawAuditList.do": return page(r, mine(withdrawals, "userId", r.get("userId")));
		case "member/getUserIncomeStatementList.do": return page(r, mine(statements, "userId", r.get("userId")));
		case "sourceOrders/checkUserUnreadMessage.do":
			return filter(mine(messages, "userId", r.get("userId")), m -> "0".equals(m.get("stage"))).isEmpty() ? "0" : "1";
		case "sourceOrders/jumpSaveCar.do": return jumpSaveCar(r);
		case "sourceOrders/jumpCar.do": return jumpCar(r);
		case "sourceOrders/saveCar.do": return saveCar(r);
		case "sourceOrders/searchList.do": return searchList(r);
		case "sourceOrders/searchCarUnconfirmedList.do": return searchUnconfirmed(r);
		case "sourceOrders/searchAllTypeList.do": return searchAllType(r);
		case "sourceOrders/getGoodsInfo.do": return goodsInfo(needOrder(r.get("ordersId")));
		case "sourceOrders/getCarInfo.do": return carOrderInfo(needOrder(r.get("ordersId")));
		case "sourceOrders/getOrderStageInfo.do":
		case "sourceOrders/getOrdersRejectInfo.do": return stageInfo(needOrder(r.get("ordersId")));
		case "sourceOrders/rushGoodsOrder.do": return rushGoods(r);
		case "sourceOrders/saveRushBank.do": return saveRushBank(r);
		case "sourceOrders/updataPublishStage.do": return updataPublishStage(r);
		case "sourceOrders/updataPassedStage.do": return answerRush(r, true);
		case "sourceOrders/updataRejectStage.do": return answerRush(r, false);
		case "sourceOrders/receiveGoods.do": return receiveGoods(r);
		case "sourceOrders/updataDeliveryStage.do": return delivered(r);
		case "sourceOrders/updataGoodsQueRenStage.do": return received(r);
		case "sourceOrders/deleteOrder.do": return deleteOrder(r);
		case "evaluation/searchList.do": return page(r, mine(evaluations, "usersId", r.get("usersId")));
		case "evaluation/saveEvaluation.do": return saveEvaluation(r);
		case "appea/saveAppea.do": return saveAppeal(r);
		case "logisticsTrack/saveLogistics.do": return saveTrack(r);
		case "infoCenter/searchList.do": return page(r, mine(messages, "userId", r.get("userId")));
		case "infoCenter/getInfo.do": return readMessage(r);
		default: throw new Fail("接口不存在: " + path);
		}
	}

	// ---------------------------------------------------------------- helpers

	private String next() {
		return String.valueOf(++seq);
	}

	static String now() {
		return LocalDateTime.now().format(TS);
	}

	static String day(int offset) {
		return LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE) + "000000";
	}

	/** yyyy-MM-dd (or any date with 8 digits) to yyyyMMddHHmmss */
	static String stamp(Object v) {
		if (v == null) {
			return null;
		}
		String d = v.toString().replaceAll("\\D", "");
		return d.length() == 8 ? d + "000000" : d;
	}

	static String s(Map<String, ?> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? null : v.toString();
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static void check(boolean ok, String msg) {
		if (!ok) {
			throw new Fail(msg);
		}
	}

	static <T> T need(T v, String msg) {
		check(v != null, msg);
		return v;
	}

	static Map<String, Object> rec(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static BigDecimal money(String v) {
		try {
			return new BigDecimal(v == null ? "0" : v.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** the plain text of a DES value, null when it is not one (a '+' may come as "%2B" or, unencoded, as ' ') */
	static String plain(String des) {
		if (des == null) {
			return null;
		}
		try {
			return DESUtils.decode(des.replace("%2B", "+").replace(' ', '+'), "");
		} catch (Exception e) {
			return null;
		}
	}

	static String md5OfDes(String des) {
		String p = plain(des);
		return p == null ? null : MD5.GetMD5Code(p);
	}

	static List<Map<String, Object>> filter(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : list) {
			if (p.test(m)) {
				out.add(m);
			}
		}
		return out;
	}

	static List<Map<String, Object>> mine(List<Map<String, Object>> list, String key, String userId) {
		return filter(list, m -> m.get(key).equals(userId));
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> m : list) {
			if (m.get("id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** newest first, 10 a page, pageNumber from 1 */
	static List<Map<String, Object>> page(Request r, List<Map<String, Object>> all) {
		List<Map<String, Object>> list = new ArrayList<>(all);
		Collections.reverse(list);
		int p = r.get("pageNumber") == null ? 1 : Math.max(1, Integer.parseInt(r.get("pageNumber")));
		int from = Math.min((p - 1) * PAGE, list.size());
		return new ArrayList<>(list.subList(from, Math.min(from + PAGE, list.size())));
	}

	private String dictName(String type, Object code) {
		for (Map<String, String> e : dict.getOrDefault(type, List.of())) {
			if (e.get("code").equals(code)) {
				return e.get("name");
			}
		}
		return code == null ? null : code.toString();
	}

	/** fills missing place names from the region table */
	private void placeNames(Map<String, Object> m) {
		for (String end : new String[] { "begin", "end" }) {
			for (String lvl : new String[] { "Province", "City", "Area" }) {
				String code = s(m, end + lvl + "Code");
				if (code != null && empty(s(m, end + lvl + "Name"))) {
					m.put(end + lvl + "Name", regions.getOrDefault(code, ""));
				}
			}
		}
	}

	private String name(String userId) {
		Map<String, Object> u = users.get(userId);
		return u == null ? null : s(u, "name") != null ? s(u, "name") : s(u, "userName");
	}

	private String mobile(String userId) {
		return s(users.get(userId), "mobileNumber");
	}

	// ---------------------------------------------------------------- account

	private Map<String, Object> needUser(String userId) {
		return need(userId == null ? null : users.get(userId), "用户不存在");
	}

	private Map<String, Object> newUser(String mobile, String md5, String type, String name) {
		String id = next();
		Map<String, Object> u = rec("userId", id, "loginName", mobile, "mobileNumber", mobile, "password", md5,
				"userType", type, "type", type, "userName", name != null ? name : mobile, "name", name, "perfect",
				"0", "balance", "0.00", "isTransport", "0", "tradingPassword", "", "stage", "1", "createDate", now());
		users.put(id, u);
		return u;
	}

	private Map<String, Object> userReply(Map<String, Object> u) {
		Map<String, Object> m = new LinkedHashMap<>(u);
		m.remove("password");
		m.remove("session");
		m.remove("channelId");
		return m;
	}

	private Object login(Request r) {
		Map<String, Object> u = need(findUser(r.get("mobileNumber")), "该手机号未注册");
		check(u.get("password").equals(md5OfDes(r.get("password"))), "密码错误");
		check(r.get("userType") == null || r.get("userType").equals(u.get("userType")), "该账号不是司机账号");
		u.put("session", r.get("sheBeiId"));
		if (r.get("channelId") != null) {
			u.put("channelId", r.get("channelId"));
		}
		return userReply(u);
	}

	private Object checkLogin(Request r) {
		Object session = needUser(r.get("userId")).get("session");
		return rec("isLogins", session != null && !session.equals(r.get("sheBeiId")));
	}

	private Map<String, Object> findUser(String mobile) {
		for (Map<String, Object> u : users.values()) {
			if (u.get("mobileNumber").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private String authCode(String mobile) {
		check(mobile != null && mobile.matches("1\\d{10}"), "请输入正确的手机号");
		String code = String.format("%06d", random.nextInt(1000000));
		authCodes.put(mobile, code);
		return null; // the code goes to the phone (lastAuthCode here), never back in the reply
	}

	/** a code is good once */
	private void useCode(String mobile, String code) {
		check(code != null && code.equals(authCodes.get(mobile)), "验证码错误");
		authCodes.remove(mobile);
	}

	private Object regist(Request r) {
		String mobile = r.get("loginName");
		check(mobile != null && findUser(mobile) == null, "该手机号已注册");
		check(r.get("password") != null, "请输入密码");
		useCode(mobile, r.get("authCode"));
		newUser(mobile, r.get("password"), r.get("type") == null ? "2" : r.get("type"), null);
		return null;
	}

	private Object checkRecommended(Request r) {
		Map<String, Object> u = need(findUser(r.get("mobilephone")), "推荐人不存在");
		return name(s(u, "userId"));
	}

	private Object perfect(Request r) {
		Map<String, Object> u = needUser(r.get("userId"));
		if (!"1".equals(r.get("flag"))) {
			check(r.files.containsKey("topImage") && r.files.containsKey("cardMultiFile")
					&& r.files.containsKey("jsMultiFile"), "请上传头像、身份证和驾驶证照片");
		}
		for (String k : PROFILE_KEYS) {
			if (r.get(k) != null) {
				u.put(k, r.get(k));
			}
		}
		if (r.get("name") != null) {
			u.put("userName", r.get("name"));
		}
		if (r.get("registrationDate") != null) {
			u.put("registrationDate", r.get("registrationDate").replace('-', '/'));
		}
		if (r.get("goodsTypeCode") != null) {
			List<String> codes = new ArrayList<>();
			for (JsonElement e : JsonParser.parseString(r.get("goodsTypeCode")).getAsJsonArray()) {
				codes.add(e.getAsJsonObject().get("code").getAsString());
			}
			u.put("goodsTypeCodes", codes);
		}
		String[][] images = { { "cardMultiFile", "cardImage" }, { "jsMultiFile", "jiashiImage" },
				{ "runMultiFile", "xingshiImage" }, { "carMultiFile", "carImage" } };
		for (String[] k : images) {
			if (r.files.containsKey(k[0])) {
				u.put(k[1], r.files.get(k[0]));
			}
		}
		if (r.files.containsKey("topImage")) {
			u.put("image", r.files.get("topImage").get(0));
		}
		u.put("perfect", "1");
		return null;
	}

	private Object findPassword(Request r) {
		Map<String, Object> u = need(findUser(r.get("mobileNumber")), "该手机号未注册");
		String md5 = need(md5OfDes(r.get("password")), "请输入新密码");
		useCode(r.get("mobileNumber"), r.get("authCode"));
		u.put("password", md5);
		return null;
	}

	private Object updataPassword(Request r) {
		Map<String, Object> u = needUser(r.get("userId"));
		check(u.get("password").equals(md5OfDes(r.get("oldPassword"))), "原密码错误");
		u.put("password", need(md5OfDes(r.get("password")), "请输入新密码"));
		return null;
	}

	private Object setTradingPassword(Request r, boolean change) {
		Map<String, Object> u = needUser(r.get("userId"));
		if (change && !empty(s(u, "tradingPassword"))) {
			check(u.get("tradingPassword").equals(md5OfDes(r.get("oldPassword"))), "原交易密码错误");
		}
		String md5 = need(md5OfDes(r.get("tradingPassword")), "请输入交易密码");
		useCode(s(u, "mobileNumber"), r.get("authCode"));
		u.put("tradingPassword", md5);
		return null;
	}

	private Object jumpCenter(Request r) {
		String uid = r.get("userId");
		Map<String, Object> u = needUser(uid);
		// jd: finished goods he rushed (PersonDealActivity); ls: his finished orders (NewHistoryOrderAc)
		int rushed = 0, finished = 0;
		for (Map<String, Object> o : orders.values()) {
			if ("6".equals(o.get("ordersStage")) && (uid.equals(o.get("createUsersId")) || uid.equals(o.get("rushUsersId")))) {
				finished++;
				rushed += goodsOrder(o) && uid.equals(o.get("rushUsersId")) ? 1 : 0;
			}
		}
		List<Map<String, Object>> lines = mine(statements, "userId", uid);
		return List.of(rec("userAvatar", u.get("image"), "jdCount", String.valueOf(rushed), "fwfCount",
				String.valueOf(filter(lines, st -> "2".equals(st.get("stage"))).size()), "lsCount",
				String.valueOf(finished), "pjsCount",
				String.valueOf(mine(evaluations, "usersId", uid).size()), "rental",
				u.get("balance")));
	}

	/** the vehicle as CarInfoEntity reads it; null before the profile is complete when onlyPerfect */
	private Map<String, Object> carInfo(Map<String, Object> u, boolean onlyPerfect) {
		if (u == null || onlyPerfect && !"1".equals(u.get("perfect"))) {
			return null;
		}
		List<Map<String, Object>> goodsTypes = new ArrayList<>();
		for (Object c : (List<?>) u.getOrDefault("goodsTypeCodes", List.of())) {
			goodsTypes.add(rec("tbGoodsTypeCode", c, "tbGoodsTypeName", dictName("4", c)));
		}
		Map<String, Object> m = rec("carName", s(u, "name"), "carPhone", u.get("mobileNumber"), "sex", u.get("sex"),
				"company", u.get("company"), "address", u.get("address"), "userAvatarImage", u.get("image"),
				"carMember", u.get("carMember"), "registrationDate", u.get("registrationDate"), "tbCarTypeCode",
				u.get("carTypeCode"), "tbCarTypeName", dictName("5", u.get("carTypeCode")), "tbCarBoxTypeCode",
				u.get("carBoxTypeCode"), "tbCarBoxTypeName", dictName("6", u.get("carBoxTypeCode")), "carLongCode",
				u.get("carLongCode"), "andemAxleCode", u.get("axleCode"), "carGoodsType", goodsTypes);
		for (String k : new String[] { "weight", "carBoxLong", "carBoxWide", "carBoxHigh" }) {
			m.put(k, u.getOrDefault(k, "0"));
		}
		for (String k : new String[] { "unit", "isCargoInsurance", "isInvoice", "isCustomsControl", "takeRisks" }) {
			m.put(k, u.get(k));
		}
		for (String k : new String[] { "cardImage", "jiashiImage", "xingshiImage", "carImage" }) {
			m.put(k, u.getOrDefault(k, List.of()));
		}
		return m;
	}

	private Object downList(Request r) {
		List<Map<String, String>> out = new ArrayList<>();
		String fk = r.get("codeFK");
		for (Map<String, String> e : dict.getOrDefault(r.get("type"), List.of())) {
			if (fk == null || !"6".equals(r.get("type")) || fk.equals(e.get("codeFK"))) {
				out.add(e);
			}
		}
		return out;
	}

	private Object insertFeedback(Request r) {
		check(r.get("content") != null, "请填写反馈内容");
		feedback.add(rec("id", next(), "userName", r.get("userName"), "mobileNumber", r.get("mobileNumber"),
				"content", r.get("content"), "createDate", now()));
		return null;
	}

	// ---------------------------------------------------------------- bank cards and money

	private Map<String, Object> bank(String id, String userId) {
		Map<String, Object> b = need(id == null ? null : find(banks, id), "银行卡不存在");
		check(userId == null || userId.equals(b.get("userId")), "银行卡不存在");
		return b;
	}

	private Object saveBank(Request r) {
		String uid = s(needUser(r.get("userId")), "userId");
		check(r.get("bankCode") != null && r.get("cardNo") != null, "请填写银行卡信息");
		check(mine(banks, "userId", uid).size() < 5, "最多只能绑定5张银行卡");
		banks.add(rec("id", next(), "userId", uid, "bankCode", r.get("bankCode"), "cardNo",
				r.get("cardNo").replace(' ', '+'), "name", r.get("bankName")));
		return null;
	}

	private void statement(String userId, String stage, String type, BigDecimal money) {
		statements.add(rec("id", next(), "userId", userId, "money", money.toPlainString(), "stage", stage, "type",
				type, "createDate", now()));
	}

	private Object withdraw(Request r) {
		Map<String, Object> u = needUser(r.get("userId"));
		check(!empty(s(u, "tradingPassword")), "请先设置交易密码");
		check(u.get("tradingPassword").equals(md5OfDes(r.get("tradingPassword"))), "交易密码错误");
		Map<String, Object> b = bank(r.get("bankId"), s(u, "userId"));
		BigDecimal m = money(r.get("money")), balance = money(s(u, "balance"));
		check(m != null && m.signum() > 0, "请输入正确的提现金额");
		check(m.compareTo(balance) <= 0, "余额不足");
		u.put("balance", balance.subtract(m).toPlainString());
		String id = next();
		withdrawals.add(rec("id", id, "userId", u.get("userId"), "bankId", b.get("id"), "money", m.toPlainString(),
				"stage", "1", "type", "5", "createDate", now(), "bankInfo", new LinkedHashMap<>(b)));
		statement(s(u, "userId"), "2", "5", m);
		return id;
	}

	// ---------------------------------------------------------------- orders

	private Map<String, Object> needOrder(String id) {
		return need(id == null ? null : orders.get(id), "订单不存在");
	}

	static boolean goodsOrder(Map<String, Object> o) {
		return "1".equals(o.get("ordersType"));
	}

	static String shipperId(Map<String, Object> o) {
		return s(o, goodsOrder(o) ? "createUsersId" : "rushUsersId");
	}

	static String driverId(Map<String, Object> o) {
		return s(o, goodsOrder(o) ? "rushUsersId" : "createUsersId");
	}

	/** the goods of the order: a goods order's own fields, or what the shipper put on a car source he rushed */
	@SuppressWarnings("unchecked")
	static Map<String, Object> goodsOf(Map<String, Object> o) {
		return goodsOrder(o) ? o : (Map<String, Object>) o.get("rushGoods");
	}

	/** the order's stage as the driver's order centre reads it */
	static String rowStage(Map<String, Object> o) {
		switch (s(o, "ordersStage")) {
		case "1": return "1";
		case "2": return goodsOrder(o) ? "2" : "3";
		case "3": return goodsOrder(o) ? "4t" : "5";
		case "4": return "4r";
		case "5": return "1".equals(o.get("transportstage")) ? "6" : "7";
		case "6": return "finished";
		default: return "cancelled";
		}
	}

	private Map<String, Object> row(Map<String, Object> o) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : new String[] { "ordersId", "ordersCode", "ordersType", "createDate", "lastUpdateDate",
				"beginProvinceName", "beginCityName", "endProvinceName", "endCityName", "freight", "isCarPooling",
				"isCarload", "surplusVolume", "surplusWeight", "weight", "unit", "transportstage" }) {
			r.put(k, o.get(k));
		}
		// these *Code columns are printed as text by the lists
		for (String k : new String[] { "beginProvince", "beginCity", "endProvince", "endCity" }) {
			r.put(k + "Code", o.get(k + "Name"));
		}
		String stage = rowStage(o), driver = driverId(o), shipper = shipperId(o);
		r.put("stage", stage);
		r.put("stageName", "7".equals(stage) && "3".equals(o.get("transportstage")) ? "已送达待收货"
				: STAGE_NAMES.get(stage));
		r.put("carNameId", driver);
		r.put("usersId", driver);
		r.put("carName", name(driver));
		r.put("goodsNameId", shipper);
		r.put("goodsId", shipper);
		r.put("goodsName", name(shipper));
		Map<String, Object> g = goodsOf(o);
		if (g != null) {
			r.put("goodsTypeCode", dictName("4", g.get("tbGoodsTypeCode")));
		}
		if (goodsOrder(o)) {
			r.put("carTypeCode", dictName("5", o.get("tbCarTypeCode")));
			r.put("nature", s(o, "weight") + s(o, "unit"));
		} else {
			String carType = dictName("5", s(users.get(driver), "carTypeCode"));
			r.put("carTypeCode", carType);
			r.put("nature", carType);
			r.put("weight", o.get("surplusWeight"));
			r.put("unit", "吨");
		}
		return r;
	}

	private List<Map<String, Object>> rows(Request r, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : orders.values()) {
			if (p.test(o)) {
				out.add(row(o));
			}
		}
		return page(r, out);
	}

	private static boolean same(Request r, String param, Object value) {
		return r.get(param) == null || r.get(param).equals(value);
	}

	private Object searchList(Request r) {
		String today = day(0).substring(0, 8), date = stamp(r.get("transportDate"));
		Set<String> goodsTypes = new HashSet<>();
		if (r.get("goodsTypeCode") != null) {
			for (JsonElement e : JsonParser.parseString(r.get("goodsTypeCode")).getAsJsonArray()) {
				goodsTypes.add(e.getAsJsonObject().get("code").getAsString());
			}
		}
		return rows(r, o -> {
			String stage = s(o, "ordersStage");
			if (r.get("ordersStage") == null ? "0".equals(stage) : !r.get("ordersStage").equals(stage)) {
				return false;
			}
			if ("1".equals(stage) && s(o, "endValidDate") != null && s(o, "endValidDate").compareTo(today) < 0) {
				return false;
			}
			for (String k : new String[] { "ordersType", "beginProvinceCode", "beginCityCode", "beginAreaCode",
					"endProvinceCode", "endCityCode", "endAreaCode", "rushUsersId" }) {
				if (!same(r, k, o.get(k))) {
					return false;
				}
			}
			if (!same(r, "usersId", o.get("createUsersId"))) {
				return false;
			}
			Map<String, Object> g = goodsOf(o);
			String carType = goodsOrder(o) ? s(o, "tbCarTypeCode") : s(users.get(driverId(o)), "carTypeCode");
			if (!same(r, "carTypeCode", carType)
					|| !goodsTypes.isEmpty() && (g == null || !goodsTypes.contains(s(g, "tbGoodsTypeCode")))) {
				return false;
			}
			if (date != null && (date.compareTo(s(o, "beginTransportDate")) < 0
					|| date.compareTo(s(o, "endTransportDate")) > 0)) {
				return false;
			}
			String key = r.get("key");
			if (key != null) {
				String text = String.join(" ", String.valueOf(o.get("ordersCode")), String.valueOf(o.get("remark")),
						String.valueOf(name(shipperId(o))), String.valueOf(g == null ? null : dictName("4", g.get("tbGoodsTypeCode"))),
						String.valueOf(o.get("beginProvinceName")), String.valueOf(o.get("beginCityName")),
						String.valueOf(o.get("beginAreaName")), String.valueOf(o.get("endProvinceName")),
						String.valueOf(o.get("endCityName")), String.valueOf(o.get("endAreaName")));
				return text.contains(key.trim());
			}
			return true;
		});
	}

	private Object searchUnconfirmed(Request r) {
		String uid = r.get("usersId"), stage = r.get("stage") == null ? "0" : r.get("stage");
		return rows(r, o -> {
			String st = s(o, "ordersStage"), row = rowStage(o);
			return uid != null && uid.equals(driverId(o)) && st.compareTo("1") >= 0 && st.compareTo("5") <= 0
					&& ("0".equals(stage) || row.equals(stage) || "4".equals(stage) && row.startsWith("4"));
		});
	}

	private Object searchAllType(Request r) {
		String uid = r.get("usersId");
		return rows(r, o -> uid != null && (uid.equals(o.get("createUsersId")) || uid.equals(o.get("rushUsersId")))
				&& (r.get("ordersStage") == null ? !"0".equals(o.get("ordersStage"))
						: r.get("ordersStage").equals(o.get("ordersStage")))
				&& same(r, "transportstage", o.get("transportstage")));
	}

	private Map<String, Object> goodsInfo(Map<String, Object> o) {
		Map<String, Object> m = new LinkedHashMap<>(o);
		Map<String, Object> g = goodsOf(o);
		if (g != null && g != o) {
			m.putAll(g);
		}
		for (String k : new String[] { "rushGoods", "rushBank", "authCode" }) {
			m.remove(k);
		}
		String shipper = shipperId(o);
		m.put("consigner", name(shipper));
		m.put("goodsName", name(shipper));
		m.put("consignerPhone", mobile(shipper));
		m.put("goodsPhone", mobile(shipper));
		m.put("goodsId", shipper);
		m.put("tbGoodsTypeCode", dictName("4", m.get("tbGoodsTypeCode")));
		m.put("tbCarTypeCode", dictName("5", m.get("tbCarTypeCode")));
		m.put("tbCarBoxTypeCode", dictName("6", m.get("tbCarBoxTypeCode")));
		m.put("carBoxTypeCode", m.get("tbCarBoxTypeCode"));
		for (String k : new String[] { "ProvinceName", "CityName", "AreaName" }) {
			m.put("rushBegin" + k, m.get("begin" + k));
			m.put("rushEnd" + k, m.get("end" + k));
		}
		return m;
	}

	private Object carOrderInfo(Map<String, Object> o) {
		Map<String, Object> m = new LinkedHashMap<>(o);
		for (String k : new String[] { "rushGoods", "rushBank", "authCode" }) {
			m.remove(k);
		}
		m.putIfAbsent("paymentType", "1");
		Map<String, Object> car = carInfo(users.get(driverId(o)), false);
		m.put("appCarInfo", car != null ? car : rec("carImage", List.of()));
		return m;
	}

	private Object stageInfo(Map<String, Object> o) {
		Map<String, Object> g = goodsOf(o) == null ? Map.of() : goodsOf(o);
		String shipper = shipperId(o);
		Map<String, Object> m = rec("freight", g.getOrDefault("freight", o.get("freight")), "consignor",
				g.get("consignor"), "org", g.get("org"), "harvestPhone", g.get("harvestPhone"), "consignerPhone",
				mobile(shipper), "goodsName", name(shipper), "goodsNameId", shipper, "serviceCharge",
				g.getOrDefault("serviceCharge", "0.00"), "userType", o.get("ordersType"), "paymentType",
				g.getOrDefault("paymentType", o.get("paymentType")), "isShouKuan", "0", "isGoodsFk", "0", "isCarFK",
				"0", "isReject", "4".equals(o.get("ordersStage")) ? "1" : "0", "cause", o.get("cause"), "stage",
				o.get("ordersStage"), "transportstage", o.getOrDefault("transportstage", "0"), "evaluatestage",
				o.getOrDefault("evaluatestage", "0"), "carevaluatestage", o.getOrDefault("carevaluatestage", "0"));
		for (Map<String, Object> e : evaluations) {
			if (e.get("ordersId").equals(o.get("ordersId")) && e.get("reviewId").equals(shipper)) {
				m.put("usersEvaluation", e);
			}
		}
		return m;
	}

	private void touch(Map<String, Object> o, String stage) {
		o.put("ordersStage", stage);
		o.put("lastUpdateDate", now());
	}

	private Object jumpSaveCar(Request r) {
		check("1".equals(needUser(r.get("userId")).get("perfect")), "请先完善资料再发布车源");
		return "1";
	}

	private Object jumpCar(Request r) {
		Map<String, Object> last = null;
		for (Map<String, Object> o : orders.values()) {
			if (!goodsOrder(o) && o.get("createUsersId").equals(r.get("userId"))) {
				last = o;
			}
		}
		if (last == null) {
			return null;
		}
		Map<String, Object> m = rec("userId", last.get("createUsersId"));
		for (String k : CAR_KEYS) {
			m.put(k, last.get(k));
		}
		return m;
	}

	private Object saveCar(Request r) {
		Map<String, Object> u = needUser(r.get("userId"));
		check("1".equals(u.get("perfect")), "请先完善资料再发布车源");
		check(r.get("beginProvinceCode") != null && r.get("endProvinceCode") != null, "请选择起点和终点");
		check(r.get("beginTransportDate") != null && r.get("endTransportDate") != null, "请选择起运和到达日期");
		check(r.get("freight") != null && money(r.get("freight")) != null, "请填写运价");
		Map<String, Object> o = newOrder("2", s(u, "userId"));
		for (String k : CAR_KEYS) {
			if (r.get(k) != null) {
				o.put(k, r.get(k));
			}
		}
		o.putIfAbsent("paymentType", "1");
		o.putIfAbsent("beginValidDate", day(0));
		o.putIfAbsent("endValidDate", o.get("endTransportDate"));
		for (String k : new String[] { "beginTransportDate", "endTransportDate", "beginValidDate", "endValidDate" }) {
			o.put(k, stamp(o.get(k)));
		}
		placeNames(o);
		return null;
	}

	private Map<String, Object> newOrder(String type, String creator) {
		String id = next();
		Map<String, Object> o = rec("ordersId", id, "ordersCode",
				(type.equals("1") ? "HY" : "CY") + day(0).substring(0, 8) + id, "ordersType", type, "ordersStage",
				"1", "createUsersId", creator, "createDate", now(), "lastUpdateDate", now());
		orders.put(id, o);
		return o;
	}

	private Object rushGoods(Request r) {
		Map<String, Object> o = needOrder(r.get("ordersId"));
		Map<String, Object> d = needUser(r.get("rushUserId"));
		check(goodsOrder(o) && "1".equals(o.get("ordersStage")), "该货源已被抢或已下架");
		check(o.get("endValidDate") == null || s(o, "endValidDate").compareTo(day(0)) >= 0, "该货源已过期");
		check("2".equals(d.get("userType")) && "1".equals(d.get("perfect")), "请先完善资料再抢单");
		o.put("rushUsersId", d.get("userId"));
		touch(o, "2");
		return null;
	}

	private Object saveRushBank(Request r) {
		Map<String, Object> o = needOrder(r.get("ordersId"));
		check(r.get("userId") != null && r.get("userId").equals(o.get("rushUsersId")), "您没有抢这个订单");
		o.put("rushBank", new LinkedHashMap<>(r.p));
		return null;
	}

	private Object updataPublishStage(Request r) {
		Map<String, Object> o = needOrder(r.get("ordersId"));
		String uid = r.get("userId"), stage = s(o, "ordersStage");
		if ("0".equals(r.get("stage"))) {
			check(!goodsOrder(o) && o.get("createUsersId").equals(uid) && ("1".equals(stage) || "2".equals(stage)),
					"该车源不能取消");
			o.remove("rushUsersId");
			o.remove("rushGoods");
			touch(o, "0");
		} else {
			check("2".equals(r.get("stage")) && goodsOrder(o) && "2".equals(stage) && uid != null
					&& uid.equals(o.get("rushUsersId")), "该抢单不能取消");
			o.remove("rushUsersId");
			o.remove("rushBank");
			touch(o, "1");
		}
		return null;
	}

	/** the driver accepts or refuses a shipper's rush on his car source */
	private Object answerRush(Request r, boolean pass) {
		Map<String, Object> o = needOrder(r.get("ordersId"));
		check(!goodsOrder(o) && "2".equals(o.get("ordersStage")) && o.get("createUsersId").equals(r.get("userId"))
				&& same(r, "rushUsersId", o.get("rushUsersId")), "订单状态已变化");
		if (pass) {
			touch(o, "3");
		} else {
			check(r.get("cause") != null, "请填写拒绝理由");
			o.put("cause", r.get("cause"));
			o.remove("rushUsersId");
			o.remove("rushGoods");
			touch(o, "1");
		}
		return null;
	}

	private boolean inTransport(String driver) {
		for (Map<String, Object> o : orders.values()) {
			if (driver.equals(driverId(o)) && "5".equals(o.get("ordersStage")) && "2".equals(o.get("transportstage"))) {
				return true;
			}
		}
		return false;
	}

	private Object receiveGoods(Request r) {
		Map<String, Object> o = needOrder(r.get("ordersId"));
		check("5".equals(o.get("ordersStage")) && "1".equals(o.get("transportstage")), "订单不在待接货状态");
		o.put("transportstage", "2");
		touch(o, "5");
		users.get(driverId(o)).put("isTransport", "1");
		return null;
	}

	private Object delivered(Request r) {
		Map<String, Object> o = needOrder(r.get("ordersId"));
		check("5".equals(o.get("ordersStage")) && "2".equals(o.get("transportstage")), "订单不在运输中");
		String code = String.format("%06d", random.nextInt(1000000));
		o.put("transportstage", "3");
		o.put("authCode", code);
		touch(o, "5");
		String transporting = inTransport(driverId(o)) ? "1" : "0";
		users.get(driverId(o)).put("isTransport", transporting);
		return rec("authCode", code, "isTransport", transporting);
	}

	/** the consignee's code: the order is finished, and a freight paid through the platform goes to the driver */
	private Object received(Request r) {
		Map<String, Object> o = needOrder(r.get("ordersId"));
		check("5".equals(o.get("ordersStage")) && "3".equals(o.get("transportstage")), "订单尚未送达");
		check(o.get("authCode").equals(r.get("authCode")), "收货码错误");
		o.put("transportstage", "4");
		touch(o, "6");
		Map<String, Object> g = goodsOf(o), d = users.get(driverId(o));
		BigDecimal freight = money(s(g, "freight") != null ? s(g, "freight") : s(o, "freight"));
		BigDecimal charge = money(s(g, "serviceCharge"));
		if ("1".equals(s(g, "paymentType")) && freight != null && charge != null) {
			d.put("balance", money(s(d, "balance")).add(freight).subtract(charge).toPlainString());
			statement(s(d, "userId"), "1", "1", freight);
			if (charge.signum() > 0) {
				statement(s(d, "userId"), "2", "5", charge);
			}
		}
		message(s(d, "userId"), "订单已完成", "订单" + o.get("ordersCode") + "收货人已确认收货。");
		return null;
	}

	/** the driver removes a refused rush from his list; the goods are published again */
	private Object deleteOrder(Request r) {
		for (Map<String, Object> o : orders.values()) {
			if (o.get("ordersCode").equals(r.get("ordersCode"))) {
				check("4".equals(o.get("ordersStage")), "只能删除已被拒绝的订单");
				o.remove("rushUsersId");
				o.remove("rushBank");
				touch(o, "1");
				return null;
			}
		}
		throw new Fail("订单不存在");
	}

	// ---------------------------------------------------------------- evaluations, appeals, tracks, messages

	private Map<String, Object> evaluate(Map<String, Object> o, String usersId, String reviewId, String reviewName,
			String remark, String... scores) {
		check("6".equals(o.get("ordersStage")), "订单完成后才能评价");
		check(filter(evaluations, e -> e.get("ordersId").equals(o.get("ordersId"))
				&& e.get("reviewId").equals(reviewId)).isEmpty(), "您已评价过该订单");
		// a score not given counts as the mean of those given
		int sum = 0, n = 0;
		for (String sc : scores) {
			if (sc != null) {
				check(sc.matches("[1-5]"), "评分应为1到5分");
				sum += Integer.parseInt(sc);
				n++;
			}
		}
		check(n > 0, "请评分");
		String mean = String.valueOf(Math.round((float) sum / n));
		String[] keys = { "attitude", "speed", "intach", "sincerity" };
		Map<String, Object> e = rec("id", next(), "usersId", usersId, "ordersId", o.get("ordersId"), "reviewId",
				reviewId, "reviewName", reviewName, "remark", remark == null ? "" : remark, "createDate", now());
		for (int i = 0; i < keys.length; i++) {
			e.put(keys[i], scores[i] != null ? scores[i] : mean);
		}
		evaluations.add(e);
		o.put(reviewId.equals(driverId(o)) ? "carevaluatestage" : "evaluatestage", "1");
		return e;
	}

	private Object saveEvaluation(Request r) {
		Map<String, Object> o = needOrder(r.get("ordersId"));
		String reviewer = r.get("reviewId");
		check(reviewer != null && (reviewer.equals(driverId(o)) || reviewer.equals(shipperId(o))), "您不能评价该订单");
		String rated = reviewer.equals(driverId(o)) ? shipperId(o) : driverId(o);
		evaluate(o, rated, reviewer, r.get("reviewName"), r.get("remark"), r.get("attitude"), r.get("speed"),
				r.get("intach"), r.get("sincerity"));
		return null;
	}

	private Object saveAppeal(Request r) {
		check(r.get("cause") != null, "请填写申诉内容");
		if (r.get("ordersId") != null) {
			needOrder(r.get("ordersId"));
		}
		appeals.add(rec("id", next(), "usersId", r.get("usersId"), "name", r.get("name"), "phone", r.get("phone"),
				"cause", r.get("cause"), "ordersId", r.get("ordersId"), "images",
				r.files.getOrDefault("allMultiFile", List.of()), "createDate", now()));
		return null;
	}

	/** a point for the given order, or for each order the driver is carrying */
	private Object saveTrack(Request r) {
		check(r.get("latitude") != null && r.get("ongitude") != null, "定位失败");
		List<String> ids = new ArrayList<>();
		if (r.get("ordersId") != null) {
			ids.add(r.get("ordersId"));
		} else {
			for (Map<String, Object> o : orders.values()) {
				if (r.get("userId") != null && r.get("userId").equals(driverId(o)) && "5".equals(o.get("ordersStage"))
						&& "2".equals(o.get("transportstage"))) {
					ids.add(s(o, "ordersId"));
				}
			}
		}
		for (String id : ids.isEmpty() ? Arrays.asList((String) null) : ids) {
			tracks.add(rec("id", next(), "userId", r.get("userId"), "ordersId", id, "latitude", r.get("latitude"),
					"ongitude", r.get("ongitude"), "city", r.get("city"), "createDate", now()));
		}
		return null;
	}

	private String message(String userId, String title, String content) {
		String id = next();
		messages.add(rec("id", id, "userId", userId, "title", title, "content", content, "createDate", now(),
				"createUser", "平台管理员", "stage", "0"));
		return id;
	}

	private Object readMessage(Request r) {
		Map<String, Object> m = need(r.get("id") == null ? null : find(messages, r.get("id")), "消息不存在");
		m.put("stage", "1");
		return m;
	}

	// ---------------------------------------------------------------- Java API for tests (shipper side, state)

	/** Test set-up: a driver as regist.do leaves him and, when perfect, as perfect.do then leaves him. */
	public synchronized String addDriver(String mobile, String password, boolean perfect) {
		Map<String, Object> u = newUser(mobile, MD5.GetMD5Code(password), "2", null);
		if (perfect) {
			u.putAll(rec("name", "张师傅", "userName", "张师傅", "sex", "n", "cardId", "11010519491231002X", "carMember",
					"京A12345", "registrationDate", "2020/01/01", "carTypeCode", "1", "carBoxTypeCode", "1", "weight",
					"20", "unit", "1", "carBoxLong", "9.6", "carBoxWide", "2.4", "carBoxHigh", "2.6", "perfect", "1"));
			// the photos perfect.do stores, one small picture each
			byte[] png = Base64.getDecoder().decode(PIXEL);
			u.put("image", saveFile("head.png", png));
			for (String k : new String[] { "cardImage", "jiashiImage", "xingshiImage" }) {
				u.put(k, List.of(saveFile(k + ".png", png)));
			}
			u.put("carImage", List.of(saveFile("car.png", png), saveFile("car.png", png)));
		}
		return s(u, "userId");
	}

	/** Test set-up: a car source the driver published earlier, fields as saveCar.do takes them. Returns the ordersId. */
	public synchronized String publishCar(String driverMobile, Map<String, String> fields) {
		Request r = new Request();
		r.p.putAll(fields);
		r.p.put("userId", s(need(findUser(driverMobile), "no user " + driverMobile), "userId"));
		saveCar(r);
		return String.valueOf(seq);
	}

	/**
	 * A shipper publishes goods. fields use the names of HuoYuanOrderDetialEntity (dictionary codes in
	 * tbGoodsTypeCode, tbCarTypeCode, tbCarBoxTypeCode; region codes; dates as yyyy-MM-dd or yyyyMMddHHmmss);
	 * what is left out gets a plain default. Returns the ordersId.
	 */
	public synchronized String publishGoods(String shipperMobile, Map<String, ?> fields) {
		Map<String, Object> sh = need(findUser(shipperMobile), "no user " + shipperMobile);
		Map<String, Object> o = newOrder("1", s(sh, "userId"));
		goodsDefaults(o, sh);
		o.putAll(fields);
		for (String k : new String[] { "beginTransportDate", "endTransportDate", "beginValidDate", "endValidDate" }) {
			o.put(k, stamp(o.get(k)));
		}
		placeNames(o);
		return s(o, "ordersId");
	}

	private void goodsDefaults(Map<String, Object> g, Map<String, Object> shipper) {
		Map<String, Object> d = rec("beginTransportDate", day(1), "endTransportDate", day(5), "beginValidDate",
				day(0), "endValidDate", day(30), "tbGoodsTypeCode", "1", "tbCarTypeCode", "1", "tbCarBoxTypeCode",
				"1", "weight", "10", "unit", "吨", "freight", "3000", "paymentType", "1", "serviceCharge", "0.00",
				"totalLong", "6", "totalWide", "2", "totalHigh", "2", "totalVolume", "24", "carCount", "1",
				"isCarSharing", "0", "isCustomsControl", "0", "isInvoice", "0", "isCargoInsurance", "0", "insuredMoney",
				"0", "insuranceMoney", "0", "consignor", name(s(shipper, "userId")), "harvestPhone",
				shipper.get("mobileNumber"), "org", shipper.get("company"), "remark", "", "goods", List.of(),
				"goodsImage", List.of());
		d.forEach(g::putIfAbsent);
	}

	/** The shipper accepts the driver's rush on his goods (the driver sees stage 4t). */
	public synchronized void acceptRush(String ordersId) {
		Map<String, Object> o = shipperStep(ordersId, true, "2");
		touch(o, "3");
		message(driverId(o), "抢单已通过", "您抢的货源" + o.get("ordersCode") + "已通过货主审核。");
	}

	/** The shipper refuses the driver's rush on his goods with a cause (the driver sees stage 4r). */
	public synchronized void refuseRush(String ordersId, String cause) {
		Map<String, Object> o = shipperStep(ordersId, true, "2");
		o.put("cause", cause);
		touch(o, "4");
		message(driverId(o), "抢单被拒绝", "您抢的货源" + o.get("ordersCode") + "被货主拒绝：" + cause);
	}

	/** A shipper rushes a driver's published car source with his goods (same field names as publishGoods). */
	public synchronized void rushCarSource(String shipperMobile, String ordersId, Map<String, ?> goods) {
		Map<String, Object> sh = need(findUser(shipperMobile), "no user " + shipperMobile);
		Map<String, Object> o = shipperStep(ordersId, false, "1");
		Map<String, Object> g = new LinkedHashMap<>();
		for (String k : CAR_KEYS) {
			if (k.startsWith("begin") || k.startsWith("end")) {
				g.put(k, o.get(k));
			}
		}
		goodsDefaults(g, sh);
		g.put("freight", o.get("freight"));
		g.putAll(goods);
		placeNames(g);
		o.put("rushGoods", g);
		o.put("rushUsersId", sh.get("userId"));
		touch(o, "2");
		message(s(o, "createUsersId"), "车源被抢", "货主" + name(s(sh, "userId")) + "抢了您的车源" + o.get("ordersCode") + "，请确认。");
	}

	/** The shipper confirms a deal the other side has agreed to (stage 4t or 5): the order waits for pick-up. */
	public synchronized void confirmOrder(String ordersId) {
		Map<String, Object> o = needOrder(ordersId);
		check("3".equals(o.get("ordersStage")), "order " + ordersId + " is not agreed");
		o.put("transportstage", "1");
		touch(o, "5");
		message(driverId(o), "订单已确认", "订单" + o.get("ordersCode") + "货主已确认，请按时接货。");
	}

	/** The shipper rates the driver on a finished order; scores "1".."5", null for not given. */
	public synchronized void evaluateDriver(String ordersId, String attitude, String speed, String intach,
			String sincerity, String remark) {
		Map<String, Object> o = needOrder(ordersId);
		evaluate(o, driverId(o), shipperId(o), name(shipperId(o)), remark, attitude, speed, intach, sincerity);
	}

	private Map<String, Object> shipperStep(String ordersId, boolean goods, String stage) {
		Map<String, Object> o = needOrder(ordersId);
		check(goodsOrder(o) == goods && stage.equals(o.get("ordersStage")),
				"order " + ordersId + " is at stage " + o.get("ordersStage"));
		return o;
	}

	/** A platform message to a user; returns its id. */
	public synchronized String sendMessage(String mobile, String title, String content) {
		return message(s(need(findUser(mobile), "no user " + mobile), "userId"), title, content);
	}

	public synchronized void setBalance(String mobile, String balance) {
		need(findUser(mobile), "no user " + mobile).put("balance", money(balance).toPlainString());
	}

	/** The newest version getAndroidVersion answers, e.g. "1.1"; an address under FILE_URL serves its package. */
	public synchronized void setVersion(String androidVersion, String androidAddress) {
		version.put("androidVersion", androidVersion);
		version.put("androidAddress", androidAddress);
		if (androidAddress.startsWith(FILE_URL)) {
			files.put(androidAddress.substring(FILE_URL.length()), ("package " + androidVersion).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Live records (a test may set a field up in them); null when there is none. */
	public synchronized Map<String, Object> user(String mobile) {
		return findUser(mobile);
	}

	public synchronized Map<String, Object> order(String ordersId) {
		return orders.get(ordersId);
	}

	public synchronized List<Map<String, Object>> orders() {
		return new ArrayList<>(orders.values());
	}

	public synchronized List<Map<String, Object>> list(String which) {
		switch (which) {
		case "banks": return new ArrayList<>(banks);
		case "withdrawals": return new ArrayList<>(withdrawals);
		case "statements": return new ArrayList<>(statements);
		case "evaluations": return new ArrayList<>(evaluations);
		case "appeals": return new ArrayList<>(appeals);
		case "feedback": return new ArrayList<>(feedback);
		case "tracks": return new ArrayList<>(tracks);
		case "messages": return new ArrayList<>(messages);
		default: throw new IllegalArgumentException(which);
		}
	}

	/** The last code getAuthCode made for that number (null once used). */
	public synchronized String lastAuthCode(String mobile) {
		return authCodes.get(mobile);
	}

	/** An uploaded file's bytes, by its URL or name. */
	public synchronized byte[] file(String url) {
		return files.get(url.substring(url.lastIndexOf('/') + 1));
	}
}

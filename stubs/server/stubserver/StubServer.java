/*
 * Stands in for the app's backend server (both hosts of common/UrlHelper: baseUrl() and
 * apiBaseUrl()), which can't be had here. It serves every path the app calls, keeps all state in
 * memory and computes each reply from what the app sent before; its content (doctors, medicine
 * catalogue, plans, tips, forum articles, advices, robot dialogues, startup ad, versions, images)
 * comes from data.json beside this file.
 *
 * Conventions: parameters are read from the query string and from an
 * application/x-www-form-urlencoded body alike; unknown ones (the app's common query) are ignored.
 * Login answers with a "Set-Cookie: sessionid=..." header and the same "sessionid=..." string as
 * "cookies" in the body; later requests send it back in a Cookie header. Failures are a JSON
 * object {"success": false, "message": m, "error_msg": m} with status 400, 401 (not logged in) or
 * 404 (unknown path or id). A few replies the app reads "success" from (register, profile update,
 * family doctor application) say {"success": false, "message": m} with status 200 instead. The
 * profile update's success reply always carries "current_family_doctor": the family doctor's id, or
 * null while the account has none. A robot dialogue request with no dialogue left gets an empty
 * body. Strings "/files/..." in replies are made absolute.
 *
 * Captchas (the "SMS" is kept per phone, read by tests with captcha(phone)):
 *   GET|POST /accounts/register/captcha/?cellphone=, /accounts/password/reset/captcha/?cellphone=,
 *   /accounts/send_login_sms_captcha/ (cellphone) -> {"success": true}
 *   POST /accounts/register/verify/, /accounts/password/reset/verify/ (cellphone, captcha)
 *   POST /accounts/login_with_captcha/ (cellphone, captcha; makes the account if it is new)
 * Step records (form "data" of /robot/dialogue/ and /client/patient/add_pedometer_week_records/):
 *   a JSON array of {"time": "yyyy-MM-dd", "step": n, "slots": [the day's 49 half-hour running
 *   totals]}.
 * Push info (/push_service/set_push_info/: client_id, status) is kept by client id, with or without
 *   a session; a logged-in one is also the account's "push".
 * The doctor's side, called by tests: review(phone, pass, reason) passes or refuses an application;
 *   advise(text) adds a weekly advice.
 * Pictures:
 *   GET /files/upload_token/ (logged in) -> {"token": t, "upload_url": "<url>/files/upload/"}
 *   POST /files/upload/?token=t with the raw file bytes as body -> {"key": k, "url": "<url>/files/k"}
 *   GET /files/k (any query, e.g. a thumbnail spec, is ignored) -> the bytes
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	private static final String[] POINTS = {"早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "其他"};
	private static final String[] PROGRAM_KEYS = {"glucose_before_eat_min", "glucoseBeforeEatMin", "glucose_before_eat_max", "glucoseBeforeEatMax",
			"glucose_before_eat_freq", "glucoseBeforeEatFreq", "glucose_after_eat_min", "glucoseAfterEatMin",
			"glucose_after_eat_max", "glucoseAfterEatMax", "glucose_after_eat_freq", "glucoseAfterEatFreq", "pedometer_value", "pedometerValue"};

	private final HttpServer http;
	private final JSONObject data;
	private final Map<String, JSONObject> users = new HashMap<>(), pushes = new HashMap<>();
	// session token, captcha sent, captcha awaiting use ("purpose:code"), verified purpose, upload token -> phone
	private final Map<String, String> sessions = new HashMap<>(), sent = new HashMap<>(), pending = new HashMap<>(),
			verified = new HashMap<>(), tokens = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, Integer> views = new HashMap<>();
	private final Map<String, Set<String>> favours = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;

	private static final class Fail extends RuntimeException {
		final int status;
		final JSONObject body;

		Fail(int status, String message) {
			super(message);
			this.status = status;
			this.body = obj("success", false, "message", message, "error_msg", message);
		}
	}

	private static final class Req {
		final HttpExchange ex;
		final String path;
		final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
		final byte[] body;
		String session;

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			this.path = ex.getRequestURI().getPath();
			this.body = ex.getRequestBody().readAllBytes();
			parse(ex.getRequestURI().getRawQuery(), query);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("x-www-form-urlencoded") && !path.startsWith("/files/upload")) {
				parse(new String(body, StandardCharsets.UTF_8), form);
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			for (String part : (cookie == null ? "" : cookie).split(";")) {
				if (part.trim().startsWith("sessionid=")) {
					session = part.trim().substring("sessionid=".length());
				}
			}
		}

		static void parse(String s, Map<String, String> into) {
			for (String pair : (s == null ? "" : s).split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty()) {
					into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		String p(String key) {
			return form.containsKey(key) ? form.get(key) : query.get(key);
		}

		String need(String key) {
			String v = p(key);
			if (v == null || v.trim().isEmpty()) {
				throw new Fail(400, "缺少参数 " + key);
			}
			return v.trim();
		}

		int num(String key, int fallback) {
			String v = p(key);
			return v == null || v.isEmpty() ? fallback : (int) number(v);
		}
	}

	private StubServer(int port) throws IOException, JSONException {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
		byte[] raw = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/stubserver/data.json"));
		data = new JSONObject(new String(raw, StandardCharsets.UTF_8));
		JSONObject images = data.getJSONObject("images");
		for (Iterator<String> it = images.keys(); it.hasNext(); ) {
			String name = it.next();
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Color color = Color.decode(images.getString(name));
			for (int i = 0; i < 64 * 64; i++) {
				image.setRGB(i % 64, i / 64, color.getRGB());
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			files.put(name, png.toByteArray());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static StubServer start(int port) {
		try {
			StubServer server = new StubServer(port);
			server.http.start();
			return server;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last captcha "sent" to that phone, or null. */
	public synchronized String captcha(String phone) {
		return sent.get(phone);
	}

	/** A copy of everything kept for that account (profile, program, records, actions...), or null. */
	public synchronized JSONObject user(String phone) {
		return users.containsKey(phone) ? copy(users.get(phone)) : null;
	}

	/**
	 * The doctor's side: passes the account's application (the data file's family doctor takes the
	 * patient on) or refuses it with a reason.
	 */
	public synchronized void review(String phone, boolean pass, String reason) {
		JSONObject u = users.get(phone);
		try {
			if (!u.getString("apply").equals("submit")) {
				throw new IllegalStateException("no application under review");
			}
			if (pass) {
				u.put("apply", "pass").put("current_family_doctor", data.getString("family_doctor")).put("family_doctor", data.getString("family_doctor"))
						.put("approved", LocalDate.now().toString()).put("badge", 1);
			} else {
				u.put("apply", "failure").put("feedback", reason);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The doctor's side: a new weekly advice, the newest of all; returns it. */
	public synchronized JSONObject advise(String text) {
		JSONArray advices = data.optJSONArray("advices");
		JSONObject advice = obj("id", advices.length() + 1, "advice", text, "created", now());
		advices.put(advice);
		return copy(advice);
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		Object reply;
		try {
			Req r = new Req(ex);
			synchronized (this) {
				reply = route(r);
			}
		} catch (Fail f) {
			status = f.status;
			reply = f.body;
		} catch (Exception e) {
			status = e instanceof IllegalArgumentException || e instanceof java.time.DateTimeException || e instanceof JSONException ? 400 : 500;
			reply = new Fail(status, String.valueOf(e)).body;
		}
		byte[] out;
		String type = "application/json; charset=utf-8";
		if (reply instanceof byte[]) {
			out = (byte[]) reply;
			type = out.length > 3 && out[1] == 'P' && out[2] == 'N' ? "image/png" : out.length > 1 && (out[0] & 0xff) == 0xff ? "image/jpeg" : "application/octet-stream";
		} else if (reply instanceof String) {
			out = ((String) reply).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			out = reply == null ? new byte[0] : String.valueOf(absolute(reply)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private Object route(Req r) throws Exception {
		String p = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
		JSONObject u;
		switch (p) {
			case "/accounts/register/captcha":
				return sendCaptcha(r, "register");
			case "/accounts/password/reset/captcha":
				return sendCaptcha(r, "reset");
			case "/accounts/send_login_sms_captcha":
				return sendCaptcha(r, "login");
			case "/accounts/register/verify":
				return verify(r, "register");
			case "/accounts/password/reset/verify":
				return verify(r, "reset");
			case "/accounts/register": {
				String phone = r.need("cellphone");
				if (users.containsKey(phone)) {
					return obj("success", false, "message", "该手机号已注册");
				}
				if (!"register".equals(verified.remove(phone))) {
					return obj("success", false, "message", "请先验证手机号");
				}
				account(phone, r.need("password"));
				return obj("success", true, "message", "注册成功");
			}
			case "/accounts/login": {
				u = users.get(r.need("username"));
				if (u == null || !u.getString("password").equals(r.need("password"))) {
					throw new Fail(401, "手机号或密码错误");
				}
				return login(r, u);
			}
			case "/accounts/login_with_captcha": {
				String phone = r.need("cellphone");
				check(phone, "login", r.need("captcha"));
				return login(r, users.containsKey(phone) ? users.get(phone) : account(phone, ""));
			}
			case "/accounts/logout":
				sessions.remove(String.valueOf(r.session));
				return obj("success", true);
			case "/accounts/password/reset": {
				String phone = r.need("cellphone");
				if (!users.containsKey(phone) || !"reset".equals(verified.get(phone))) {
					throw new Fail(400, "请先验证手机号");
				}
				verified.remove(phone);
				users.get(phone).put("password", r.need("newPassword"));
				return obj("success", true);
			}
			case "/accounts/password":
				u = me(r);
				if (!u.getString("password").equals(r.p("oldPassword"))) {
					throw new Fail(400, "原密码错误");
				}
				u.put("password", r.need("newPassword"));
				return obj("success", true);
			case "/accounts/feedback":
				if (r.form.isEmpty()) {
					throw new Fail(400, "反馈内容为空");
				}
				me(r).append("feedback", new JSONObject(r.form));
				return obj("success", true);
			case "/push_service/set_push_info": {
				// Kept by client id: the app sends the push-off while logging out, and it may land after the logout.
				JSONObject push = pushes.computeIfAbsent(opt(r.p("client_id")), id -> obj("client_id", id));
				push.put("status", opt(r.p("status")));
				if (r.session != null && sessions.containsKey(r.session)) {
					me(r).put("push", push);
				}
				return obj("success", true);
			}
			case "/client/client_open_request": {
				String version = r.p("version");
				JSONObject v = data.getJSONObject("versions");
				boolean known = version != null && !version.isEmpty();
				return obj("update", known && compare(version, v.getString("latest")) < 0, "force", known && compare(version, v.getString("min")) < 0);
			}
			case "/advertisement/startup":
				return data.has("ad") ? data.getJSONObject("ad") : new JSONObject();
			case "/api/news/diabetes_history": {
				int size = data.getInt("tip_page_size"), page = Math.max(1, r.num("page", 1));
				return slice(data.getJSONArray("tips"), (page - 1) * size, size);
			}
			case "/healthnews/education": {
				JSONArray list = new JSONArray(), articles = data.getJSONArray("articles");
				for (int i = 0; i < articles.length(); i++) {
					list.put(article(articles.getJSONObject(i)));
				}
				u = me(r);
				JSONObject doctor = doctor(u.getString("current_doctor"));
				return obj("show", doctor != null && doctor.optBoolean("is_healthnews_education_open"), "title", data.getString("forum_title"),
						"data", slice(list, r.num("start", 0), r.num("limit", 20)));
			}
			case "/data/get_medicine_list":
				return obj("data", data.getJSONArray("medicines"));
			case "/doctor/clinic/doctors":
				return obj("success", true, "data", obj("records", data.getJSONArray("doctors")));
			case "/files/upload_token": {
				String token = hex();
				tokens.put(token, me(r).getString("phone"));
				return obj("token", token, "upload_url", url() + "/files/upload/");
			}
			case "/files/upload": {
				if (!tokens.containsKey(String.valueOf(r.p("token")))) {
					throw new Fail(401, "上传凭证无效");
				}
				if (r.body.length < 4) {
					throw new Fail(400, "文件为空");
				}
				String key = hex() + (r.body[1] == 'P' ? ".png" : (r.body[0] & 0xff) == 0xff ? ".jpg" : "");
				files.put(key, r.body);
				return obj("key", key, "url", url() + "/files/" + key);
			}
			default:
		}
		String[] s = p.split("/");
		if (p.startsWith("/files/") && s.length == 3) {
			if (!files.containsKey(s[2])) {
				throw new Fail(404, "文件不存在");
			}
			return files.get(s[2]);
		}
		if (p.startsWith("/webapp/news/") && s.length == 5 && s[4].equals("detail")) {
			return page(s[3]);
		}
		if (!p.matches("/(client/patient|actions|devices|robot|healthnews|doctor)(/.*)?")) {
			throw new Fail(404, "没有这个接口：" + r.path);
		}
		u = me(r);
		if (p.startsWith("/healthnews/") && s.length == 4 && s[3].equals("favor")) {
			find(data.getJSONArray("articles"), s[2]);
			favours.computeIfAbsent(s[2], k -> new HashSet<>()).add(u.getString("phone"));
			return obj("success", true, "favorCount", article(find(data.getJSONArray("articles"), s[2])).get("favorCount"));
		}
		if (p.startsWith("/doctor/") && s.length == 4 && s[3].equals("signing")) {
			find(data.getJSONArray("doctors"), s[2]);
			u.put("current_family_doctor", s[2]).put("family_doctor", s[2]).put("approved", LocalDate.now().toString()).put("apply", "pass");
			return obj("success", true);
		}
		return patient(r, p, u);
	}

	/** The paths that need a login. */
	private Object patient(Req r, String p, JSONObject u) throws Exception {
		JSONObject profile = u.getJSONObject("profile"), program = u.getJSONObject("program");
		switch (p) {
			case "/client/patient/init":
				return obj("diabetes_program", program);
			case "/client/patient/diabetes_program":
				if (r.ex.getRequestMethod().equals("POST") && !r.form.isEmpty()) {
					for (int i = 0; i < PROGRAM_KEYS.length; i += 2) {
						if (r.p(PROGRAM_KEYS[i]) != null) {
							double v = number(r.need(PROGRAM_KEYS[i]));
							program.put(PROGRAM_KEYS[i + 1], PROGRAM_KEYS[i].endsWith("_min") || PROGRAM_KEYS[i].endsWith("_max") ? (Object) v : (Object) (int) v);
						}
					}
					boolean steps = r.p("pedometer_value") != null;
					action(u, steps ? "pedometer" : "glucose", steps ? "修改步数目标" : "修改血糖控制目标",
							steps ? program.get("pedometerValue") : "", steps ? "步" : "", null, null);
				}
				return obj("success", true, "diabetes_program", program);
			case "/client/patient/get_user_profile":
				return copy(profile).put("alias", u.get("alias")).put("id", u.get("id")).put("cellphone", u.get("phone"));
			case "/client/patient/update_user_profile": {
				List<String> changed = new ArrayList<>();
				for (String key : new String[]{"gender", "birth_year", "height", "weight", "diabetes", "chronic", "complication", "cod", "alias"}) {
					String v = r.p(key);
					if (v == null) {
						continue;
					}
					if (key.equals("gender") && !v.matches("[mf]") || key.equals("diabetes") && !v.matches("I|II")) {
						throw new Fail(400, "参数错误 " + key);
					}
					(key.equals("alias") ? u : profile).put(key, key.matches("birth_year|height|weight|chronic") ? (Object) (int) number(v) : v);
					changed.add(key);
				}
				action(u, "profile", "修改基本信息", "", "", String.join(",", changed), null);
				return obj("success", true, "message", "保存成功", "current_family_doctor", u.opt("current_family_doctor"));
			}
			case "/client/patient/set_image_url":
				profile.put("image_url", r.need("image_url"));
				return obj("success", true);
			case "/client/patient/get_whole_profile_complete_progress":
				return completeness(u);
			case "/client/patient/add_glucose_record": {
				int point = r.num("point", -1);
				double glucose = number(r.need("glucose"));
				if (point < 0 || point > 7 || glucose <= 0) {
					throw new Fail(400, "参数错误");
				}
				String time = r.p("time") == null ? now() : r.need("time");
				// A reading given by day only is kept at that day's midnight, as a date-time.
				time = time.length() == 10 ? time + " 00:00:00" : time;
				LocalDate.parse(time.substring(0, Math.min(10, time.length())));
				JSONArray records = u.getJSONArray("glucose");
				JSONObject record = r.p("id") == null ? null : find(records, r.need("id"));
				for (int i = records.length() - 1; record == null && i >= 0; i--) {
					JSONObject old = records.getJSONObject(i);
					if (old.getInt("point") == point && old.getString("time").startsWith(time.substring(0, 10))) {
						records.remove(i);
					}
				}
				if (record == null) {
					record = obj("id", nextId++, "origin", "user");
					records.put(record);
				}
				record.put("point", point).put("glucose", glucose).put("time", time).put("note", r.p("note") == null ? "" : r.p("note"));
				action(u, "glucose", POINTS[point] + "血糖", glucose, "mmol/L", r.p("note"), time);
				return obj("success", true, "id", record.get("id"));
			}
			case "/client/patient/get_glucose_record":
				return find(u.getJSONArray("glucose"), r.need("id"));
			case "/client/patient/delete_glucose_record":
				remove(u.getJSONArray("glucose"), r.need("id"));
				return obj("success", true);
			case "/client/patient/get_glucose_overview": {
				LocalDate day = LocalDate.parse(r.need("time").substring(0, 10));
				int bf = program.getInt("glucoseBeforeEatFreq"), af = program.getInt("glucoseAfterEatFreq");
				int[] count = glucoseCount(u, day.with(DayOfWeek.MONDAY), day.with(DayOfWeek.SUNDAY));
				JSONArray points = new JSONArray();
				for (int i = 0; i < u.getJSONArray("glucose").length(); i++) {
					JSONObject record = u.getJSONArray("glucose").getJSONObject(i);
					if (record.getString("time").startsWith(day.toString())) {
						points.put(record);
					}
				}
				return obj("progress", bf + af == 0 ? "" : (Math.min(count[0], bf) + Math.min(count[1], af)) + "/" + (bf + af),
						"target", obj("text", "本周餐前测" + bf + "次，餐后测" + af + "次", "glucose_be_freq", bf, "glucose_af_freq", af), "data", points);
			}
			case "/client/patient/get_medicine_programs_overview":
				return obj("use_medicine", u.optBoolean("use_medicine"), "medicine_programs", u.getJSONArray("medicines"));
			case "/client/patient/set_use_medicine_status":
				u.put("use_medicine", r.need("use_medicine").equals("1"));
				return obj("success", true);
			case "/client/patient/add_medicine_program": {
				String name = r.need("medicine_name");
				JSONObject plan = r.p("id") == null ? obj("id", nextId++) : find(u.getJSONArray("medicines"), r.need("id"));
				plan.put("medicine_id", r.num("medicine_id", 0)).put("medicine", name).put("category", opt(r.p("category")))
						.put("note", opt(r.p("note"))).put("days", opt(r.p("days"))).put("points", opt(r.p("points"))).put("dosage", opt(r.p("dosage")));
				if (r.p("id") == null) {
					insertByCategory(u.getJSONArray("medicines"), plan);
				}
				action(u, "medicine", (r.p("id") == null ? "添加用药：" : "修改用药：") + name, opt(r.p("dosage")), "", null, null);
				return obj("success", true, "id", plan.get("id"));
			}
			case "/client/patient/delete_medicine_program":
				action(u, "medicine", "删除用药：" + remove(u.getJSONArray("medicines"), r.need("id")).getString("medicine"), "", "", null, null);
				return obj("success", true);
			case "/client/patient/get_medicine_overview": {
				String day = LocalDate.parse(r.need("time").substring(0, 10)).toString();
				JSONArray list = new JSONArray();
				int taken = 0;
				for (String[] dose : doses(u, LocalDate.parse(day))) {
					JSONObject plan = find(u.getJSONArray("medicines"), dose[0]);
					boolean checked = taken(u, dose[0] + "|" + day + "|" + dose[1]);
					taken += checked ? 1 : 0;
					list.put(obj("id", plan.get("id"), "point", Integer.parseInt(dose[1]), "checked", checked,
							"med_text", plan.getString("medicine") + " " + plan.getString("dosage")));
				}
				return obj("progress", list.length() == 0 ? "" : taken + "/" + list.length(), "target", obj("text", "今日服药" + list.length() + "次"), "data", list);
			}
			case "/client/patient/add_medicine_record": {
				JSONObject plan = find(u.getJSONArray("medicines"), r.need("id"));
				String day = LocalDate.parse(r.need("time").substring(0, 10)).toString(), point = r.need("point");
				if (!plan.getString("points").contains(point)) {
					throw new Fail(400, "该时间点无需服药");
				}
				if (!taken(u, plan.get("id") + "|" + day + "|" + point)) {
					u.append("taken", plan.get("id") + "|" + day + "|" + point);
					action(u, "medicine", plan.getString("medicine"), plan.getString("dosage"), "", null, null);
				}
				return obj("success", true);
			}
			case "/client/patient/get_inspection_records": {
				JSONArray sorted = sorted(u.getJSONArray("inspections"), "time");
				return obj("data", slice(sorted, r.num("start", 0), r.num("limit", 20)));
			}
			case "/client/patient/add_inspection_record":
			case "/client/patient/update_inspection_record": {
				boolean add = p.contains("add");
				JSONObject record = add ? obj("id", nextId++) : find(u.getJSONArray("inspections"), r.need("id"));
				String time = r.need("time");
				if (time.length() < 10) {
					throw new Fail(400, "时间格式错误");
				}
				record.put("glycosylated_hemoglobin", number(r.need("glycosylated_hemoglobin"))).put("time", time).put("images", opt(r.p("images")));
				if (add) {
					u.append("inspections", record);
				}
				action(u, "profile", "糖化血红蛋白", record.get("glycosylated_hemoglobin"), "%", null, null);
				return obj("success", true, "id", record.get("id"));
			}
			case "/client/patient/delete_inspection_record":
				remove(u.getJSONArray("inspections"), r.need("id"));
				return obj("success", true);
			case "/client/patient/add_pedometer_week_records":
				steps(u, r.need("data"));
				return obj("success", true);
			case "/client/patient/get_pedometer_overview": {
				String day = LocalDate.parse(r.need("time").substring(0, 10)).toString();
				int target = program.getInt("pedometerValue");
				return obj("target", obj("text", "每日" + target + "步", "value", target), "step", u.getJSONObject("steps").optInt(day));
			}
			case "/client/patient/get_programs": {
				if (completeness(u).getInt("user_profile_progress") < 100) {
					return obj("status", 1);
				}
				if (!u.has("approved")) {
					return obj("status", 2);
				}
				JSONArray plans = plans(u);
				for (int i = 0; i < plans.length(); i++) {
					plans.getJSONObject(i).remove("weeks");
				}
				return obj("status", 3, "programs", plans);
			}
			case "/client/patient/progress_overview":
				if (!u.has("approved")) {
					throw new Fail(404, "暂无计划");
				}
				return find(plans(u), r.need("id")).getJSONArray("weeks");
			case "/actions": {
				JSONArray list = new JSONArray(), actions = sorted(u.getJSONArray("actions"), "time");
				for (int i = 0; i < actions.length(); i++) {
					if (r.p("category") == null || r.p("category").equals(actions.getJSONObject(i).getString("category"))) {
						list.put(actions.getJSONObject(i));
					}
				}
				return obj("data", slice(list, r.num("start", 0), r.num("limit", 20)));
			}
			case "/devices/yuwell/glucose/status":
				return u.getJSONObject("device");
			case "/devices/yuwell/glucose/bind":
				u.put("device", obj("serial_number", r.need("serialNumber"), "bound_time", now()));
				action(u, "glucose", "绑定血糖仪", r.need("serialNumber"), "", null, null);
				return obj("success", true);
			case "/client/patient/doctor/my_doctor_status": {
				JSONObject reply = obj("doctor", doctor(u.getString("current_doctor")), "family_doctor", doctor(u.optString("family_doctor")),
						"family_doctor_apply_status", u.get("apply"), "family_doctor_apply", obj("feedback", u.optString("feedback")), "family_doctor_apply_badge", u.optInt("badge"));
				u.remove("badge");
				return reply;
			}
			case "/client/patient/doctor/apply_family_doctor":
				if (u.getString("apply").matches("submit|pass")) {
					return obj("success", false, "message", u.has("approved") ? "您已有家庭医生" : "申请正在审核中");
				}
				if (completeness(u).getInt("total_progress") < 100) {
					return obj("success", false, "message", "请先完善健康档案");
				}
				u.put("apply", "submit");
				return obj("success", true, "message", "申请已提交");
			case "/client/patient/doctor/get_advices":
				return obj("data", slice(sorted(data.getJSONArray("advices"), "created"), r.num("start", 0), r.num("limit", 20)));
			case "/robot/dialogue": {
				if (r.p("data") != null && !r.p("data").isEmpty()) {
					steps(u, r.p("data"));
				}
				List<String> done = Arrays.asList(opt(r.p("sub_theme_ids")).split(","));
				JSONArray all = data.getJSONArray("dialogues");
				for (int i = 0; i < all.length(); i++) {
					JSONObject d = all.getJSONObject(i);
					// The step dialogue ends on the card that charts 7:00 until now, so it is offered from 7:00.
					if (!done.contains(d.getString("id")) && (!d.optBoolean("pedometer") || "true".equals(r.p("pedometer_on")) && LocalDateTime.now().getHour() >= 7)) {
						JSONObject reply = copy(d);
						reply.remove("pedometer");
						struct(u, reply.getJSONObject("dialogue"));
						return reply;
					}
				}
				return null;
			}
			default:
				throw new Fail(404, "没有这个接口：" + r.path);
		}
	}

	private JSONObject sendCaptcha(Req r, String purpose) {
		String phone = r.need("cellphone");
		if (!phone.matches("\\d{11}")) {
			throw new Fail(400, "手机号格式错误");
		}
		if (purpose.equals("register") && users.containsKey(phone) || purpose.equals("reset") && !users.containsKey(phone)) {
			throw new Fail(400, users.containsKey(phone) ? "该手机号已注册" : "该手机号未注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		sent.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		pending.put(phone, purpose + ":" + code);
		return obj("success", true, "message", "验证码已发送");
	}

	private void check(String phone, String purpose, String code) {
		if (!(purpose + ":" + code).equals(pending.get(phone))) {
			throw new Fail(400, "验证码错误");
		}
		pending.remove(phone);
	}

	private JSONObject verify(Req r, String purpose) {
		String phone = r.need("cellphone");
		check(phone, purpose, r.need("captcha"));
		verified.put(phone, purpose);
		return obj("success", true);
	}

	private JSONObject account(String phone, String password) throws JSONException {
		JSONObject u = obj("phone", phone, "password", password, "id", String.valueOf(10000 + users.size() + 1), "alias", "",
				"profile", obj("gender", "", "birth_year", null, "height", null, "weight", null, "diabetes", null, "chronic", 0,
						"complication", "", "cod", "", "image_url", ""),
				"program", copy(data.getJSONObject("program")), "current_doctor", data.getString("quality_doctor"), "apply", "none", "glucose", new JSONArray(), "medicines", new JSONArray(),
				"taken", new JSONArray(), "inspections", new JSONArray(), "steps", new JSONObject(), "slots", new JSONObject(), "actions", new JSONArray(), "device", new JSONObject());
		users.put(phone, u);
		return u;
	}

	private JSONObject login(Req r, JSONObject u) throws JSONException {
		String token = hex();
		sessions.put(token, u.getString("phone"));
		int age = data.getInt("session_age");
		r.ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + token + "; Max-Age=" + age + "; Path=/; HttpOnly");
		return copy(u.getJSONObject("profile")).put("cookies", "sessionid=" + token).put("session_age", age).put("id", u.get("id"))
				.put("alias", u.get("alias")).put("current_family_doctor", u.opt("current_family_doctor")).put("current_doctor", u.get("current_doctor"));
	}

	private JSONObject me(Req r) {
		String phone = r.session == null ? null : sessions.get(r.session);
		if (phone == null) {
			throw new Fail(401, "请先登录");
		}
		return users.get(phone);
	}

	private JSONObject completeness(JSONObject u) throws JSONException {
		JSONObject profile = u.getJSONObject("profile");
		int set = 0;
		for (String key : new String[]{"gender", "birth_year", "height", "weight", "diabetes", "cod"}) {
			set += unset(profile, key) ? 0 : 1;
		}
		int basic = set * 100 / 6, inspection = u.getJSONArray("inspections").length() > 0 ? 100 : 0;
		int medicine = u.has("use_medicine") && (!u.getBoolean("use_medicine") || u.getJSONArray("medicines").length() > 0) ? 100 : 0;
		return obj("user_profile_progress", basic, "inspection_progress", inspection, "medicine_progress", medicine,
				"use_medicine", u.optBoolean("use_medicine"), "total_progress", (basic + inspection + medicine) / 3);
	}

	private static boolean unset(JSONObject profile, String key) throws JSONException {
		return profile.isNull(key) || profile.getString(key).isEmpty();
	}

	/** {before-meal, after-meal} readings between from and to. */
	private int[] glucoseCount(JSONObject u, LocalDate from, LocalDate to) throws JSONException {
		int[] count = new int[2];
		JSONArray records = u.getJSONArray("glucose");
		for (int i = 0; i < records.length(); i++) {
			LocalDate day = LocalDate.parse(records.getJSONObject(i).getString("time").substring(0, 10));
			if (!day.isBefore(from) && !day.isAfter(to)) {
				count[records.getJSONObject(i).getInt("point") % 2]++;
			}
		}
		return count;
	}

	/** {program id, point} of each dose due that day. */
	private List<String[]> doses(JSONObject u, LocalDate day) throws JSONException {
		List<String[]> doses = new ArrayList<>();
		JSONArray plans = u.getJSONArray("medicines");
		for (int i = 0; u.optBoolean("use_medicine") && i < plans.length(); i++) {
			JSONObject plan = plans.getJSONObject(i);
			if (plan.getString("days").contains(String.valueOf(day.getDayOfWeek().getValue()))) {
				for (char point : plan.getString("points").toCharArray()) {
					doses.add(new String[]{plan.getString("id"), String.valueOf(point)});
				}
			}
		}
		doses.sort((a, b) -> a[1].compareTo(b[1]));
		return doses;
	}

	private boolean taken(JSONObject u, String key) throws JSONException {
		JSONArray taken = u.getJSONArray("taken");
		for (int i = 0; i < taken.length(); i++) {
			if (taken.getString(i).equals(key)) {
				return true;
			}
		}
		return false;
	}

	/** The health plans, made from the data file's templates from the day the family doctor took the patient on. */
	private JSONArray plans(JSONObject u) throws JSONException {
		JSONArray plans = new JSONArray(), templates = data.getJSONArray("plans");
		JSONObject program = u.getJSONObject("program");
		LocalDate start = LocalDate.parse(u.getString("approved")), today = LocalDate.now();
		for (int i = 0; i < templates.length(); i++) {
			JSONObject t = templates.getJSONObject(i);
			JSONArray weeks = new JSONArray();
			int sum = 0;
			for (int w = 0; w < t.getInt("weeks") && !start.plusDays(7 * w).isAfter(today); w++) {
				LocalDate from = start.plusDays(7 * w), to = from.plusDays(6).isAfter(today) ? today : from.plusDays(6);
				int[] count = glucoseCount(u, from, to);
				int bf = program.getInt("glucoseBeforeEatFreq"), af = program.getInt("glucoseAfterEatFreq");
				int glucose = bf + af == 0 ? 100 : (Math.min(count[0], bf) + Math.min(count[1], af)) * 100 / (bf + af);
				int due = 0, taken = 0, walked = 0, days = 0;
				for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1), days++) {
					for (String[] dose : doses(u, d)) {
						due++;
						taken += taken(u, dose[0] + "|" + d + "|" + dose[1]) ? 1 : 0;
					}
					walked += u.getJSONObject("steps").optInt(d.toString()) >= program.getInt("pedometerValue") ? 1 : 0;
				}
				int medicine = due == 0 ? 100 : taken * 100 / due, pedometer = walked * 100 / days;
				sum += (glucose + medicine + pedometer) / 3;
				weeks.put(obj("start_time", from.toString(), "end_time", from.plusDays(6).toString(),
						"progress", obj("medicine", medicine + "%", "pedometer", pedometer + "%", "diet", "0%", "glucose", glucose + "%")));
			}
			LocalDate end = start.plusDays(7L * t.getInt("weeks") - 1);
			plans.put(obj("id", i + 1, "start_time", start.toString(), "end_time", end.toString(), "progress", weeks.length() == 0 ? 0 : sum / weeks.length(),
					"program", obj("glucose", obj("text", String.format(Locale.ROOT, t.getString("glucose"), program.getDouble("glucoseBeforeEatMin"),
							program.getDouble("glucoseBeforeEatMax"), program.getDouble("glucoseAfterEatMin"), program.getDouble("glucoseAfterEatMax"),
							program.getInt("glucoseBeforeEatFreq"), program.getInt("glucoseAfterEatFreq")), "glucose_be_min", program.get("glucoseBeforeEatMin"),
							"glucose_af_min", program.get("glucoseAfterEatMin"), "glucose_be_max", program.get("glucoseBeforeEatMax"),
							"glucose_af_max", program.get("glucoseAfterEatMax"), "glucose_be_freq", program.get("glucoseBeforeEatFreq"),
							"glucose_af_freq", program.get("glucoseAfterEatFreq")),
							"medicine", obj("text", t.getString("medicine")), "pedometer", obj("text", String.format(Locale.ROOT, t.getString("pedometer"), program.getInt("pedometerValue")))), "weeks", weeks));
			start = end.plusDays(1);
		}
		return plans;
	}

	/** Stores the step records sent by the app (see the top of the file) and logs one action per day. */
	private void steps(JSONObject u, String text) throws JSONException {
		JSONArray records = new JSONArray(text);
		for (int r = 0; r < records.length(); r++) {
			JSONObject record = records.getJSONObject(r);
			String day = LocalDate.parse(record.getString("time").substring(0, 10)).toString();
			u.getJSONObject("steps").put(day, record.getInt("step"));
			u.getJSONObject("slots").put(day, record.getJSONArray("slots"));
			JSONArray actions = u.getJSONArray("actions");
			for (int i = actions.length() - 1; i >= 0; i--) {
				if (actions.getJSONObject(i).getString("category").equals("pedometer") && actions.getJSONObject(i).getString("time").equals(day + " 23:59:59")) {
					actions.remove(i);
				}
			}
			action(u, "pedometer", "步数", record.getInt("step"), "步", null, day + " 23:59:59");
		}
	}

	/** Fills a dialogue node's defaults and the step cards' figures, through the whole tree. */
	private void struct(JSONObject u, JSONObject node) throws JSONException {
		String[] defaults = {"role", "ROBOT", "type", "TEXT", "action", "INTERFLOW"};
		for (int i = 0; i < defaults.length; i += 2) {
			node.put(defaults[i], node.optString(defaults[i], defaults[i + 1]));
		}
		JSONObject content = node.optJSONObject("content") == null ? new JSONObject() : node.getJSONObject("content");
		node.put("content", content).put("subDialogues", node.optJSONArray("subDialogues") == null ? new JSONArray() : node.getJSONArray("subDialogues"));
		int target = u.getJSONObject("program").getInt("pedometerValue");
		LocalDate today = LocalDate.now();
		JSONArray value = new JSONArray();
		if (node.getString("type").equals("PEDOMETER_TODAY")) {
			content.put("target", String.valueOf(target));
		} else if (node.getString("type").equals("PEDOMETER_WEEKLY")) {
			for (int i = 6; i >= 0; i--) {
				value.put(obj(String.valueOf(today.minusDays(i).getDayOfMonth()), u.getJSONObject("steps").optInt(today.minusDays(i).toString())));
			}
			content.put("value", value).put("target", target);
		} else if (node.getString("type").equals("PEDOMETER_COMPARISON")) {
			// Each hour's running total (slot k holds the steps up to (k + 1) * 30 minutes), averaged over the earlier days sent.
			JSONObject slots = u.getJSONObject("slots");
			List<JSONArray> earlier = new ArrayList<>();
			for (Iterator<String> it = slots.keys(); it.hasNext(); ) {
				String day = it.next();
				if (LocalDate.parse(day).isBefore(today)) {
					earlier.add(slots.getJSONArray(day));
				}
			}
			for (int hour = 0; hour < 24; hour++) {
				int sum = 0;
				for (JSONArray day : earlier) {
					sum += hour == 0 ? 0 : day.getInt(2 * hour - 1);
				}
				value.put(obj(String.valueOf(hour * 60), earlier.isEmpty() ? 0 : sum / earlier.size()));
			}
			content.put("value", value);
		}
		JSONArray subs = node.getJSONArray("subDialogues"), kept = new JSONArray();
		for (int i = 0; i < subs.length(); i++) {
			// A choice naming a profile "field" is offered only while that field is empty.
			if (!subs.getJSONObject(i).has("field") || unset(u.getJSONObject("profile"), (String) subs.getJSONObject(i).remove("field"))) {
				struct(u, subs.getJSONObject(i));
				kept.put(subs.getJSONObject(i));
			}
		}
		node.put("subDialogues", kept);
	}

	private JSONObject doctor(String id) throws JSONException {
		JSONArray doctors = data.getJSONArray("doctors");
		for (int i = 0; i < doctors.length(); i++) {
			if (doctors.getJSONObject(i).getString("id").equals(id)) {
				return doctors.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject article(JSONObject a) throws JSONException {
		String id = a.getString("id");
		return copy(a).put("url", "/webapp/news/" + id + "/detail/").put("viewCount", a.getInt("viewCount") + views.getOrDefault(id, 0))
				.put("favorCount", a.getInt("favorCount") + favours.getOrDefault(id, new HashSet<>()).size());
	}

	/** The web page of a health tip or forum article; a forum article counts the view. */
	private String page(String id) throws JSONException {
		JSONObject item;
		try {
			item = find(data.getJSONArray("tips"), id);
		} catch (Fail notTip) {
			item = find(data.getJSONArray("articles"), id);
			views.merge(id, 1, Integer::sum);
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + item.getString("title") + "</title></head><body><h1>" + item.getString("title")
				+ "</h1><p>" + item.getString("digest") + "</p><p>" + item.optString("summery") + "</p></body></html>";
	}

	private void action(JSONObject u, String category, String title, Object value, String unit, String note, String time) throws JSONException {
		u.getJSONArray("actions").put(obj("id", nextId++, "category", category, "title", title, "note", note == null ? "" : note,
				"value", String.valueOf(value), "unit", unit, "origin", "user", "time", time == null ? now() : time));
	}

	private static void insertByCategory(JSONArray plans, JSONObject plan) throws JSONException {
		// Kept grouped by category: the app puts a title row wherever the category changes.
		int at = plans.length();
		for (int i = 0; i < plans.length(); i++) {
			if (plans.getJSONObject(i).getString("category").equals(plan.getString("category"))) {
				at = i + 1;
			}
		}
		for (int i = plans.length(); i > at; i--) {
			plans.put(i, plans.get(i - 1));
		}
		plans.put(at, plan);
	}

	private static JSONObject find(JSONArray list, String id) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("id").equals(id)) {
				return list.getJSONObject(i);
			}
		}
		throw new Fail(404, "记录不存在：" + id);
	}

	private static JSONObject remove(JSONArray list, String id) throws JSONException {
		JSONObject item = find(list, id);
		for (int i = 0; i < list.length(); i++) {
			if (list.get(i) == item) {
				list.remove(i);
			}
		}
		return item;
	}

	/** Newest first by the given time key, then by id. */
	private static JSONArray sorted(JSONArray list, String key) throws JSONException {
		List<JSONObject> items = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			items.add(list.getJSONObject(i));
		}
		items.sort((a, b) -> {
			int c = b.optString(key).compareTo(a.optString(key));
			return c != 0 ? c : b.optInt("id") - a.optInt("id");
		});
		return new JSONArray(items);
	}

	private static JSONArray slice(JSONArray list, int start, int limit) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, start); i < list.length() && page.length() < limit; i++) {
			page.put(list.get(i));
		}
		return page;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].replaceAll("\\D", "") : "", q = i < y.length ? y[i].replaceAll("\\D", "") : "";
			int c = Integer.compare(p.isEmpty() ? 0 : Integer.parseInt(p), q.isEmpty() ? 0 : Integer.parseInt(q));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private Object absolute(Object v) {
		try {
			if (v instanceof JSONObject) {
				JSONObject c = new JSONObject();
				for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
					String k = it.next();
					c.put(k, absolute(((JSONObject) v).get(k)));
				}
				return c;
			}
			if (v instanceof JSONArray) {
				JSONArray c = new JSONArray();
				for (int i = 0; i < ((JSONArray) v).length(); i++) {
					c.put(absolute(((JSONArray) v).get(i)));
				}
				return c;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return v instanceof String && ((String) v).startsWith("/files/") ? url() + v : v;
	}

	private String hex() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			s.append(Integer.toHexString(256 + random.nextInt(256)).substring(1));
		}
		return s.toString();
	}

	private static double number(String v) {
		double d = Double.parseDouble(v.trim());
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			throw new NumberFormatException(v);
		}
		return d;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static String opt(String v) {
		return v == null ? "" : v;
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}

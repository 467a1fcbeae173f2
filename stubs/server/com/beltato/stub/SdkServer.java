/*
 * Stand-in for the SDK's account and data server (a game's sign-in service, not rebuilt): a small
 * HTTP server on 127.0.0.1 that keeps its apps, accounts, adverts, codes and roles in memory and
 * answers each API from what it was sent and what it holds, in the SDK's protocol (JSON with
 * DES-encoded data and an MD5 sign). Tests and examples start it in-process; start() points
 * KPSuperConstants.SERVER_URL at it.
 */
package com.beltato.stub;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.utils.DesUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalrezo.pay.http.HttpToolkit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SdkServer {

    /** Registrations one device may make before a check code is asked for. */
    static final int REGISTRATIONS_PER_DEVICE = 3;

    public static class Account {
        public final String userid;
        public final String username;
        final String phone;
        final String email;
        final String password;
        final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();

        Account(String userid, String username, String phone, String email, String password) {
            this.userid = userid;
            this.username = username;
            this.phone = phone;
            this.email = email;
            this.password = password;
        }
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Set<String> apps = new HashSet<String>();
    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, List<Map<String, String>>> adverts = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, Integer> registrations = new HashMap<String, Integer>();
    private final Set<String> codes = new HashSet<String>();
    private final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        KPSuperConstants.SERVER_URL = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addApp(String appId) {
        apps.add(appId);
    }

    public synchronized Account addAccount(String username, String phone, String email, String password) {
        Account account = new Account(String.valueOf(10000 + accounts.size()), username, phone, email, password);
        accounts.add(account);
        return account;
    }

    public synchronized void addAdvert(int type, String name) {
        Map<String, String> advert = new LinkedHashMap<String, String>();
        advert.put("adid", String.valueOf(adverts.size() + 1));
        advert.put("pid", "0");
        advert.put("adimg", "");
        advert.put("adname", name);
        advert.put("adurl", "");
        advert.put("position", String.valueOf(type));
        adverts.computeIfAbsent(String.valueOf(type), k -> new ArrayList<Map<String, String>>()).add(advert);
    }

    /** The parameters of each request made to an API so far. */
    public synchronized List<Map<String, String>> requests(String api) {
        return new ArrayList<Map<String, String>>(requests.getOrDefault(api, Collections.<Map<String, String>>emptyList()));
    }

    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<Map<String, String>>(roles);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(1);
        InputStream in = exchange.getRequestBody();
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> answer;
        synchronized (this) {
            requests.computeIfAbsent(api, k -> new ArrayList<Map<String, String>>()).add(params);
            answer = answer(api, params);
        }
        byte[] body = answer == null ? "no such api".getBytes(StandardCharsets.UTF_8) : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, Object> answer(String api, Map<String, String> p) {
        switch (api) {
            case "auth":
                return apps.contains(p.get("appid")) ? reply(1, "授权成功", null) : reply(0, "应用未授权", null);
            case "register":
                return reply(1, "ok", register(p));
            case "login": {
                Account account = findAccount(p);
                if (account == null) {
                    return reply(0, "账号不存在", null);
                }
                if (!account.password.equals(p.get("password"))) {
                    return reply(0, "密码错误", null);
                }
                Map<String, String> user = new LinkedHashMap<String, String>();
                user.put("userid", account.userid);
                user.put("username", account.username);
                user.put("email", account.email);
                user.put("tele", account.phone);
                return reply(1, "登录成功", user);
            }
            case "advertlist":
                return reply(1, "ok", adverts.getOrDefault(p.get("type"), Collections.<Map<String, String>>emptyList()));
            case "usermsg": {
                Account account = find("id", p.get("userid"));
                return account == null ? reply(0, "用户不存在", null)
                        : reply(1, "ok", Collections.singletonMap("list", account.messages));
            }
            case "findaccountbyemail":
                return find("email", p.get("email")) == null ? reply(0, "该邮箱未绑定账号", null) : reply(1, "账号已发送至邮箱", null);
            case "findpwd": {
                Account account = findAccount(p);
                if (account == null) {
                    return reply(0, "账号不存在", null);
                }
                return isEmpty(account.phone) && isEmpty(account.email) ? reply(0, "账号未绑定手机或邮箱", null)
                        : reply(1, "密码已发送至绑定的手机或邮箱", null);
            }
            case "checkcode":
                return reply(1, "ok", newCode());
            case "getgift": {
                if (!codes.remove(p.get("code"))) {
                    return reply(0, "验证码错误", null);
                }
                String giftNo = p.get("giftid") + "-" + Integer.toHexString(random.nextInt()).toUpperCase();
                return reply(1, "领取成功", giftNo);
            }
            case "userroleupload":
                if (isEmpty(p.get("roleid")) || isEmpty(p.get("serverid"))) {
                    return reply(0, "角色信息不完整", null);
                }
                roles.add(p);
                return reply(1, "上报成功", null);
            default:
                return null;
        }
    }

    private Map<String, Object> register(Map<String, String> p) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        String name = p.get("username");
        String phone = p.get("phone");
        String device = String.valueOf(p.get("imei"));
        String code = p.get("code");
        int count = registrations.getOrDefault(device, 0);
        if (String.valueOf(p.get("password")).length() < 6) {
            return registerResult(result, 4, "密码不能少于6位");
        }
        if (!isEmpty(code) && !codes.remove(code)) {
            return registerResult(result, 7, "验证码错误");
        }
        if (isEmpty(code) && count >= REGISTRATIONS_PER_DEVICE) {
            result.put("code", newCode());
            return registerResult(result, 6, "注册太频繁，请输入验证码");
        }
        if (!isEmpty(name) && find("name", name) != null) {
            return registerResult(result, 2, "用户名已存在");
        }
        if (!isEmpty(phone) && find("phone", phone) != null) {
            return registerResult(result, 5, "手机号已注册");
        }
        if (isEmpty(name)) {
            name = isEmpty(phone) ? "kp" + (100000 + accounts.size()) : phone;
        }
        Account account = addAccount(name, phone, p.get("email"), p.get("password"));
        Map<String, String> welcome = new LinkedHashMap<String, String>();
        welcome.put("title", "欢迎");
        welcome.put("content", "欢迎注册，" + name);
        account.messages.add(welcome);
        registrations.put(device, count + 1);
        result.put("username", account.username);
        result.put("userid", account.userid);
        return registerResult(result, 1, "注册成功");
    }

    private static Map<String, Object> registerResult(Map<String, Object> result, int resultcode, String description) {
        result.put("resultcode", resultcode);
        result.put("description", description);
        return result;
    }

    private String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        codes.add(code.toString());
        return code.toString();
    }

    /** The account named by a request's account parameter: a phone for type 1, else a name. */
    private Account findAccount(Map<String, String> p) {
        return find("1".equals(p.get("type")) ? "phone" : "name", p.get("account"));
    }

    private Account find(String by, String value) {
        for (Account account : accounts) {
            String field = by.equals("name") ? account.username : by.equals("phone") ? account.phone
                    : by.equals("email") ? account.email : account.userid;
            if (!isEmpty(value) && value.equals(field)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", DesUtil.encode(gson.toJson(data)));
        }
        reply.put("sign", HttpToolkit.sign(code, msg));
        return reply;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

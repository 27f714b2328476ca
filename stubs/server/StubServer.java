/*
 * Stand-in for the app's server (Url.ip, which can't be had here): a small HTTP server on the JDK's
 * own com.sun.net.httpserver that answers the app's form POSTs with JSON computed from data.tsv
 * beside it. There is no SMS gateway: an issued code is printed. Orders stay unpaid and nobody
 * becomes VIP here. Run from the project's root: java stubs/server/StubServer.java 8080
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public class StubServer {
    static final int PAGE = 4;
    static final long CODE_MILLIS = 5 * 60 * 1000;

    final List<String[]> rows = new ArrayList<>();
    final Map<String, String[]> codes = new ConcurrentHashMap<>();//phone -> code, expiry
    final Map<String, String> tokens = new ConcurrentHashMap<>();//token -> phone
    final AtomicLong orderNo = new AtomicLong(System.currentTimeMillis());
    final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        System.out.println("StubServer: http://127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data.tsv"))) {
            if (!line.startsWith("#")) stub.rows.add(line.split("\t", -1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String phone = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        String body;
        try {
            body = answer(path, form, phone);
        } catch (IllegalArgumentException e) {
            body = error(400, e.getMessage());
        }
        boolean html = body.startsWith("<html>");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    String answer(String path, Map<String, String> form, String phone) {
        switch (path) {
            case "hukao-class":
                return ok("\"data\":" + array(page(select("class", 2, need(form, "pid")), need(form, "page")),
                        r -> obj("id", r[1], "name", r[3], "content", r[4], "thumb_url", r[5], "count", "" + select("lesson", 2, r[1]).size())));
            case "hukao-list":
                return ok("\"info\":" + obj("data", array(page(select("lesson", 2, need(form, "class_id")), need(form, "page")),
                        r -> obj("id", r[1], "title", r[3], "url", r[4], "status", r[5], "thumb_url", r[6]))));
            case "sms": {
                String to = need(form, "phone");
                if (!to.matches("1\\d{10}")) return error(400, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(to, new String[]{code, "" + (System.currentTimeMillis() + CODE_MILLIS)});
                System.out.println("SMS code for " + to + ": " + code);
                return ok("\"sent\":true");
            }
            case "mobile-login": {
                String to = need(form, "phone");
                String[] sent = codes.get(to);
                if (sent == null || !sent[0].equals(need(form, "code")) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
                    return error(400, "验证码错误或已过期");
                }
                codes.remove(to);
                String token = UUID.randomUUID().toString();
                tokens.put(token, to);
                return ok("\"token\":" + quote(token) + ",\"user\":" + user(to));
            }
            case "user-info":
                return phone == null ? error(401, "请先登录") : ok("\"user\":" + user(phone));
            case "vip-list":
                return ok("\"data\":" + array(select("vip", 0, "vip"), r -> obj("id", r[1], "name", r[2], "zfb_money", r[3], "wx_money", r[4]))
                        + ",\"pay\":" + obj("wx", "" + payOn("wx"), "zfb", "" + payOn("zfb")));
            case "vip-order": {
                if (phone == null) return error(401, "请先登录");
                List<String[]> plan = select("vip", 1, need(form, "vip_id"));
                String type = need(form, "type");
                if (plan.isEmpty()) return error(400, "套餐不存在");
                if (!payOn(type)) return error(400, "不支持的支付方式");
                long no = orderNo.incrementAndGet();
                if (type.equals("wx")) {
                    return ok("\"data\":" + obj("prepayid", "wx" + no, "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString(),
                            "timestamp", "" + System.currentTimeMillis() / 1000));
                }
                return ok("\"data\":" + quote("out_trade_no=" + no + "&total_amount=" + plan.get(0)[3] + "&subject=" + plan.get(0)[2]));
            }
            case "agreement":
                return html("用户协议", "使用本应用即表示您同意按本协议使用课程内容与会员服务。");
            case "privacy":
                return html("隐私政策", "我们仅保存登录所需的手机号，不向第三方提供。");
            default:
                return error(404, "未知接口");
        }
    }

    String user(String phone) {
        return obj("name", "用户" + phone.substring(7), "photo", "", "vipId", "", "time", "0");
    }

    boolean payOn(String type) {
        return select("pay", 1, type).stream().anyMatch(r -> r[2].equals("1"));
    }

    static String html(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    /**
     * The rows of a kind whose column col is value.
     */
    List<String[]> select(String kind, int col, String value) {
        return rows.stream().filter(r -> r[0].equals(kind) && r[col].equals(value)).collect(Collectors.toList());
    }

    static List<String[]> page(List<String[]> list, String page) {
        int from = (Integer.parseInt(page) - 1) * PAGE;
        return from < 0 || from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    static String need(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("缺少参数" + key);
        return value;
    }

    interface Row {
        String json(String[] row);
    }

    static String array(List<String[]> list, Row row) {
        return list.stream().map(row::json).collect(Collectors.joining(",", "[", "]"));
    }

    /**
     * A JSON object of key, value pairs; a value that starts with { [ or a digit is written as is.
     */
    static String obj(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            String v = pairs[i + 1];
            boolean raw = v.matches("[\\[{].*|-?\\d+|true|false");
            sb.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(raw ? v : quote(v));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    static String ok(String fields) {
        return "{\"code\":200,\"msg\":\"ok\"," + fields + "}";
    }

    static String error(int code, String msg) {
        return obj("code", "" + code, "msg", msg);
    }
}

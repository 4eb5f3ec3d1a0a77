// Stand-in for the app's backend (the server behind IApi and BaseIApi): a JDK HTTP server on 127.0.0.1 that answers
// /api/... in the {code, message, data} envelope (200 = ok, 100007 = missing or unknown X-Header-Token) from state
// seeded from stubs/server/seed.json; stores uploads PUT to /uploads/<name> and serves them back; draws placeholder
// images at /img/<name>.png; answers GET /poi?keyword=&city=&lat=&lon=&radius=&page=&size= for the AMap stand-in.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private interface Handler { Object on(Req r); }
    private static final int NONE = 0, ANY = 1, USER = 2;   // who may call: anyone, anyone (a token picks the user), a user
    private final Map<String, Object[]> routes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final Store store;

    private StandInServer(int port, String seedText) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(this, "http://127.0.0.1:" + http.getAddress().getPort(), seedText);
        Store s = store;
        Orders t = store.trade;
        route("user/checkUpdate", NONE, s::checkUpdate);
        route("user/initInfo", USER, s::initInfo);
        route("user/jgPushUserBind", USER, s::bindPush);
        route("user/message/verification", NONE, s::sendCode);
        route("user/login", NONE, s::login);
        route("user/thirdLoginByCode", NONE, s::thirdLoginByCode);
        route("user/thirdLogin", NONE, s::thirdLogin);
        route("user/bindMobile", USER, s::bindMobile);
        route("user/logout", USER, s::logout);
        route("user/destroyAccount", USER, s::destroy);
        route("user/userInfo", USER, s::userInfo);
        route("user/updateUserInfo", USER, s::updateUserInfo);
        route("user/upload/signUrlPutPri", NONE, s::signUpload);
        route("upload/signUrlPutPri", NONE, s::signUpload);
        route("user/main", NONE, s::home);
        route("user/openCities", NONE, s::openCities);
        route("user/hotSearch", NONE, s::hotSearch);
        route("user/searchShop", NONE, s::searchShop);
        route("user/shopList", NONE, s::shopList);
        route("user/shopInfo", NONE, s::shopInfo);
        route("user/shopGoods", NONE, s::shopGoods);
        route("user/shopCommentList", NONE, s::comments);
        route("article/show", NONE, s::article);
        route("user/myAddress", USER, s::addresses);
        route("user/saveAddress", USER, s::saveAddress);
        route("user/deleteAddress", USER, s::deleteAddress);
        route("user/couponCenter", ANY, s::couponCenter);
        route("user/getCoupon", USER, s::getCoupon);
        route("user/getCashCoupon", USER, s::getCashCoupon);
        route("user/myCoupons", USER, s::myCoupons);
        route("user/advice", ANY, s::advice);
        route("user/invitation", ANY, s::invitation);
        route("user/spreadApply", USER, s::spreadApply);
        route("user/spreadCode", USER, s::spreadCode);
        route("user/spreadBind", USER, s::spreadBind);
        route("user/getSpreadUsers", USER, s::spreadUsers);
        route("user/getSpreadFunds", USER, s::spreadFunds);
        route("user/information", USER, s::messages);
        route("user/commitContact", USER, s::commitContact);
        route("user/contactList", USER, s::contactList);
        route("user/latestContact", USER, s::latestContact);
        route("user/bankList", NONE, s::banks);
        route("user/myBankCards", USER, s::cards);
        route("user/bindBankCard", USER, s::bindCard);
        route("user/deleteBankCard", USER, s::deleteCard);
        route("user/wxAccount", USER, s::wxAccount);
        route("user/thirdBind", USER, s::thirdBind);
        route("user/deleteThirdBind", USER, s::deleteThirdBind);
        route("user/applyWithdrawal", USER, s::applyWithdrawal);
        route("user/withdrawalList", USER, s::withdrawals);
        route("user/cartList", USER, t::cartList);
        route("user/batchSaveToCart", USER, t::saveCart);
        route("user/addToCart", USER, t::addToCart);
        route("user/checkOrder", USER, t::checkOrder);
        route("user/calculateOrderBalance", USER, t::calculate);
        route("user/createOrder", USER, t::create);
        route("user/toPay", USER, t::toPay);
        route("user/myOrder", USER, t::myOrders);
        route("user/orderDetail", USER, t::detail);
        route("user/getRiderLocation", USER, t::riderLocation);
        route("user/cancelOrder", USER, t::cancel);
        route("user/deleteOrder", USER, t::delete);
        route("user/reOrder", USER, t::reOrder);
        route("user/orderComment", USER, t::comment);
        http.createContext("/api/", x -> serve(x, this::api));
        http.createContext("/uploads/", x -> serve(x, this::upload));
        http.createContext("/img/", x -> serve(x, this::image));
        http.createContext("/poi", x -> serve(x, e -> {
            String body;
            synchronized (store) { body = Store.GSON.toJson(store.poi(new Req(e, new byte[0]))); }
            send(e, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }));
        http.setExecutor(pool);
        http.start();
        log("Stand-in server on " + baseUrl());
    }

    /** Starts on the port (0 = a free one) with the seed named by system property server.seed. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, Files.readString(Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(Integer.getInteger("server.port", 8080));
        Thread.currentThread().join();
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }

    /** Sets the latest release that user/checkUpdate offers, as the seed's "release" does (for tests). */
    public void release(String version, int upgradeType) {
        synchronized (store) {
            JsonObject rel = store.seed.getAsJsonObject("release");
            rel.addProperty("version", version);
            rel.addProperty("upgrade_type", upgradeType);
        }
    }

    void log(String line) {
        synchronized (log) { log.add(line); }
        System.out.println(line);
    }

    private void route(String path, int who, Handler h) { routes.put(path, new Object[]{who, h}); }

    private interface Exchange { void on(HttpExchange x) throws IOException; }

    private void serve(HttpExchange x, Exchange e) {
        try (x) {
            e.on(x);
        } catch (Exception ex) {
            log("Stand-in server error: " + ex);
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
    }

    private void api(HttpExchange x) throws IOException {
        Req r = new Req(x, x.getRequestBody().readAllBytes());
        String path = x.getRequestURI().getPath().substring("/api/".length());
        Object[] route = routes.get(path);
        JsonObject answer = new JsonObject();
        String body;
        synchronized (store) {
            try {
                if (route == null) throw new Fail(404, "no such call: " + path);
                if ((int) route[0] != NONE) {
                    String token = r.h("X-Header-Token");
                    Integer id = store.tokens.get(token);
                    r.user = id == null ? null : store.users.get(id);
                    if (r.user == null && ((int) route[0] == USER || !token.isEmpty())) throw new Fail(100007, "登录已失效，请重新登录");
                }
                Object data = ((Handler) route[1]).on(r);
                answer.addProperty("code", 200);
                answer.addProperty("message", "success");
                if (data != null) answer.add("data", Store.GSON.toJsonTree(data));
            } catch (Fail f) {
                answer.addProperty("code", f.code);
                answer.addProperty("message", f.getMessage());
            } catch (RuntimeException e) {
                answer.addProperty("code", 500);
                answer.addProperty("message", "服务器错误: " + e);
            }
            body = Store.GSON.toJson(answer);
        }
        log(x.getRequestMethod() + " /api/" + path + " " + r.p + " -> " + answer.get("code") + " " + (answer.get("code").getAsInt() == 200 ? "" : answer.get("message")));
        send(x, route == null ? 404 : 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** PUT stores the bytes at a name handed out by upload/signUrlPutPri; GET serves them back. */
    private void upload(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/uploads/".length());
        byte[] in = x.getRequestBody().readAllBytes(), out;
        String type;
        synchronized (store) {
            type = store.uploadTypes.get(name);
            if (x.getRequestMethod().equals("PUT") && type != null) store.uploads.put(name, in);
            out = store.uploads.get(name);
        }
        log(x.getRequestMethod() + " /uploads/" + name + " " + in.length + " bytes -> " + (out == null ? 404 : 200));
        if (out == null) send(x, type == null ? 403 : 404, null, new byte[0]);
        else send(x, 200, type, x.getRequestMethod().equals("PUT") ? new byte[0] : out);
    }

    /** A placeholder picture for seed images: a disc on a background whose colour comes from the name. */
    private void image(HttpExchange x) throws IOException {
        int h = x.getRequestURI().getPath().hashCode(), size = 120;
        BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int px = 0; px < size; px++)
            for (int py = 0; py < size; py++) {
                boolean disc = Math.hypot(px - size / 2.0, py - size / 2.0) < size / 4.0;
                im.setRGB(px, py, disc ? 0xFFFFFF : java.awt.Color.HSBtoRGB((h & 0xFFFF) / 65535f, 0.45f, 0.9f));
            }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        send(x, 200, "image/png", b.toByteArray());
    }

    /** One request: query and form fields (repeated names keep every value), headers, and the user its token picked. */
    static final class Req {
        final Map<String, List<String>> p = new LinkedHashMap<>();
        final Headers headers;
        JsonObject user;

        Req(HttpExchange x, byte[] body) {
            headers = x.getRequestHeaders();
            parse(x.getRequestURI().getRawQuery());
            String type = String.valueOf(headers.getFirst("Content-Type"));
            if (body.length > 0 && !type.startsWith("multipart") && !type.contains("json")) parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                p.computeIfAbsent(k, key -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String s(String k) { List<String> v = p.get(k); return v == null ? "" : v.get(0).trim(); }
        int i(String k) { return (int) Store.num(s(k)); }
        double d(String k) { return Store.num(s(k)); }
        List<String> all(String k) { return p.getOrDefault(k, List.of()); }
        String h(String k) { String v = headers.getFirst(k); return v == null ? "" : v; }
    }

    /** A refusal answered in the envelope with its code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

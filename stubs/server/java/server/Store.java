// Stand-in for the app backend's data and its account, shop, coupon, promotion, message and wallet logic
// (state in memory, seeded from stubs/server/seed.json). Orders.java holds cart, pricing and orders;
// StandInServer.java the HTTP side.
package server;

import com.google.gson.*;
import server.StandInServer.Fail;
import server.StandInServer.Req;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.util.Comparator.comparingDouble;
import static java.util.Comparator.comparingInt;

/**
 * Builds every account, shop, goods item, campaign and coupon from the seed once, in the
 * constructor. It fills in missing defaults and turns each seed entry's minutes_ago or days_ago
 * into a time counted back from server start, so seeded data always looks recent whenever the
 * server is launched. Request handlers take a Req, read or change these shared maps and lists
 * directly, and answer with plain JSON trees or null; a refusal is a thrown Fail with status 400
 * and a user-facing message. Orders are seeded through the Orders helper last, after every user's
 * coupons, cards, messages and withdrawals exist. Ids from next() share one counter that starts
 * above 1000.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String[] ACT = {"id", "title", "type", "type_name", "rule", "extra", "start_at", "end_at", "created_at"};
    final StandInServer server;
    final String host;
    final JsonObject seed;
    final long started = System.currentTimeMillis();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>(), shops = new LinkedHashMap<>(), goods = new HashMap<>(),
            activities = new LinkedHashMap<>(), cashConfigs = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();            // phone -> "code:expiry ms"
    final Map<String, String> uploadTypes = new HashMap<>();      // issued upload name -> content type
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final JsonArray feedback = new JsonArray(), payments = new JsonArray();
    final Random random = new SecureRandom();
    final Orders trade = new Orders(this);
    private int seq = 1000;

    Store(StandInServer server, String host, String seedText) {
        this.server = server;
        this.host = host;
        seed = JsonParser.parseString(seedText.replace("{host}", host)).getAsJsonObject();
        for (JsonObject c : objs(seed, "cash_coupons")) cashConfigs.put(i(window(c), "id"), c);
        for (JsonObject s : objs(seed, "shops")) {
            shops.put(i(s, "id"), s);
            for (JsonObject t : objs(s, "goods_types"))
                for (JsonObject g : objs(t, "goods")) {
                    g.addProperty("shop_id", i(s, "id"));
                    g.addProperty("shop_cat_id", i(t, "id"));
                    g.addProperty("is_spec", a(g, "goods_specs").size() > 0 ? 1 : 0);
                    if (!g.has("on_shelf")) g.addProperty("on_shelf", 1);
                    if (!g.has("goods_stock")) g.addProperty("goods_stock", 999);
                    a(g, "goods_attributes");
                    goods.put(i(g, "id"), g);
                }
            for (JsonObject x : objs(s, "activities")) {
                x.addProperty("shop_id", i(s, "id"));
                activities.put(i(window(x), "id"), x);
            }
            for (JsonObject c : objs(s, "comments")) {
                long ms = ago(c);
                c.addProperty("id", next());
                c.addProperty("created_at", time(ms));
                c.addProperty("is_reply", c.has("reply_content") ? 1 : 0);
                if (c.has("reply_content")) c.addProperty("reply_at", ms / 1000 + 3600);
            }
        }
        List<JsonObject> people = new ArrayList<>(objs(seed, "users"));
        people.add(0, seed.getAsJsonObject("customer"));
        for (JsonObject u : people) {
            users.put(i(u, "id"), u);
            if (!u.has("invite_code")) u.addProperty("invite_code", inviteCode());
            if (u.has("inviter_id")) u.addProperty("bound_at", ago(u) / 1000);
            for (JsonObject c : objs(take(u, "coupons"))) claim(u, activities.get(i(c, "activity_id")));
            for (JsonObject c : objs(take(u, "cash_coupons")))
                claimCash(u, cashConfigs.get(i(c, "cash_config_id"))).addProperty("used_amount", d(c, "used_amount"));
            for (JsonObject c : objs(take(u, "cards"))) addCard(u, s(c, "truename"), s(c, "card_no"), i(c, "bank_id"));
            for (JsonObject m : objs(take(u, "messages")))
                notify(u, i(m, "type"), s(m, "content"), 0, ago(m)).addProperty("is_read", i(m, "is_read"));
            for (JsonObject w : objs(take(u, "withdrawals"))) {
                JsonObject x = withdraw(u, 1, i(objs(u, "cards").get(0), "id"), d(w, "amount"));
                x.addProperty("status", i(w, "status"));
                x.addProperty("created_at", time(ago(w)));
            }
        }
        for (JsonObject u : people) trade.seed(u, take(u, "orders"));
    }

    // ---- helpers
    static int i(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }
    static double d(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }
    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    static JsonArray a(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }
    static List<JsonObject> objs(JsonArray a) { return a.asList().stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList()); }
    static List<JsonObject> objs(JsonObject o, String k) { return objs(a(o, k)); }
    static JsonArray take(JsonObject o, String k) { JsonElement e = o.remove(k); return e == null ? new JsonArray() : e.getAsJsonArray(); }
    static JsonArray arr(Stream<? extends JsonElement> s) { JsonArray a = new JsonArray(); s.forEach(a::add); return a; }
    static JsonArray arr(Collection<? extends JsonElement> c) { return arr(c.stream()); }
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2)
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        return o;
    }
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o != null && o.has(k)) r.add(k, o.get(k).deepCopy());
        return r;
    }
    static JsonObject find(JsonArray a, int id) { return objs(a).stream().filter(x -> i(x, "id") == id).findFirst().orElse(null); }
    static <T> List<T> page(List<T> l, int p) {
        int from = Math.max(p, 1) * 10 - 10;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + 10));
    }
    static Fail fail(String message) { return new Fail(400, message); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static long now() { return System.currentTimeMillis(); }
    static int sec() { return (int) (now() / 1000); }
    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
    static double num(String v) { try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return 0; } }
    static String enc(String v) { return URLEncoder.encode(v, StandardCharsets.UTF_8); }
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p = Math.PI / 180, h = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lon2 - lon1) * p / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }
    int next() { return ++seq; }
    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < bytes; k++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }
    String inviteCode() { return hex(3).toUpperCase(); }
    long ago(JsonObject o) {
        long ms = started - (long) (d(o, "minutes_ago") * 60_000 + d(o, "days_ago") * 86_400_000);
        o.remove("minutes_ago");
        o.remove("days_ago");
        return ms;
    }
    JsonObject window(JsonObject x) {   // a seed campaign runs from a day before start for "days" days
        x.addProperty("start_at", started / 1000 - 86400);
        x.addProperty("end_at", started / 1000 + (x.has("days") ? i(x, "days") : 30) * 86400L);
        x.addProperty("created_at", time(started - 86_400_000));
        return x;
    }
    boolean live(JsonObject x) { return i(x, "start_at") <= sec() && sec() <= i(x, "end_at"); }
    JsonObject user(Predicate<JsonObject> p) { return users.values().stream().filter(p).findFirst().orElse(null); }
    JsonObject shop(int id) {
        JsonObject s = shops.get(id);
        if (s == null) throw fail("店铺不存在");
        return s;
    }
    JsonObject notify(JsonObject u, int type, String content, int linkId, long ms) {
        JsonObject m = obj("id", next(), "type", type, "content", content, "created_at", time(ms), "is_read", 0, "link_id", linkId);
        a(u, "messages").add(m);
        return m;
    }
    double[] here(Req r) {
        double lat = r.d("lat"), lon = r.d("lon");
        return lat != 0 || lon != 0 ? new double[]{lat, lon} : new double[]{num(r.h("X-Header-Lat")), num(r.h("X-Header-Lon"))};
    }

    // ---- accounts
    Object sendCode(Req r) {
        String m = r.s("mobile");
        if (!m.matches("\\d{5,20}")) throw fail("请输入正确的手机号");
        String c = String.format("%06d", random.nextInt(1_000_000));
        codes.put(m, c + ":" + (now() + 600_000));
        // No text message is sent: the six-digit code only goes to the server log, and it stays
        // valid for ten minutes (600000 ms from now).
        server.log("SMS code for " + m + ": " + c);
        return null;
    }
    void checkCode(String mobile, String code, boolean use) {
        String[] c = codes.getOrDefault(mobile, "-:0").split(":");
        if (!c[0].equals(code) || Long.parseLong(c[1]) < now()) throw fail("验证码错误或已过期");
        if (use) codes.remove(mobile);
    }
    JsonObject newUser(String mobile, String nickname, String avatar) {
        int id = next();
        JsonObject u = obj("id", id, "mobile", mobile, "nickname", nickname.isEmpty() ? "用户" + id : nickname,
                "avatar", avatar.isEmpty() ? host + "/img/avatar.png" : avatar, "personal_note", "", "balance", 0,
                "invite_code", inviteCode(), "created_at", sec());
        users.put(id, u);
        return u;
    }
    Object session(JsonObject u) {
        String t = hex(16);
        tokens.put(t, i(u, "id"));
        return obj("token", t, "mobile", s(u, "mobile"));
    }
    Object login(Req r) {
        String m = r.s("mobile");
        checkCode(m, r.s("code"), true);
        JsonObject u = user(x -> s(x, "mobile").equals(m));
        return session(u != null ? u : newUser(m, "", ""));
    }
    Object thirdLoginByCode(Req r) {   // stand-in for the WeChat code exchange: the code names the open id
        if (r.s("code").isEmpty()) throw fail("授权失败");
        return third(r.s("source").isEmpty() ? "wx" : r.s("source"), "wx-" + r.s("code"), "", "");
    }
    Object thirdLogin(Req r) {
        if (r.s("open_id").isEmpty() || r.s("source").isEmpty()) throw fail("授权失败");
        return third(r.s("source"), r.s("open_id"), r.s("nickname"), r.s("avatar"));
    }
    private Object third(String source, String openId, String nickname, String avatar) {
        JsonObject bind = obj("source", source, "open_id", openId);
        JsonObject u = user(x -> a(x, "binds").contains(bind));
        if (u == null) a(u = newUser("", nickname, avatar), "binds").add(bind);
        return session(u);
    }
    Object bindMobile(Req r) {
        String m = r.s("mobile");
        JsonObject u = r.user, other = user(x -> s(x, "mobile").equals(m));
        checkCode(m, r.s("code"), false);
        if (other == null || other == u) {
            codes.remove(m);
            u.addProperty("mobile", m);
            return obj("notice_bind", false, "is_change_bind", false);
        }
        if (r.i("confirm_change_bind") != 1) return obj("notice_bind", true, "is_change_bind", false);
        codes.remove(m);   // merge this account into the one that owns the phone
        a(other, "binds").addAll(a(u, "binds"));
        for (JsonObject o : orders) if (i(o, "user_id") == i(u, "id")) o.addProperty("user_id", i(other, "id"));
        users.remove(i(u, "id"));
        tokens.values().removeIf(v -> v == i(u, "id"));
        return obj("notice_bind", false, "is_change_bind", true, "token", s((JsonObject) session(other), "token"));
    }
    Object logout(Req r) { tokens.remove(r.h("X-Header-Token")); return null; }
    Object destroy(Req r) {
        users.remove(i(r.user, "id"));
        tokens.values().removeIf(v -> v == i(r.user, "id"));
        return null;
    }
    Object userInfo(Req r) { return pick(r.user, "id", "avatar", "nickname", "personal_note", "mobile"); }
    Object updateUserInfo(Req r) {
        for (String k : new String[]{"avatar", "nickname"}) if (!r.s(k).isEmpty()) r.user.addProperty(k, r.s(k));
        r.user.addProperty("personal_note", r.s("personal_note"));
        return null;
    }
    Object initInfo(Req r) {
        return obj("contact", obj("kf_contact", s(seed, "service_phone"), "kf_notice", ""), "user_info", userInfo(r));
    }
    Object bindPush(Req r) { r.user.add("push", obj("registration_id", r.s("registration_id"), "platform", r.s("platform"))); return null; }
    Object checkUpdate(Req r) {
        JsonObject rel = seed.getAsJsonObject("release"), b = pick(rel, "title", "desc", "download_url", "upgrade_at");
        String[] have = r.h("X-Header-Version").split("\\."), last = s(rel, "version").split("\\.");
        int cmp = 0;
        for (int k = 0; cmp == 0 && k < Math.max(have.length, last.length) && !have[0].isEmpty(); k++)
            cmp = Double.compare(k < last.length ? num(last[k]) : 0, k < have.length ? num(have[k]) : 0);
        b.addProperty("need_update", cmp > 0);
        b.addProperty("upgrade_type", cmp > 0 ? i(rel, "upgrade_type") : 1);
        return b;
    }
    Object signUpload(Req r) {
        List<String> ext = r.all("extend[]");
        if (ext.isEmpty()) throw fail("没有要上传的文件");
        JsonArray out = new JsonArray();
        for (String e : ext) {
            String x = e.replaceAll("[^A-Za-z0-9]", "").toLowerCase(), name = hex(12) + "." + (x.isEmpty() ? "jpg" : x);
            String type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream");
            uploadTypes.put(name, type);
            out.add(obj("url", host + "/uploads/" + name, "headers", obj("Content-Type", type)));
        }
        return obj("sign_url", out);
    }

    // ---- shops
    int inBusiness(JsonObject s) {
        Calendar c = Calendar.getInstance();
        int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return m >= i(s, "business_start") && m < i(s, "business_end") ? 1 : 0;
    }
    JsonObject shopJson(JsonObject s, double[] at) {
        JsonObject o = pick(s, "id", "name", "avatar", "address", "description", "contact_phone", "lat", "lon", "cook_time",
                "business_start", "business_end", "is_business", "start_price", "meal_fee", "take_types", "region_name",
                "shop_kind", "dining_images", "business_images");
        int id = i(s, "id");
        long month = i(s, "month_order_base") + orders.stream().filter(x -> i(x, "shop_id") == id && i(x, "is_pay") == 1
                && x.get("created_ms").getAsLong() > now() - 30L * 86_400_000).count();
        o.addProperty("shop_id", id);
        o.addProperty("in_business", inBusiness(s));
        o.addProperty("month_order", "" + month);
        o.addProperty("avg_score", String.format(Locale.ROOT, "%.1f", objs(s, "comments").stream().mapToDouble(c -> d(c, "score")).average().orElse(5)));
        if (at[0] != 0 || at[1] != 0) o.addProperty("distance", r2(km(at[0], at[1], d(s, "lat"), d(s, "lon"))));
        o.add("deduct", obj("activity", arr(activities.values().stream().filter(a -> i(a, "shop_id") == id && i(a, "type") != 8 && live(a))
                        .map(a -> pick(a, ACT))),
                "cash_coupon", arr(cashConfigs.values().stream().filter(c -> i(c, "city_id") == i(s, "city_id") && live(c))
                        .map(c -> pick(c, "id", "title", "denomination", "discount_percent", "start_at", "end_at")))));
        return o;
    }
    Stream<JsonObject> goodsOf(JsonObject s) {
        return goods.values().stream().filter(g -> i(g, "shop_id") == i(s, "id") && i(g, "on_shelf") == 1).sorted(comparingInt(g -> i(g, "id")));
    }
    Object home(Req r) { return obj("ads", a(seed, "banners"), "navs", a(seed, "navs")); }
    Object openCities(Req r) { return a(seed, "cities"); }
    Object shopInfo(Req r) { return shopJson(shop(r.i("shop_id")), here(r)); }
    Object shopList(Req r) {
        double[] at = here(r);
        String type = r.s("type"), link = r.s("link_id");
        return arr(page(shops.values().stream()
                .filter(s -> type.isEmpty() || link.isEmpty() || a(s, type.equals("2") ? "take_types" : "kinds").contains(new JsonPrimitive(link)))
                .map(s -> shopJson(s, at)).sorted(comparingDouble(o -> d(o, "distance"))).collect(Collectors.toList()), r.i("page")));
    }
    Object hotSearch(Req r) {
        JsonObject hot = seed.getAsJsonObject("hot_words");
        return obj("hot_list", hot.keySet().stream().sorted(comparingInt(k -> -i(hot, k))).limit(10).collect(Collectors.toList()));
    }
    Object searchShop(Req r) {
        String k = r.s("keywords");
        double[] at = here(r);
        if (k.isEmpty()) return new JsonArray();
        JsonObject hot = seed.getAsJsonObject("hot_words");
        hot.addProperty(k, i(hot, k) + 1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : shops.values()) {
            List<JsonObject> hits = goodsOf(s).filter(g -> s(g, "title").contains(k)).collect(Collectors.toList());
            if (hits.isEmpty() && !s(s, "name").contains(k)) continue;
            JsonObject o = shopJson(s, at);
            o.add("goods", arr((hits.isEmpty() ? goodsOf(s).limit(3) : hits.stream()).map(g -> pick(g, "id", "image", "title", "price"))));
            out.add(o);
        }
        out.sort(comparingDouble(o -> d(o, "distance")));
        return arr(out);
    }
    Object shopGoods(Req r) {
        JsonArray types = new JsonArray();
        for (JsonObject t : objs(shop(r.i("shop_id")), "goods_types")) {
            JsonArray g = arr(objs(t, "goods").stream().filter(x -> i(x, "on_shelf") == 1).map(JsonObject::deepCopy));
            if (g.size() > 0) types.add(obj("id", i(t, "id"), "name", s(t, "name"), "goods", g));
        }
        return obj("shop_goods", types);
    }
    Object comments(Req r) {
        return obj("comment_list", arr(page(objs(shop(r.i("shop_id")), "comments").stream()
                .sorted(Comparator.comparing((JsonObject c) -> s(c, "created_at")).reversed()).collect(Collectors.toList()), r.i("page"))));
    }
    Object article(Req r) {
        JsonObject a = seed.getAsJsonObject("articles").getAsJsonObject(r.s("type"));
        if (a == null) throw fail("文章不存在");
        return a;
    }

    // ---- addresses
    Object addresses(Req r) { return a(r.user, "addresses").deepCopy(); }
    Object saveAddress(Req r) {
        JsonArray list = a(r.user, "addresses");
        JsonObject x = r.i("id") == 0 ? obj("id", next(), "is_selected", list.size() == 0 ? 1 : 0) : find(list, r.i("id"));
        if (x == null) throw fail("地址不存在");
        for (String k : new String[]{"location", "address", "room_number", "contacter", "mobile"}) x.addProperty(k, r.s(k));
        x.addProperty("sex", r.i("sex"));
        x.addProperty("lat", r.d("lat"));
        x.addProperty("lon", r.d("lon"));
        if (r.i("id") == 0) list.add(x);
        return i(x, "id");
    }
    Object deleteAddress(Req r) {
        JsonArray list = a(r.user, "addresses");
        JsonObject x = find(list, r.i("id"));
        if (x == null) throw fail("地址不存在");
        list.remove(x);
        if (i(x, "is_selected") == 1 && list.size() > 0) list.get(0).getAsJsonObject().addProperty("is_selected", 1);
        return null;
    }

    // ---- coupons
    JsonObject claim(JsonObject u, JsonObject a) {
        JsonObject e = a.getAsJsonObject("extra");
        e.addProperty("send_num", i(e, "send_num") + 1);
        JsonObject c = obj("id", next(), "shop_id", i(a, "shop_id"), "activity_id", i(a, "id"), "denomination", d(e, "denomination"),
                "min_amount", d(e, "min_amount"), "is_use", 0, "created_at", time(now()), "expire_at", sec() + Math.max(i(e, "expire_time"), 1) * 86400);
        a(u, "coupons").add(c);
        return c;
    }
    JsonObject claimCash(JsonObject u, JsonObject k) {
        k.addProperty("send_num", i(k, "send_num") + 1);
        JsonObject c = pick(k, "title", "region_name", "scope", "denomination", "discount_percent");
        c.addProperty("id", next());
        c.addProperty("cash_config_id", i(k, "id"));
        c.addProperty("region_id", i(k, "city_id"));
        c.addProperty("start_at", sec());
        c.addProperty("end_at", sec() + i(k, "valid_days") * 86400);
        c.addProperty("used_amount", 0);
        a(u, "cash_coupons").add(c);
        return c;
    }
    boolean has(JsonObject u, String list, String key, int id) {
        return u != null && objs(u, list).stream().anyMatch(c -> i(c, key) == id);
    }
    Object couponCenter(Req r) {
        List<JsonObject> acts = activities.values().stream().filter(a -> i(a, "type") == 8 && live(a)).map(a -> {
            JsonObject o = pick(a, ACT);
            o.addProperty("shop_id", i(a, "shop_id"));
            o.addProperty("is_get", has(r.user, "coupons", "activity_id", i(a, "id")));
            o.add("shop_info", pick(shops.get(i(a, "shop_id")), "id", "name", "avatar", "region_name", "lat", "lon"));
            return o;
        }).collect(Collectors.toList());
        JsonArray cash = r.i("page") > 1 ? new JsonArray() : arr(cashConfigs.values().stream().filter(this::live).map(k -> {
            JsonObject o = pick(k, "id", "title", "region_name", "denomination", "discount_percent", "create_num", "send_num", "start_at", "end_at", "description");
            o.addProperty("is_get", has(r.user, "cash_coupons", "cash_config_id", i(k, "id")));
            return o;
        }));
        return obj("activity_list", arr(page(acts, r.i("page"))), "cash_coupon_list", cash);
    }
    Object getCoupon(Req r) {
        JsonObject a = activities.get(r.i("activity_id"));
        if (a == null || i(a, "type") != 8 || !live(a)) throw fail("优惠券不存在");
        if (has(r.user, "coupons", "activity_id", i(a, "id"))) throw fail("您已领取过该优惠券");
        JsonObject e = a.getAsJsonObject("extra");
        if (i(e, "create_num") > 0 && i(e, "send_num") >= i(e, "create_num")) throw fail("优惠券已领完");
        claim(r.user, a);
        return null;
    }
    Object getCashCoupon(Req r) {
        JsonObject k = cashConfigs.get(r.i("cash_config_id"));
        if (k == null || !live(k)) throw fail("代金券不存在");
        if (has(r.user, "cash_coupons", "cash_config_id", i(k, "id"))) throw fail("您已领取过该代金券");
        if (i(k, "create_num") > 0 && i(k, "send_num") >= i(k, "create_num")) throw fail("代金券已领完");
        claimCash(r.user, k);
        return null;
    }
    static boolean usable(JsonObject c) {   // a shop coupon or a cash coupon that can still be spent
        return c.has("cash_config_id") ? i(c, "end_at") > sec() && d(c, "denomination") > d(c, "used_amount")
                : i(c, "is_use") == 0 && i(c, "expire_at") > sec();
    }
    Object myCoupons(Req r) {   // nav 0/1: usable, otherwise used or expired
        boolean want = r.i("nav") <= 1;
        List<JsonObject> cs = objs(r.user, "coupons").stream().filter(c -> usable(c) == want).map(c -> {
            JsonObject o = c.deepCopy();
            o.add("shop_info", pick(shops.get(i(c, "shop_id")), "id", "name", "avatar"));
            return o;
        }).collect(Collectors.toList());
        List<JsonObject> cash = objs(r.user, "cash_coupons").stream().filter(c -> usable(c) == want).collect(Collectors.toList());
        long count = Stream.concat(objs(r.user, "coupons").stream(), objs(r.user, "cash_coupons").stream()).filter(Store::usable).count();
        return obj("usable_coupon_count", count, "coupon_list", arr(page(cs, r.i("page"))), "cash_coupon_list", arr(page(cash, r.i("page"))));
    }

    // ---- feedback, sharing, promotion, messages, customer service
    Object advice(Req r) {
        feedback.add(obj("user_id", r.user == null ? 0 : i(r.user, "id"), "type", r.s("type"), "content", r.s("content"),
                "contact", r.s("contact"), "phone", r.s("phone"), "images", r.s("images"), "created_at", time(now())));
        return null;
    }
    Object invitation(Req r) {
        JsonObject share = seed.getAsJsonObject("share");
        return obj("url", host + "/share?code=" + (r.user == null ? "" : s(r.user, "invite_code")), "title", s(share, "title"), "describe", s(share, "describe"));
    }
    Object spreadApply(Req r) {
        if (find(a(seed, "cities"), r.i("from_city")) == null) throw fail("该区域暂未开放推广");
        r.user.add("spread", obj("from_term", r.s("from_term"), "from_city", r.i("from_city"), "status", 1, "applied_at", sec()));
        return null;
    }
    Object spreadCode(Req r) {
        JsonObject u = r.user;
        if (!u.has("spread")) throw fail("请先申请成为推广员");
        return obj("url", "takeaway://app/spread?code=" + enc(s(u, "invite_code")) + "&nickname=" + enc(s(u, "nickname")) + "&avatar=" + enc(s(u, "avatar")));
    }
    Object spreadBind(Req r) {
        JsonObject p = user(x -> s(x, "invite_code").equalsIgnoreCase(r.s("code")));
        if (p == null || p == r.user) throw fail("邀请码无效");
        if (r.user.has("inviter_id")) throw fail("您已绑定过邀请人");
        r.user.addProperty("inviter_id", i(p, "id"));
        r.user.addProperty("bound_at", sec());
        return null;
    }
    Object spreadUsers(Req r) {
        return arr(users.values().stream().filter(u -> i(u, "inviter_id") == i(r.user, "id"))
                .map(u -> obj("nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "created_at", i(u, "bound_at"))));
    }
    Object spreadFunds(Req r) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(r.i("year"), r.i("month") - 1, 1);
        long from = c.getTimeInMillis() / 1000;
        c.add(Calendar.MONTH, 1);
        long to = c.getTimeInMillis() / 1000;
        double point = d(seed, "spread_service_point"), sum = 0;
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject b = users.get(i(o, "user_id"));
            long paid = i(o, "paid_at");
            if (b == null || i(b, "inviter_id") != i(r.user, "id") || i(o, "is_pay") != 1 || i(o, "status") == 10 || paid < from || paid >= to) continue;
            sum += d(o, "total_price");
            list.add(obj("id", i(o, "id"), "user_id", i(b, "id"), "nickname", s(b, "nickname"), "avatar", s(b, "avatar"), "paid_at", paid, "total_price", d(o, "total_price")));
        }
        return obj("funds_status", to <= sec() ? "已结算" : "结算中", "spread_service_point", point, "total_amount", r2(sum * point), "order_list", list);
    }
    Object messages(Req r) {
        int last = r.i("last_id");
        List<JsonObject> l = objs(r.user, "messages").stream().filter(m -> last <= 0 || i(m, "id") < last)
                .sorted(comparingInt(m -> -i(m, "id"))).limit(10).collect(Collectors.toList());
        JsonArray out = arr(l.stream().map(m -> obj("information", m.deepCopy(), "user_info", obj("avatar", host + "/img/notice.png", "name", s(seed, "notice_name")))));
        l.forEach(m -> m.addProperty("is_read", 1));
        return out;
    }
    Object commitContact(Req r) {
        JsonObject m = obj("id", next(), "from", "user", "created_at", time(now()));
        r.p.forEach((k, v) -> m.addProperty(k, v.get(0)));
        a(r.user, "contacts").add(m);
        return contactList(r);
    }
    Object contactList(Req r) {
        return arr(page(objs(r.user, "contacts").stream().sorted(comparingInt(m -> -i(m, "id"))).collect(Collectors.toList()), r.i("page")));
    }
    Object latestContact(Req r) { return arr(objs(r.user, "contacts").stream().filter(m -> i(m, "id") > r.i("id"))); }

    // ---- wallet: bank cards, WeChat account, withdrawals
    Object banks(Req r) { return a(seed, "banks"); }
    Object cards(Req r) { return arr(objs(r.user, "cards").stream().map(c -> pick(c, "id", "bank_id", "bank_name", "bank_icon", "truename", "card_cut", "created_at"))); }
    JsonObject addCard(JsonObject u, String name, String no, int bankId) {
        JsonObject bank = find(a(seed, "banks"), bankId);
        if (name.isEmpty() || !no.matches("\\d{12,19}") || bank == null) throw fail("银行卡信息有误");
        if (a(u, "cards").size() >= 5) throw fail("最多绑定5张银行卡");
        if (objs(u, "cards").stream().anyMatch(c -> s(c, "card_no").equals(no))) throw fail("该银行卡已绑定");
        JsonObject c = obj("id", next(), "bank_id", bankId, "bank_name", s(bank, "name"), "bank_icon", s(bank, "icon"), "truename", name,
                "card_no", no, "card_cut", no.substring(no.length() - 4), "created_at", time(now()));
        a(u, "cards").add(c);
        return c;
    }
    Object bindCard(Req r) { addCard(r.user, r.s("truename"), r.s("card_no"), r.i("bank_id")); return null; }
    Object deleteCard(Req r) {
        if (!a(r.user, "cards").remove(find(a(r.user, "cards"), r.i("id")))) throw fail("银行卡不存在");
        return null;
    }
    Object wxAccount(Req r) { return r.user.has("wx_account") ? r.user.get("wx_account") : obj("id", 0); }
    Object thirdBind(Req r) {
        checkCode(s(r.user, "mobile"), r.s("code"), true);
        if (r.s("open_id").isEmpty()) throw fail("微信授权信息缺失");
        r.user.add("wx_account", obj("id", next(), "source", r.s("source"), "open_id", r.s("open_id"), "nickname", r.s("nickname"),
                "avatar", r.s("avatar"), "access_token", r.s("access_token"), "status", 1));
        return null;
    }
    Object deleteThirdBind(Req r) {
        if (!r.user.has("wx_account") || i(r.user.getAsJsonObject("wx_account"), "id") != r.i("id")) throw fail("绑定不存在");
        r.user.remove("wx_account");
        return null;
    }
    JsonObject withdraw(JsonObject u, int type, int cardId, double amount) {
        JsonObject card = find(a(u, "cards"), cardId), wx = u.getAsJsonObject("wx_account");
        if (amount <= 0 || Double.isNaN(amount)) throw fail("请输入正确的提现金额");
        if (amount > d(u, "balance")) throw fail("余额不足");
        if (type == 1 ? card == null : type != 2 || wx == null) throw fail("请选择提现账户");
        u.addProperty("balance", r2(d(u, "balance") - amount));
        JsonObject w = obj("id", next(), "account_type", type, "amount", r2(amount), "status", 0, "created_at", time(now()),
                "title", type == 1 ? "提现到" + s(card, "bank_name") + "(" + s(card, "card_cut") + ")" : "提现到微信",
                "bank_icon", type == 1 ? s(card, "bank_icon") : s(wx, "avatar"));
        a(u, "withdrawals").add(w);
        return w;
    }
    Object applyWithdrawal(Req r) {
        JsonObject w = withdraw(r.user, r.i("account_type"), r.i("bank_card_id"), r.d("amount"));
        notify(r.user, 1, s(w, "title") + "，金额" + s(w, "amount") + "元，已提交", i(w, "id"), now());
        return null;
    }
    Object withdrawals(Req r) { return arr(objs(r.user, "withdrawals").stream().sorted(comparingInt(w -> -i(w, "id"))).map(JsonObject::deepCopy)); }

    // ---- POIs for the map stand-in: keyword, city (name, citycode or adcode), lat/lon + radius in metres, page/size
    JsonArray poi(Req r) {
        String k = r.s("keyword"), city = r.s("city").replaceAll("市$", "");
        double lat = r.d("lat"), lon = r.d("lon"), radius = r.d("radius");
        int size = r.i("size") > 0 ? r.i("size") : 20, from = (Math.max(r.i("page"), 1) - 1) * size;
        return arr(objs(seed, "pois").stream().map(p -> {
                    JsonObject o = p.deepCopy();
                    if (lat != 0 || lon != 0) o.addProperty("distance", Math.round(km(lat, lon, d(p, "lat"), d(p, "lon")) * 1000));
                    return o;
                })
                .filter(p -> k.isEmpty() || (s(p, "name") + s(p, "address") + s(p, "type")).contains(k))
                .filter(p -> city.isEmpty() || s(p, "city").replaceAll("市$", "").equals(city) || s(p, "citycode").equals(city)
                        || s(p, "adcode").startsWith(city.length() == 6 ? city.substring(0, 4) : city))
                .filter(p -> radius <= 0 || !p.has("distance") || d(p, "distance") <= radius)
                .sorted(comparingDouble(p -> d(p, "distance"))).skip(from).limit(size));
    }
}

// Stand-in for the app backend's cart, order pricing, orders, payment parameters and rider tracking (see StandInServer).
package server;

import com.google.gson.*;
import server.StandInServer.Fail;
import server.StandInServer.Req;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import static java.util.Comparator.comparingInt;
import static java.util.Comparator.comparingLong;
import static server.Store.*;

final class Orders {
    static final int PICKUP = 120, DELIVERY = 1200;   // seconds a rider takes to reach the shop, then the customer
    static final String[] ORDER = {"id", "order_sn", "shop_id", "status", "cook_status", "take_type", "take_at", "note", "customer_num",
            "pay_type", "is_pay", "is_comment", "rider_order_id", "total_price", "created_at"};
    final Store st;

    Orders(Store st) { this.st = st; }

    // ---- cart: lines {goods_id, goods_spec_id, attr_val, num} per user and shop
    JsonArray cart(JsonObject u, int shopId) {
        if (!u.has("carts")) u.add("carts", new JsonObject());
        return a(u.getAsJsonObject("carts"), "" + shopId);
    }
    void setCart(JsonObject u, int shopId, JsonArray lines) {
        cart(u, shopId);
        u.getAsJsonObject("carts").add("" + shopId, lines);
    }
    static JsonObject spec(JsonObject g, int id) {
        return objs(g, "goods_specs").stream().filter(x -> i(x, "goods_spec_id") == id).findFirst().orElse(null);
    }
    /** Why the shop cannot sell this line now, or null. */
    String invalid(JsonObject shop, JsonObject l) {
        JsonObject g = st.goods.get(i(l, "goods_id"));
        if (g == null || i(g, "shop_id") != i(shop, "id") || i(g, "on_shelf") != 1) return "商品已下架";
        JsonObject spec = spec(g, i(l, "goods_spec_id"));
        boolean specs = a(g, "goods_specs").size() > 0;
        if (specs ? spec == null : i(l, "goods_spec_id") != 0) return "商品规格已变化";
        List<JsonObject> attrs = objs(g, "goods_attributes");
        JsonArray vals = a(l, "attr_val");
        if (vals.size() != attrs.size()) return "商品属性已变化";
        for (int k = 0; k < attrs.size(); k++) if (!a(attrs.get(k), "attr_val").contains(vals.get(k))) return "商品属性已变化";
        if (i(l, "num") < 1 || i(l, "num") > 99) return "商品数量有误";
        return i(l, "num") > i(spec != null ? spec : g, "goods_stock") ? "商品库存不足" : null;
    }
    JsonObject priced(JsonObject l) {
        JsonObject g = st.goods.get(i(l, "goods_id")), o = l.deepCopy();
        if (g == null) return o;
        JsonObject sp = spec(g, i(l, "goods_spec_id"));
        o.addProperty("title", s(g, "title"));
        o.addProperty("image", s(g, "image"));
        o.addProperty("price", d(sp != null ? sp : g, "price"));
        o.addProperty("package_price", d(g, "package_price"));
        o.addProperty("spec_item_val", sp != null ? s(sp, "spec_item_val") : "");
        return o;
    }
    /** Adds n of a line to the lines (merging an equal line), checking that the result can be sold. */
    void add(JsonObject shop, JsonArray lines, JsonObject x, int n) {
        JsonObject l = obj("goods_id", i(x, "goods_id"), "goods_spec_id", i(x, "goods_spec_id"), "attr_val", a(x, "attr_val").deepCopy(), "num", 0);
        JsonObject key = pick(l, "goods_id", "goods_spec_id", "attr_val");
        JsonObject same = objs(lines).stream().filter(y -> pick(y, "goods_id", "goods_spec_id", "attr_val").equals(key)).findFirst().orElse(l);
        JsonObject next = same.deepCopy();
        next.addProperty("num", i(same, "num") + n);
        String bad = i(next, "num") > 0 ? invalid(shop, next) : null;
        if (bad != null) throw fail(bad);
        int at = lines.asList().indexOf(same);
        if (i(next, "num") <= 0) { if (at >= 0) lines.remove(at); }
        else if (at >= 0) lines.set(at, next);
        else lines.add(next);
    }
    Object cartList(Req r) {
        JsonObject shop = st.shop(r.i("shop_id"));
        return obj("cart_list", arr(objs(cart(r.user, i(shop, "id"))).stream().map(this::priced)), "balance", obj("delivery_cost", d(shop, "delivery_fee")));
    }
    Object saveCart(Req r) {
        JsonObject shop = st.shop(r.i("shop_id"));
        JsonArray in, lines = new JsonArray();
        try {
            in = JsonParser.parseString(r.s("cart_goods")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail("购物车数据有误");
        }
        for (JsonObject x : objs(in)) add(shop, lines, x, i(x, "num"));
        setCart(r.user, i(shop, "id"), lines);
        return null;
    }
    Object addToCart(Req r) {
        JsonObject g = st.goods.get(r.i("goods_id"));
        if (g == null) throw fail("商品已下架");
        add(st.shop(i(g, "shop_id")), cart(r.user, i(g, "shop_id")), obj("goods_id", i(g, "id"), "goods_spec_id", r.i("goods_spec_id")), r.i("num"));
        return null;
    }

    // ---- pricing
    static final class Priced {
        final JsonArray lines = new JsonArray();
        double goods, cashUse;
        JsonObject balance, deduct, address, activity, coupon, cash;
    }
    static double reduction(JsonObject e, double goods) {   // best 满减 step reached
        return objs(e, "charging_config").stream().filter(c -> num(s(c, "satisfy")) <= goods).mapToDouble(c -> num(s(c, "reduction"))).max().orElse(0);
    }
    boolean usable(JsonObject u, JsonObject shop, JsonObject a, Priced p) {
        JsonObject e = a.getAsJsonObject("extra");
        if (!st.live(a)) return false;
        switch (i(a, "type")) {
            case 1: case 4: return p.goods >= d(e, "satisfy_amount");
            case 2: return objs(p.lines).stream().anyMatch(l -> a(e, "goods_ids").contains(l.get("goods_id")));
            case 3: return reduction(e, p.goods) > 0;
            case 5: return st.orders.stream().noneMatch(o -> i(o, "user_id") == i(u, "id") && i(o, "shop_id") == i(shop, "id") && i(o, "is_pay") == 1);
            case 7: return a(shop, "take_types").contains(new JsonPrimitive("1"));
            default: return false;
        }
    }
    static double deduction(JsonObject a, Priced p, double delivery) {
        JsonObject e = a.getAsJsonObject("extra");
        switch (i(a, "type")) {
            case 2:
                double off = 0;
                for (JsonObject l : objs(p.lines))
                    if (a(e, "goods_ids").contains(l.get("goods_id")))
                        off += (i(e, "one_limit") > 0 ? Math.min(i(l, "num"), i(e, "one_limit")) : i(l, "num")) * d(l, "price") * (100 - i(e, "discount")) / 100;
                return off;
            case 3: return reduction(e, p.goods);
            case 5: return d(e, "amount");
            case 7: return Math.min(d(e, "amount"), delivery);
            default: return 0;
        }
    }
    List<JsonObject> coupons(JsonObject u, JsonObject shop, double goods) {
        return objs(u, "coupons").stream().filter(c -> Store.usable(c) && i(c, "shop_id") == i(shop, "id") && d(c, "min_amount") <= goods)
                .collect(Collectors.toList());
    }
    /** Prices the user's cart at the shop: goods, packing (types 1, 2), delivery (1), meal fee (3, 4), less the chosen discounts. */
    Priced price(JsonObject u, JsonObject shop, int take, int addressId, int people, int activityId, int couponId, int cashId) {
        if (!a(shop, "take_types").contains(new JsonPrimitive("" + take))) throw fail("商家不支持该取餐方式");
        Priced p = new Priced();
        double pack = 0, delivery = 0;
        for (JsonObject l : objs(cart(u, i(shop, "id")))) {
            if (invalid(shop, l) != null) throw fail("购物车中的商品已变化，请重新选择");
            JsonObject x = priced(l);
            p.lines.add(x);
            p.goods += d(x, "price") * i(x, "num");
            pack += d(x, "package_price") * i(x, "num");
        }
        if (p.lines.size() == 0) throw fail("购物车是空的");
        if (take == 1) {
            delivery = d(shop, "delivery_fee");
            if (addressId > 0) {
                p.address = find(a(u, "addresses"), addressId);
                if (p.address == null) throw fail("收货地址不存在");
                double far = km(d(shop, "lat"), d(shop, "lon"), d(p.address, "lat"), d(p.address, "lon")) - d(shop, "free_km");
                delivery += d(shop, "delivery_fee_per_km") * Math.ceil(Math.max(0, far));
            }
        }
        if (take > 2) pack = 0;
        double meal = take > 2 ? d(shop, "meal_fee") * Math.max(people, 1) : 0, base = p.goods + pack + delivery + meal, act = 0, coupon = 0;
        JsonArray acts = new JsonArray(), coupons = new JsonArray(), cashes = new JsonArray();
        if (activityId > 0) {
            p.activity = st.activities.get(activityId);
            if (p.activity == null || i(p.activity, "shop_id") != i(shop, "id") || !usable(u, shop, p.activity, p)) throw fail("该优惠不可用");
            act = deduction(p.activity, p, delivery);
            acts.add(pick(p.activity, "id", "type", "type_name", "title", "rule", "extra"));
        }
        if (couponId > 0) {
            p.coupon = coupons(u, shop, p.goods).stream().filter(c -> i(c, "id") == couponId).findFirst().orElseThrow(() -> fail("该优惠券不可用"));
            coupon = d(p.coupon, "denomination");
            coupons.add(pick(p.coupon, "id", "shop_id", "min_amount", "denomination", "expire_at", "created_at"));
        }
        if (cashId > 0) {
            p.cash = objs(u, "cash_coupons").stream().filter(c -> i(c, "id") == cashId && Store.usable(c)).findFirst().orElseThrow(() -> fail("该代金券不可用"));
            p.cashUse = r2(Math.min(d(p.cash, "denomination") - d(p.cash, "used_amount"), Math.max(0, base - act - coupon) * i(p.cash, "discount_percent") / 100));
            cashes.add(pick(p.cash, "id", "title", "denomination", "discount_percent", "start_at", "end_at", "used_amount"));
        }
        double total = Math.min(r2(act + coupon + p.cashUse), r2(base));
        p.balance = obj("goods_cost", r2(p.goods), "package_cost", r2(pack), "delivery_cost", r2(delivery), "meal_cost", r2(meal),
                "activity_deduct", r2(act), "coupon_deduct", r2(coupon), "cash_coupon_deduct", p.cashUse, "discount_deduct", 0,
                "delivery_deduct", p.activity != null && i(p.activity, "type") == 7 ? r2(act) : 0, "total_deduct", total, "total_price", r2(base - total));
        p.deduct = obj("activity", acts, "coupon", coupons, "cash_coupon", cashes);
        return p;
    }
    Object checkOrder(Req r) {
        JsonObject u = r.user, shop = st.shop(r.i("shop_id"));
        int take = a(shop, "take_types").asList().stream().mapToInt(JsonElement::getAsInt).min().orElse(1);
        Priced p = price(u, shop, take, 0, 1, 0, 0, 0);
        JsonObject address = objs(u, "addresses").stream().max(comparingInt(x -> i(x, "is_selected"))).orElse(null);
        JsonArray acts = arr(st.activities.values().stream().filter(a -> i(a, "shop_id") == i(shop, "id") && usable(u, shop, a, p)).map(a -> pick(a, ACT)));
        return obj("shop_info", st.shopJson(shop, st.here(r)), "address", address, "other", obj("init_take_at", sec() + i(shop, "cook_time")),
                "cart_list", p.lines, "balance", p.balance, "deduct", obj("activity", acts, "coupon", arr(coupons(u, shop, p.goods)),
                        "cash_coupon", arr(objs(u, "cash_coupons").stream().filter(Store::usable))));
    }
    Object calculate(Req r) {
        return obj("balance", price(r.user, st.shop(r.i("shop_id")), r.i("take_type"), r.i("address_id"), r.i("customer_num"),
                r.i("activity_id"), r.i("coupon_id"), r.i("cash_coupon_id")).balance);
    }

    // ---- orders
    JsonObject order(JsonObject u, JsonObject shop, Priced p, int take, int takeAt, String note, int people, String desk, long ms) {
        int id = st.next();
        JsonArray goods = arr(objs(p.lines).stream().map(l -> obj("order_id", id, "goods_id", i(l, "goods_id"), "goods_spec_id", i(l, "goods_spec_id"),
                "goods_spec_val", s(l, "spec_item_val"), "attr_val", a(l, "attr_val"), "num", i(l, "num"), "price", d(l, "price"),
                "price_sum", r2(d(l, "price") * i(l, "num")),
                "snap_goods_info", obj("image", s(l, "image"), "title", s(l, "title"), "package_price", d(l, "package_price")))));
        JsonObject o = obj("id", id, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(ms)) + id, "user_id", i(u, "id"),
                "shop_id", i(shop, "id"), "status", 0, "cook_status", 0, "take_type", take, "take_at", takeAt > 0 ? takeAt : ms / 1000 + i(shop, "cook_time"),
                "note", note, "customer_num", take > 2 ? people : 0, "desk_serial", desk, "pay_type", "", "is_pay", 0, "is_comment", 0,
                "rider_order_id", 0, "total_price", d(p.balance, "total_price"), "created_at", time(ms), "created_ms", ms, "balance", p.balance,
                "deduct", p.deduct, "order_goods", goods, "activity_id", p.activity == null ? 0 : i(p.activity, "id"),
                "coupon_id", p.coupon == null ? 0 : i(p.coupon, "id"), "cash_coupon_id", p.cash == null ? 0 : i(p.cash, "id"), "cash_use", p.cashUse);
        if (p.address != null) {
            JsonObject to = p.address.deepCopy();
            to.addProperty("avatar", s(u, "avatar"));
            o.add("address", to);
        }
        if (p.coupon != null) p.coupon.addProperty("is_use", 1);
        if (p.cash != null) p.cash.addProperty("used_amount", r2(d(p.cash, "used_amount") + p.cashUse));
        st.orders.add(o);
        return o;
    }
    Object create(Req r) {
        JsonObject u = r.user, shop = st.shop(r.i("shop_id"));
        int take = r.i("take_type"), people = r.i("customer_num");
        Priced p = price(u, shop, take, take == 1 ? r.i("address_id") : 0, people, r.i("activity_id"), r.i("coupon_id"), r.i("cash_coupon_id"));
        if (i(shop, "is_business") != 1 || st.inBusiness(shop) != 1) throw fail("商家已休息");
        if (take == 1 && p.address == null) throw fail("请选择收货地址");
        if (take == 1 && d(p.balance, "goods_cost") + d(p.balance, "package_cost") < d(shop, "start_price")) throw fail("未达到起送价");
        if (take > 2 && people <= 0) throw fail("请选择就餐人数");
        if (take == 4 && r.s("desk_serial").isEmpty()) throw fail("请扫描桌号二维码");
        JsonObject o = order(u, shop, p, take, r.i("take_at"), r.s("note"), people, r.s("desk_serial"), now());
        setCart(u, i(shop, "id"), new JsonArray());
        st.notify(u, 1, "您在" + s(shop, "name") + "的订单已提交，请尽快支付", i(o, "id"), now());
        return obj("order_id", i(o, "id"), "trade_type", "goods_order");
    }
    JsonObject own(JsonObject u, int id) {
        JsonObject o = st.orders.stream().filter(x -> i(x, "id") == id && i(x, "user_id") == i(u, "id") && !x.has("deleted"))
                .findFirst().orElseThrow(() -> fail("订单不存在"));
        tick(o);
        return o;
    }
    static String sign(JsonObject p, String key) {
        String text = new TreeSet<>(p.keySet()).stream().map(k -> k + "=" + s(p, k)).collect(Collectors.joining("&")) + "&key=" + key;
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
    /** Hands out pay parameters only; the pay SDKs here answer unpaid and nothing marks an order paid. */
    Object toPay(Req r) {
        JsonObject o = own(r.user, r.i("order_id")), conf = st.seed.getAsJsonObject("pay");
        if (i(o, "status") != 0) throw fail("订单已支付或已取消");
        String type = r.s("pay_type");
        JsonObject pay;
        if (type.equals("wechat")) {
            // In this stub the prepayid is made locally from st.hex and the map is signed here,
            // whereas WeChat Pay issues the prepay id from its own order API, so these parameters
            // name no order that WeChat knows.
            pay = obj("appid", s(conf, "wx_app_id"), "partnerid", s(conf, "wx_partner_id"), "prepayid", "wx" + st.hex(14), "package", "Sign=WXPay",
                    "noncestr", st.hex(16), "timestamp", "" + sec());
            pay.addProperty("sign", sign(pay, s(conf, "key")));
        } else if (type.equals("alipay")) {
            JsonObject q = obj("app_id", s(conf, "alipay_app_id"), "biz_content", obj("out_trade_no", s(o, "order_sn"), "total_amount", s(o, "total_price"),
                    "subject", s(st.shops.get(i(o, "shop_id")), "name")).toString(), "charset", "utf-8", "method", "alipay.trade.app.pay",
                    "sign_type", "MD5", "timestamp", time(now()), "version", "1.0");
            // The order string is signed with MD5 over the sorted fields plus the configured key,
            // whereas Alipay's app payment accepts RSA or RSA2 signatures made with the merchant's
            // private key.
            q.addProperty("sign", sign(q, s(conf, "key")));
            pay = obj("alipay_response", q.keySet().stream().map(k -> k + "=" + enc(s(q, k))).collect(Collectors.joining("&")));
        } else throw fail("不支持的支付方式");
        st.payments.add(obj("order_id", i(o, "id"), "pay_type", type, "trade_type", r.s("trade_type"), "amount", d(o, "total_price"),
                "created_at", time(now()), "state", "unpaid"));
        return pay;
    }
    JsonObject summary(JsonObject o) {
        JsonObject x = pick(o, ORDER);
        x.add("shop_info", pick(st.shops.get(i(o, "shop_id")), "id", "name", "avatar"));
        return x;
    }
    Object myOrders(Req r) {   // tab 2 "done" holds both "to rate" (2) and "completed" (3)
        int want = r.i("status");
        List<JsonObject> l = st.orders.stream().filter(o -> i(o, "user_id") == i(r.user, "id") && !o.has("deleted")).collect(Collectors.toList());
        l.forEach(this::tick);
        return arr(page(l.stream().filter(o -> want < 0 || i(o, "status") == want || want == 2 && i(o, "status") == 3)
                .sorted(comparingLong(o -> -o.get("created_ms").getAsLong())).collect(Collectors.toList()), r.i("page")).stream().map(this::summary));
    }
    Object detail(Req r) {
        JsonObject o = own(r.user, r.i("id"));
        JsonObject d = obj("order", pick(o, ORDER), "shop_info", pick(st.shops.get(i(o, "shop_id")), "id", "name", "avatar", "address", "contact_phone", "lat", "lon"),
                "address", o.get("address"), "order_goods", o.get("order_goods"), "balance", o.get("balance"), "deduct", o.get("deduct"));
        if (o.has("rider")) {
            double[] at = rider(o);
            JsonObject info = pick(o.getAsJsonObject("rider"), "id", "name", "mobile", "avatar");
            info.addProperty("lat", at[0]);
            info.addProperty("lon", at[1]);
            info.addProperty("rider_order_status", (int) at[2]);
            d.add("rider_info", info);
        }
        return d;
    }
    /** The rider rides to the shop (1 picking up), then to the customer (2 delivering), then has delivered (3). */
    double[] rider(JsonObject o) {
        JsonObject shop = st.shops.get(i(o, "shop_id")), to = o.getAsJsonObject("address");
        double t = (now() - o.getAsJsonObject("rider").get("start_ms").getAsLong()) / 1000.0, lat = d(shop, "lat"), lon = d(shop, "lon");
        if (t < PICKUP) return at(lat + 0.01, lon - 0.008, lat, lon, t / PICKUP, 1);
        if (t < PICKUP + DELIVERY) return at(lat, lon, d(to, "lat"), d(to, "lon"), (t - PICKUP) / DELIVERY, 2);
        return new double[]{d(to, "lat"), d(to, "lon"), 3};
    }
    static double[] at(double lat0, double lon0, double lat1, double lon1, double f, int state) {
        return new double[]{lat0 + (lat1 - lat0) * f, lon0 + (lon1 - lon0) * f, state};
    }
    /** Moves a delivered order on to "to rate" and hands out the coupon a 满返券 activity promised. */
    void tick(JsonObject o) {
        if (!o.has("rider") || i(o, "status") != 1 || rider(o)[2] < 3) return;
        o.addProperty("status", 2);
        o.addProperty("cook_status", 2);
        JsonObject u = st.users.get(i(o, "user_id")), a = st.activities.get(i(o, "activity_id"));
        if (u == null) return;
        st.notify(u, 2, "您的订单已送达，欢迎评价", i(o, "id"), now());
        if (a != null && i(a, "type") == 1) st.claim(u, a);
    }
    Object riderLocation(Req r) {
        JsonObject o = st.orders.stream().filter(x -> x.has("rider") && i(x, "rider_order_id") == r.i("rider_order_id") && i(x, "user_id") == i(r.user, "id"))
                .findFirst().orElseThrow(() -> fail("配送单不存在"));
        double[] at = rider(o);
        tick(o);
        return obj("lat", at[0], "lon", at[1], "rider_order_status", (int) at[2]);
    }
    Object cancel(Req r) {
        JsonObject o = own(r.user, r.i("id"));
        if (!(i(o, "status") == 0 || i(o, "status") == 1 && i(o, "cook_status") == 0)) throw fail("订单当前状态不可取消");
        o.addProperty("status", 10);
        JsonObject c = find(a(r.user, "coupons"), i(o, "coupon_id")), cash = find(a(r.user, "cash_coupons"), i(o, "cash_coupon_id"));
        if (c != null) c.addProperty("is_use", 0);
        if (cash != null) cash.addProperty("used_amount", r2(d(cash, "used_amount") - d(o, "cash_use")));
        if (i(o, "is_pay") == 1)
            st.payments.add(obj("order_id", i(o, "id"), "pay_type", s(o, "pay_type"), "amount", -d(o, "total_price"), "created_at", time(now()), "state", "refund"));
        st.notify(r.user, 1, "订单" + s(o, "order_sn") + "已取消" + (i(o, "is_pay") == 1 ? "，款项将原路退回" : ""), i(o, "id"), now());
        return null;
    }
    Object delete(Req r) {
        JsonObject o = own(r.user, r.i("id"));
        if (i(o, "status") < 2) throw fail("订单当前状态不可删除");
        o.addProperty("deleted", true);
        return null;
    }
    Object reOrder(Req r) {
        JsonObject o = own(r.user, r.i("id")), shop = st.shops.get(i(o, "shop_id"));
        JsonArray lines = new JsonArray();
        for (JsonObject g : objs(o, "order_goods")) {
            try {
                add(shop, lines, g, i(g, "num"));
            } catch (Fail gone) {
                // goods no longer sold this way stay out of the cart
            }
        }
        if (lines.size() == 0) throw fail("商品已下架");
        setCart(r.user, i(shop, "id"), lines);
        return null;
    }
    Object comment(Req r) {
        JsonObject o = own(r.user, r.i("id"));
        if (i(o, "status") != 2 || i(o, "is_comment") == 1) throw fail("该订单不可评价");
        if (r.i("score") <= 0) throw fail("请为商家的服务评分");
        JsonArray images;
        try {
            images = JsonParser.parseString(r.s("images")).getAsJsonArray();
        } catch (RuntimeException e) {
            images = new JsonArray();
        }
        addComment(r.user, o, r.d("score"), r.s("comment"), images, now());
        return null;
    }
    void addComment(JsonObject u, JsonObject o, double score, String text, JsonArray images, long ms) {
        a(st.shops.get(i(o, "shop_id")), "comments").add(obj("id", st.next(), "order_id", i(o, "id"), "user_info", pick(u, "avatar", "nickname"),
                "created_at", time(ms), "score", score, "comment", text, "images", images, "is_reply", 0));
        o.addProperty("status", 3);
        o.addProperty("is_comment", 1);
    }

    /** Seed orders go through the same cart and pricing, then take the seeded state. */
    void seed(JsonObject u, JsonArray list) {
        for (JsonObject so : objs(list)) {
            JsonObject shop = st.shop(i(so, "shop_id"));
            long ms = st.ago(so);
            JsonArray lines = new JsonArray();
            for (JsonObject x : objs(so, "items")) add(shop, lines, x, i(x, "num"));
            setCart(u, i(shop, "id"), lines);
            int take = i(so, "take_type"), people = i(so, "customer_num");
            JsonObject o = order(u, shop, price(u, shop, take, i(so, "address_id"), people, i(so, "activity_id"), 0, 0), take, 0, s(so, "note"), people, s(so, "desk_serial"), ms);
            setCart(u, i(shop, "id"), new JsonArray());
            o.addProperty("status", i(so, "status"));
            o.addProperty("cook_status", i(so, "cook_status"));
            if (so.has("pay_type")) {
                o.addProperty("is_pay", 1);
                o.addProperty("pay_type", s(so, "pay_type"));
                o.addProperty("paid_at", ms / 1000 + 60);
            }
            if (so.has("rider")) {
                JsonObject rider = so.getAsJsonObject("rider");
                rider.addProperty("start_ms", st.started - i(rider, "seconds_ago") * 1000L);
                o.addProperty("rider_order_id", st.next());
                o.add("rider", rider);
            }
            if (so.has("comment")) {
                JsonObject c = so.getAsJsonObject("comment");
                addComment(u, o, d(c, "score"), s(c, "comment"), a(c, "images"), ms + 7_200_000);
            }
        }
    }
}

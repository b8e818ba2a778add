/*
 * Stand-in server paths of the shop screens: goods orders by state, one order's detail, delete,
 * confirm receipt, comment, return request, and the pay paths of the whole app. The goods list,
 * goods detail, cart and new-order paths are the ones the shop's asset pages call.
 * No pay path marks anything paid: each one records a pay request that no payment service here
 * completes, and the order keeps its state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Fail;

class ShopApi {

    static void register(final StandInServer s) {
        // ---- goods orders (the order screens) ----
        s.on("/order/queryOrderListByCondition", req -> {
            String status = req.get("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : s.where("goodsOrders", "userId", req.need("userId"))) {
                if (status == null || status.isEmpty() || status.equals(text(o, "status"))) {
                    list.add(o);
                }
            }
            return StandInServer.iData(StandInServer.page(list, req));
        });
        s.on("/order/queryOrderDetail", req -> order(s, req.need("orderId")));
        s.on("/order/deleteOrder", req -> {
            s.rows("goodsOrders").remove(order(s, req.need("orderId")));
            return null;
        });
        s.on("/order/confirmReceive", req -> {
            move(order(s, req.need("orderId")), "该订单不是待收货订单", "40", "20");
            return null;
        });
        s.on("/good/addGoodComment", req -> {
            String goodsId = req.need("storeGoodBaseId");
            if (s.first("goods", "id", goodsId) == null) {
                throw new Fail("商品不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("storeGoodBaseId", goodsId);
            row.addProperty("userId", req.need("userId"));
            if (blank(req.get("content"))) {
                throw new Fail("请输入评价内容");
            }
            row.addProperty("content", req.get("content"));
            row.addProperty("score", req.get("score"));
            s.insert("goodComments", row);
            return null;
        });
        s.on("/order/setOrderComment", req -> {
            move(order(s, req.need("orderId")), "该订单不是待评价订单", "50", "40");
            return null;
        });
        s.on("/order/applyReturnGood", req -> {
            JsonObject o = order(s, req.need("orderId"));
            String reason = req.need("refundReason");
            move(o, "该订单不能申请退货", "1000", "20", "40", "50");
            o.addProperty("refundReason", reason);
            return null;
        });

        // ---- pay requests, for goods, video and VIP orders alike ----
        s.on("/alipay/payOrder", req -> {
            JsonObject pay = payRequest(s, req.need("orderId"), "alipay");
            // Alipay's app payment expects a signed order string from the server; this one holds
            // only the order id and the request id, unsigned, so Alipay will not open a payment
            // from it.
            req.msg = "out_trade_no=" + text(pay, "orderId") + "&pay_request=" + text(pay, "id");
            return null;
        });
        s.on("/wechatPay/payOrder", req -> {
            JsonObject pay = payRequest(s, req.need("orderId"), "wechat");
            JsonObject data = new JsonObject();
            data.addProperty("appId", "YOUR_WECHAT_APP_ID");
            data.addProperty("partnerId", "standin");
            // WeChat's app payment expects a prepayId that WeChat issued and a sign computed over
            // the other fields. Here the prepayId is made from the request id and the sign is a
            // fixed word, so WeChat will not start a payment from these fields.
            data.addProperty("prepayId", "prepay" + text(pay, "id"));
            data.addProperty("nonceStr", "n" + text(pay, "id"));
            data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("sign", "unsigned");
            return data;
        });

        // ---- goods, cart and new orders (the asset pages) ----
        s.on("/good/queryGoodsList", req -> StandInServer.iData(StandInServer.page(s.rows("goods"), req)));
        s.on("/good/queryGoodDetail", req -> goods(s, req.need("goodsId")));
        s.on("/cart/queryCart", req -> {
            JsonArray items = new JsonArray();
            for (JsonObject c : s.where("cart", "userId", req.need("userId"))) {
                JsonObject item = c.deepCopy();
                item.add("goods", goods(s, text(c, "goodsId")));
                items.add(item);
            }
            return StandInServer.iData(items);
        });
        s.on("/cart/addCart", req -> {
            String userId = req.need("userId");
            JsonObject g = goods(s, req.need("goodsId"));
            int count = Math.max(1, req.getInt("count", 1));
            for (JsonObject c : s.where("cart", "userId", userId)) {
                if (text(c, "goodsId").equals(text(g, "id"))) {
                    c.addProperty("count", c.get("count").getAsInt() + count);
                    return null;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("goodsId", text(g, "id"));
            row.addProperty("count", count);
            s.insert("cart", row);
            return null;
        });
        s.on("/cart/deleteCart", req -> {
            s.rows("cart").remove(cart(s, req.need("cartId")));
            return null;
        });
        s.on("/order/addOrder", req -> {
            String userId = req.need("userId");
            JsonObject user = s.first("users", "id", userId);
            if (user == null) {
                throw new Fail("用户不存在");
            }
            String address = req.need("receiveAddress");
            JsonArray lines = new JsonArray();
            List<JsonObject> fromCart = new ArrayList<>();
            if (req.get("cartIds") != null && !req.get("cartIds").isEmpty()) {
                for (String cartId : req.get("cartIds").split(",")) {
                    JsonObject c = cart(s, cartId.trim());
                    if (!userId.equals(text(c, "userId"))) {
                        throw new Fail("购物车商品不存在");
                    }
                    fromCart.add(c);
                    lines.add(line(goods(s, text(c, "goodsId")), c.get("count").getAsInt()));
                }
            } else {
                lines.add(line(goods(s, req.need("goodsId")), Math.max(1, req.getInt("count", 1))));
            }
            JsonObject first = goods(s, lines.get(0).getAsJsonObject().get("fkGoodBaseId").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.add("storeName", first.get("storeName"));
            row.addProperty("status", "10");
            row.addProperty("receiveName", blank(req.get("receiveName")) ? text(user, "nickName") : req.get("receiveName"));
            row.addProperty("receivePhone", blank(req.get("receivePhone")) ? text(user, "phone") : req.get("receivePhone"));
            row.addProperty("receiveAddress", address);
            row.addProperty("userComment", req.get("userComment") == null ? "" : req.get("userComment"));
            row.addProperty("expressCompany", "");
            row.addProperty("expressNo", "");
            row.add("list", lines);
            s.insert("goodsOrders", row).addProperty("createTime", System.currentTimeMillis());
            s.rows("cart").removeAll(fromCart);
            JsonObject data = new JsonObject();
            data.add("id", row.get("id"));
            return data;
        });
    }

    /** An order line as the order list and detail read it. */
    private static JsonObject line(JsonObject goods, int count) {
        JsonObject line = new JsonObject();
        line.add("fkGoodBaseId", goods.get("id"));
        line.add("storeGoodBaseName", goods.get("name"));
        line.add("goodAttrsValue", goods.get("attrs"));
        line.add("goodSinglePrice", goods.get("price"));
        line.addProperty("goodCount", count);
        line.add("storeGoodBasePhotoUrl", goods.get("photoUrl"));
        return line;
    }

    /** Moves an order to a new state if it is in one of the given states. */
    private static void move(JsonObject order, String refusal, String to, String... from) {
        for (String f : from) {
            if (f.equals(text(order, "status"))) {
                order.addProperty("status", to);
                return;
            }
        }
        throw new Fail(refusal);
    }

    /**
     * Records a pay request for an unpaid order of any area (a table named ...Orders); the order's
     * state stays as it is, since no payment service here completes the request.
     */
    private static JsonObject payRequest(StandInServer s, String orderId, String channel) {
        String found = null;
        for (String table : s.store.keySet()) {
            JsonObject o = table.endsWith("Orders") ? s.first(table, "id", orderId) : null;
            if (o != null) {
                if ("goodsOrders".equals(table) && !"10".equals(text(o, "status"))) {
                    throw new Fail("该订单不是待付款订单");
                }
                found = table;
                break;
            }
        }
        if (found == null) {
            throw new Fail("订单不存在");
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", orderId);
        pay.addProperty("orderTable", found);
        pay.addProperty("channel", channel);
        pay.addProperty("state", "unpaid");
        return s.insert("payRequests", pay);
    }

    private static JsonObject order(StandInServer s, String id) {
        return found(s.first("goodsOrders", "id", id), "订单不存在");
    }

    private static JsonObject goods(StandInServer s, String id) {
        return found(s.first("goods", "id", id), "商品不存在");
    }

    private static JsonObject cart(StandInServer s, String id) {
        return found(s.first("cart", "id", id), "购物车商品不存在");
    }

    private static JsonObject found(JsonObject row, String refusal) {
        if (row == null) {
            throw new Fail(refusal);
        }
        return row;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}

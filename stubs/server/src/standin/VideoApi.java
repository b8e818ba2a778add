/*
 * Stand-in server paths of the video screens: online courses, their stores and comments, the
 * teacher's watched, bought and downloaded courses, download directories, coupon codes, VIP plans
 * and status, share links and the course and VIP orders. Orders are created unpaid and nothing here
 * marks one paid: a course counts as bought only through an order the seed data records as paid
 * (status "2").
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

class VideoApi {

    static void register(final StandInServer s) {
        s.on("/videoCourse/queryVideoCourseByConditions", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : s.rows("videoCourses")) {
                if (matches(c, req, "videoStoreId", "fkVideoStoreId") && matches(c, req, "groupId", "groupId")
                        && matches(c, req, "classifyId", "classifyId") && matches(c, req, "status", "status")
                        && matches(c, req, "hotLevel", "hotLevel")
                        && (req.getInt("teachingType", -1) < 0 || matches(c, req, "teachingType", "teachingType"))
                        && (blank(req.get("name")) || text(c, "name").contains(req.get("name").trim()))) {
                    list.add(listItem(c));
                }
            }
            String sort = blank(req.get("sort")) ? "sellCount" : req.get("sort");
            final String field = "score".equals(sort) ? "avgScore" : sort;
            Comparator<JsonObject> order = Comparator.comparingDouble(c -> number(c, field));
            list.sort("ASC".equals(req.get("sortType")) ? order : order.reversed());
            JsonObject data = StandInServer.iData(StandInServer.page(list, req));
            data.addProperty("totalCount", list.size());
            return data;
        });
        s.on("/videoCourse/queryVideoCourseDetail", req -> {
            JsonObject c = course(s, req.need("videoCourseId"));
            String userId = req.get("userId");
            JsonObject data = listItem(c);
            for (String k : new String[]{"intro", "fitPeople", "teacherName", "teacherIntro", "teacherPhotoUrl"}) {
                data.add(k, c.get(k));
            }
            JsonObject store = s.first("videoStores", "id", text(c, "fkVideoStoreId"));
            if (store != null) {
                data.addProperty("orgName", text(store, "nickName"));
                data.addProperty("orgIntro", text(store, "intro"));
                data.addProperty("orgPhotoUrl", text(store, "userPhotoHead"));
            }
            data.addProperty("isBuy", bought(s, userId, text(c, "id")) ? 2 : 1);
            boolean ok = "1".equals(text(c, "status")) || unlocked(s, userId, text(c, "id"));
            data.addProperty("isClassOK", ok ? 2 : 1);
            if (ok || bought(s, userId, text(c, "id"))) {
                data.add("videoUrl", c.get("videoUrl"));
            }
            return data;
        });
        s.on("/videoCourse/queryVideoStore", req -> {
            JsonObject store = s.first("videoStores", "id", req.need("videoStoreId"));
            if (store == null) {
                throw new Fail("店铺不存在");
            }
            JsonObject data = new JsonObject();
            data.add("userBase", store);
            double sum = 0;
            int n = 0;
            for (JsonObject c : s.where("videoCourses", "fkVideoStoreId", text(store, "id"))) {
                sum += number(c, "avgScore");
                n++;
            }
            data.addProperty("avgSroce", n == 0 ? "0" : String.format("%.1f", sum / n));
            return data;
        });
        s.on("/videoCourse/queryCourseComments", req -> {
            List<JsonObject> list = new ArrayList<>(s.where("videoComments", "fkVideoCourseId", req.need("videoCourseId")));
            list.sort(Comparator.comparingDouble((JsonObject c) -> number(c, "createTime")).reversed());
            return StandInServer.iData(StandInServer.page(list, req));
        });
        s.on("/videoCourse/addCourseComment", req -> {
            JsonObject c = course(s, req.need("videoCourseId"));
            JsonObject user = s.first("users", "id", req.need("userId"));
            if (user == null) {
                throw new Fail("用户不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("fkVideoCourseId", text(c, "id"));
            row.addProperty("fkUserId", text(user, "id"));
            row.addProperty("nickName", text(user, "nickName"));
            row.addProperty("content", req.need("content"));
            row.addProperty("avgScore", Double.parseDouble(req.need("score")));
            s.insert("videoComments", row).addProperty("createTime", System.currentTimeMillis());
            return null;
        });
        s.on("/videoCourse/queryVideoCourseGroup", req -> StandInServer.iData(StandInServer.array(s.rows("videoCourseGroups"))));
        s.on("/videoCourse/queryOnlineEduAd", req -> s.rows("onlineEduAds").get(0).get("photoUrl"));
        s.on("/share/queryVideoCourseShareUrl", req ->
                new JsonPrimitive("http://127.0.0.1/skl/share/videoCourse?id=" + text(course(s, req.need("id")), "id")));
        s.on("/videoCourse/useCourseCouponCode", req -> {
            JsonObject c = course(s, req.need("courseId"));
            String userId = req.need("userId");
            JsonObject coupon = s.first("videoCoupons", "code", req.need("couponCode").trim());
            if (coupon == null || !text(coupon, "fkVideoCourseId").equals(text(c, "id"))) {
                throw new Fail("优惠码无效");
            }
            if (!blank(text(coupon, "usedBy"))) {
                throw new Fail("优惠码已被使用");
            }
            coupon.addProperty("usedBy", userId);
            return new JsonPrimitive(true);
        });
        s.on("/videoCourse/playVideoCourse", req -> {
            String userId = req.need("fkUserId");
            JsonObject c = course(s, req.need("videoCourseId"));
            if (!"1".equals(text(c, "status")) && !bought(s, userId, text(c, "id")) && !unlocked(s, userId, text(c, "id"))) {
                throw new Fail("课程未购买");
            }
            if (mine(s, "videoWatches", userId, text(c, "id")) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("fkUserId", userId);
                row.addProperty("fkVideoId", text(c, "id"));
                s.insert("videoWatches", row);
            }
            return null;
        });
        s.on("/videoCourse/downloadVideoCourse", req -> {
            String userId = req.need("fkUserId");
            JsonObject c = course(s, req.need("videoCourseId"));
            if (!"1".equals(text(c, "status")) && !bought(s, userId, text(c, "id")) && !unlocked(s, userId, text(c, "id"))) {
                throw new Fail("课程未购买");
            }
            JsonObject row = mine(s, "videoDownloads", userId, text(c, "id"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("fkUserId", userId);
                row.addProperty("fkVideoId", text(c, "id"));
                s.insert("videoDownloads", row);
            }
            if (!blank(req.get("dirName"))) {
                row.addProperty("dirName", req.get("dirName"));
            }
            return null;
        });
        s.on("/videoCourse/queryDownloadDirList", req ->
                StandInServer.iData(StandInServer.array(s.where("videoDownloadDirs", "fkUserId", req.need("userId")))));
        s.on("/videoCourse/addDownloadDir", req -> {
            JsonObject row = new JsonObject();
            row.addProperty("fkUserId", req.need("userid"));
            row.addProperty("name", req.need("groupName"));
            s.insert("videoDownloadDirs", row);
            return null;
        });
        s.on("/videoCourse/queryMyVideosByCondition", req -> {
            String userId = req.need("fkUserId");
            String condition = req.need("condition");
            List<JsonObject> records = new ArrayList<>();
            if ("1".equals(condition)) {
                records.addAll(s.where("videoWatches", "fkUserId", userId));
            } else if ("2".equals(condition)) {
                for (JsonObject o : s.where("videoOrders", "fkUserId", userId)) {
                    if ("2".equals(text(o, "status"))) {
                        records.add(o);
                    }
                }
            } else if ("3".equals(condition)) {
                for (JsonObject d : s.where("videoDownloads", "fkUserId", userId)) {
                    if (blank(req.get("dirName")) || req.get("dirName").equals(text(d, "dirName"))) {
                        records.add(d);
                    }
                }
            } else {
                throw new Fail("条件错误");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : records) {
                String courseId = text(r, r.has("fkVideoId") ? "fkVideoId" : "fkVideoCourseId");
                JsonObject c = s.first("videoCourses", "id", courseId);
                if (c == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", text(r, "id"));
                item.addProperty("fkVideoId", courseId);
                JsonObject vc = listItem(c);
                vc.add("createTime", c.get("createTime"));
                vc.add("videoUrl", c.get("videoUrl"));
                item.add("videoCourse", vc);
                list.add(item);
            }
            return StandInServer.iData(StandInServer.page(list, req));
        });
        s.on("/videoCourse/queryMyVideoVipInfo", req -> {
            JsonObject data = new JsonObject();
            long expire = vipExpire(s, req.need("fkUserId"));
            data.addProperty("isVip", expire > System.currentTimeMillis() ? "1" : "2");
            if (expire > 0) {
                data.addProperty("expireTime", expire);
            }
            return data;
        });
        s.on("/videoCourse/submitVideoVipOrderShowAdd", req -> StandInServer.iData(StandInServer.array(s.rows("videoVipPrices"))));
        s.on("/videoCourse/submitVideoVipOrder", req -> {
            JsonObject plan = s.first("videoVipPrices", "id", req.need("vipPriceId"));
            if (plan == null) {
                throw new Fail("套餐不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("fkUserId", req.need("fkUserId"));
            row.addProperty("vipPriceId", text(plan, "id"));
            row.add("price", plan.get("price"));
            row.add("sumMonth", plan.get("sumMonth"));
            row.addProperty("status", "1");
            return idOf(s.insert("videoVipOrders", row));
        });
        s.on("/videoCourse/submitVideoOrder", req -> {
            String userId = req.need("fkUserId");
            JsonObject c = course(s, req.need("videoCourseId"));
            if ("1".equals(text(c, "status"))) {
                throw new Fail("免费课程无需购买");
            }
            if (bought(s, userId, text(c, "id"))) {
                throw new Fail("课程已购买");
            }
            JsonObject row = new JsonObject();
            row.addProperty("fkUserId", userId);
            row.addProperty("fkVideoCourseId", text(c, "id"));
            row.add("price", c.get("price"));
            row.addProperty("status", "1");
            return idOf(s.insert("videoOrders", row));
        });
    }

    private static JsonObject idOf(JsonObject row) {
        JsonObject data = new JsonObject();
        data.add("id", row.get("id"));
        return data;
    }

    /** The fields a course list row carries (no lesson address: that comes only with an unlocked detail). */
    private static JsonObject listItem(JsonObject c) {
        JsonObject item = new JsonObject();
        for (String k : new String[]{"id", "fkVideoStoreId", "name", "photoUrl", "teachingType", "sellCount", "price", "avgScore", "status"}) {
            item.add(k, c.has(k) ? c.get(k) : JsonNull.INSTANCE);
        }
        item.addProperty("isBuy", 1);
        return item;
    }

    private static JsonObject course(StandInServer s, String id) {
        JsonObject c = s.first("videoCourses", "id", id);
        if (c == null) {
            throw new Fail("课程不存在");
        }
        return c;
    }

    /** Bought: the server's own data holds a paid (status "2") order of this user for the course. */
    private static boolean bought(StandInServer s, String userId, String courseId) {
        for (JsonObject o : s.where("videoOrders", "fkVideoCourseId", courseId)) {
            if (text(o, "fkUserId").equals(userId) && "2".equals(text(o, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** Unlocked without buying: a valid coupon code this user used, or a VIP membership still running. */
    private static boolean unlocked(StandInServer s, String userId, String courseId) {
        for (JsonObject coupon : s.where("videoCoupons", "fkVideoCourseId", courseId)) {
            if (userId != null && userId.equals(text(coupon, "usedBy"))) {
                return true;
            }
        }
        return userId != null && vipExpire(s, userId) > System.currentTimeMillis();
    }

    private static long vipExpire(StandInServer s, String userId) {
        long expire = 0;
        for (JsonObject v : s.where("videoVips", "fkUserId", userId)) {
            expire = Math.max(expire, v.get("expireTime").getAsLong());
        }
        return expire;
    }

    private static JsonObject mine(StandInServer s, String table, String userId, String courseId) {
        for (JsonObject r : s.where(table, "fkUserId", userId)) {
            if (courseId.equals(text(r, "fkVideoId"))) {
                return r;
            }
        }
        return null;
    }

    /** A filter holds when the param is absent/empty or equals the row's field. */
    private static boolean matches(JsonObject row, Req req, String param, String field) {
        String want = req.get(param);
        return blank(want) || want.trim().equals(text(row, field));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v);
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(JsonObject row, String field) {
        try {
            return Double.parseDouble(text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

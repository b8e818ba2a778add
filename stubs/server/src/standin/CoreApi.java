/*
 * Stand-in server paths of start-up and the core screens (log-in, chat token, home and my tabs,
 * account, sign-in, password and feedback).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer.Fail;

class CoreApi {

    static void register(final StandInServer s) {
        s.on("/user/login", req -> {
            JsonObject user = s.first("users", "username", req.need("userName"));
            if (user == null || !user.get("password").getAsString().equals(req.get("password"))
                    || !user.get("roleType").getAsString().equals(req.get("roleType"))) {
                throw new Fail("用户名或密码错误");
            }
            JsonObject data = user.deepCopy();
            data.remove("password");
            return data;
        });
        s.on("/user/getRongYunToken", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", "uid:" + user(s, req.need("userId")).get("id").getAsString());
            return data;
        });
        s.on("/user/changePassword", req -> {
            JsonObject user = null;
            for (JsonObject row : s.where("users", "username", req.need("userName"))) {
                if (row.get("roleType").getAsString().equals(req.need("roleType"))) {
                    user = row;
                }
            }
            if (user == null) {
                throw new Fail("用户不存在");
            }
            if (!user.get("password").getAsString().equals(req.get("oldPassword"))) {
                throw new Fail("旧密码不正确");
            }
            user.addProperty("password", req.need("newPassword"));
            return null;
        });

        // Home tab: the carousel, newest order as seeded; photoUrl is a server path.
        s.on("/system/queryCircleAds", req -> StandInServer.iData(StandInServer.array(s.rows("circleAds"))));
        // System messages for one user (or for every user when the row names none), newest first.
        s.on("/messageCenter/querySysMessageList", req -> {
            String userId = req.need("userId");
            String type = req.get("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : s.rows("sysMessages")) {
                String to = text(row, "userId");
                if ((to.isEmpty() || to.equals(userId)) && (type == null || type.isEmpty() || type.equals(text(row, "type")))) {
                    list.add(row);
                }
            }
            list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return StandInServer.iData(StandInServer.page(list, req));
        });

        // My tab and own details: the user's base record and the organisation (studio) they teach for.
        s.on("/teacher/queryTeacherInfo", req -> {
            JsonObject user = user(s, req.need("teacherId"));
            JsonObject base = new JsonObject();
            for (String field : new String[]{"id", "username", "nickName", "sex", "phone", "userPhotoHead"}) {
                base.add(field, user.get(field));
            }
            base.add("userInfoOrg", null);
            JsonObject data = new JsonObject();
            data.add("userInfoBase", base);
            JsonObject link = s.first("teacherOrgs", "fkUserId", user.get("id").getAsString());
            if (link != null) {
                JsonObject org = new JsonObject();
                org.add("id", link.get("fkOrgId"));
                org.add("legalPersonName", link.get("legalPersonName"));
                data.add("userInfoOrg", org);
            }
            return data;
        });
        // Account: the balance, withdrawals (taken off the balance at once) and their records.
        s.on("/useraccount/queryUserAccount", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("balance", balance(s, req.need("userId")).toPlainString());
            return data;
        });
        s.on("/useraccount/addUserAccountCash", req -> {
            String userId = req.need("fkUserId");
            BigDecimal money;
            try {
                money = new BigDecimal(req.need("money").trim());
            } catch (NumberFormatException e) {
                throw new Fail("提现金额不正确");
            }
            String cashType = req.need("cashType");
            if (money.signum() <= 0) {
                throw new Fail("提现金额不正确");
            }
            BigDecimal balance = balance(s, userId);
            if (money.compareTo(balance) > 0) {
                throw new Fail("提现金额不能大于账户金额");
            }
            JsonObject cash = new JsonObject();
            cash.addProperty("fkUserId", userId);
            cash.addProperty("money", money.toPlainString());
            cash.addProperty("cashType", cashType);
            if ("1".equals(cashType)) {
                cash.addProperty("userAliAccount", req.need("userAliAccount"));
            } else {
                cash.addProperty("bankType", req.need("bankType"));
                cash.addProperty("bankCard", req.need("bankCard"));
                cash.addProperty("bankName", req.get("bankName"));
                cash.addProperty("bankAccount", req.get("bankAccount"));
            }
            s.insert("userAccountCashes", cash).addProperty("createTime", System.currentTimeMillis());
            account(s, userId).addProperty("balance", balance.subtract(money).toPlainString());
            return null;
        });
        s.on("/useraccount/queryUserAccountCashForUser", req -> {
            List<JsonObject> list = new ArrayList<>(s.where("userAccountCashes", "fkUserId", req.need("fkUserId")));
            Collections.reverse(list);
            return StandInServer.iData(StandInServer.page(list, req));
        });

        // Daily sign-in: one a day, worth two points.
        s.on("/sign/checkTodayHadSignIn", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("isSign", String.valueOf(signedToday(s, req.need("userId"))));
            return data;
        });
        s.on("/sign/addSign", req -> {
            String userId = req.need("userId");
            if (signedToday(s, userId)) {
                throw new Fail("您今天已经签过到了");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("userId", userId);
            sign.addProperty("signDate", StandInServer.today());
            sign.addProperty("points", 2);
            s.insert("signs", sign);
            return null;
        });

        s.on("/system/addFeedback", req -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", user(s, req.need("userId")).get("id").getAsString());
            feedback.addProperty("content", req.need("content"));
            s.insert("feedbacks", feedback);
            return null;
        });
    }

    private static JsonObject user(StandInServer s, String id) {
        JsonObject user = s.first("users", "id", id);
        if (user == null) {
            throw new Fail("用户不存在");
        }
        return user;
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user's account row, opened with a zero balance on first use. */
    private static JsonObject account(StandInServer s, String userId) {
        JsonObject account = s.first("userAccounts", "userId", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("userId", userId);
            account.addProperty("balance", "0.00");
            s.insert("userAccounts", account);
        }
        return account;
    }

    private static BigDecimal balance(StandInServer s, String userId) {
        return new BigDecimal(account(s, userId).get("balance").getAsString());
    }

    private static boolean signedToday(StandInServer s, String userId) {
        for (JsonObject row : s.where("signs", "userId", userId)) {
            if (StandInServer.today().equals(text(row, "signDate"))) {
                return true;
            }
        }
        return false;
    }
}

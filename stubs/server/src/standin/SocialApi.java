/*
 * Stand-in server paths of the social screens: friends, friend requests, user search and chat groups.
 * Tables: chatFriends {fkUserId, fkFriendUserId} (one row each way), friendApplies {fromUserId,
 * toUserId, content}, chatGroups {name, intro, chatGroupPhotoUrl, createUserId} and
 * chatGroupMembers {fkChatGroupId, fkUserId, roleInGroup "administrators" or "common"}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

class SocialApi {

    static void register(final StandInServer s) {
        // ---- friends ----
        s.on("/chat/queryMyFriends", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.where("chatFriends", "fkUserId", req.need("userId"))) {
                JsonObject user = s.first("users", "id", str(f, "fkFriendUserId"));
                if (user == null) {
                    continue;
                }
                // The friend's own fields flat (id is the friend's user id) and nested in userInfoBase
                JsonObject info = userInfo(user);
                info.add("createTime", f.get("createTime"));
                JsonObject row = info.deepCopy();
                row.addProperty("fkUserId", str(f, "fkUserId"));
                row.addProperty("fkFriendUserId", str(f, "fkFriendUserId"));
                row.add("userInfoBase", info);
                out.add(row);
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });
        s.on("/chat/queryFriendInfo", req -> {
            String me = req.need("userId");
            JsonObject user = s.first("users", "id", req.need("friendUserId"));
            if (user == null) {
                throw new Fail("用户不存在");
            }
            JsonObject data = userInfo(user);
            data.addProperty("intro", user.has("intro") ? str(user, "intro") : "");
            JsonObject friend = friendship(s, me, str(user, "id"));
            // 2: already friends (offers delete), 1: not yet (offers a request)
            data.addProperty("isFriend", friend != null ? 2 : 1);
            if (friend != null) {
                JsonObject chatFriend = new JsonObject();
                chatFriend.addProperty("id", str(friend, "id"));
                data.add("chatFriend", chatFriend);
            }
            return data;
        });
        s.on("/chat/deleteChatFriend", req -> {
            JsonObject f = s.first("chatFriends", "id", req.need("chatFriendId"));
            if (f == null) {
                throw new Fail("好友关系不存在");
            }
            JsonObject back = friendship(s, str(f, "fkFriendUserId"), str(f, "fkUserId"));
            s.rows("chatFriends").remove(f);
            if (back != null) {
                s.rows("chatFriends").remove(back);
            }
            return null;
        });
        s.on("/messageCenter/sendMakeFriendApply", req -> {
            String from = req.need("fromUserId");
            String to = req.need("toUserId");
            if (s.first("users", "id", to) == null) {
                throw new Fail("用户不存在");
            }
            if (friendship(s, from, to) != null) {
                throw new Fail("你们已经是好友");
            }
            JsonObject row = new JsonObject();
            row.addProperty("fromUserId", from);
            row.addProperty("toUserId", to);
            row.addProperty("content", req.need("content"));
            s.insert("friendApplies", row);
            row.addProperty("createTime", System.currentTimeMillis());
            return null;
        });
        s.on("/messageCenter/queryMakeFriendApplyList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.where("friendApplies", "toUserId", req.need("myUserBaseId"))) {
                JsonObject row = a.deepCopy();
                JsonObject from = s.first("users", "id", str(a, "fromUserId"));
                if (from != null) {
                    row.add("userInfoBase", userInfo(from));
                }
                out.add(row);
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });
        s.on("/user/searchUser", req -> {
            String keyword = req.need("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.rows("users")) {
                if (str(u, "nickName").contains(keyword) || str(u, "username").contains(keyword)) {
                    JsonObject row = userInfo(u);
                    row.addProperty("username", str(u, "username"));
                    out.add(row);
                }
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });

        // ---- groups ----
        s.on("/chat/queryMyChatGroupsForUser", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.where("chatGroupMembers", "fkUserId", req.need("userId"))) {
                JsonObject group = s.first("chatGroups", "id", str(m, "fkChatGroupId"));
                if (group != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(m, "id"));
                    row.add("chatGroup", group(s, group));
                    out.add(row);
                }
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });
        s.on("/chat/queryChatGroupInfo", req -> group(s, needGroup(s, req)));
        s.on("/chat/queryMembersOfGroup", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.where("chatGroupMembers", "fkChatGroupId", str(needGroup(s, req), "id"))) {
                JsonObject user = s.first("users", "id", str(m, "fkUserId"));
                if (user == null) {
                    continue;
                }
                JsonObject row = m.deepCopy();
                JsonObject info = userInfo(user);
                info.addProperty("roleType", str(user, "roleType"));
                row.add("userInfoBase", info);
                out.add(row);
            }
            return StandInServer.iData(StandInServer.array(out));
        });
        s.on("/chat/addChatGroups", req -> {
            String creator = req.need("createUserId");
            List<String> admins = ids(req.need("administratorsId"));
            if (admins.isEmpty()) {
                throw new Fail("请选择管理员");
            }
            for (String id : admins) {
                if (s.first("users", "id", id) == null) {
                    throw new Fail("管理员不存在");
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", req.need("name"));
            group.addProperty("intro", req.get("intro") == null ? "" : req.get("intro"));
            group.addProperty("chatGroupPhotoUrl", "");
            group.addProperty("createUserId", creator);
            s.insert("chatGroups", group);
            for (String id : admins) {
                member(s, str(group, "id"), id, "administrators");
            }
            if (!admins.contains(creator)) {
                member(s, str(group, "id"), creator, "common");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", str(group, "id"));
            return data;
        });
        s.on("/chat/updateChatGroup", req -> {
            JsonObject group = needGroup(s, req);
            if (req.get("intro") == null) {
                throw new Fail("缺少参数intro");
            }
            group.addProperty("intro", req.get("intro"));
            return null;
        });
        s.on("/chat/queryOtherStudents", req -> {
            String groupId = str(needGroup(s, req), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.where("users", "roleType", "student")) {
                if (membership(s, groupId, str(u, "id")) == null) {
                    out.add(userInfo(u));
                }
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });
        s.on("/chat/addMembers", req -> {
            String groupId = str(needGroup(s, req), "id");
            List<String> users = ids(req.need("userIdListStr"));
            for (String id : users) {
                if (s.first("users", "id", id) == null) {
                    throw new Fail("用户不存在");
                }
                if (membership(s, groupId, id) != null) {
                    throw new Fail("该用户已在群组中");
                }
            }
            for (String id : users) {
                member(s, groupId, id, "common");
            }
            return null;
        });
        s.on("/chat/removeMembers", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (String id : ids(req.need("memberIdListStr"))) {
                JsonObject m = s.first("chatGroupMembers", "id", id);
                if (m == null) {
                    throw new Fail("成员不存在");
                }
                found.add(m);
            }
            s.rows("chatGroupMembers").removeAll(found);
            return null;
        });
        s.on("/chat/updateChatGroupAdmin", req -> {
            String groupId = str(needGroup(s, req), "id");
            List<String> admins = ids(req.need("userId"));
            if (admins.isEmpty()) {
                throw new Fail("请选择管理员");
            }
            for (String id : admins) {
                if (s.first("users", "id", id) == null) {
                    throw new Fail("用户不存在");
                }
            }
            // The chosen users replace the group's administrators; the former ones stay as members
            for (JsonObject m : s.where("chatGroupMembers", "fkChatGroupId", groupId)) {
                if ("administrators".equals(str(m, "roleInGroup")) && !admins.contains(str(m, "fkUserId"))) {
                    m.addProperty("roleInGroup", "common");
                }
            }
            for (String id : admins) {
                JsonObject m = membership(s, groupId, id);
                if (m == null) {
                    member(s, groupId, id, "administrators");
                } else {
                    m.addProperty("roleInGroup", "administrators");
                }
            }
            return null;
        });
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The public fields of a user (never the password). */
    private static JsonObject userInfo(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "nickName", "sex", "userPhotoHead"}) {
            out.addProperty(f, str(user, f));
        }
        return out;
    }

    private static JsonObject friendship(StandInServer s, String userId, String friendId) {
        for (JsonObject f : s.where("chatFriends", "fkUserId", userId)) {
            if (friendId.equals(str(f, "fkFriendUserId"))) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject needGroup(StandInServer s, Req req) {
        JsonObject group = s.first("chatGroups", "id", req.need("groupId"));
        if (group == null) {
            throw new Fail("群组不存在");
        }
        return group;
    }

    /** A group with its picture: the latest imageChatPhoto upload for it, if any. */
    private static JsonObject group(StandInServer s, JsonObject group) {
        JsonObject out = group.deepCopy();
        for (JsonObject f : s.where("uploadFiles", "fkPurposeId", str(group, "id"))) {
            if ("imageChatPhoto".equals(str(f, "filePurpose"))) {
                out.addProperty("chatGroupPhotoUrl", str(f, "location"));
            }
        }
        return out;
    }

    private static JsonObject membership(StandInServer s, String groupId, String userId) {
        for (JsonObject m : s.where("chatGroupMembers", "fkChatGroupId", groupId)) {
            if (userId.equals(str(m, "fkUserId"))) {
                return m;
            }
        }
        return null;
    }

    private static void member(StandInServer s, String groupId, String userId, String role) {
        JsonObject m = new JsonObject();
        m.addProperty("fkChatGroupId", groupId);
        m.addProperty("fkUserId", userId);
        m.addProperty("roleInGroup", role);
        s.insert("chatGroupMembers", m);
    }

    /** The ids of a list sent as text: [{"id":"1"},...]. */
    private static List<String> ids(String json) {
        List<String> out = new ArrayList<>();
        JsonArray list;
        try {
            list = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("参数格式错误");
        }
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (!e.isJsonObject() || !e.getAsJsonObject().has("id") || e.getAsJsonObject().get("id").isJsonNull()) {
                throw new Fail("参数格式错误");
            }
            out.add(e.getAsJsonObject().get("id").getAsString());
        }
        return out;
    }
}

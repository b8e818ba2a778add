/*
 * Stand-in server paths of the start and core jobs (log-in, chat token, home and my tabs).
 */
package standin;

import com.google.gson.JsonObject;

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
            data.addProperty("token", "uid:" + s.first("users", "id", req.need("userId")).get("id").getAsString());
            return data;
        });
    }
}

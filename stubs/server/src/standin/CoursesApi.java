/*
 * Stand-in server paths of the course screens: the teacher's courses, a course's detail and comments,
 * and a course's point groups, students' points and ranking (/userPoints/*).
 * Tables: the shared courses, courseStudents and users (read only); pointGroups (a course's groups),
 * userPoints (one row per student of a course: points and fkGroupId, "" when in no group),
 * pointsDetails (one row per change of points) and courseComments.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

class CoursesApi {

    static void register(final StandInServer s) {
        // Also read by the homework area's course picker: one row per course of the teacher.
        s.on("/course/queryCourseDetail", req -> {
            JsonObject data = course(s, req.need("courseId")).deepCopy();
            for (String field : new String[]{"briefIntro", "fitPeople"}) {
                if (!data.has(field) || data.get(field).isJsonNull()) {
                    data.addProperty(field, "");
                }
            }
            return data;
        });
        s.on("/course/queryCourseComments", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject comment : s.where("courseComments", "fkCourseId", req.need("courseId"))) {
                JsonObject row = comment.deepCopy();
                JsonObject user = s.first("users", "id", comment.get("fkUserId").getAsString());
                if (user != null) {
                    row.add("nickName", user.get("nickName"));
                    row.add("userPhotoHead", user.get("userPhotoHead"));
                }
                out.add(row);
            }
            return StandInServer.iData(out);
        });

        s.on("/userPoints/queryCourseGroupList", req -> {
            String courseId = course(s, req.need("courseId")).get("id").getAsString();
            boolean assemble = "true".equals(req.get("assemble"));
            JsonArray out = new JsonArray();
            for (JsonObject group : s.where("pointGroups", "fkCourseId", courseId)) {
                JsonObject row = group.deepCopy();
                if (assemble) {
                    row.add("userPointsList", points(s, courseId, group.get("id").getAsString()));
                }
                out.add(row);
            }
            return StandInServer.iData(out);
        });
        // Without groupId: every student of the course; with groupId ("" = in no group): that group's.
        s.on("/userPoints/queryUserPointsList", req ->
                StandInServer.iData(points(s, course(s, req.need("courseId")).get("id").getAsString(), req.get("groupId"))));
        s.on("/userPoints/userPointsRankingForCourse", req -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : points(s, course(s, req.need("courseId")).get("id").getAsString(), null)) {
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(b.getAsJsonObject().get("points").getAsDouble(),
                    a.getAsJsonObject().get("points").getAsDouble()));
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return StandInServer.iData(out);
        });

        s.on("/userPoints/addCourseGroup", req -> {
            JsonObject group = new JsonObject();
            group.addProperty("fkCourseId", course(s, req.need("courseId")).get("id").getAsString());
            group.addProperty("name", req.need("groupName"));
            s.insert("pointGroups", group);
            return null;
        });
        s.on("/userPoints/deleteCourseGroup", req -> {
            JsonObject group = group(s, req.need("groupId"));
            s.rows("pointGroups").remove(group);
            for (JsonObject row : s.where("userPoints", "fkGroupId", group.get("id").getAsString())) {
                row.addProperty("fkGroupId", "");
            }
            return null;
        });
        s.on("/userPoints/userGrouping", req -> {
            grouping(s, req, req.need("userId"));
            return null;
        });
        s.on("/userPoints/usersGrouping", req -> {
            grouping(s, req, req.need("userIds"));
            return null;
        });

        s.on("/userPoints/addPointsDetails", req -> {
            String courseId = course(s, req.need("courseId")).get("id").getAsString();
            JsonObject row = student(s, courseId, req.need("userId"));
            addPoints(s, row, req);
            return bean(s, row);
        });
        s.on("/userPoints/addPointsDetailsAtCourseGroup", req -> {
            JsonObject group = group(s, req.need("groupId"));
            amount(req);
            for (JsonObject row : s.where("userPoints", "fkGroupId", group.get("id").getAsString())) {
                addPoints(s, row, req);
            }
            return null;
        });
    }

    private static JsonObject course(StandInServer s, String courseId) {
        JsonObject course = s.first("courses", "id", courseId);
        if (course == null) {
            throw new Fail("课程不存在");
        }
        return course;
    }

    private static JsonObject group(StandInServer s, String groupId) {
        JsonObject group = s.first("pointGroups", "id", groupId);
        if (group == null) {
            throw new Fail("小组不存在");
        }
        return group;
    }

    /** The points rows of a course, one per student of courseStudents (made with 0 points when missing). */
    private static List<JsonObject> rows(StandInServer s, String courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject link : s.where("courseStudents", "fkCourseId", courseId)) {
            String userId = link.get("fkUserId").getAsString();
            JsonObject row = null;
            for (JsonObject r : s.where("userPoints", "fkUserId", userId)) {
                if (r.get("fkCourseId").getAsString().equals(courseId)) {
                    row = r;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("fkCourseId", courseId);
                row.addProperty("fkUserId", userId);
                row.addProperty("points", 0.0);
                row.addProperty("fkGroupId", "");
                s.insert("userPoints", row);
            }
            out.add(row);
        }
        return out;
    }

    private static JsonObject student(StandInServer s, String courseId, String userId) {
        for (JsonObject row : rows(s, courseId)) {
            if (row.get("fkUserId").getAsString().equals(userId)) {
                return row;
            }
        }
        throw new Fail("该学生不在本课程中");
    }

    /** A course's students as UserPointsBean rows; groupId null = all, "" = in no group. */
    private static JsonArray points(StandInServer s, String courseId, String groupId) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(s, courseId)) {
            if (groupId == null || row.get("fkGroupId").getAsString().equals(groupId)) {
                out.add(bean(s, row));
            }
        }
        return out;
    }

    private static JsonObject bean(StandInServer s, JsonObject row) {
        JsonObject bean = row.deepCopy();
        JsonObject user = s.first("users", "id", row.get("fkUserId").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("id", user.get("id").getAsString());
        info.add("nickName", user.get("nickName"));
        info.add("userPhotoHead", user.get("userPhotoHead"));
        bean.add("userInfoBase", info);
        return bean;
    }

    /** Puts the comma-separated users of the course into the posted group of the same course. */
    private static void grouping(StandInServer s, Req req, String userIds) {
        String courseId = course(s, req.need("courseId")).get("id").getAsString();
        JsonObject group = group(s, req.need("groupId"));
        if (!group.get("fkCourseId").getAsString().equals(courseId)) {
            throw new Fail("小组不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String userId : userIds.split(",")) {
            rows.add(student(s, courseId, userId.trim()));
        }
        for (JsonObject row : rows) {
            row.addProperty("fkGroupId", group.get("id").getAsString());
        }
    }

    /** The posted amount: type 1 adds, 4 deducts; the amount must be above 0. */
    private static double amount(Req req) {
        String type = req.need("type");
        double points;
        try {
            points = Double.parseDouble(req.need("points"));
        } catch (NumberFormatException e) {
            throw new Fail("积分数量有误");
        }
        if (points <= 0) {
            throw new Fail("积分数量有误");
        }
        if ("1".equals(type)) {
            return points;
        }
        if ("4".equals(type)) {
            return -points;
        }
        throw new Fail("积分类型有误");
    }

    private static void addPoints(StandInServer s, JsonObject row, Req req) {
        double change = amount(req);
        row.addProperty("points", row.get("points").getAsDouble() + change);
        JsonObject detail = new JsonObject();
        detail.addProperty("fkUserId", row.get("fkUserId").getAsString());
        detail.addProperty("fkCourseId", row.get("fkCourseId").getAsString());
        detail.addProperty("type", req.get("type"));
        detail.addProperty("points", Math.abs(change));
        s.insert("pointsDetails", detail);
    }
}

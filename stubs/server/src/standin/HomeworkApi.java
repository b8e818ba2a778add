/*
 * Stand-in server paths of the homework screens: the teacher's and the organisation's courses,
 * homework of a course (publish, list, delete), answers handed in and students who did not,
 * one homework or answer with its photos and video, replies (text and voice), and file uploads.
 * Tables: homeworks, homeworkAnswers, homeworkReplies, uploadFiles (seeded under "_homework").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer.Fail;

class HomeworkApi {

    static final String HOMEWORK_PHOTO = "imageCourseHomeworkIssuePhoto";
    static final String HOMEWORK_VIDEO = "imageCourseHomeworkIssueVideo";
    static final String ANSWER_PHOTO = "imageCourseHomeworkAnswerPhoto";
    static final String ANSWER_VIDEO = "imageCourseHomeworkAnswerVideo";

    static void register(final StandInServer s) {
        // 我的课程: {fkCourseId, createTime, course:{...}}
        s.on("/course/queryCoursesForTeacher", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("courses", "fkTeacherId", req.need("teacherId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("fkCourseId", str(c, "id"));
                item.add("createTime", c.get("createTime"));
                item.add("course", course(s, c));
                out.add(item);
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });
        // 机构全部课程: the courses of every organisation the teacher teaches in; each item is the
        // course itself, with fkCourseId and course as well for the older reader
        s.on("/course/queryOrgAllCoursesForTeacher", req -> {
            Set<String> orgs = new HashSet<>();
            for (JsonObject c : s.where("courses", "fkTeacherId", req.need("teacherId"))) {
                orgs.add(str(c, "fkOrgId"));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.rows("courses")) {
                if (orgs.contains(str(c, "fkOrgId"))) {
                    JsonObject item = course(s, c);
                    item.addProperty("fkCourseId", str(c, "id"));
                    item.add("course", course(s, c));
                    out.add(item);
                }
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });

        s.on("/courseHomeworkIssue/queryCourseHomeworkIssueByCourseId", req -> {
            List<JsonObject> list = new ArrayList<>(s.where("homeworks", "fkCourseId", req.need("courseId")));
            list.sort(Comparator.comparingLong((JsonObject h) -> h.get("createTime").getAsLong()).reversed());
            return StandInServer.iData(StandInServer.page(list, req));
        });
        s.on("/courseHomeworkIssue/addCourseHomeworkIssue", req -> {
            String courseId = req.need("courseId");
            if (s.first("courses", "id", courseId) == null) {
                throw new Fail("课程不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("fkCourseId", courseId);
            row.addProperty("fkTeacherId", req.need("teacherId"));
            row.addProperty("type", Integer.parseInt(req.need("type").trim()));
            row.addProperty("content", req.get("content") == null ? "" : req.get("content"));
            s.insert("homeworks", row);
            row.addProperty("createTime", System.currentTimeMillis());
            JsonObject data = new JsonObject();
            data.addProperty("id", str(row, "id"));
            return data;
        });
        s.on("/courseHomeworkIssue/delCourseHomeworkIssue", req -> {
            JsonObject row = s.first("homeworks", "id", req.need("id"));
            if (row == null) {
                throw new Fail("作业不存在");
            }
            s.rows("homeworks").remove(row);
            return null;
        });
        s.on("/courseHomeworkIssue/geCourseHomeworkIssueDetailById", req -> {
            JsonObject row = s.first("homeworks", "id", req.need("homeworkId"));
            if (row == null) {
                throw new Fail("作业不存在");
            }
            return detail(s, row, HOMEWORK_PHOTO, HOMEWORK_VIDEO);
        });

        // 已提交: the answers of a homework, each with its student
        s.on("/courseHomeworkIssue/queryStudentCourseHomeworkAnswerList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.where("homeworkAnswers", "fkHomeworkId", req.need("homeworkId"))) {
                JsonObject user = s.first("users", "id", str(a, "fkUserId"));
                JsonObject item = new JsonObject();
                item.addProperty("id", str(a, "id"));
                item.addProperty("content", str(a, "content"));
                item.add("createTime", a.get("createTime"));
                item.addProperty("userPhotoHead", str(user, "userPhotoHead"));
                JsonObject u = new JsonObject();
                u.addProperty("id", str(user, "id"));
                u.addProperty("nickName", str(user, "nickName"));
                item.add("user", u);
                out.add(item);
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });
        // 未提交: the students of the homework's course without an answer to it
        s.on("/courseHomeworkIssue/queryNotApplyListByHomeworkId", req -> {
            String homeworkId = req.need("homeworkId");
            JsonObject homework = s.first("homeworks", "id", homeworkId);
            if (homework == null) {
                throw new Fail("作业不存在");
            }
            Set<String> answered = new HashSet<>();
            for (JsonObject a : s.where("homeworkAnswers", "fkHomeworkId", homeworkId)) {
                answered.add(str(a, "fkUserId"));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cs : s.where("courseStudents", "fkCourseId", str(homework, "fkCourseId"))) {
                JsonObject user = s.first("users", "id", str(cs, "fkUserId"));
                if (user == null || answered.contains(str(user, "id"))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", str(user, "id"));
                item.addProperty("nickName", str(user, "nickName"));
                item.addProperty("userPhotoHead", str(user, "userPhotoHead"));
                out.add(item);
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });
        s.on("/courseHomeworkIssue/getCourseHomeworkAnswerById", req -> {
            JsonObject row = s.first("homeworkAnswers", "id", req.need("answerId"));
            if (row == null) {
                throw new Fail("回答不存在");
            }
            return detail(s, row, ANSWER_PHOTO, ANSWER_VIDEO);
        });

        // 老师回复: content is always text ("" for a voice reply); voiceUrl only on voice replies
        s.on("/courseHomeworkIssue/queryCourseHomeworkReplyList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : s.where("homeworkReplies", "fkHomeworkAnswerId", req.need("fkHomeworkAnswerId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(r, "id"));
                item.addProperty("content", str(r, "content"));
                if (r.has("voiceUrl")) {
                    item.addProperty("voiceUrl", str(r, "voiceUrl"));
                }
                item.add("createTime", r.get("createTime"));
                out.add(item);
            }
            return StandInServer.iData(StandInServer.page(out, req));
        });
        // type 1 text (content), type 2 voice (the clip as the file part uploadFile)
        s.on("/courseHomeworkIssue/replyStudentCourseHomeworkAnswer", req -> {
            String answerId = req.need("fkHomeworkAnswerId");
            if (s.first("homeworkAnswers", "id", answerId) == null) {
                throw new Fail("回答不存在");
            }
            String type = req.need("type").trim();
            String content = req.get("content") == null ? "" : req.get("content");
            JsonObject row = new JsonObject();
            row.addProperty("fkHomeworkAnswerId", answerId);
            row.addProperty("fkTeacherId", req.need("fkTeacherId"));
            row.addProperty("type", Integer.parseInt(type));
            row.addProperty("content", content);
            if ("2".equals(type)) {
                byte[] voice = req.files.get("uploadFile");
                if (voice == null || voice.length == 0) {
                    throw new Fail("请上传语音");
                }
                row.addProperty("voiceUrl", s.keep(req.fileNames.get("uploadFile"), voice));
            } else if (content.trim().isEmpty()) {
                throw new Fail("回复内容不能为空");
            }
            s.insert("homeworkReplies", row);
            row.addProperty("createTime", System.currentTimeMillis());
            return null;
        });

        // Keeps the uploaded file (served back under its location) and records what it belongs to
        s.on("/file/uploadFile", req -> {
            byte[] bytes = req.files.get("uploadFile");
            if (bytes == null || bytes.length == 0) {
                throw new Fail("请选择文件");
            }
            JsonObject row = new JsonObject();
            row.addProperty("fileType", req.get("fileType"));
            row.addProperty("filePurpose", req.need("filePurpose"));
            row.addProperty("fkPurposeId", req.need("fkPurposeId"));
            row.addProperty("location", s.keep(req.fileNames.get("uploadFile"), bytes));
            s.insert("uploadFiles", row);
            JsonObject data = new JsonObject();
            data.addProperty("id", str(row, "id"));
            data.addProperty("location", str(row, "location"));
            return data;
        });
    }

    /** A course as the pickers read it, with its number of published homework. */
    private static JsonObject course(StandInServer s, JsonObject c) {
        JsonObject out = c.deepCopy();
        out.addProperty("submitCount", s.where("homeworks", "fkCourseId", str(c, "id")).size());
        return out;
    }

    /**
     * {id, content, videoUrl, photoList:[{location}]} of a homework or an answer; one without
     * photos (text or video only) comes without photoList.
     */
    private static JsonObject detail(StandInServer s, JsonObject row, String photoPurpose, String videoPurpose) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(row, "id"));
        out.addProperty("content", str(row, "content"));
        String videoUrl = "";
        JsonArray photos = new JsonArray();
        for (JsonObject f : s.where("uploadFiles", "fkPurposeId", str(row, "id"))) {
            if (photoPurpose.equals(str(f, "filePurpose"))) {
                JsonObject p = new JsonObject();
                p.addProperty("location", str(f, "location"));
                photos.add(p);
            } else if (videoPurpose.equals(str(f, "filePurpose"))) {
                videoUrl = str(f, "location");
            }
        }
        out.addProperty("videoUrl", videoUrl);
        if (photos.size() > 0) {
            out.add("photoList", photos);
        }
        return out;
    }

    private static String str(JsonObject row, String field) {
        if (row == null) {
            return "";
        }
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

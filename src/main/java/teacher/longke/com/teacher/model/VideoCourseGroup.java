/*
 * Describes one course group: an id, a name and a teaching type, with a list of classifies that
 * each hold only an id and a name. Everything is read through getters.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 视频课程分组 (/videoCourse/queryVideoCourseGroup): a group of one teaching type with its
 * classifies.
 */
public class VideoCourseGroup {

    private String id;
    private String name;
    /**
     * Integer rather than int, so it is null when unset. Unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer teachingType;   // 1 视频, 2 音频, 3 文档
    private List<VideoCourseClassify> list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getTeachingType() {
        return teachingType;
    }

    public List<VideoCourseClassify> getList() {
        return list;
    }

    public static class VideoCourseClassify {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

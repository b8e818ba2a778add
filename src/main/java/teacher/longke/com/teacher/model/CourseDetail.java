/*
 * Uses LessonDetailsBean.DataBean as the type of data; other reply keys are skipped.
 */
package teacher.longke.com.teacher.model;

/**
 * 课程详情 (/course/queryCourseDetail), 不含图片
 */
public class CourseDetail {

    private LessonDetailsBean.DataBean data;

    public LessonDetailsBean.DataBean getData() {
        return data;
    }
}

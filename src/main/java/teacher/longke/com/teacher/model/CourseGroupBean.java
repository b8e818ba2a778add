/*
 * Backs one group of an expandable list: getChildrenCount and getChild both read userPointsList,
 * and for a missing list they return 0 or null instead of throwing.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 课程分组, 组员为 userPointsList (请求时 assemble=true 才返回组员)
 */
public class CourseGroupBean implements GroupBean<UserPointsBean> {

    /**
     * id : 分组id
     * name : 分组名称
     * userPointsList : 组员积分
     */

    private String id;
    private String name;
    private List<UserPointsBean> userPointsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UserPointsBean> getUserPointsList() {
        return userPointsList;
    }

    @Override
    public int getChildrenCount() {
        return userPointsList == null ? 0 : userPointsList.size();
    }

    @Override
    public UserPointsBean getChild(int childPosition) {
        // Also null for an index outside 0 to size-1: with three members, index 3 or -1 gives
        // null.
        if (userPointsList == null || childPosition < 0 || childPosition >= userPointsList.size())
            return null;
        return userPointsList.get(childPosition);
    }
}

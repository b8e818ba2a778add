package teacher.longke.com.teacher.model;

/**
 * 可展开列表中的组, 提供组内的子项 (见 T2BaseExpandableListAdapter)
 */
public interface GroupBean<C> {

    int getChildrenCount();

    /**
     * CourseGroupBean returns null for a position outside the group rather than throwing.
     */
    C getChild(int childPosition);
}

/*
 * Models a course category as an id and a display name.
 */
package teacher.longke.com.teacher.model;

/**
 * A course category (/videoCourse/queryVideoCourseGroup items): {"id":"...","name":"..."}.
 */
public class RequirementGroup {
    private String id;
    private String name;

    /**
     * Leaves both fields null; since there are no setters, only the two-argument constructor gives
     * them values from Java code.
     */
    public RequirementGroup() {
    }

    public RequirementGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

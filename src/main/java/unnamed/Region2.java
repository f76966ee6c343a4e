/*
 * Immutable value holding a region's id, name and parent id.
 */
package unnamed;

/**
 * One region of the address picker (province, city or district), under its parent region.
 */
public class Region2 {

    private final String id;
    private final String name;
    private final String parentId;

    public Region2(String id, String name, String parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Returns the name, so any list or adapter that calls toString shows the region's name.
     */
    @Override
    public String toString() {
        return name;
    }
}

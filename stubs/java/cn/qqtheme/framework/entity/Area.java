/* Stand-in for the address picker's area entity: an id and a name (shared by Province and City). */
package cn.qqtheme.framework.entity;

public abstract class Area {

    private final String areaId;
    private final String areaName;

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}

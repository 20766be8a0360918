/* Stand-in for the address picker's county entity: id and name. */
package cn.qqtheme.framework.entity;

public class County extends Area {

    public County() {
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}

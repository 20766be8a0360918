/* Stand-in for the address picker's province entity: id and name. */
package cn.qqtheme.framework.entity;

public class Province extends Area {

    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }
}

/* Stand-in for the address picker's city entity: id and name. */
package cn.qqtheme.framework.entity;

public class City extends Area {

    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }
}

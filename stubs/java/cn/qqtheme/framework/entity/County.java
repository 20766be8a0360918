/* Stand-in for the address picker's county entity: only the type of the callback's county,
   which is always null (the cached lists hold no county level). */
package cn.qqtheme.framework.entity;

public class County {
}

// Stand-in for the maker's map base library (basemapdesn): a device type's display settings as the
// map draws them (the type's name and its kind, shown with the markers of that type).
package com.desn.ffb.basemapdesn.entity;

public class BMUserTypeConfig {
    public final String name;
    public final String type;

    public BMUserTypeConfig(String name, String type) {
        this.name = name;
        this.type = type;
    }
}

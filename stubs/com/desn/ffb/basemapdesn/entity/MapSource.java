// Stand-in for the maker's map base library (basemapdesn): a map source the user can choose.
package com.desn.ffb.basemapdesn.entity;

public class MapSource {
    public final String name;
    public final String type;

    public MapSource(String name, String type) {
        this.name = name;
        this.type = type;
    }
}

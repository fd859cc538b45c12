// Stand-in for the Baidu map SDK (a service that can't be had here): the coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}

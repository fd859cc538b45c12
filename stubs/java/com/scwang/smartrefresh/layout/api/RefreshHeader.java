// Stand-in for the SmartRefreshLayout library: the type of a refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}

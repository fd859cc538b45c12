// Stand-in for the SmartRefreshLayout library: the type of a refresh layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}

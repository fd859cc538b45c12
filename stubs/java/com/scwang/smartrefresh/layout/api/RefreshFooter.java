// Stand-in for the SmartRefreshLayout library: the type of a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}

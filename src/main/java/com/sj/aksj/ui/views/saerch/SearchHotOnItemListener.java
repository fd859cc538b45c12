/*
 * Callback with one no-argument click method, so it passes no item or position.
 */
package com.sj.aksj.ui.views.saerch;

public interface SearchHotOnItemListener {
    void click();
}

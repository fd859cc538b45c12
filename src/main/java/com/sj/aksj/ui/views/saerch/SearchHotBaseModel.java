/*
 * Common item type that both of SearchView's list adapters must hold; it declares no members.
 */
package com.sj.aksj.ui.views.saerch;

public class SearchHotBaseModel {

}

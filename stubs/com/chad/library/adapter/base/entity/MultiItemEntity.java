// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven Central in the 2.x line):
// only the members this app calls.
package com.chad.library.adapter.base.entity;

/** A list item that names its own view type (see BaseMultiItemQuickAdapter.addItemType). */
public interface MultiItemEntity {
    int getItemType();
}

// Stand-in for baoyz SwipeMenuListView's SwipeMenuCreator, which no registry serves.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

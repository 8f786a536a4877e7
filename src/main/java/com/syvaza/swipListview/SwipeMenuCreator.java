package com.syvaza.swipListview;

public interface SwipeMenuCreator {

    /**
     * Fills the menu that a swipe to the left shows at the right edge of one row.
     */
    void create(SwipeMenu menu);

}

package com.velvatec.infinitevouchers.core.guis.pagination;

/**
 * The buttons of a menu's bottom bar.
 */
public enum ZPaginationButtonType {
    /**
     * This order is not slot order. The menu's bar decides where each type goes.
     */
    CUSTOM_1, PREV_BUTTON, CURRENT_BUTTON, NEXT_BUTTON, CLOSE_BUTTON, UNASSIGNED
}

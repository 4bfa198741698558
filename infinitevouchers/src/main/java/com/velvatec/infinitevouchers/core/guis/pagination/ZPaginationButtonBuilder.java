package com.velvatec.infinitevouchers.core.guis.pagination;

import com.velvatec.infinitevouchers.core.guis.ZMenu;
import com.velvatec.infinitevouchers.core.guis.buttons.ZButton;

/**
 * Makes the bar button of a type for the menu as it stands.
 */
@FunctionalInterface
public interface ZPaginationButtonBuilder {
    /**
     * Called for each bar slot whenever a page is drawn, and must not return null.
     */
    ZButton buildPaginationButton(ZPaginationButtonType type, ZMenu inventory);
}

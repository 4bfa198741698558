package com.velvatec.infinitevouchers.core.guis;

import com.velvatec.infinitevouchers.core.guis.buttons.ZButton;
import com.velvatec.infinitevouchers.core.guis.pagination.ZPaginationButtonBuilder;
import com.velvatec.infinitevouchers.core.guis.pagination.ZPaginationButtonType;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * A paged chest menu of rowsPerPage rows a page. While automatic pagination is on, a bottom bar row is
 * added below each page, its nine buttons made by the pagination button builder.
 */
public class ZMenu implements InventoryHolder {
    /**
     * The bar from left to right: CUSTOM_1 in its first slot, previous, current and next in the
     * middle three, close in the last.
     */
    private static final ZPaginationButtonType[] BAR = {
            ZPaginationButtonType.CUSTOM_1, ZPaginationButtonType.UNASSIGNED, ZPaginationButtonType.UNASSIGNED,
            ZPaginationButtonType.PREV_BUTTON, ZPaginationButtonType.CURRENT_BUTTON, ZPaginationButtonType.NEXT_BUTTON,
            ZPaginationButtonType.UNASSIGNED, ZPaginationButtonType.UNASSIGNED, ZPaginationButtonType.CLOSE_BUTTON};

    private final String title;
    private final int rowsPerPage;
    /**
     * Maps a page number to its buttons by slot. It is sorted so that lastKey() is the highest
     * page.
     */
    private final TreeMap<Integer, Map<Integer, ZButton>> pages = new TreeMap<>();
    private boolean automaticPaginationEnabled = true;
    private ZPaginationButtonBuilder paginationButtonBuilder;
    private int currentPage;

    public ZMenu(String title, int rowsPerPage) {
        this.title = title;
        this.rowsPerPage = rowsPerPage;
    }

    public void setButton(int slot, ZButton button) {
        setButton(0, slot, button);
    }

    public void setButton(int page, int slot, ZButton button) {
        getButtons(page).put(slot, button);
    }

    /**
     * The buttons of a page by slot; the bar's are there once the page has been shown.
     */
    public Map<Integer, ZButton> getButtons(int page) {
        // Looking up a page creates it if it is absent, so from then on it counts in getMaxPage().
        return pages.computeIfAbsent(page, p -> new HashMap<>());
    }

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public void setAutomaticPaginationEnabled(boolean automaticPaginationEnabled) {
        this.automaticPaginationEnabled = automaticPaginationEnabled;
    }

    public void setPaginationButtonBuilder(ZPaginationButtonBuilder paginationButtonBuilder) {
        this.paginationButtonBuilder = paginationButtonBuilder;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Pages up to the highest one that holds a button, at least 1.
     */
    public int getMaxPage() {
        // For example, pages 0 and 2 present give 3.
        return pages.isEmpty() ? 1 : pages.lastKey() + 1;
    }

    public void nextPage(HumanEntity viewer) {
        // There is no bounds check here. The bar buttons offer these only when a page exists on
        // that side.
        currentPage++;
        viewer.openInventory(getInventory());
    }

    public void previousPage(HumanEntity viewer) {
        currentPage--;
        viewer.openInventory(getInventory());
    }

    /**
     * The current page, with this menu as its holder.
     */
    @Override
    public Inventory getInventory() {
        Map<Integer, ZButton> buttons = getButtons(currentPage);
        // The bar is rebuilt on every call so its labels follow the current page. A builder must
        // be set while pagination is on.
        if (automaticPaginationEnabled)
            for (int i = 0; i < BAR.length; i++)
                buttons.put(rowsPerPage * 9 + i, paginationButtonBuilder.buildPaginationButton(BAR[i], this));
        // For example, 5 rows with the bar give 54 slots with the bar at 45-53, and 3 rows without
        // it give 27.
        Inventory inventory = Bukkit.createInventory(this, (rowsPerPage + (automaticPaginationEnabled ? 1 : 0)) * 9, title);
        for (Map.Entry<Integer, ZButton> button : buttons.entrySet())
            inventory.setItem(button.getKey(), button.getValue().getItem());
        return inventory;
    }
}

/*
 * Handles right-clicks made with a held item by comparing it with every configured voucher's item,
 * built for the clicking player, and taking the first similar voucher. The click is then cancelled
 * and the voucher's permission and world whitelist rules are checked; each failure sends a locale
 * message and stops. Redemption runs at once or later from a ConfirmGui callback, and redeem takes
 * the used items out of the slot and runs the voucher's actions once per redemption.
 */
package com.velvatec.infinitevouchers.listeners;

import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.gui.ConfirmGui;
import com.velvatec.infinitevouchers.vouchers.Voucher;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClick(PlayerInteractEvent e) {
        if (!e.getAction().equals(Action.RIGHT_CLICK_AIR) && !e.getAction().equals(Action.RIGHT_CLICK_BLOCK))
            return;
        if (e.getItem() == null || !e.getItem().hasItemMeta() || !e.getItem().getItemMeta().hasDisplayName()) return;

        Voucher vo = null;
        ItemStack item = e.getItem();
        // The first similar voucher wins, so list order decides between look-alike vouchers.
        for (Voucher voucher : InfiniteVouchers.getInstance().getVoucherList()) {
            if (voucher.getItem(e.getPlayer()).isSimilar(item)) {
                vo = voucher;
                break;
            }

        }
        if (vo != null) {
            // Cancelled as soon as the item is known to be a voucher, even if the checks below
            // then refuse it, so the held item's normal use does not go ahead.
            e.setCancelled(true);
            final Player player = e.getPlayer();
            // Captured at click time so a deferred redeem uses the sneak state the player had when
            // clicking.
            final Boolean isSneaking = player.isSneaking();

            //PERMISSION CHECK
            if (vo.isPermissionEnabled())
                if ((vo.isPermissionNeeded() && !player.hasPermission(vo.getPermissionString())) || (!vo.isPermissionNeeded() && player.hasPermission(vo.getPermissionString()))) {
                    // Reached when the permission is needed but missing, or not needed but held,
                    // so with needed off the permission blocks use.
                    InfiniteVouchers.getInstance().getLocale().getMessage("messages.no-permission").sendPrefixedMessage(player);
                    return;
                }

            //WHITELIST CHECK
            if (vo.isWhitelistEnabled())
                if (!vo.getWhitelistWorlds().isEmpty() && !vo.getWhitelistWorlds().contains(player.getWorld())) {
                    // An empty list means no limit; names are joined with single spaces, e.g.
                    // "world world_nether".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < vo.getWhitelistWorlds().size(); i++) {
                        sb.append(vo.getWhitelistWorlds().get(i).getName());
                        if (i != vo.getWhitelistWorlds().size() - 1) sb.append(" ");
                    }
                    InfiniteVouchers.getInstance().getLocale().getMessage("messages.not-in-world").processPlaceholder("worlds", sb.toString()).sendPrefixedMessage(player);
                    return;
                }

            int slot = player.getInventory().getHeldItemSlot();
            //ADD SUPPORT FOR OFFHAND
            try {
                if (e.getHand() == EquipmentSlot.OFF_HAND) {
                    // 40 is the off-hand index of a player inventory; if getHand fails, the
                    // main-hand slot stays.
                    slot = 40;
                }
            } catch (Exception | Error ex) {
            }
            if (vo.isConfirm()) {
                int finalSlot = slot;
                Voucher finalVo = vo;
                new ConfirmGui(InfiniteVouchers.getInstance(), player, () -> {
                    // The slot is read again when the callback runs, and only a stack still
                    // similar to the clicked item is redeemed, so a stack moved or changed
                    // meanwhile is left alone.
                    ItemStack current = player.getInventory().getItem(finalSlot);
                    if (current == null || !current.isSimilar(item)) return;
                    redeem(player, current.clone(), finalVo, finalSlot, isSneaking);
                }, () -> {
                });
                return;
            }
            redeem(player, item, vo, slot, isSneaking);

        }

    }

    /**
     * Takes the cost of every redemption out of the stack, runs the voucher once per redemption,
     * and writes the reduced stack, or null for an emptied slot, back to the slot.
     */
    public void redeem(Player player, ItemStack item, Voucher voucher, int slot, Boolean isSneaking) {
        int execute;

        //FAST REDEEM CHECK
        if (isSneaking && InfiniteVouchers.getInstance().getMainConfig().getBoolean("Fast redeem")) {
            // Sneaking with Fast redeem on spends the whole stack: 10 items with a required amount
            // of 3 give 10 / 3 = 3 runs and leave 1 item.
            execute = item.getAmount() / (voucher.isRequiredEnabled() ? voucher.getRequiredAmount() : 1);
        } else {
            execute = 1;
        }

        //REQUIRED CHECK
        if (voucher.isRequiredEnabled()) {
            //equal
            if (item.getAmount() == voucher.getRequiredAmount() * execute) {
                item = null;
            } else {
                //lower
                if (item.getAmount() * execute <= voucher.getRequiredAmount() * execute) {
                    InfiniteVouchers.getInstance().getLocale().getMessage("messages.required-amount").sendPrefixedMessage(player);
                    return;
                }
                //higher
                item.setAmount(item.getAmount() - voucher.getRequiredAmount() * execute);

            }
        } else {
            // A stack that is used up clears the slot. Otherwise execute items are removed.
            if (item.getAmount() <= execute)
                item = null;
            else item.setAmount(item.getAmount() - execute);
        }

        for (int i = 1; i <= execute; i++) {
            voucher.handleVoucher(player, player.getLocation());
            player.getInventory().setItem(slot, item);
            player.updateInventory();
        }
    }
}

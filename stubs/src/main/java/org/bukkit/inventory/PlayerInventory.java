// Stand-in for the game server's PlayerInventory (not rebuilt): slots 0-35, armour 36-39 and the off hand at 40.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() {
        super(null, 41, "Inventory");
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** Tops up similar stacks to 64 first, then fills empty slots of 0-35. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int pass = 0; pass < 2; pass++)
                for (int slot = 0; slot < 36 && left > 0; slot++) {
                    ItemStack current = getItem(slot);
                    if (pass == 0 ? current == null || !current.isSimilar(item) : current != null)
                        continue;
                    if (current == null) {
                        current = new ItemStack(item);
                        current.setAmount(0);
                        setItem(slot, current);
                    }
                    // Caps every stack at 64 here; Bukkit uses each material's maximum stack size.
                    int moved = Math.min(left, 64 - current.getAmount());
                    current.setAmount(current.getAmount() + moved);
                    left -= moved;
                }
        }
    }
}

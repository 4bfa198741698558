// Stand-in for the game server's Block (not rebuilt): named by the HeadDatabase API's signatures only.
package org.bukkit.block;

public interface Block {
}

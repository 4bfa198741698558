// Stand-in for the game server's Command (not rebuilt): handed to onCommand; the code reads nothing from it.
package org.bukkit.command;

public class Command {
}

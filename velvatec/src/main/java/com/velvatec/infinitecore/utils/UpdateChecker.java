package com.velvatec.infinitecore.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Polls the Polymart resource API and records a newer published version in static fields, so every
 * UpdateChecker instance shares one result.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int id;
    private final String localVersion;
    /**
     * Stays null until a check has found a version different from the local one.
     */
    public static String newVersion;
    /**
     * Once set to true it is never reset, even if a later check finds the versions equal again.
     */
    public static boolean update = false;
    public static String pluginName = "";

    public UpdateChecker(JavaPlugin plugin, int id) {
        this.plugin = plugin;
        this.id = id;
        this.localVersion = plugin.getDescription().getVersion();
    }

    /**
     * Schedules a repeating sync task every 6000 ticks (about five minutes at 20 ticks per
     * second), starting at once; each run starts an async task so the HTTP request never blocks
     * the main thread.
     */
    public void checkUpdate() {

        // Create a new BukkitRunnable object
        final BukkitRunnable runnable = new BukkitRunnable() {

            // Override the run method
            @Override
            public void run() {
                // Runs the network call off the server thread, so the static fields are written
                // from an async thread.
                Bukkit.getScheduler().runTaskAsynchronously(getPlugin(), () -> {
                    // Only IOException is caught; a non-200 code, a malformed body or a missing
                    // JSON key throws an unchecked exception that ends that async run, and the
                    // timer still fires the next one.
                    try {
                        // Create a new URL object with the API endpoint
                        URL url = new URL(System.getProperty("infinitecore.update-url", "https://api.polymart.org/v1/getResourceInfo/resource_id=") + id);

                        // Create a new HttpsURLConnection object and open a connection to the URL
                        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

                        // Set the request method of the connection to GET
                        con.setRequestMethod("GET");

                        // Connect to the API endpoint
                        con.connect();

                        // Get the response code of the connection
                        int responsecode = con.getResponseCode();

                        // Check if the response code is 200 (OK)
                        if (responsecode != 200) {
                            // Throw a RuntimeException with the response code
                            throw new RuntimeException("Error while checking for updates, reponsecode: " + responsecode);
                        } else {
                            // Create a new String to store the response
                            String inline = "";

                            // Create a new Scanner object to read the response from the API endpoint
                            Scanner scanner = new Scanner(url.openStream());

                            // Loop through the response and append each line to the inline String
                            while (scanner.hasNext()) {
                                // nextLine drops the line breaks, which is harmless for JSON
                                // because newlines are only whitespace.
                                inline += scanner.nextLine();
                            }

                            // Close the scanner
                            scanner.close();

                            // Create a new JsonParser object
                            JsonParser parse = new JsonParser();

                            // Parse the inline String into a JsonObject
                            JsonObject dataObject = (JsonObject) parse.parse(inline);

                            // Get the response object from the dataObject
                            JsonObject response = (JsonObject) dataObject.get("response");

                            // Get the resource object from the response object
                            JsonObject resource = (JsonObject) response.get("resource");

                            // Get the updates object from the resource object
                            JsonObject updates = (JsonObject) resource.get("updates");

                            // Get the latest object from the updates object
                            JsonObject latest = (JsonObject) updates.get("latest");

                            // Get the version string from the latest object
                            JsonPrimitive version = (JsonPrimitive) latest.get("version");

                            // Check if the version String does not match the local version String
                            if (!getLocalVersion().equals(version.getAsString())) {
                                // Set update to true
                                update = true;

                                // Set pluginName to the name of the plugin
                                pluginName = getPlugin().getName();

                                // Call the setNewVersion method and pass in the version
                                setNewVersion(version.getAsString());
                            }
                        }
                    } catch (IOException e) {
                        // Print the stack trace
                        e.printStackTrace();
                    }
                });

            }

        };

        // Run the runnable
        runnable.runTaskTimer(plugin, 0L, 6000L);
    }

    /**
     * The version from plugin.yml, read once in the constructor.
     */
    public String getLocalVersion() {
        return localVersion;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public void setNewVersion(String newVersion) {
        UpdateChecker.newVersion = newVersion;
    }

    public static String getNewVersion() {
        return newVersion;
    }

    public static boolean hasUpdate() {
        return update;
    }

    public static String getPluginName() {
        return pluginName;
    }
}

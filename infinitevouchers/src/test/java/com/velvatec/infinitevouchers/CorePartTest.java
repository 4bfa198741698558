/*
 * Runs the plug-in on a server started by Host in a fresh temporary folder and checks two helpers.
 * One is the update checker, queried against a local HTTPS endpoint whose published version the
 * test changes midway. The other is the detection of the running server's version.
 */
package com.velvatec.infinitevouchers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.velvatec.infinitecore.utils.UpdateChecker;
import com.velvatec.infinitevouchers.enums.ServerVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The core part's built classes, run by the real plug-in in the stand-in server.
 */
class CorePartTest {
    /**
     * JUnit gives each test a new empty folder, used as the server's data folder.
     */
    @TempDir
    File dir;

    /** A local HTTPS stand-in of the resource-info API, with a self-signed certificate made by keytool. */
    private static SSLContext selfSigned(File keystore) throws Exception {
        // Keytool writes a new RSA key pair and certificate for localhost into the PKCS12 file.
        // The same store serves as both the server's key and the client's trust, so the connection
        // validates without any outside authority.
        char[] password = "changeit".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                keystore.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit", "-alias", "local",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2").inheritIO().start();
        // A non-zero exit means no keystore was written, so the test stops here instead of failing
        // later at load.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // A null random source lets the default one be used.
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return ssl;
    }

    @Test
    void theUpdateCheckerTakesAnotherPublishedVersionAsAnUpdate() throws Exception {
        SSLContext ssl = selfSigned(new File(dir, "local.p12"));
        // A one-element array, because the handler lambda can only capture effectively final
        // locals yet must see the version changed later.
        String[] published = {"1.0.0"};
        // Records each request path so the test can check the resource id that the checker put
        // into the URL.
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system choose a free port, read back through getAddress to build the
        // URL.
        HttpsServer api = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/v1/getResourceInfo/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = ("{\"response\":{\"resource\":{\"updates\":{\"latest\":{\"version\":\"" + published[0] + "\"}}}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        // HTTPS connections opened after this in the JVM trust the local certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The checker reads its base URL from this property and appends the resource id, giving
        // the path checked below for id 4242.
        System.setProperty("infinitecore.update-url", "https://localhost:" + api.getAddress().getPort() + "/v1/getResourceInfo/resource_id=");
        try {
            CraftServer server = Host.start(dir);
            new UpdateChecker(InfiniteVouchers.getInstance(), 4242).checkUpdate();

            // After two ticks the first check has run against 1.0.0, which is not taken as an
            // update, so no version or name is recorded.
            server.run("tick 2");
            assertTrue(asked.contains("/v1/getResourceInfo/resource_id=4242"));
            assertFalse(UpdateChecker.hasUpdate());
            assertNull(UpdateChecker.getNewVersion());
            assertEquals("", UpdateChecker.getPluginName());

            // The published version changes, and 6000 ticks let a later scheduled check see 1.1.0
            // and record it with the plug-in's name.
            published[0] = "1.1.0";
            server.run("tick 6000");
            assertTrue(UpdateChecker.hasUpdate());
            assertEquals("1.1.0", UpdateChecker.getNewVersion());
            assertEquals("InfiniteVouchers", UpdateChecker.getPluginName());
        } finally {
            // Runs even when an assertion fails, so later tests do not inherit the endpoint or the
            // property.
            api.stop(0);
            System.clearProperty("infinitecore.update-url");
        }
    }

    @Test
    void theServerVersionIsThatOfTheServerItRunsOn() throws Exception {
        Host.start(dir);

        // The server is built on the v1_16_R3 classes, so the current version is v1_16: not
        // legacy, and at least v1_13. UNKNOWN ranks above it, and its exact version still reports
        // the running server's package name.
        assertEquals(ServerVersion.v1_16, ServerVersion.current());
        assertFalse(ServerVersion.current().isLegacy());
        assertTrue(ServerVersion.current().isNewerThanOrEqualTo(ServerVersion.v1_13));
        assertFalse(ServerVersion.current().isNewerThanOrEqualTo(ServerVersion.UNKNOWN));
        assertEquals("v1_16_R3", ServerVersion.UNKNOWN.getExactVersion());
    }
}

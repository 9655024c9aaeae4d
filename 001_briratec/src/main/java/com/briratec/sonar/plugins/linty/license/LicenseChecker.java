package com.briratec.sonar.plugins.linty.license;

import com.briratec.utils.LintyException;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.sonar.api.batch.sensor.SensorContext;
import org.sonarqube.ws.client.HttpConnector;
import org.sonarqube.ws.client.WsClient;
import org.sonarqube.ws.client.WsClientFactories;

/**
 * Reads the license key and server ID from the scanner configuration. The full check also asks the
 * server for the total analyzed lines of code.
 */
public class LicenseChecker {

    private final SensorContext context;
    private final String plugin;
    private final boolean activeBugFinderRules;

    public LicenseChecker(SensorContext context, String plugin, boolean activeBugFinderRules) {
        this.context = context;
        this.plugin = plugin;
        this.activeBugFinderRules = activeBugFinderRules;
    }

    public void check() throws LicenseCheckerException {
        String encodedLicenseKey = getEncodedLicenseKey();
        // No key gives "not found"; an unreadable key gives "invalid".
        License license = encodedLicenseKey == null ? new License() : new License(encodedLicenseKey);
        LicenseWebService webService = new LicenseWebService(getWsClient());
        license.checkAll(getServerID(), webService.totalNcloc(this.context.project().key()), this.plugin, this.activeBugFinderRules);
    }

    /**
     * Does not connect to the server, so no token, host URL or line count is needed.
     */
    public void checkFromVsCode() throws LicenseCheckerException {
        String encodedLicenseKey = getEncodedLicenseKey();
        License license = encodedLicenseKey == null ? new License() : new License(encodedLicenseKey);
        license.checkFromVsCode(getServerID(), this.plugin);
    }

    @Nullable
    private String getServerID() {
        return this.context.config().get("sonar.core.id").orElse(null);
    }

    @Nullable
    private String getEncodedLicenseKey() {
        return this.context.config().get("linty.license").orElse(null);
    }

    private WsClient getWsClient() throws LicenseCheckerException {
        String login;
        // Login priority is the sonar.token property, then the SONAR_TOKEN environment variable,
        // then sonar.login. The environment variable is used only when non-empty.
        if (this.context.config().get("sonar.token").isPresent() && !this.context.config().get("sonar.token").isEmpty()) {
            login = this.context.config().get("sonar.token").get();
        } else if (System.getenv("SONAR_TOKEN") != null && !System.getenv("SONAR_TOKEN").isEmpty()) {
            login = System.getenv("SONAR_TOKEN");
        } else if (this.context.config().get("sonar.login").isPresent() && !this.context.config().get("sonar.login").isEmpty()) {
            login =  this.context.config().get("sonar.login").get();
        } else {
            throw new LicenseCheckerException("Mandatory \"sonar.token\" property or \"sonar.login\" property or \"SONAR_TOKEN\" environment variable is not set.");
        }
        String hostUrl;
        // Host URL priority is the sonar.host.url property, then the SONAR_HOST_URL environment
        // variable.
        if (this.context.config().get("sonar.host.url").isPresent() && !this.context.config().get("sonar.host.url").isEmpty()) {
            hostUrl =  this.context.config().get("sonar.host.url").get();
        } else if (System.getenv("SONAR_HOST_URL") != null && !System.getenv("SONAR_HOST_URL").isEmpty()) {
            hostUrl = System.getenv("SONAR_HOST_URL");
        } else {
            throw new LicenseCheckerException("Mandatory \"sonar.host.url\" property or \"SONAR_HOST_URL\" environment variable is not set.");
        }
        X509TrustManager trustManager = null;
        Optional<String> truststorePath = this.context.config().get("sonar.scanner.truststorePath");
        if (truststorePath.isPresent() && !truststorePath.get().isEmpty()) {
            Optional<String> trustStorePassword = this.context.config().get("sonar.scanner.truststorePassword");
            // Used when a truststore path is given without a password.
            String actualPassword = "changeit";
            if (trustStorePassword.isPresent() && !trustStorePassword.get().isEmpty()) {
                actualPassword = trustStorePassword.get();
            }
            try {
                trustManager = createTrustManager(truststorePath.get(), actualPassword);
            } catch (Exception e) {
                // Raised as LintyException, not LicenseCheckerException, so callers catching only
                // the latter will not catch it.
                throw new LintyException("Cannot create trust manager", e);
            }
        }
        HttpConnector httpConnector;
        if (trustManager != null) {
            // sonar.password defaults to an empty string, so a token alone serves as the login.
            httpConnector = HttpConnector.newBuilder()
                    .url(hostUrl)
                    .setTrustManager(trustManager)
                    .credentials(login, this.context.config().get("sonar.password").orElse(""))
                    .build();
        } else {
            httpConnector = HttpConnector.newBuilder()
                    .url(hostUrl)
                    .credentials(login, this.context.config().get("sonar.password").orElse(""))
                    .build();
        }
        return WsClientFactories.getDefault().newClient(httpConnector);
    }

    /**
     * The file is always read as PKCS12, whatever its extension. The first X509TrustManager found
     * is returned.
     */
    private static X509TrustManager createTrustManager(String pkcs12FilePath, String password) throws Exception {
        // Load the PKCS12 file into a KeyStore
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream fis = new FileInputStream(pkcs12FilePath)) {
            keyStore.load(fis, password.toCharArray());
        }
        // Initialize the TrustManagerFactory with the KeyStore
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        // Retrieve the first X509TrustManager from the TrustManagers array
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }

        throw new LintyException("No X509TrustManager found");
    }

}

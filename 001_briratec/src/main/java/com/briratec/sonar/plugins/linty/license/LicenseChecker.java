/*
 * Runs the Linty license check during a SonarQube analysis. check() reads the encoded key from the
 * linty.license setting and builds a License. It also builds a web-service client from the
 * scanner's host, credential and truststore settings, logs the license terms, and passes the
 * server ID, the project's line count from LicenseWebService, the plugin name and the Bug Finder
 * flag to License.checkAll. checkFromVsCode does the same lookups but contacts no server. Settings
 * are read from SensorContext configuration, with environment variables as fallbacks for the token
 * and host URL.
 */
package com.briratec.sonar.plugins.linty.license;

import com.briratec.utils.LintyException;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Optional;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonarqube.ws.client.HttpConnector;
import org.sonarqube.ws.client.WsClient;
import org.sonarqube.ws.client.WsClientFactories;

public class LicenseChecker {
    private static final Logger LOG = LoggerFactory.getLogger(LicenseChecker.class);
    private final SensorContext context;
    private final String plugin;
    /**
     * Passed through to License.checkAll, which rejects active Bug Finder rules when the license
     * lacks that flag.
     */
    private final boolean activeBugFinderRules;

    public LicenseChecker(SensorContext context, String plugin, boolean activeBugFinderRules) {
        this.context = context;
        this.plugin = plugin;
        this.activeBugFinderRules = activeBugFinderRules;
    }

    public void check() throws LicenseCheckerException {
        String encodedLicenseKey = this.getEncodedLicenseKey();
        // A null key goes to the no-arg constructor, which throws "license not found".
        License license = encodedLicenseKey == null ? new License() : new License(encodedLicenseKey);
        // The client is built before anything is logged, so a missing token or host URL fails
        // before the license details are printed.
        LicenseWebService webService = new LicenseWebService(this.getWsClient());
        LOG.info("Linty license details:");
        LOG.info("  Company: " + license.company());
        LOG.info("  Server ID: " + license.serverID());
        LOG.info("  Valid until: " + license.expirationDate());
        LOG.info("  Max number of lines of code: " + license.ncloc());
        LOG.info("  Linty Ultra: " + license.bugFinder());
        // The line count comes from LicenseWebService, queried with the current project's key.
        license.checkAll(this.getServerID(), webService.totalNcloc(this.context.project().key()), this.plugin, this.activeBugFinderRules);
        LOG.info("Linty license is valid");
    }

    public void checkFromVsCode() throws LicenseCheckerException {
        String encodedLicenseKey = this.getEncodedLicenseKey();
        License license = encodedLicenseKey == null ? new License() : new License(encodedLicenseKey);
        // Builds no WsClient, so the VS Code check runs without credentials or a host URL.
        license.checkFromVsCode(this.getServerID(), this.plugin);
    }

    private @Nullable String getServerID() {
        // Returns null when the property is absent, and checkServerID turns that into its own
        // message.
        return this.context.config().get("sonar.core.id").orElse(null);
    }

    private @Nullable String getEncodedLicenseKey() {
        return this.context.config().get("linty.license").orElse(null);
    }

    private WsClient getWsClient() throws LicenseCheckerException {
        String login;
        String hostUrl;
        // Credential precedence is the sonar.token property, then the SONAR_TOKEN environment
        // variable, then sonar.login. Empty strings count as absent at every step.
        if (this.context.config().get("sonar.token").isPresent() && !this.context.config().get("sonar.token").get().isEmpty()) {
            login = this.context.config().get("sonar.token").get();
        } else if (System.getenv("SONAR_TOKEN") != null && !System.getenv("SONAR_TOKEN").isEmpty()) {
            login = System.getenv("SONAR_TOKEN");
        } else {
            if (!this.context.config().get("sonar.login").isPresent() || this.context.config().get("sonar.login").get().isEmpty()) {
                throw new LicenseCheckerException(
                    "Mandatory \"sonar.token\" property or \"sonar.login\" property or \"SONAR_TOKEN\" environment variable is not set.");
            }

            login = this.context.config().get("sonar.login").get();
        }

        // The sonar.host.url property wins over the SONAR_HOST_URL environment variable, and empty
        // values count as absent.
        if (this.context.config().get("sonar.host.url").isPresent() && !this.context.config().get("sonar.host.url").get().isEmpty()) {
            hostUrl = this.context.config().get("sonar.host.url").get();
        } else {
            if (System.getenv("SONAR_HOST_URL") == null || System.getenv("SONAR_HOST_URL").isEmpty()) {
                throw new LicenseCheckerException("Mandatory \"sonar.host.url\" property or \"SONAR_HOST_URL\" environment variable is not set.");
            }

            hostUrl = System.getenv("SONAR_HOST_URL");
        }

        // Stays null unless a truststore path is configured, in which case the connector below is
        // built without setTrustManager.
        X509TrustManager trustManager = null;
        Optional<String> truststorePath = this.context.config().get("sonar.scanner.truststorePath");
        if (truststorePath.isPresent() && !truststorePath.get().isEmpty()) {
            Optional<String> trustStorePassword = this.context.config().get("sonar.scanner.truststorePassword");
            // Default password of Java truststores
            String actualPassword = "changeit";
            if (trustStorePassword.isPresent() && !trustStorePassword.get().isEmpty()) {
                actualPassword = trustStorePassword.get();
            }

            try {
                trustManager = createTrustManager(truststorePath.get(), actualPassword);
            } catch (Exception e) {
                // Any failure to read or load the truststore is wrapped with its cause.
                throw new LintyException("Cannot create trust manager", e);
            }
        }

        HttpConnector httpConnector;
        if (trustManager != null) {
            // The password is sonar.password, or an empty string when it is unset.
            httpConnector = HttpConnector.newBuilder().url(hostUrl).setTrustManager(trustManager).credentials(login, this.context.config().get("sonar.password").orElse("")).build();
        } else {
            httpConnector = HttpConnector.newBuilder().url(hostUrl).credentials(login, this.context.config().get("sonar.password").orElse("")).build();
        }

        return WsClientFactories.getDefault().newClient(httpConnector);
    }

    private static X509TrustManager createTrustManager(String pkcs12FilePath, String password) throws Exception {
        // The file is always loaded as PKCS12, whatever its extension, and the password is applied
        // when the store is loaded.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream fis = new FileInputStream(pkcs12FilePath)) {
            keyStore.load(fis, password.toCharArray());
        }

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        // Returns the first X509TrustManager produced by the platform's default algorithm for the
        // loaded store.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }

        throw new LintyException("No X509TrustManager found");
    }
}

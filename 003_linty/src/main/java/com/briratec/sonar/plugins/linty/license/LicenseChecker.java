/*
 * Validates the license during an analysis. The encoded key is read from the scanner configuration
 * and turned into a License. That license is then checked against the server ID, the plugin name
 * and the activeBugFinderRules flag. The full check also needs a total line count for the project,
 * obtained through LicenseWebService, which is built on a web-service client. That client is built
 * from configuration properties with environment-variable fallbacks, plus an optional PKCS12
 * truststore. The second check skips the web service entirely.
 */
package com.briratec.sonar.plugins.linty.license;

import com.briratec.utils.LintyException;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonarqube.ws.client.HttpConnector;
import org.sonarqube.ws.client.WsClient;
import org.sonarqube.ws.client.WsClientFactories;

public class LicenseChecker {
    private static final Logger LOG = LoggerFactory.getLogger(LicenseChecker.class);
    /**
     * All three fields are fixed at construction and shared by both check methods; plugin and
     * activeBugFinderRules are only forwarded to the License checks.
     */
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
        License license;
        // An absent key is not rejected here; the no-argument License is handed to the checks
        // instead.
        if (encodedLicenseKey == null) {
            // Default none license if no license found in configuration
            license = new License();
        } else {
            license = new License(encodedLicenseKey);
        }

        // The client is built before anything is logged, so a missing token or host URL throws
        // before license details are printed.
        LicenseWebService licenseWebService = new LicenseWebService(getWsClient());

        LOG.info("Linty license details:");
        LOG.info("  Company: " + license.company());
        LOG.info("  Server ID: " + license.serverID());
        LOG.info("  Valid until: " + license.expirationDate());
        LOG.info("  Max number of lines of code: " + license.ncloc());
        LOG.info("  Linty Ultra: " + license.bugFinder());

        // The server ID is null when sonar.core.id is absent and is passed on unchanged.
        license.checkAll(getServerID(), licenseWebService.totalNcloc(context.project().key()), plugin,
                activeBugFinderRules);

        LOG.info("Linty license is valid");
    }

    /**
     * Uses the same key handling as check, but builds no web-service client, so it needs no token
     * or host URL and supplies no line count.
     */
    public void checkFromVsCode() throws LicenseCheckerException {
        String encodedLicenseKey = getEncodedLicenseKey();
        License license;
        if (encodedLicenseKey == null) {
            // Default none license if no license found in configuration
            license = new License();
        } else {
            license = new License(encodedLicenseKey);
        }
        license.checkFromVsCode(getServerID(), plugin);
    }

    @Nullable
    private String getServerID() {
        return context.config().get("sonar.core.id").orElse(null);
    }

    @Nullable
    private String getEncodedLicenseKey() {
        return context.config().get(LicenseProperties.LINTY_LICENSE_KEY).orElse(null);
    }

    private WsClient getWsClient() throws LicenseCheckerException {
        String login;
        // Token lookup order is the sonar.token property, then the SONAR_TOKEN environment
        // variable, then sonar.login. An empty value counts as unset and falls through to the next
        // source.
        if (context.config().get("sonar.token").isPresent() && !context.config().get("sonar.token").get().isEmpty()) {
            login = context.config().get("sonar.token").get();
        } else if (System.getenv("SONAR_TOKEN") != null && !System.getenv("SONAR_TOKEN").isEmpty()) {
            login = System.getenv("SONAR_TOKEN");
        } else if (context.config().get("sonar.login").isPresent() && !context.config().get("sonar.login").get().isEmpty()) {
            login = context.config().get("sonar.login").get();
        } else {
            throw new LicenseCheckerException("Mandatory \"sonar.token\" property or \"sonar.login\" property or \"SONAR_TOKEN\" environment variable is not set.");
        }
        String hostUrl;
        // The host URL follows the same rule: a non-empty sonar.host.url wins over SONAR_HOST_URL.
        if (context.config().get("sonar.host.url").isPresent() && !context.config().get("sonar.host.url").get().isEmpty()) {
            hostUrl = context.config().get("sonar.host.url").get();
        } else if (System.getenv("SONAR_HOST_URL") != null && !System.getenv("SONAR_HOST_URL").isEmpty()) {
			hostUrl = System.getenv("SONAR_HOST_URL");
		} else {
            throw new LicenseCheckerException("Mandatory \"sonar.host.url\" property or \"SONAR_HOST_URL\" environment variable is not set.");
        }

        X509TrustManager trustManager = null;
        Optional<String> truststorePath = context.config().get("sonar.scanner.truststorePath");
        if (truststorePath.isPresent() && !truststorePath.get().isEmpty()) {
            Optional<String> optTruststorePassword = context.config().get("sonar.scanner.truststorePassword");
            String trustStorePassword;
            if (optTruststorePassword.isPresent() && !optTruststorePassword.get().isEmpty()) {
                trustStorePassword = optTruststorePassword.get();
            } else {
                // When a truststore path is given without a password, a fixed default password is
                // used to open the store.
                trustStorePassword = "changeit";
            }
            try {
                trustManager = createTrustManager(truststorePath.get(), trustStorePassword);
            } catch (Exception e) {
                // LintyException must be unchecked, since this method declares only
                // LicenseCheckerException. It therefore propagates past callers that catch only
                // that type.
                throw new LintyException("Cannot create trust manager", e);
            }
        }

        final HttpConnector httpConnector;

        // In both branches the password is sonar.password, or an empty string when that property
        // is absent.
        if (trustManager != null) {
            httpConnector = HttpConnector.newBuilder()
                    .url(hostUrl)
                    .setTrustManager(trustManager)
                    .credentials(login, context.config().get("sonar.password").orElse(""))
                    .build();
        } else {
            httpConnector = HttpConnector.newBuilder()
                    .url(hostUrl)
                    .credentials(login, context.config().get("sonar.password").orElse(""))
                    .build();
        }

        return WsClientFactories
                .getDefault()
                .newClient(httpConnector);
    }

    @SuppressWarnings("resource")
    private static X509TrustManager createTrustManager(String pkcs12FilePath, String password) throws Exception {
        // The stream is closed after loading whether or not load succeeds.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream fis = new FileInputStream(pkcs12FilePath)) {
            keyStore.load(fis, password.toCharArray());
        }

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        // The first X509 manager from the factory is used; if none is X509, the method throws.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }

        throw new LintyException("No X509TrustManager found");
    }
}

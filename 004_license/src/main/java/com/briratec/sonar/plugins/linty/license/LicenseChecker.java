/*
 * Reads a license key, server id and credentials from the sensor's configuration and hands them to
 * License for validation. check() builds a License (the no-argument form when no key is
 * configured), opens a web-service client from a token and host URL, asks LicenseWebService for
 * the project's total ncloc, and passes that count with the server id, plugin name and rule flag
 * to checkAll. checkFromVsCode() skips the web service and passes only the server id and plugin
 * name. Both read the configuration at call time.
 */
package com.briratec.sonar.plugins.linty.license;

import javax.annotation.Nullable;

import org.sonar.api.batch.sensor.SensorContext;
import org.sonarqube.ws.client.HttpConnector;
import org.sonarqube.ws.client.WsClient;
import org.sonarqube.ws.client.WsClientFactories;

public class LicenseChecker {
    private final SensorContext context;
    private final String plugin;
    private final boolean activeBugFinderRules;

    /**
     * Constructor for LicenseChecker
     *
     * @param context context of the sensor
     * @param plugin name of the plugin
     * @param activeBugFinderRules true if BugFinder rules are active
     */
    public LicenseChecker(SensorContext context, String plugin, boolean activeBugFinderRules) {
        this.context = context;
        this.plugin = plugin;
        this.activeBugFinderRules = activeBugFinderRules;
    }

    public void check() throws LicenseCheckerException {

        String encodedLicenseKey = getEncodedLicenseKey();

        License license;

        // Without a configured linty.license key, the no-argument License is used instead.
        if (encodedLicenseKey == null) {
            license = new License();
        } else {
            license = new License(encodedLicenseKey);
        }

        // Building the client throws LicenseCheckerException before any license check if no
        // token/login or host URL can be found.
        LicenseWebService webService = new LicenseWebService(this.getWsClient());

        license.checkAll(this.getServerID(),
            webService.totalNcloc(context.project().key()),
            this.plugin, this.activeBugFinderRules
        );
    }

    public void checkFromVsCode() throws LicenseCheckerException {
        String encodedLicenseKey = getEncodedLicenseKey();

        License license;

        if (encodedLicenseKey == null) {
            license = new License();
        } else {
            license = new License(encodedLicenseKey);
        }

        // Unlike check(), no client is built and no line count is fetched, so no token or host URL
        // is required.
        license.checkFromVsCode(this.getServerID(), this.plugin);
    }

    @Nullable
    private String getServerID() {
        // Null when sonar.core.id is not configured; the value is passed on unchanged.
        return this.context.config().get("sonar.core.id").orElse(null);
    }

    @Nullable
    private String getEncodedLicenseKey() {
        return this.context.config().get("linty.license").orElse(null);
    }

    private WsClient getWsClient() throws LicenseCheckerException {

        String login;
        // Login lookup order: the sonar.token property, then a non-empty SONAR_TOKEN environment
        // variable, then sonar.login. The first match wins.
        if(this.context.config().get("sonar.token").isPresent()
                && !this.context.config().get("sonar.token").isEmpty()){
            login = this.context.config().get("sonar.token").get();
        } else if (System.getenv("SONAR_TOKEN") != null && !System.getenv("SONAR_TOKEN").isEmpty()){
            login = System.getenv("SONAR_TOKEN");
        } else if (this.context.config().get("sonar.login").isPresent()
                && !this.context.config().get("sonar.login").isEmpty()) {
            login = this.context.config().get("sonar.login").get();
        } else {
            throw new LicenseCheckerException("Mandatory \"sonar.token\" property or \"sonar.login\" property or \"SONAR_TOKEN\" environment variable is not set.");
        }

        String hostUrl;
        // The sonar.host.url property takes precedence over a non-empty SONAR_HOST_URL environment
        // variable.
        if(this.context.config().get("sonar.host.url").isPresent()
                && !this.context.config().get("sonar.host.url").isEmpty()){
            hostUrl = this.context.config().get("sonar.host.url").get();
        } else if (System.getenv("SONAR_HOST_URL") != null && !System.getenv("SONAR_HOST_URL").isEmpty()) {
            hostUrl = System.getenv("SONAR_HOST_URL");
        } else {
            throw new LicenseCheckerException("Mandatory \"sonar.host.url\" property or \"SONAR_HOST_URL\" environment variable is not set.");
        }

        // The password falls back to an empty string when sonar.password is not configured.
        return WsClientFactories.getDefault().newClient(HttpConnector.newBuilder()
                .url(hostUrl)
                .credentials(
                        login,
                        this.context.config().get("sonar.password").orElse("")
                )
                .build());
    }
}

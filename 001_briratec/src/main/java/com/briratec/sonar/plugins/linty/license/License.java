/*
 * Holds the terms of a Linty license (company, server ID, type, allowed plugins, expiration date,
 * three feature flags and a line-of-code cap) and checks them against the running environment. A
 * License is built either from an encrypted key, which LicenseEncrypter decrypts into nine
 * semicolon-separated fields, or from the same nine fields given as strings. encrypt() joins the
 * fields back in that order, so its output can be fed to the decrypting constructor. checkAll and
 * checkFromVsCode run the private checks in a fixed sequence, and the first failing check throws
 * LicenseCheckerException.
 */
package com.briratec.sonar.plugins.linty.license;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

public class License {

    /**
     * Shared by both constructors, encrypt() and the expiry message, so a license is written and
     * read with the same year-month-day pattern.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private final String company;
    private final String serverID;
    private final String type;
    /**
     * Comma-separated list from the license, compared with exact string equality in checkPlugin.
     */
    private final String plugins[];
    private final Date expirationDate;
    private final boolean bugFinder;
    private final boolean support;
    private final boolean vsCode;
    private final long ncloc;

    /**
     * Always throws; LicenseChecker calls this when no key is configured, so a missing key
     * surfaces as the same exception type as an invalid one.
     */
    public License() throws LicenseCheckerException {
        throw new LicenseCheckerException("Linty license not found.");
    }

    public License(String encryptedLicenseKey) throws LicenseCheckerException {
        try {
            String decryptedLicense = new LicenseEncrypter().decrypt(encryptedLicenseKey);
            // Field order is fixed by index 0 to 8 and must match the join order in encrypt(). A
            // key with fewer than nine fields throws ArrayIndexOutOfBoundsException, which the
            // catch below reports as an invalid license.
            String[] splitDecryptedLicense = decryptedLicense.split(";");
            this.company = splitDecryptedLicense[0];
            this.serverID = splitDecryptedLicense[1];
            this.type = splitDecryptedLicense[2];
            this.plugins = splitDecryptedLicense[3].split(",");
            this.expirationDate = DATE_FORMAT.parse(splitDecryptedLicense[4]);
            // parseBoolean yields false for any text other than "true" in any letter case, so a
            // malformed flag denies the feature rather than failing.
            this.bugFinder = Boolean.parseBoolean(splitDecryptedLicense[5]);
            this.support = Boolean.parseBoolean(splitDecryptedLicense[6]);
            this.vsCode = Boolean.parseBoolean(splitDecryptedLicense[7]);
            this.ncloc = Long.parseLong(splitDecryptedLicense[8]);
        } catch (Exception e) {
            throw new LicenseCheckerException("Linty license is invalid.");
        }
    }

    /**
     * Applies the same conversions as the decrypting constructor. A null plugins string throws
     * NullPointerException, which is also reported as invalid.
     */
    public License(String company, String serverID, String type, String plugins, String expirationDate, String bugFinder, String support, String vsCode, String ncloc) throws LicenseCheckerException {
        try {
            this.company = company;
            this.serverID = serverID;
            this.type = type;
            this.plugins = plugins.split(",");
            this.expirationDate = DATE_FORMAT.parse(expirationDate);
            this.bugFinder = Boolean.parseBoolean(bugFinder);
            this.support = Boolean.parseBoolean(support);
            this.vsCode = Boolean.parseBoolean(vsCode);
            this.ncloc = Long.parseLong(ncloc);
        } catch (Exception e) {
            throw new LicenseCheckerException("Linty license is invalid.");
        }
    }

    public String company() {
        return this.company;
    }

    public String serverID() {
        return this.serverID;
    }

    public String type() {
        return this.type;
    }

    public String[] plugins() {
        return this.plugins;
    }

    public Date expirationDate() {
        return this.expirationDate;
    }

    public boolean bugFinder() {
        return this.bugFinder;
    }

    public boolean support() {
        return this.support;
    }

    public boolean vsCode() {
        return this.vsCode;
    }

    public long ncloc() {
        return this.ncloc;
    }

    /**
     * Checks run in order: server ID, expiry, plugin, line count, Bug Finder. Only the first
     * failure is reported.
     */
    public void checkAll(@Nullable String actualServerID, long actualNcloc, String actualPlugin, boolean activeBugFinderRules) throws LicenseCheckerException {
        checkServerID(actualServerID);
        checkExpirationDate();
        checkPlugin(actualPlugin);
        checkNcloc(actualNcloc);
        checkBugFinder(activeBugFinderRules);
    }

    /**
     * The VS Code path skips the line-count and Bug Finder checks and requires the vsCode flag
     * instead.
     */
    public void checkFromVsCode(String actualServerID, String actualPlugin) throws LicenseCheckerException {
        checkServerID(actualServerID);
        checkExpirationDate();
        checkPlugin(actualPlugin);
        checkVsCode();
    }

    /**
     * Inverse of the decrypting constructor: the plugins are rejoined with commas and the date is
     * formatted with DATE_FORMAT.
     */
    public String encrypt() throws Exception {
        String licenseKey = String.join(";", List.of(this.company, this.serverID, this.type, String.join(",", this.plugins), DATE_FORMAT.format(this.expirationDate), String.valueOf(this.bugFinder), String.valueOf(this.support), String.valueOf(this.vsCode), String.valueOf(this.ncloc)));
        return new LicenseEncrypter().encrypt(licenseKey);
    }

    private void checkServerID(@Nullable String actualServerID) throws LicenseCheckerException {
        // A null ID means sonar.core.id was not configured, which gets its own message separate
        // from a mismatch.
        if (actualServerID == null) {
            throw new LicenseCheckerException("SonarQube Server ID could not be found.");
        } else if (!actualServerID.equals(this.serverID)) {
            throw new LicenseCheckerException("SonarQube Server ID does not match license Server ID.\nActual: " + actualServerID + "\nExpected: " + this.serverID);
        }
    }

    private void checkExpirationDate() throws LicenseCheckerException {
        // The parsed expiration date is midnight at the start of that day in the JVM's default
        // time zone, so the check fails as soon as that day begins.
        Date now = new Date();
        if (now.after(this.expirationDate)) {
            throw new LicenseCheckerException("Linty license has expired since " + DATE_FORMAT.format(this.expirationDate) + ".");
        }
    }

    private void checkPlugin(String plugin) throws LicenseCheckerException {
        // The match is exact and case-sensitive, and an empty plugin list never matches.
        if (Arrays.stream(this.plugins).noneMatch(p -> p.equals(plugin))) {
            throw new LicenseCheckerException("sonar-" + plugin  + "-plugin is installed but your Linty license does not allow its usage.");
        }
    }

    private void checkNcloc(long actualNcloc) throws LicenseCheckerException {
        // A count equal to the cap passes. For example, with a cap of 100000, an analysis of
        // 100000 lines passes and 100001 fails.
        if (actualNcloc > this.ncloc) {
            throw new LicenseCheckerException("Too many lines of code have already been analyzed on your SonarQube platform.\nCurrent: " + actualNcloc + "\nMaximum: " + this.ncloc);
        }
    }

    private void checkBugFinder(boolean activeBugFinderRules) throws LicenseCheckerException {
        // Fails only when Bug Finder rules are active and the license flag is false.
        if (activeBugFinderRules && !this.bugFinder) {
            throw new LicenseCheckerException("Bug Finder rules are active but your Linty license does not allow its usage.");
        }
    }

    private void checkVsCode() throws LicenseCheckerException {
        if (!this.vsCode) {
            throw new LicenseCheckerException("Your Linty license does not allow usage from VS Code.");
        }
    }

}

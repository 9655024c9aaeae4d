/*
 * Turns the origins of a clock, reset or enable domain into issue locations for reporting. Origins
 * can be ports or flip-flops. originLocations builds a sorted list without duplicates for each
 * domain and caches it. mainLocation and secondaryLocations split that list into a primary
 * location and the remaining ones. originLocationsAsMap keys the same locations by signal name and
 * is not cached. An origin whose file is unknown falls back to a location derived from the
 * domain's own location, or to the top module.
 */
package com.briratec.sonar.plugins.hdl.logiccircuit;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.interfaces.YosysClockOrResetOrEnableDomainOrigin;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsFlipFlop;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsPort;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

public class ClockAndResetAndEnableDomainUtils {
    private final CanonicalFiles filesToAnalyze;
    // Origin locations cached per domain instance.
    private final Map<YosysClockOrResetOrEnableDomain, List<HdlIssueLocation>> originLocationsByDomain = new IdentityHashMap<>();
    private final HdlIssueLocation topModuleLocation;
    private final File projectBaseDir;

    public ClockAndResetAndEnableDomainUtils(CanonicalFiles filesToAnalyze, HdlIssueLocation topModuleLocation, Configuration config) {
        this.filesToAnalyze = filesToAnalyze;

        this.topModuleLocation = topModuleLocation;
        // Requires the sonar.projectBaseDir property to be set, because Optional.get throws when
        // it is absent.
        this.projectBaseDir = new File(config.get("sonar.projectBaseDir").get());
    }

    /**
     * The cache is keyed by object identity, so two equal but distinct domain objects each compute
     * their own list. Every caller gets the same unmodifiable list produced by Stream.toList.
     */
    public List<HdlIssueLocation> originLocations(YosysClockOrResetOrEnableDomain clockOrResetDomain) {
        var cached = originLocationsByDomain.get(clockOrResetDomain);
        if (cached != null) {
            return cached;
        }

        // The fallback depends only on the domain's location, so it is computed once and shared by
        // every origin that has no file.
        var locations = flow(clockOrResetDomain.origins(), fallbackOriginLocation(clockOrResetDomain.location()));
        originLocationsByDomain.put(clockOrResetDomain, locations);
        return locations;
    }

    /**
     * Each call recomputes the map. When a name appears more than once, the later origin's
     * location overwrites the earlier one.
     */
    public Map<String, HdlIssueLocation> originLocationsAsMap(YosysClockOrResetOrEnableDomain clockOrResetDomain) {
        return flowAsMap(clockOrResetDomain.origins(), fallbackOriginLocation(clockOrResetDomain.location()));
    }

    /**
     * If a domain has several origins and its own location, the domain location is the main one.
     * Otherwise the first sorted origin is used, so at least one port or flip-flop origin is
     * required; get(0) throws on an empty list.
     */
    public HdlIssueLocation mainLocation(YosysClockOrResetOrEnableDomain domain) {
        if (domain.origins().size() > 1 && domain.location() != null) {
            return new HdlIssueLocation(domain.location());
        } else {
            return originLocations(domain).get(0);
        }
    }

    /**
     * Mirrors mainLocation. With two origins A and B plus a domain location, the main location is
     * the domain location and the result is [A, B]. With a single origin A, the result is empty.
     * The subList is a view of the cached list.
     */
    public List<HdlIssueLocation> secondaryLocations(YosysClockOrResetOrEnableDomain domain) {
        var locations = originLocations(domain);

        if (domain.origins().size() > 1 && domain.location() != null) {
            return locations;
        } else if (locations.size() <= 1) {
            return new ArrayList<>();
        } else {
            return locations.subList(1, locations.size());
        }
    }

    private List<HdlIssueLocation> flow(List<YosysClockOrResetOrEnableDomainOrigin> origins, HdlIssueLocation fallbackLocation) {
        // The HashSet drops origins that map to equal locations. Origin types other than port and
        // flip-flop are ignored.
        var flow = new HashSet<HdlIssueLocation>();

        for (var origin : origins) {
            if (origin instanceof YosysResetClockDomainOriginAsPort portOrigin) {
                flow.add(sanitizedIssueLocation(portOrigin.port().location(), fallbackLocation, "%s origin: %s".formatted(portOrigin.port().fromBlackbox() ? "Blackbox port" : "Port", portOrigin.port().name())));
            } else if (origin instanceof YosysResetClockDomainOriginAsFlipFlop flipFlopOrigin) {
                flow.add(sanitizedIssueLocation(flipFlopOrigin.flipFlop().location(), fallbackLocation, "Flip-flop origin"));
            }
        }

        // Natural ordering makes the result independent of HashSet iteration order, which also
        // fixes which entry mainLocation takes first.
        return flow.stream().sorted().toList();
    }

    private Map<String, HdlIssueLocation> flowAsMap(List<YosysClockOrResetOrEnableDomainOrigin> origins, HdlIssueLocation fallbackLocation) {
        var flow = new HashMap<String, HdlIssueLocation>();

        for (var origin : origins) {
            if (origin instanceof YosysResetClockDomainOriginAsPort portOrigin) {
                flow.put(portOrigin.port().name(), sanitizedIssueLocation(portOrigin.port().location(), fallbackLocation, "%s origin: %s".formatted(portOrigin.port().fromBlackbox() ? "Blackbox port" : "Port", portOrigin.port().name())));
            } else if (origin instanceof YosysResetClockDomainOriginAsFlipFlop flipFlopOrigin) {
                // A flip-flop can carry several public Q names, and each name gets the same
                // location.
                for (var name : flipFlopOrigin.flipFlop().qPublicNames()) {
                    flow.put(name, sanitizedIssueLocation(flipFlopOrigin.flipFlop().location(), fallbackLocation, "Flip-flop origin"));
                }
            }
        }

        return flow;
    }

    /**
     * There are three cases. With no file, the fallback position is used and its message is
     * appended, so a port clk with an unknown domain location gives "Port origin: clk. Unknown
     * location.". A file under analysis gives the real location. Any other file keeps the real
     * location and adds its text to the message.
     */
    private HdlIssueLocation sanitizedIssueLocation(@Nullable YosysLocation location, HdlIssueLocation fallbackLocation, String message) {
        if (location == null || location.file() == null) {
            return new HdlIssueLocation(fallbackLocation, "%s. %s".formatted(message, fallbackLocation.message()));
        } else if (analyzes(location.file())) {
            return new HdlIssueLocation(location, message);
        } // else -> not in analyzed code
        return new HdlIssueLocation(location, "%s. Not in analyzed source code: %s".formatted(message, location.text()));
    }

    private HdlIssueLocation fallbackOriginLocation(@Nullable YosysLocation location) {
        if (location == null || location.file() == null) {
            return new HdlIssueLocation(topModuleLocation, "Unknown location.");
        } else if (analyzes(location.file())) {
            return new HdlIssueLocation(location);
        } // else -> not in analyzed code
        return new HdlIssueLocation(topModuleLocation, "Not analyzed source code: %s#%s.".formatted(projectBaseDir.toPath().relativize(location.file().toPath()), location.beginLine()));
    }

    private boolean analyzes(File file) {
        return filesToAnalyze.contains(file);
    }
}

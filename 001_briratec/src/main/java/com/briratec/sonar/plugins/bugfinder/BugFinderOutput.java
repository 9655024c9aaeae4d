package com.briratec.sonar.plugins.bugfinder;

import com.google.common.annotations.VisibleForTesting;
import com.briratec.sonar.plugins.hdl.JsonUtils;
import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;
import com.briratec.yosys.objects.VerificLogItem;
import com.briratec.yosys.objects.YosysCDC;
import com.briratec.yosys.objects.YosysCell;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysClockManagementModule;
import com.briratec.yosys.objects.YosysCombinationalLoop;
import com.briratec.yosys.objects.YosysConnectedPorts;
import com.briratec.yosys.objects.YosysCustomMetrics;
import com.briratec.yosys.objects.YosysEnableDomain;
import com.briratec.yosys.objects.YosysFsm;
import com.briratec.yosys.objects.YosysModuleInstantiation;
import com.briratec.yosys.objects.YosysPort;
import com.briratec.yosys.objects.YosysPortClockDomains;
import com.briratec.yosys.objects.YosysRDC;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysResetManagementModule;
import com.briratec.yosys.objects.YosysSignal;
import com.briratec.yosys.objects.YosysSynthesizedObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

/**
 * Holds the parsed BugFinder artefacts for one analysis. The public constructor reads them all,
 * and a missing required artefact makes construction throw. With the test constructor every field
 * stays null until a load method is called.
 */
public class BugFinderOutput {

	private Set<YosysCDC> cdcs;
	private Set<YosysRDC> rdcs;
	private Set<YosysClockDomain> clockDomains;
	private Set<YosysResetDomain> resetDomains;
	private Set<YosysEnableDomain> enableDomains;
	private YosysClockManagementModule clockManagementModule;
	private YosysResetManagementModule resetManagementModule;
	private Set<YosysCombinationalLoop> combinationalLoops;
	private Set<YosysPort> constantOutputPorts;
	private YosysCustomMetrics customMetrics;
	private YosysModuleInstantiation designHierarchy;
	private Set<YosysConnectedPorts> directlyConnectedPorts;
	private Set<YosysCell> flipFlopsNoReset;
	private Set<YosysFsm> fsms;
	private Set<YosysSynthesizedObject> synthesizedObjects;
	private Set<YosysPortClockDomains> topLevelInputPortsMultipleClockDomains;
	private List<TopOutputPortClockDomains> topOutputPortsClockDomains;
	private Set<YosysPort> unconnectedPorts;
	private Set<YosysPort> unregisteredOutputPorts;
	private Set<YosysPort> unregisteredLowLevelInputPorts;
	private Set<YosysPort> unregisteredTopLevelInputPorts;
	private Set<VerificLogItem> verificLogItems;
	private Set<YosysSignal> signals;
	private List<UnsynchronizedAsyncResetReleaseFinding> unsynchronizedAsyncResetRelease;
	private Set<YosysSignal> aliases;
	/**
	 * This is not read by load(). It is filled lazily on the first call to flattenedAliases().
	 */
	@Nullable
	private Set<YosysSignal> flattenedAliases;

	private final String yosysBuildDir;
	private final File bugFinderWorkDir;
	private final File bugFinderLogOutput;

	/**
	 * Locates BugFinder artefacts under the configured build directory and reads them eagerly.
	 *
	 * @param config analysis settings for the current project
	 */
	public BugFinderOutput(Configuration config) {
		var lintyPaths = new LintyPaths(config);
		// Every element factory gets this absolute build directory, so paths in findings are
		// resolved against it.
		this.yosysBuildDir = lintyPaths.baseDir().getAbsolutePath();
		this.bugFinderWorkDir = lintyPaths.bugfinderWorkDir();
		// The log location is fixed at logs/output.log under the work directory. It is read by
		// loadVerificLogItems().
		this.bugFinderLogOutput = new File(this.bugFinderWorkDir.getAbsolutePath() + "/logs/output.log");
		// The constructor fails on the first required artefact that is missing or unreadable, so
		// no half-loaded instance escapes.
		load();
	}

	/**
	 * Test-only constructor; it does not load any artefact.
	 *
	 * @param bugFinderWorkDir directory containing the BugFinder JSON artefacts
	 * @param bugFinderLogOutput path to the captured BugFinder log
	 */
	@VisibleForTesting
	public BugFinderOutput(File bugFinderWorkDir, File bugFinderLogOutput) {
		// An empty build directory is used, and no artefact is read here. Callers must invoke the
		// load methods they need.
		this.yosysBuildDir = "";
		this.bugFinderWorkDir = bugFinderWorkDir;
		this.bugFinderLogOutput = bugFinderLogOutput;
	}

	public Set<YosysCDC> cdcs() {
		return this.cdcs;
	}

	public Set<YosysRDC> rdcs() {
		return this.rdcs;
	}

	public Set<YosysClockDomain> clockDomains() {
		return this.clockDomains;
	}

	public Set<YosysResetDomain> resetDomains() {
		return this.resetDomains;
	}

	public Set<YosysEnableDomain> enableDomains() {
		return this.enableDomains;
	}

	public YosysClockManagementModule clockManagementModule() {
		return this.clockManagementModule;
	}

	public YosysResetManagementModule resetManagementModule() {
		return this.resetManagementModule;
	}

	public Set<YosysCombinationalLoop> combinationalLoops() {
		return this.combinationalLoops;
	}

	public Set<YosysPort> constantOutputPorts() {
		return this.constantOutputPorts;
	}

	public YosysCustomMetrics customMetrics() {
		return this.customMetrics;
	}

	public YosysModuleInstantiation designHierarchy() {
		return this.designHierarchy;
	}

	public Set<YosysConnectedPorts> directlyConnectedPorts() {
		return this.directlyConnectedPorts;
	}

	public Set<YosysCell> flipFlopsNoReset() {
		return this.flipFlopsNoReset;
	}

	public Set<YosysFsm> fsms() {
		return this.fsms;
	}

	public Set<YosysSynthesizedObject> synthesizedObjects() {
		return this.synthesizedObjects;
	}

	public Set<YosysPortClockDomains> topLevelInputPortsMultipleClockDomains() {
		return topLevelInputPortsMultipleClockDomains;
	}

	public List<TopOutputPortClockDomains> topOutputPortsClockDomains() {
		return topOutputPortsClockDomains;
	}

	public Set<YosysPort> unconnectedPorts() {
		return unconnectedPorts;
	}

	public Set<YosysPort> unregisteredOutputPorts() {
		return unregisteredOutputPorts;
	}

	public Set<YosysPort> unregisteredTopLevelInputPorts() {
		return unregisteredTopLevelInputPorts;
	}

	public Set<YosysPort> unregisteredLowLevelInputPorts() {
		return unregisteredLowLevelInputPorts;
	}

	public Set<VerificLogItem> verificLogItems() {
		return verificLogItems;
	}

	public Set<YosysSignal> signals() {
		return signals;
	}

	/**
	 * Returns the findings read from {@code unsynchronized_async_reset_release.json}.
	 * The file is optional: an absent artefact gives an empty list, whereas a
	 * present-but-corrupt one fails.
	 */
	public List<UnsynchronizedAsyncResetReleaseFinding> unsynchronizedAsyncResetRelease() {
		return unsynchronizedAsyncResetRelease;
	}

	/**
	 * Drops every unsynchronized-asynchronous-reset-release finding matched by a
	 * {@link SynchronousResets} exception from the in-memory finding list.
	 * An empty set or an absent finding list is a no-op.
	 */
	public void removeSynchronousResets(SynchronousResets synchronousResets) {
		// A null list can only come from the test constructor, since load() maps an absent file to
		// an empty list.
		if (synchronousResets.isEmpty() || unsynchronizedAsyncResetRelease == null) {
			return;
		}
		// The cast gives both branches the common type Collection. An empty collection still
		// builds a usable index when domains were never loaded.
		var domains = clockDomains == null ? (Collection<YosysClockDomain>) List.<YosysClockDomain> of() : clockDomains;
		var flipFlops = UnsynchronizedAsyncResetReleaseGraphs.index(domains);
		// toList() yields an unmodifiable list. The surviving findings keep their original order.
		unsynchronizedAsyncResetRelease = unsynchronizedAsyncResetRelease.stream()
				.filter(finding -> !synchronousResets.excludes(finding, flipFlops)).toList();
	}

	/**
	 * Drops every CDC matched by a {@link CrossingExclusions} value from the
	 * in-memory finding set. An empty exclusion set or an absent CDC set is a no-op.
	 */
	public void removeExcludedCdcs(CrossingExclusions exclusions) {
		if (exclusions.isEmpty() || cdcs == null) {
			return;
		}
		// This builds a new set rather than mutating the old one, so a set handed out earlier by
		// cdcs() is unaffected.
		cdcs = cdcs.stream().filter(cdc -> !exclusions.excludes(cdc)).collect(Collectors.toSet());
	}

	/**
	 * Drops every RDC matched by a {@link CrossingExclusions} value from the
	 * in-memory finding set. An empty exclusion set or an absent RDC set is a no-op.
	 */
	public void removeExcludedRdcs(CrossingExclusions exclusions) {
		if (exclusions.isEmpty() || rdcs == null) {
			return;
		}
		rdcs = rdcs.stream().filter(rdc -> !exclusions.excludes(rdc)).collect(Collectors.toSet());
	}

	public Set<YosysSignal> aliases() {
		return aliases;
	}

	public Set<YosysSignal> flattenedAliases() {
		// Loaded and cached on the first call. A missing aliases_flattened.json therefore throws
		// here, not at construction.
		if (flattenedAliases == null) {
			flattenedAliases = loadFlattenedAliases();
		}

		return flattenedAliases;
	}

	/**
	 * Reads every BugFinder artefact.
	 */
	private void load() {
		// Each artefact is independent of the others. Any required file that is absent or corrupt
		// aborts the whole load.
		cdcs = loadCDCs();
		rdcs = loadRDCs();
		clockDomains = loadClockDomains();
		resetDomains = loadResetDomains();
		enableDomains = loadEnableDomains();
		clockManagementModule = loadClockManagementModule();
		resetManagementModule = loadResetManagementModule();
		combinationalLoops = loadCombinationalLoops();
		constantOutputPorts = loadConstantOutputPorts();
		customMetrics = loadCustomMetrics();
		designHierarchy = loadDesignHierarchy();
		directlyConnectedPorts = loadDirectlyConnectedPorts();
		flipFlopsNoReset = loadFlipFlopsNoReset();
		fsms = loadFsms();
		synthesizedObjects = loadSynthesizedObjects();
		unconnectedPorts = loadUnconnectedPorts();
		unregisteredOutputPorts = loadUnregisteredOutputPorts();
		// The same optional loader serves both the low-level and the top-level files. An absent
		// file gives an empty set.
		unregisteredLowLevelInputPorts = loadUnregisteredInputPorts("unregistered_low_level_input_ports.json");
		unregisteredTopLevelInputPorts = loadUnregisteredInputPorts("unregistered_top_level_input_ports.json");
		topLevelInputPortsMultipleClockDomains = loadTopLevelInputPortsMultipleClockDomains();
		topOutputPortsClockDomains = loadTopOutputPortsClockDomains();
		verificLogItems = loadVerificLogItems();
		signals = loadSignals();
		unsynchronizedAsyncResetRelease = loadUnsynchronizedAsyncResetRelease();
		aliases = loadAliases();
	}

	/**
	 * Parses cross-clock-domain findings from {@code cdcs.json}.
	 */
	@VisibleForTesting
	public Set<YosysCDC> loadCDCs() {
		return readSet("cdcs.json", map -> new YosysCDC(map, yosysBuildDir));
	}

	/**
	 * Parses cross-reset-domain findings from {@code rdcs.json}.
	 */
	@VisibleForTesting
	public Set<YosysRDC> loadRDCs() {
		return readSet("rdcs.json", map -> new YosysRDC(map, yosysBuildDir));
	}

	/**
	 * Parses inferred clock domains from {@code clock_domains.json}.
	 */
	public Set<YosysClockDomain> loadClockDomains() {
		return loadClockDomains("clock_domains.json");
	}

	/**
	 * Parses inferred clock domains from a caller-provided JSON artefact name.
	 */
	@VisibleForTesting
	public Set<YosysClockDomain> loadClockDomains(String clockDomainJsonFilename) {
		return readSet(clockDomainJsonFilename, map -> new YosysClockDomain(map, yosysBuildDir));
	}

	/**
	 * Parses inferred reset domains from {@code reset_domains.json}.
	 */
	@VisibleForTesting
	public Set<YosysResetDomain> loadResetDomains() {
		return readSet("reset_domains.json", map -> new YosysResetDomain(map, yosysBuildDir));
	}

	/**
	 * Loads the optional clock-management module report, or null when {@code cmm.json} is absent.
	 */
	@Nullable
	@VisibleForTesting
	public YosysClockManagementModule loadClockManagementModule() {
		// Absence gives null, but a file that exists and cannot be parsed still throws.
		var json = readOptionalMap("cmm.json");
		return json == null ? null : new YosysClockManagementModule(json, yosysBuildDir);
	}

	/**
	 * Loads the optional reset-management module report, or null when {@code rmm.json} is absent.
	 */
	@Nullable
	@VisibleForTesting
	public YosysResetManagementModule loadResetManagementModule() {
		var json = readOptionalMap("rmm.json");
		return json == null ? null : new YosysResetManagementModule(json, yosysBuildDir);
	}

	/**
	 * Parses enable domains from {@code enable_domains.json}.
	 */
	@VisibleForTesting
	public Set<YosysEnableDomain> loadEnableDomains() {
		return readSet("enable_domains.json", map -> new YosysEnableDomain(map, yosysBuildDir));
	}

	/**
	 * Parses combinational loops from {@code combinational_loops.json}.
	 */
	@VisibleForTesting
	public Set<YosysCombinationalLoop> loadCombinationalLoops() {
		return readSet("combinational_loops.json", map -> new YosysCombinationalLoop(map, yosysBuildDir));
	}

	/**
	 * Parses constant output ports from {@code constant_output_ports.json}.
	 */
	@VisibleForTesting
	public Set<YosysPort> loadConstantOutputPorts() {
		return readSet("constant_output_ports.json", map -> new YosysPort(map, yosysBuildDir));
	}

	/**
	 * Loads BugFinder custom metrics from {@code custom_metrics.json}.
	 */
	@VisibleForTesting
	public YosysCustomMetrics loadCustomMetrics() {
		// custom_metrics.json is required, so absence throws a "has not been generated" error.
		return new YosysCustomMetrics(readMap("custom_metrics.json"));
	}

	/**
	 * Loads the synthesized design hierarchy from {@code design_hierarchy.json}.
	 */
	@VisibleForTesting
	public YosysModuleInstantiation loadDesignHierarchy() {
		return new YosysModuleInstantiation(readMap("design_hierarchy.json"), yosysBuildDir);
	}

	/**
	 * Parses directly connected ports from {@code directly_connected_ports.json}.
	 */
	@VisibleForTesting
	public Set<YosysConnectedPorts> loadDirectlyConnectedPorts() {
		return readSet("directly_connected_ports.json", map -> new YosysConnectedPorts(map, yosysBuildDir));
	}

	/**
	 * Parses flip-flops without reset from {@code ff_no_reset.json}.
	 */
	@VisibleForTesting
	public Set<YosysCell> loadFlipFlopsNoReset() {
		return readSet("ff_no_reset.json", map -> new YosysCell(map, yosysBuildDir));
	}

	private Set<YosysFsm> loadFsms() {
		return loadFsms("fsms.json");
	}

	@VisibleForTesting
	public Set<YosysFsm> loadFsms(String filename) {
		return readSet(filename, map -> new YosysFsm(map, yosysBuildDir));
	}

	@VisibleForTesting
	public Set<YosysSynthesizedObject> loadSynthesizedObjects() {
		return readSet("synthesized_objects.json", map -> new YosysSynthesizedObject(map, yosysBuildDir));
	}

	@VisibleForTesting
	public Set<YosysPort> loadUnconnectedPorts() {
		return readSet("unconnected_ports.json", map -> new YosysPort(map, yosysBuildDir));
	}

	@VisibleForTesting
	public Set<YosysPort> loadUnregisteredOutputPorts() {
		return readSet("unregistered_output_ports.json", map -> new YosysPort(map, yosysBuildDir));
	}

	@VisibleForTesting
	public Set<YosysPort> loadUnregisteredInputPorts(String filename) {
		// Passing false makes the file optional, so absence yields null instead of an exception.
		var ports = readList(filename, false, map -> new YosysPort(map, yosysBuildDir));
		return ports == null ? new HashSet<>() : new HashSet<>(ports);
	}

	@VisibleForTesting
	public Set<YosysPortClockDomains> loadTopLevelInputPortsMultipleClockDomains() {
		return readSet("top_input_ports_multiple_clock_domains.json", map -> new YosysPortClockDomains(map, yosysBuildDir));
	}

	@VisibleForTesting
	public List<TopOutputPortClockDomains> loadTopOutputPortsClockDomains() {
		// Kept as a list, unlike readSet, so duplicates and file order survive.
		return readList("top_output_ports_clock_domains.json", map -> new TopOutputPortClockDomains(map, yosysBuildDir));
	}

	/**
	 * Extracts Verific messages carrying an id from the BugFinder log.
	 */
	@VisibleForTesting
	public Set<VerificLogItem> loadVerificLogItems() {
		// The log is required, and try-with-resources closes the stream. A missing log surfaces as
		// an IOException and is reported as "cannot be read".
		try (var input = Files.lines(bugFinderLogOutput.toPath())) {
			// Only lines that fully match the id pattern become items. Equal items collapse in the
			// set.
			return input.filter(l -> VerificLogItem.MESSAGE_WITH_ID.matcher(l).matches())
					.map(l -> new VerificLogItem(l, yosysBuildDir))
					.collect(Collectors.toSet());
		} catch (IOException e) {
			throw new LintyException("[BugFinder] " + FileUtils.sanitizedPath(bugFinderLogOutput.getAbsolutePath()) + " cannot be read.", e);
		}
	}

	/**
	 * Loads the optional {@code unsynchronized_async_reset_release.json} artefact. An
	 * absent file gives an empty list, whereas a present-but-malformed file still
	 * fails. Duplicate findings for the same flip-flop are then removed.
	 */
	@VisibleForTesting
	public List<UnsynchronizedAsyncResetReleaseFinding> loadUnsynchronizedAsyncResetRelease() {
		var findings = readList("unsynchronized_async_reset_release.json", false,
				map -> new UnsynchronizedAsyncResetReleaseFinding(map, yosysBuildDir));
		// An absent file gives an immutable empty list. A present file gives a deduplicated,
		// mutable ArrayList.
		return findings == null ? List.of() : uniqueFlipFlops(findings);
	}

	/**
	 * Removes duplicate findings that point at the same flip-flop.
	 *
	 * <p>Findings sharing name, source location, clock and reset description are
	 * considered the same flip-flop. Only the first occurrence is kept; the order
	 * of the kept findings is preserved.
	 */
	static List<UnsynchronizedAsyncResetReleaseFinding> uniqueFlipFlops(List<UnsynchronizedAsyncResetReleaseFinding> findings) {
		var unique = new ArrayList<UnsynchronizedAsyncResetReleaseFinding>();
		var seen = new HashSet<String>();
		for (var finding : findings) {
			// Set.add returns false for a key already seen, so later repeats are dropped.
			if (seen.add(flipFlopKey(finding))) {
				unique.add(finding);
			}
		}
		return unique;
	}

	private static String flipFlopKey(UnsynchronizedAsyncResetReleaseFinding finding) {
		var location = finding.location();
		// A finding without a location contributes an empty segment. Two such findings with equal
		// other fields collapse into one.
		var locationKey = location == null ? ""
				: location.file().getPath() + ":" + location.beginLine() + ":" + location.beginColumn() + ":"
						+ location.endLine() + ":" + location.endColumn();
		// Newline separators keep adjacent fields from merging into the same key.
		return finding.name() + "\n" + locationKey + "\n"
				+ finding.clock() + "\n" + finding.clockDomain() + "\n"
				+ finding.reset() + "\n" + finding.resetDomain();
	}

	public Set<YosysSignal> loadAliases() {
		return readSet("aliases.json", map -> new YosysSignal(map, yosysBuildDir));
	}

	public Set<YosysSignal> loadFlattenedAliases() {
		return readSet("aliases_flattened.json", map -> new YosysSignal(map, yosysBuildDir));
	}

	@VisibleForTesting
	public Set<YosysSignal> loadSignals() {
		return readSet("signals.json", map -> new YosysSignal(map, yosysBuildDir));
	}

	/**
	 * Elements are deduplicated by their equals method, and file order is lost.
	 */
	private <T> Set<T> readSet(String filename, Function<Map<String, Object>, T> elementFactory) {
		return new HashSet<>(readList(filename, elementFactory));
	}

	private <T> List<T> readList(String filename, Function<Map<String, Object>, T> elementFactory) {
		// With required set, a missing file already throws inside this call. A null result is also
		// reported as a missing file.
		var values = readList(filename, true, elementFactory);
		if (values == null) {
			var jsonFile = jsonFile(filename);
			throw missing(jsonFile, new NoSuchFileException(jsonFile.getPath()));
		}
		return values;
	}

	/**
	 * Reads one BugFinder JSON array. When an artefact is absent and {@code required}
	 * is false, {@code null} is returned instead of failing.
	 */
	private <T> @Nullable List<T> readList(String filename, boolean required, Function<Map<String, Object>, T> elementFactory) {
		var jsonFile = jsonFile(filename);
		try {
			// NoSuchFileException is a subclass of IOException, so its catch must come first.
			// Every other read or parse error always fails.
			return JsonUtils.readArray(jsonFile.toPath(), elementFactory);
		} catch (NoSuchFileException e) {
			if (required) {
				throw missing(jsonFile, e);
			}
			// The caller chooses the default for an absent optional artefact.
			return null;
		} catch (IOException e) {
			throw unreadable(jsonFile, e);
		}
	}

	private Map<String, Object> readMap(String filename) {
		var json = readOptionalMap(filename);
		// Turns absence into the same missing-file error used for required arrays.
		if (json == null) {
			var jsonFile = jsonFile(filename);
			throw missing(jsonFile, new NoSuchFileException(jsonFile.getPath()));
		}
		return json;
	}

	/**
	 * Reads a JSON object but returns {@code null} when the file is absent.
	 */
	private @Nullable Map<String, Object> readOptionalMap(String filename) {
		var jsonFile = jsonFile(filename);
		try {
			// As in readList, the missing-file catch must come before the general IOException
			// catch.
			return JsonUtils.readMap(jsonFile.toPath());
		} catch (NoSuchFileException e) {
			return null;
		} catch (IOException e) {
			throw unreadable(jsonFile, e);
		}
	}

	private File jsonFile(String filename) {
		// The path is joined with the platform separator under the absolute work directory.
		return new File(bugFinderWorkDir.getAbsolutePath() + File.separator + filename);
	}

	/**
	 * Wraps errors from mandatory BugFinder artefacts that are missing.
	 */
	private static LintyException missing(File jsonFile, IOException cause) {
		return new LintyException("[BugFinder] " + FileUtils.sanitizedPath(jsonFile.getAbsolutePath()) + " has not been generated.", cause);
	}

	/**
	 * Wraps errors from BugFinder artefacts that were present but could not be read.
	 */
	private static LintyException unreadable(File jsonFile, IOException cause) {
		return new LintyException("[BugFinder] " + FileUtils.sanitizedPath(jsonFile.getAbsolutePath()) + " cannot be read.", cause);
	}

}

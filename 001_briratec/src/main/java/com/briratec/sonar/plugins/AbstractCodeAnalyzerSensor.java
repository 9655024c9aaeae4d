/*
 * Base for sensors that keeps an executed flag, logs per-file progress and hands shared inputs to
 * checks according to the interfaces they implement. Both injectors work only through instanceof
 * tests, so adding a new aware interface means adding a test here or in a subclass. File inputs go
 * to the plain checks, and BugFinder results go to the BugFinder visitors. Location-bearing
 * results are matched against a CanonicalFiles set, so whether an item counts as inside the
 * analysis follows that class's path matching.
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.bugfinder.BugFinderOutput;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderAliasesAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderConstantOutputPortsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderCustomMetricsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderDirectlyConnectedPortsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlipFlopNoResetAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderSetParametersAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderTopLevelInputPortMultipleClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderTopOutputPortsClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnconnectedPortsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnregisteredLowLevelInputPortsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnregisteredOutputPortsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnregisteredTopLevelInputPortsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnsynchronizedAsyncResetReleaseAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderVerificLogAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderVisitor;
import com.briratec.sonar.plugins.bugfinder.yosys.YosysSetParameters;
import com.briratec.sonar.plugins.hdl.visitors.ConfigAwareVisitor;
import com.briratec.sonar.plugins.hdl.visitors.FileScannerContext;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.sonar.plugins.hdl.visitors.SynthesisFilesToAnalyzeAwareVisitor;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.config.Configuration;

/**
 * Shared part of the VHDL, Verilog and HDL analyzer sensors: progress logging, the injection of
 * the files to analyze and of the BugFinder artefacts that need no language model.
 */
public abstract class AbstractCodeAnalyzerSensor implements Sensor {

  /**
   * Protected so subclasses log through it, and named after this base class, so their messages
   * share one logger name.
   */
  protected static final Logger LOG = LoggerFactory.getLogger(AbstractCodeAnalyzerSensor.class);

  /**
   * Starts false. Only the protected setter changes it and only the getter reads it here, so
   * subclasses decide when a run counts as executed.
   */
  private boolean hasBeenExecuted;

  public boolean hasBeenExecuted() {
    return hasBeenExecuted;
  }

  protected void setHasBeenExecuted(boolean hasBeenExecuted) {
    this.hasBeenExecuted = hasBeenExecuted;
  }

  /**
   * Logs "i/size path", e.g. "3/10 /src/top.vhd".
   */
  protected void progressInfo(int i, int size, File file) {
    // The absolute path goes through sanitizedPath before logging. The index is logged exactly as
    // passed, so the caller decides whether counting starts at 0 or 1.
    LOG.info("{}/{} {}", i, size, FileUtils.sanitizedPath(file.getAbsolutePath()));
  }

  /**
   * Gives every check the configuration, the files to analyze and the synthesis files among them
   * (those not matching sonar.hdl.file.simulationPaths), each as asked by its interfaces.
   */
  protected void injectFilesToAnalyzeIntoVisitors(List<Check> checks, Set<File> filesToAnalyze, CanonicalFiles canonicalFiles, Configuration config) {
    // Each file is classified through a throwaway FileScannerContext created with null as its
    // first argument. Collecting into a LinkedHashSet keeps the iteration order of filesToAnalyze
    // and drops nothing, because the input is already a set.
    Set<File> synthesisFiles = filesToAnalyze.stream()
      .filter(file -> new FileScannerContext<Tree>(null, file, config).isSynthesisFile())
      .collect(Collectors.toCollection(LinkedHashSet::new));
    // Built once from the synthesis subset and then shared by every synthesis-aware check, instead
    // of being rebuilt for each one.
    CanonicalFiles synthesisCanonicalFiles = CanonicalFiles.of(synthesisFiles);
    // The three instanceof tests are independent, so a check implementing several of these
    // interfaces receives every matching input in one pass.
    for (Check check : checks) {
      if (check instanceof ConfigAwareVisitor configAwareVisitor) {
        configAwareVisitor.setConfig(config);
      }
      // The canonical set passed here is the caller's own, used as given and not rebuilt from
      // filesToAnalyze, so the two must describe the same files.
      if (check instanceof FilesToAnalyzeAwareVisitor filesVisitor) {
        filesVisitor.setFilesToAnalyze(filesToAnalyze);
        filesVisitor.setCanonicalFiles(canonicalFiles);
      }
      if (check instanceof SynthesisFilesToAnalyzeAwareVisitor synthesisVisitor) {
        synthesisVisitor.setSynthesisFilesToAnalyze(synthesisFiles);
        synthesisVisitor.setSynthesisCanonicalFiles(synthesisCanonicalFiles);
      }
    }
  }

  /**
   * Hands each BugFinder artefact that needs no language model to the visitors that ask for it.
   * Ports, flip-flops and findings are narrowed to those located in the analyzed files; the
   * domain, crossing, FSM and hierarchy models are built and injected by the subclasses.
   */
  protected void injectDataIntoBugFinderVisitors(BugFinderOutput output, Set<BugFinderVisitor> visitors, CanonicalFiles canonicalFiles, Configuration config) {
    // Apart from the input-port pair below, each test is independent, so a visitor implementing
    // several interfaces gets every matching artefact. Results that need no narrowing are passed
    // straight from output's accessors.
    for (BugFinderVisitor visitor : visitors) {
      if (visitor instanceof BugFinderAliasesAwareVisitor v) {
        v.setAliases(output.aliases());
      }
      if (visitor instanceof BugFinderFlattenedAliasesAwareVisitor v) {
        v.setFlattenedAliases(output.flattenedAliases());
      }
      if (visitor instanceof BugFinderClockManagementModuleAwareVisitor v) {
        v.setClockManagementModule(output.clockManagementModule());
      }
      if (visitor instanceof BugFinderResetManagementModuleAwareVisitor v) {
        v.setResetManagementModule(output.resetManagementModule());
      }
      if (visitor instanceof BugFinderCustomMetricsAwareVisitor v) {
        v.setCustomMetrics(output.customMetrics());
      }
      if (visitor instanceof BugFinderConstantOutputPortsAwareVisitor v) {
        // The one-argument located takes each item's own YosysLocationInterface location. Items
        // without a location, or located in a file outside canonicalFiles, are dropped, and
        // because the result is a Set, equal items collapse into one.
        v.setConstantOutputPorts(located(output.constantOutputPorts(), canonicalFiles));
      }
      if (visitor instanceof BugFinderDirectlyConnectedPortsAwareVisitor v) {
        // These items reach their location through p.port(), so the two-argument form of located
        // receives that path as a function.
        v.setDirectlyConnectedPorts(located(output.directlyConnectedPorts(), p -> p.port().location(), canonicalFiles));
      }
      if (visitor instanceof BugFinderFlipFlopNoResetAwareVisitor v) {
        v.setCells(located(output.flipFlopsNoReset(), canonicalFiles));
      }
      if (visitor instanceof BugFinderTopLevelInputPortMultipleClockDomainsAwareVisitor v) {
        v.setTopLevelInputPortMultipleClockDomains(located(output.topLevelInputPortsMultipleClockDomains(), p -> p.port().location(), canonicalFiles));
      }
      if (visitor instanceof BugFinderTopOutputPortsClockDomainsAwareVisitor v) {
        // Filtered with the same isFileToAnalyze rule but kept as a List, so the order and
        // duplicates from output survive, unlike the Set that located builds.
        v.setTopOutputPortsClockDomains(output.topOutputPortsClockDomains().stream()
          .filter(p -> isFileToAnalyze(p.location(), canonicalFiles)).toList());
      }
      if (visitor instanceof BugFinderUnconnectedPortsAwareVisitor v) {
        v.setUnconnectedPorts(located(output.unconnectedPorts(), canonicalFiles));
      }
      if (visitor instanceof BugFinderUnregisteredOutputPortsAwareVisitor v) {
        v.setUnregisteredOutputPorts(located(output.unregisteredOutputPorts(), canonicalFiles));
      }
      // Both input-port interfaces share one setter, so a check gets the top-level set or else
      // the low-level one.
      if (visitor instanceof BugFinderUnregisteredTopLevelInputPortsAwareVisitor v) {
        v.setUnregisteredInputPorts(located(output.unregisteredTopLevelInputPorts(), canonicalFiles));
      } else if (visitor instanceof BugFinderUnregisteredLowLevelInputPortsAwareVisitor v) {
        v.setUnregisteredInputPorts(located(output.unregisteredLowLevelInputPorts(), canonicalFiles));
      }
      if (visitor instanceof BugFinderUnsynchronizedAsyncResetReleaseAwareVisitor v) {
        // Also kept as a List in output order; findings with no location fail isFileToAnalyze and
        // are dropped.
        v.setFindings(output.unsynchronizedAsyncResetRelease().stream()
          .filter(finding -> isFileToAnalyze(finding.location(), canonicalFiles)).toList());
      }
      if (visitor instanceof BugFinderVerificLogAwareVisitor v) {
        v.setVerificLogItems(output.verificLogItems());
      }
      if (visitor instanceof BugFinderSetParametersAwareVisitor v) {
        // A new YosysSetParameters is built from config for each visitor that asks, so the
        // parameters are read again per visitor instead of being shared.
        v.setSetParameters(new YosysSetParameters(config).setParameters());
      }
    }
  }

  /**
   * False for a missing location.
   */
  protected boolean isFileToAnalyze(@Nullable YosysLocation location, CanonicalFiles canonicalFiles) {
    // The null test comes first, so location.file() is only called on a real location. Whether a
    // file matches is whatever CanonicalFiles.contains decides.
    return location != null && canonicalFiles.contains(location.file());
  }

  /**
   * Overload for items that expose their own location; it delegates with the interface's location
   * accessor.
   */
  private <T extends YosysLocationInterface> Set<T> located(Collection<T> items, CanonicalFiles canonicalFiles) {
    return located(items, YosysLocationInterface::location, canonicalFiles);
  }

  /**
   * Example: ports located in a.v, in b.v and with no location, with only a.v analyzed, give a
   * one-element set. Collectors.toSet promises no order.
   */
  private <T> Set<T> located(Collection<T> items, Function<T, @Nullable YosysLocation> location, CanonicalFiles canonicalFiles) {
    return items.stream()
      .filter(item -> isFileToAnalyze(location.apply(item), canonicalFiles))
      .collect(Collectors.toSet());
  }
}

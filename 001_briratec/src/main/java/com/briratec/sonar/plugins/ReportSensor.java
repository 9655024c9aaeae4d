/*
 * Builds the HDL analysis reports from results gathered by HdlCodeAnalyzerSensor and hands them to
 * ReportGenerator, declared to run after the hdl-analyzer step. execute delegates to
 * generateReport and then, whatever happened there, closes the Verilog parser that
 * VerilogCodeAnalyzerSensor may have kept open. Generation is skipped when Product.hdlDesigner is
 * true or when the configuration enables neither reporting nor local analysis. Reports are created
 * in a fixed order, and a summary built from all earlier reports is appended last.
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.hdl.CDCsReport;
import com.briratec.sonar.plugins.hdl.ClockDomainsReport;
import com.briratec.sonar.plugins.hdl.CombinationalLoopsReport;
import com.briratec.sonar.plugins.hdl.CustomGraphsReport;
import com.briratec.sonar.plugins.hdl.DesignHierarchyReport;
import com.briratec.sonar.plugins.hdl.FSMsReport;
import com.briratec.sonar.plugins.hdl.LatchesReport;
import com.briratec.sonar.plugins.hdl.RDCsReport;
import com.briratec.sonar.plugins.hdl.Report;
import com.briratec.sonar.plugins.hdl.ReportGenerator;
import com.briratec.sonar.plugins.hdl.ResetDomainsReport;
import com.briratec.sonar.plugins.hdl.SummaryReport;
import com.briratec.sonar.plugins.hdl.UnsynchronizedAsyncResetReleaseReport;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnsynchronizedAsyncResetReleaseCheck;
import com.briratec.sonar.plugins.hdl.codingquality.CodingQualityReport;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageTreeFile;
import com.briratec.utils.CanonicalFiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;

/**
 * Triggers the generation of the report.
 */
@DependedUpon(value = "report")
@DependsUpon(value = "hdl-analyzer")
public class ReportSensor implements Sensor {

	private static final Logger LOG = LoggerFactory.getLogger(ReportSensor.class);
	static final Class<?> CODING_QUALITY_REPORT = CodingQualityReport.class;
	private final Configuration config;
	/**
	 * Supplies every result the reports read: hierarchy, clock and reset domains, crossings, FSMs,
	 * loops and the active checks.
	 */
	private final HdlCodeAnalyzerSensor hdlCodeAnalyzerSensor;

	public ReportSensor(Configuration config, HdlCodeAnalyzerSensor hdlCodeAnalyzerSensor) {
		this.config = config;
		this.hdlCodeAnalyzerSensor = hdlCodeAnalyzerSensor;
	}

	@Override
	public void describe(SensorDescriptor descriptor) {
		// Declares that the sensor applies only to projects containing VHDL or Verilog files.
		descriptor.name("HDL Report")
		.onlyOnLanguages("vhdl", "verilog");
	}

	public void execute(SensorContext context) {
		try {
			generateReport(context);
		} finally {
			// Runs even when generation is skipped or throws, so a parser left open after a
			// non-HDL-Designer Verilog run is released; closeParser does nothing when the parser
			// is already null.
			hdlCodeAnalyzerSensor.verilogCodeAnalyzerSensor().closeParser();
		}
	}

	private void generateReport(SensorContext context) {
		if (Product.hdlDesigner(context)) {
			LOG.info("Skipping report in VS Code.");
			return;
		}

		// Either flag is enough to continue, e.g. reporting off but local analysis on still
		// generates reports; only both false skips.
		if (!LintyUltraUtils.activateForReport(config) && !LintyUltraUtils.activateForLocalAnalysis(config)) {
			LOG.info("Skipping report since reporting is not enabled.");
			return;
		}

		// Read once so the clock and reset domain reports share the same top module location and
		// canonical file set.
		var topModuleLocation = hdlCodeAnalyzerSensor.topModuleLocation();
		var canonicalFiles = hdlCodeAnalyzerSensor.canonicalFiles();
		var reports = new ArrayList<Report>();

		reports.add(new DesignHierarchyReport(hdlCodeAnalyzerSensor.getDesignHierarchy(),
				hdlCodeAnalyzerSensor.vhdlCodeAnalyzerSensor().treeFileVisitor().get(EntityTreeFile.class),
				hdlCodeAnalyzerSensor.vhdlCodeAnalyzerSensor().treeFileVisitor().get(PackageTreeFile.class),
				hdlCodeAnalyzerSensor.verilogCodeAnalyzerSensor().moduleDeclarations(),
				hdlCodeAnalyzerSensor.verilogCodeAnalyzerSensor().packageDeclarations(),
				hdlCodeAnalyzerSensor.verilogCodeAnalyzerSensor().interfaceDeclarations(), config));
		reports.add(new ClockDomainsReport(hdlCodeAnalyzerSensor.getClockDomains(), hdlCodeAnalyzerSensor.getDesignHierarchy(), canonicalFiles, topModuleLocation, config));
		reports.add(new ResetDomainsReport(hdlCodeAnalyzerSensor.getResetDomains(), hdlCodeAnalyzerSensor.getDesignHierarchy(), canonicalFiles, topModuleLocation, config));
		reports.add(new CDCsReport(hdlCodeAnalyzerSensor.getCDCs(), config));
		reports.add(new RDCsReport(hdlCodeAnalyzerSensor.getRDCs(), config));
		// Added only when an UnsynchronizedAsyncResetReleaseCheck is among the active checks,
		// since the report takes its minimum flip-flop count from that check.
		unsynchronizedAsyncResetReleaseCheck().ifPresent(check -> reports.add(new UnsynchronizedAsyncResetReleaseReport(hdlCodeAnalyzerSensor.getUnsynchronizedAsyncResetRelease(), check.minimumFlipFlops(), hdlCodeAnalyzerSensor.getClockDomains(), hdlCodeAnalyzerSensor.getResetDomains(), config)));
		reports.add(new FSMsReport(hdlCodeAnalyzerSensor.getFsms(), config));

		reports.add(new CombinationalLoopsReport(hdlCodeAnalyzerSensor.getCombinationalLoops(), config));
		reports.add(new LatchesReport(hdlCodeAnalyzerSensor.getChecks(), config));
		reports.add(new CustomGraphsReport(config));
		// Receives a copy of the list built so far, i.e. the nine or ten earlier reports, so the
		// summary never contains itself and later additions to reports do not change its list.
		reports.add(new SummaryReport(new ArrayList<>(reports), config));

		// All reports are passed together in insertion order, with the summary last.
		new ReportGenerator(reports, config).generate();
	}

	/**
	 * Returns the first active check of that type, or empty when the analyzer's check set is null
	 * or contains no such check.
	 */
	private Optional<UnsynchronizedAsyncResetReleaseCheck> unsynchronizedAsyncResetReleaseCheck() {
		var checks = hdlCodeAnalyzerSensor.getChecks();
		if (checks == null) {
			return Optional.empty();
		}
		return checks.stream()
				.filter(UnsynchronizedAsyncResetReleaseCheck.class::isInstance)
				.map(UnsynchronizedAsyncResetReleaseCheck.class::cast)
				.findFirst();
	}
}

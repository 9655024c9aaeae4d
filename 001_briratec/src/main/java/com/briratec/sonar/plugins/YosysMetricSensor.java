/*
 * Imports Yosys-derived custom metrics, declared to run after the formal-verification step, using
 * the output kept by BugFinderSensor. It returns early when Product.hdlDesigner is true, when
 * LintyUltraUtils.activate finds no need for it, or when BugFinder left no output. Otherwise it
 * passes that output's custom metrics to a YosysMetricsImporter and saves them.
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.hdl.measures.YosysMetricsImporter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;

/**
 * Fetches metrics from Yosys analyzer.
 */
@DependedUpon(value = "yosys-metrics")
@DependsUpon(value = "formal-verification")
public class YosysMetricSensor implements Sensor {

	private static final Logger LOG = LoggerFactory.getLogger(YosysMetricSensor.class);

	private final CheckFactory checkFactory;
	private final BugFinderSensor bugFinderSensor;
	private final Configuration config;

	public YosysMetricSensor(Configuration config, CheckFactory checkFactory, BugFinderSensor bugFinderSensor) {
		this.config = config;
		this.checkFactory = checkFactory;
		this.bugFinderSensor = bugFinderSensor;
	}

	@Override
	public void describe(SensorDescriptor descriptor) {
		descriptor.name("Yosys Metrics")
		.onlyOnLanguages("vhdl", "verilog", "hdl");
	}

	@Override
	public void execute(SensorContext context) {
		if(Product.hdlDesigner(context)) {
			LOG.info("Skipping Yosys metrics computation in VS Code.");
			return;
		}

		// Needs the CheckFactory as well, because activation depends on the active rules and not
		// only the configuration.
		if (!LintyUltraUtils.activate(config, checkFactory)) {
			LOG.info("Skipping Yosys metrics computation since it is not required (no 'linty-ultra' rules or reporting activated).");
			return;
		}

		// BugFinder leaves no output when it is not enabled, e.g. for a report without BugFinder.
		if (bugFinderSensor.bugFinderOutput() == null) {
			LOG.info("Skipping Yosys metrics computation since BugFinder did not run.");
			return;
		}

		var yosysMetricsImporter = new YosysMetricsImporter(context);
		// Metrics must be set before saveMetrics; the output is already known to be non-null here.
		yosysMetricsImporter.setCustomMetrics(bugFinderSensor.bugFinderOutput().customMetrics());

		yosysMetricsImporter.saveMetrics();
	}
}

/*
 * Writes index.md, a table with one row per given report showing its title, its summary and a link
 * to its page, in list order.
 */
package com.briratec.sonar.plugins.hdl;

import java.util.List;

import org.sonar.api.config.Configuration;

public class SummaryReport extends Report {

	private final List<Report> reports;

	public SummaryReport(List<Report> reports, Configuration config) {
		super(config);
		this.reports = reports;
	}

	@Override
	public String fileName() {
		return "index.md";
	}

	@Override
	public String title() {
		return "Summary Report";
	}

	@Override
	public String summary() {
		return "";
	}

	@Override
	public void generate() {
		final String data =
				"# " + title() + "\n\n" +
						summaryReport();

		writeMainReport(data, fileName());
	}

	private String summaryReport() {
		StringBuilder data =
				new StringBuilder()
						.append("|Report|Summary|Details|").append("\n")
						.append("|---|---|:---:|").append("\n");

		// Each summary string goes into its cell as is, for example "Global reset domains: 3" from
		// ResetDomainsReport.
		for (var report : reports) {
			data
					.append("|**").append(report.title()).append("**|")
					.append(report.summary()).append("|")
					.append(linkToDetails("View Details", report.fileName().replace(".md", ".html")))
					.append("|").append("\n");
		}
		return data.toString();
	}

}

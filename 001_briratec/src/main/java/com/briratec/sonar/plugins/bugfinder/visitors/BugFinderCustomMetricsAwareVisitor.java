/*
 * Visitor that receives a single custom-metrics object through one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysCustomMetrics;

public interface BugFinderCustomMetricsAwareVisitor extends BugFinderVisitor {
  void setCustomMetrics(YosysCustomMetrics customMetrics);
}

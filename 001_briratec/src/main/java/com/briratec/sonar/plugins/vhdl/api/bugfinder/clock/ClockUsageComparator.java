/*
 * Orders clock usages by their tree files, delegating to TreeFileComparator; Clock uses it to sort
 * each usage group before building issue locations.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.clock;

import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;

import java.util.Comparator;

public class ClockUsageComparator implements Comparator<ClockUsage> {
    @Override
    public int compare(ClockUsage u1, ClockUsage u2) {
        TreeFileComparator treeFileComparator = new TreeFileComparator();
        return treeFileComparator.compare(u1.treeFile(), u2.treeFile());
    }
}

/*
 * Collapses a set of integers into comma-separated runs of consecutive values, ordered ascending
 * or descending.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class RangeUtils {

  private RangeUtils() {
    // Hide default implicit public constructor
  }

  public static String getRangesStringFromIntegers(Set<Integer> integers, boolean upto) {
    List<Range> listOfRanges = new ArrayList<>();
    List<Integer> listOfIntegers =
      upto ? integers.stream().sorted().toList() : integers.stream().sorted(Comparator.reverseOrder()).toList();

    Range range = new Range();
    // The set must be non-empty, since the first element is read unconditionally.
    range.setFrom(listOfIntegers.get(0));
    for (int i = 1; i < listOfIntegers.size(); i++) {
      // A run ends when the step is not +1 (ascending) or -1 (descending), so {1,2,3,5} ascending
      // yields the runs 1..3 and 5..5.
      if (listOfIntegers.get(i) - listOfIntegers.get(i - 1) != (upto ? 1 : -1)) {
        range.setTo(listOfIntegers.get(i - 1));
        listOfRanges.add(range);
        range = new Range();
        range.setFrom(listOfIntegers.get(i));
      }
    }
    // Closes the last run, which the loop itself never closes.
    range.setTo(listOfIntegers.get(listOfIntegers.size() - 1));
    listOfRanges.add(range);

    return listOfRanges.stream().map(Range::toString).collect(Collectors.joining(", "));
  }
}

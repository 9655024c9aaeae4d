package com.briratec.sonar.plugins.vhdl.checks.helpers;

/**
 * A run of consecutive integers, shown as "from:to", or as the single value when both ends meet.
 */
class Range {

  private int from;
  private int to;

  public void setFrom(int from) {
    this.from = from;
  }

  public void setTo(int to) {
    this.to = to;
  }

  @Override
  public String toString() {
    return from == to ? String.valueOf(from) : from + ":" + to;
  }
}

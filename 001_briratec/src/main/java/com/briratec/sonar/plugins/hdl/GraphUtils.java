package com.briratec.sonar.plugins.hdl;

import com.briratec.yosys.objects.YosysLocation;

public final class GraphUtils {

  private GraphUtils() {
  }

  /**
   * Link to the begin line as the graph viewer reads it: "./rtl/top.vhd" at line 12 gives
   * "/rtl/top.vhd#12", and "rtl/top.vhd" gives the same.
   */
  public static String url(YosysLocation location) {
    String path = location.relativePath();
    path = path.startsWith(".") ? path.substring(1) : "/" + path;
    return path + "#" + location.beginLine();
  }

  /**
   * Line breaks become newlines and every other tag is dropped.
   */
  public static String removeHtmlTags(String html) {
    return html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "");
  }
}

/*
 * Maps one JSON status line from sby onto a record, using Gson field names, and turns its location
 * text into an IssueLocation.
 */
package com.briratec.sonar.plugins.formal.checks;

import com.google.gson.annotations.SerializedName;
import com.briratec.sonar.plugins.linty.language.issues.IssueLocation;

import java.io.File;

public record JsonLine(
  @SerializedName("task_name") String taskName,
  double time,
  String mode,
  String engine,
  String name,
  String location,
  String kind,
  String status,
  String trace){
  public IssueLocation issueLocation() {
    int colon = location.lastIndexOf(':');
    // lastIndexOf splits at the final colon, so colons earlier in the path stay part of the file
    // name.
    String[] split = {location.substring(0, colon), location.substring(colon + 1)};
    File file = new File(split[0]);
    // Example: "a.sv:12.5-14.20" yields begin 12.5 and end 14.20, and the columns are reduced by
    // one, giving 4 and 19.
    int beginLine = Integer.parseInt(split[1].split("-")[0].split("\\.")[0]);
    int beginColumn = Integer.parseInt(split[1].split("-")[0].split("\\.")[1]);
    int endLine = Integer.parseInt(split[1].split("-")[1].split("\\.")[0]);
    int endColumn = Integer.parseInt(split[1].split("-")[1].split("\\.")[1]);
    return new IssueLocation(file, beginLine, beginColumn - 1, endLine, endColumn - 1);
  }
}

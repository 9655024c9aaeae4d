/*
 * Reports parameter declarations that are written without an explicit data type.
 * setParameterDeclarations stores every declaration, and retrieveIssues flags those whose
 * dataType() is null.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.ParameterDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ParameterDeclarations;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG080")
@SuppressWarnings("javaarchitecture:S7091")
public class ParameterExplicitStorageTypeCheck extends SlangCrossFileCheck implements ParameterDeclarations, HdlDesignerCheck {

  /**
   * Shared by both issue placements below, so the wording is identical either way.
   */
  private static final String MESSAGE = "Add an explicit storage type.";

  private List<ParameterDeclaration> parameterDeclarations;

  @Override
  public void setParameterDeclarations(List<ParameterDeclaration> parameterDeclarations) {
    this.parameterDeclarations = parameterDeclarations;
  }

  @Override
  public void retrieveIssues() {
    for (var declaration : parameterDeclarations) {
      if (declaration.dataType() == null) {
        // The issue sits on the declaration keyword when there is one. A declaration without a
        // keyword is flagged on the declaration node itself.
        if (declaration.keyword() != null) {
          issues().addPreciseIssue(declaration.keyword(), MESSAGE);
        } else {
          issues().addPreciseIssue(declaration, MESSAGE);
        }
      }
    }
  }
}

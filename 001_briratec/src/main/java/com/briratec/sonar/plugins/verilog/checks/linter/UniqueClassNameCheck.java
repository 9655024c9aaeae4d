/*
 * Passes every class declaration to the shared unique-name base check, which compares and reports;
 * this class only supplies the declarations and the word "class" naming their kind.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.trees.ClassDeclaration;
import com.briratec.sonar.plugins.verilog.checks.helpers.UniqueObjectNameCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ClassDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Checks that each class has a unique name.
 */
@Rule(key = "VERILOG087")
public class UniqueClassNameCheck extends UniqueObjectNameCheck implements ClassDeclarations {

  @Override
  public void setClassDeclarations(List<ClassDeclaration> classDeclarations) {
    // The map only widens each element to Identified, the type addIdentifiers takes; toList yields
    // an unmodifiable list.
    addIdentifiers(classDeclarations.stream().map(m -> (Identified) m).toList());
  }

  @Override
  public String getObjectName() {
    return "class";
  }

}

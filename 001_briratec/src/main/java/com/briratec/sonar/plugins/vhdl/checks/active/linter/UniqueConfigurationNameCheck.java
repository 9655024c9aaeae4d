package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.ConfigurationTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ConfigurationTreeFileAwareVisitor;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Registers the identifier and file of every configuration handed over by the analysis in the
 * parent's map, through addIdentifierTreeFileToMap.
 */
@Rule(key = "VHDL013")
public class UniqueConfigurationNameCheck extends UniqueTreeCheck implements ConfigurationTreeFileAwareVisitor {

  @Override
  public void setConfigurations(Set<ConfigurationTreeFile> trees) {
    for (ConfigurationTreeFile treeFile : trees) {
      // One call is made per configuration in the set, in whatever order the set iterates.
      addIdentifierTreeFileToMap(treeFile.tree().identifier(), treeFile.file());
    }
  }
}

/*
 * Reports enumerated types declared without an explicit base storage type, placing the issue on
 * the enum keyword token.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.EnumTypeSyntax;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.EnumTypes;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG109")
public class EnumStorageTypeCheck extends SlangCrossFileCheck implements EnumTypes, HdlDesignerCheck {

    static final String MESSAGE = "Specify a storage type for this enumerated type.";

    private List<SyntaxNode> enumTypes;

    @Override
    public void setEnumTypes(List<SyntaxNode> enumTypes) {
        this.enumTypes = enumTypes;
    }

    @Override
    public void retrieveIssues() {
        for (SyntaxNode enumType : enumTypes) {
            // Each raw node is wrapped in EnumTypeSyntax to read its parts, and a missing base
            // type reads as null. A type whose keyword is null is not reported, even when it has
            // no base type.
            EnumTypeSyntax syntax = new EnumTypeSyntax(enumType);
            if (syntax.baseType() == null && syntax.keyword() != null) {
                issues().addPreciseIssue(syntax.keyword(), MESSAGE);
            }
        }
    }

}

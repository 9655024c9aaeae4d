/*
 * Exposes a fixed set of syntax kinds as static fields so that other code can compare against them
 * without looking kinds up by name. When the class is first initialized, a static block asks the
 * parser for every kind it knows and indexes them by their string form. It then assigns each
 * declared field the kind whose string equals the field's name.
 */
package com.briratec.slang.helpers;

import com.briratec.slang.api.SlangParser;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.stream.Collectors;

/** Syntax-kind values, each field filled from the parser's kind with the same name. */
public class SyntaxKinds {
  /**
   * A field whose name matches no kind string from the parser is left null, so names must be
   * spelled exactly as the parser prints them.
   */
  public static SyntaxKind AlwaysBlock;
  public static SyntaxKind AlwaysCombBlock;
  public static SyntaxKind AlwaysFFBlock;
  public static SyntaxKind AlwaysLatchBlock;
  public static SyntaxKind AnsiPortList;
  public static SyntaxKind CaseGenerate;
  public static SyntaxKind CaseStatement;
  public static SyntaxKind CheckerDeclaration;
  public static SyntaxKind CoverCross;
  public static SyntaxKind CovergroupDeclaration;
  public static SyntaxKind Coverpoint;
  public static SyntaxKind ClassDeclaration;
  public static SyntaxKind ConditionalExpression;
  public static SyntaxKind ConfigDeclaration;
  public static SyntaxKind ConstraintDeclaration;
  public static SyntaxKind DataDeclaration;
  public static SyntaxKind Declarator;
  public static SyntaxKind DefaultCaseItem;
  public static SyntaxKind DefParam;
  public static SyntaxKind DefineDirective;
  public static SyntaxKind ElseDirective;
  public static SyntaxKind ElsIfDirective;
  public static SyntaxKind EmptyMember;
  public static SyntaxKind EmptyNonAnsiPort;
  public static SyntaxKind EmptyPortConnection;
  public static SyntaxKind EmptyStatement;
  public static SyntaxKind EndIfDirective;
  public static SyntaxKind FunctionDeclaration;
  public static SyntaxKind FunctionPort;
  public static SyntaxKind FunctionPortList;
  public static SyntaxKind GenerateBlock;
  public static SyntaxKind GenerateRegion;
  public static SyntaxKind GenvarDeclaration;
  public static SyntaxKind HierarchicalInstance;
  public static SyntaxKind HierarchyInstantiation;
  public static SyntaxKind IfDefDirective;
  public static SyntaxKind IfNDefDirective;
  public static SyntaxKind ImplicitAnsiPort;
  public static SyntaxKind ImplicitEventControl;
  public static SyntaxKind ImplicitNonAnsiPort;
  public static SyntaxKind ImplicitType;
  public static SyntaxKind IncludeDirective;
  public static SyntaxKind InterfaceDeclaration;
  public static SyntaxKind MacroUsage;
  public static SyntaxKind ModuleDeclaration;
  public static SyntaxKind ModuleHeader;
  public static SyntaxKind NamedPortConnection;
  public static SyntaxKind NamedParamAssignment;
  public static SyntaxKind NetAlias;
  public static SyntaxKind NetDeclaration;
  public static SyntaxKind NonAnsiPortList;
  public static SyntaxKind OrderedPortConnection;
  public static SyntaxKind OrderedParamAssignment;
  public static SyntaxKind PackageDeclaration;
  public static SyntaxKind ParallelBlockStatement;
  public static SyntaxKind ParameterDeclaration;
  public static SyntaxKind ParameterDeclarationStatement;
  public static SyntaxKind ParameterPortList;
  public static SyntaxKind PatternCaseItem;
  public static SyntaxKind ProgramDeclaration;
  public static SyntaxKind PropertyDeclaration;
  public static SyntaxKind ScopedName;
  public static SyntaxKind SequentialBlockStatement;
  public static SyntaxKind SequenceDeclaration;
  public static SyntaxKind StandardCaseItem;
  public static SyntaxKind SystemName;
  public static SyntaxKind TaskDeclaration;
  public static SyntaxKind TypeAssignment;
  public static SyntaxKind TypedefDeclaration;
  public static SyntaxKind TypeParameterDeclaration;
  public static SyntaxKind UdpDeclaration;
  public static SyntaxKind WildcardPortConnection;

  static {
    try {
      // Collectors.toMap throws IllegalStateException if two kinds share the same string, and the
      // catch below wraps it.
      Map<String, SyntaxKind> kindMap =
          SlangParser.getAllSyntaxKinds().stream()
              .collect(Collectors.toMap(SyntaxKind::toString, kind -> kind));
      // getDeclaredFields returns every field this class declares, so each field added here must
      // be a public non-final static SyntaxKind named after a kind.
      for (Field field : SyntaxKinds.class.getDeclaredFields()) {
        // Passing null as the target works because each field is static.
        field.set(null, kindMap.get(field.getName()));
      }
    } catch (Exception e) {
      // Any failure here makes class initialization fail, so the first use of SyntaxKinds throws
      // ExceptionInInitializerError and later uses throw NoClassDefFoundError.
      throw new IllegalStateException("Cannot initialize SyntaxKinds", e);
    }
  }

  /**
   * The private constructor prevents instantiation, since the class only carries static fields.
   */
  private SyntaxKinds() {}
}

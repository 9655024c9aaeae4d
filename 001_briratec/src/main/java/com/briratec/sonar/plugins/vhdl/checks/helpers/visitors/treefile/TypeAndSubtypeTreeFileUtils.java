/*
 * Expands a type name into a tree of the type names it is built from. It matches the name against
 * the given record types, array types and subtypes, then recurses into the component names of the
 * match it chooses. The lists are only read, and results are attached as children of the node
 * passed in.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.ArrayTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.ElementDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.NameTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;

import java.util.List;

public class TypeAndSubtypeTreeFileUtils {

  private TypeAndSubtypeTreeFileUtils() {

  }

  /**
   * The leaves of the finished tree are names that match none of the three lists. Example: take a
   * record rec_t with fields a : word_t and b : bit, where word_t is an array of bit and bit
   * matches no entry. This gives rec_t with children word_t and bit, and word_t with one child,
   * bit.
   */
  public static void buildNameTree(Node<GenericTreeFile<NameTree>> node, List<TypeTreeFile> arrayTypes, List<TypeTreeFile> recordTypes, List<SubtypeTreeFile> subtypes) {
    // Only the name's first token is matched, so a name made of several tokens is looked up by its
    // leading token alone.
    String type = node.getData().tree().firstToken().text().toLowerCase();

    TypeTreeFile relatedRecordTypeTreeFile = recordTypes.stream()
        .filter(f -> f.tree().identifier().text().equalsIgnoreCase(type))
        .findFirst()
        .orElse(null);
    TypeTreeFile relatedArrayTypeTreeFile = arrayTypes.stream()
        .filter(f -> f.tree().identifier().text().equalsIgnoreCase(type))
        .findFirst()
        .orElse(null);
    SubtypeTreeFile relatedSubtypeTreeFile = subtypes.stream()
        .filter(f -> f.tree().identifier().text().equalsIgnoreCase(type))
        .findFirst()
        .orElse(null);

    // A record match wins over an array match, which wins over a subtype match. If one list holds
    // duplicate identifiers, its first entry is used.
    if (relatedRecordTypeTreeFile != null) {
      // Every recordTypes entry must have a RecordTypeDefinitionTree definition, or this cast
      // throws ClassCastException. The same holds for arrayTypes entries and
      // ArrayTypeDefinitionTree below.
      List<ElementDeclarationTree> declarations = ((RecordTypeDefinitionTree) relatedRecordTypeTreeFile.tree().typeDefinition()).elementDeclarations();

      for (ElementDeclarationTree declaration : declarations) {
        NameTree childNameTree = declaration.subtypeDefinition().typeName();
        Node<GenericTreeFile<NameTree>> child = new Node<>((new GenericTreeFile<>(childNameTree, relatedRecordTypeTreeFile.file())));
        node.addChild(child);
        buildNameTree(child, arrayTypes, recordTypes, subtypes);
      }
    } else if (relatedArrayTypeTreeFile != null) {
      NameTree childNameTree = ((ArrayTypeDefinitionTree) relatedArrayTypeTreeFile.tree().typeDefinition()).subtypeIndication().typeName();
      Node<GenericTreeFile<NameTree>> child = new Node<>(new GenericTreeFile<>(childNameTree, relatedArrayTypeTreeFile.file()));
      node.addChild(child);
      buildNameTree(child, arrayTypes, recordTypes, subtypes);
    } else if (relatedSubtypeTreeFile != null) {
      NameTree childNameTree = relatedSubtypeTreeFile.tree().subtypeIndication().typeName();
      // A subtype indication without a type name ends this branch instead of adding a child with
      // no name.
      if (childNameTree != null) {
        Node<GenericTreeFile<NameTree>> child = new Node<>(new GenericTreeFile<>(childNameTree, relatedSubtypeTreeFile.file()));
        node.addChild(child);
        buildNameTree(child, arrayTypes, recordTypes, subtypes);
      }
    }
  }

}

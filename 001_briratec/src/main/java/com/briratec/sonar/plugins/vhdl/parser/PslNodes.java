/*
 * Static helpers that turn a node's parts into a flat child list. of() walks its arguments in
 * order and hands each one to add(), which recurses into optionals, lists, tuples and triplets.
 * list() unwraps an optional list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.sonar.sslr.api.typed.Optional;

import java.util.ArrayList;
import java.util.List;

final class PslNodes {

  private PslNodes() {
  }

  static List<VhdlTree> of(Object... parts) {
    List<VhdlTree> nodes = new ArrayList<>();
    for (Object part : parts) {
      add(nodes, part);
    }
    return nodes;
  }

  static <T> List<T> list(Optional<List<T>> items) {
    // An absent optional becomes an immutable empty list, and a present list is returned as is.
    return items.isPresent() ? items.get() : List.of();
  }

  // Flattens optionals, lists, tuples and triplets into tree nodes, skipping nulls and absent optionals.
  private static void add(List<VhdlTree> nodes, Object part) {
    if (part == null) {
      return;
    }
    if (part instanceof Optional<?> optional) {
      if (optional.isPresent()) {
        add(nodes, optional.get());
      }
      return;
    }
    if (part instanceof VhdlTree tree) {
      nodes.add(tree);
      return;
    }
    if (part instanceof List<?> list) {
      for (Object item : list) {
        add(nodes, item);
      }
      return;
    }
    if (part instanceof TreeFactory.Tuple<?, ?> tuple) {
      add(nodes, tuple.first());
      add(nodes, tuple.second());
      return;
    }
    // A part of any other type falls through every check and is left out without notice.
    if (part instanceof TreeFactory.Triplet<?, ?, ?> triplet) {
      add(nodes, triplet.first());
      add(nodes, triplet.second());
      add(nodes, triplet.third());
    }
  }
}

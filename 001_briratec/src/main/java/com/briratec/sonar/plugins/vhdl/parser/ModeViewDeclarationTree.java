package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Mode view declaration: view name of subtype is elements end view [name];
 */
public interface ModeViewDeclarationTree extends BlockDeclarativeItemTree, EntityDeclarativeItemTree, PackageDeclarativeItemTree {
}

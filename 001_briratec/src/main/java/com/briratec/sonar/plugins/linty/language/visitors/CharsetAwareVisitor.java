package com.briratec.sonar.plugins.linty.language.visitors;

import java.nio.charset.Charset;

/** A visitor that reads the file itself and is told the project's encoding first. */
public interface CharsetAwareVisitor {

  void setCharset(Charset charset);
}

@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.tcl.parser;

import javax.annotation.ParametersAreNonnullByDefault;

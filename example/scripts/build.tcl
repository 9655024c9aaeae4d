# Synthesis script: reads the sources and runs synthesis for the top entity.
set top blink
set part xc7a35ticsg324-1L
set src_dir [file normalize [file join [file dirname [info script]] .. rtl]]

proc read_sources {dir} {
  foreach file [glob -nocomplain -directory $dir *.vhd] {
    read_vhdl $file
  }
  foreach file [glob -nocomplain -directory $dir *.sv] {
    read_verilog -sv $file
  }
}

read_sources $src_dir
synth_design -top $top -part $part
write_checkpoint -force ${top}_synth.dcp

# Simulation script: compiles the design and the testbench, then runs it.
set root [file normalize [file join [file dirname [info script]] ..]]

vlib work
foreach file {rtl/counter.vhd tb/counter_tb.vhd} {
  vcom -2008 [file join $root $file]
}
vsim work.counter_tb
run 200 ns
if {[info exists ::env(BATCH)]} {
  quit
}

# Sample script
# Adds two numbers

namespace eval Utils {
    variable counter 0
}

proc add_values {a b} {
    # TODO check the inputs
    set Result [expr $a + $b]
    puts "Result: $Result" ;# FIXME trailing
    return $Result
}

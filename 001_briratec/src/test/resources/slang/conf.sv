`include "widths.svh"
module conf (input logic `BUS data);
`ifdef WIDTH
  wire with_width;
`else
  wire without_width;
`endif
endmodule

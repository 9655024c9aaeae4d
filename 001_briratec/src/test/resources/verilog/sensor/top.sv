// Top level of the sensor test project
module top(input logic clk, output reg q);
  // TODO: add a reset
  always_ff @(posedge clk) q <= ~q; /* toggle */
endmodule

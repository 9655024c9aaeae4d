// Design used by the slang stand-in tests.
module top #(parameter int N = 2, W = 8) (
  input  logic         clk,
  input  logic         rst_n,
  input  logic [W-1:0] d,
  output logic [W-1:0] q
);
  logic [W-1:0] r;

  always_ff @(posedge clk or negedge rst_n) begin : p_reg
    if (!rst_n) r <= '0;
    else r <= d;
  end

  always_comb q = r;

  always @* begin
  end

  sub u_named (.a(r[0]), .b());
  sub u_ordered (d[1], );
  sub u_wildcard (.*);
endmodule : top

module sub (a, b);
  input a;
  output b;
endmodule

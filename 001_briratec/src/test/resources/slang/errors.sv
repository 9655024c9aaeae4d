module broken (input a, output b);
  wire c
  assign b = a;
endmodule

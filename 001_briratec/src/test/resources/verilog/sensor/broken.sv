module broken;
  logic w
endmodule : broken

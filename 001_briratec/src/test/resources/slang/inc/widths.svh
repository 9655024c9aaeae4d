`define BUS [`WIDTH-1:0]

entity gate is
  port (a, b : in bit; y : out bit);
end entity gate;

architecture rtl of gate is
begin
  y <= a and b;
end architecture rtl;

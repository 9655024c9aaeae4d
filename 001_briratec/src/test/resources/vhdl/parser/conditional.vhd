entity cond is
`if VHDL_VERSION >= "2008" then
  port (a : in bit);
`else
  port (a : in bit; b : in bit);
`end if
end entity cond;

entity broken is
  port (a : in bit)
end entity broken;

entity broken is
end entity broken;

architecture a of broken is
begin
  x <= ;
end architecture a;

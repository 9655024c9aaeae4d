-- Counter used by the analyzer tests.
library ieee;
use ieee.std_logic_1164.all;

entity counter is
  port (
    clk   : in  std_logic;
    count : out std_logic_vector(7 downto 0)
  );
end entity counter;

architecture rtl of counter is
  signal value : std_logic_vector(7 downto 0);
begin
  process (clk) is
  begin
    if rising_edge(clk) then
      value <= not value; -- TODO: count up
    end if;
  end process;
  count <= value;
end architecture rtl;

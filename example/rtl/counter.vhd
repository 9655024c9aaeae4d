library ieee;
use ieee.std_logic_1164.all;
use ieee.numeric_std.all;

entity counter is
  generic (
    G_WIDTH : positive := 8
  );
  port (
    clk    : in  std_logic;
    rst_n  : in  std_logic;
    enable : in  std_logic;
    count  : out std_logic_vector(G_WIDTH - 1 downto 0)
  );
end entity counter;

architecture rtl of counter is
  signal count_r : unsigned(G_WIDTH - 1 downto 0);
begin

  p_count : process (clk, rst_n)
  begin
    if rst_n = '0' then
      count_r <= (others => '0');
    elsif rising_edge(clk) then
      if enable = '1' then
        count_r <= count_r + 1;
      end if;
    end if;
  end process p_count;

  count <= std_logic_vector(count_r);

end architecture rtl;

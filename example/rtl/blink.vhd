library ieee;
use ieee.std_logic_1164.all;

entity blink is
  port (
    clk   : in  std_logic;
    rst_n : in  std_logic;
    led   : out std_logic
  );
end entity blink;

architecture rtl of blink is
  signal count : std_logic_vector(23 downto 0);
begin

  u_counter : entity work.counter
    generic map (
      G_WIDTH => 24
    )
    port map (
      clk    => clk,
      rst_n  => rst_n,
      enable => '1',
      count  => count
    );

  led <= count(23);

end architecture rtl;

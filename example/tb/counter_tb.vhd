library ieee;
use ieee.std_logic_1164.all;

entity counter_tb is
end entity counter_tb;

architecture sim of counter_tb is
  signal clk    : std_logic := '0';
  signal rst_n  : std_logic := '0';
  signal enable : std_logic := '0';
  signal count  : std_logic_vector(3 downto 0);
begin

  clk <= not clk after 5 ns;

  u_dut : entity work.counter
    generic map (
      G_WIDTH => 4
    )
    port map (
      clk    => clk,
      rst_n  => rst_n,
      enable => enable,
      count  => count
    );

  p_stimuli : process
  begin
    wait for 20 ns;
    rst_n  <= '1';
    enable <= '1';
    wait for 100 ns;
    assert count = "1010" report "unexpected count" severity error;
    wait;
  end process p_stimuli;

end architecture sim;

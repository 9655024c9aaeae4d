-- Design used by the parser tests.
library ieee;
use ieee.std_logic_1164.all;
use ieee.numeric_std.all;

context project_context is
  library ieee;
  use ieee.std_logic_1164.all;
end context project_context;

package types_pkg is
  constant WIDTH : natural := 8;
  type state_t is (IDLE, RUN, DONE);
  type pair_t is record
    first  : std_logic_vector(WIDTH - 1 downto 0);
    second : integer range 0 to 15;
  end record;
  function parity(v : std_logic_vector) return std_logic;
end package types_pkg;

package body types_pkg is
  function parity(v : std_logic_vector) return std_logic is
    variable p : std_logic := '0';
  begin
    for i in v'range loop
      p := p xor v(i);
    end loop;
    return p;
  end function parity;
end package body types_pkg;

library work;
use work.types_pkg.all;

entity counter is
  generic (MAX : natural := 10);
  port (
    clk   : in  std_logic;
    rst   : in  std_logic;
    count : out unsigned(3 downto 0)  -- trailing comment
  );
end entity counter;

architecture rtl of counter is
  signal value : unsigned(3 downto 0) := (others => '0');
  signal state : state_t := IDLE;
  signal data  : pair_t;
  component leaf is
    port (d : in std_logic; q : out std_logic);
  end component leaf;
begin
  /* delimited
     comment */
  tick : process (clk, rst) is
  begin
    if rst = '1' then
      value <= (others => '0');
    elsif rising_edge(clk) then
      if value = MAX then
        value <= x"0";
      else
        value <= value + 1;
      end if;
    end if;
  end process tick;

  fsm : process (clk)
  begin
    if rising_edge(clk) then
      case state is
        when IDLE => state <= RUN;
        when RUN  => state <= DONE;
        when others => state <= IDLE;
      end case;
    end if;
  end process;

  count <= value;

  gen_leaves : for i in 0 to 3 generate
    u_leaf : leaf port map (d => value(i), q => open);
  end generate gen_leaves;

  gen_if : if MAX > 4 generate
    u_sub : entity work.counter generic map (MAX => 4) port map (clk => clk, rst => rst, count => open);
  end generate gen_if;

  gen_case : case MAX generate
    when 1 =>
      data.second <= 1;
    when others =>
      data.second <= 2;
  end generate gen_case;

  assert always (rst -> next value = 0);
end architecture rtl;

configuration counter_cfg of counter is
  for rtl
  end for;
end configuration counter_cfg;

vunit counter_props (counter) {
  default clock is rising_edge(clk);
  property reset_clears is always (rst -> next value = 0);
  cover {rst; not rst};
}

`protect begin_protected
`protect encoding = (enctype = "base64", line_length = 76, bytes = 8)
`protect data_block
QUJDREVGR0g=
`protect end_protected

#!/usr/bin/env bash
# Starts SonarQube on 127.0.0.1 with the three plugins of this repository and scans example/.
#
#   ./start.sh [start]          build the plugins if needed, start SonarQube, list what it shows, scan example/
#   ./start.sh scan [-Dk=v ...] scan example/ again, passing the options to the scanner
#   ./start.sh show             list the plugins, languages, rules, profiles and settings through the web API
#   ./start.sh stop             stop SonarQube
#
# SonarQube and the scanner come from Maven Central into the local Maven repository (~/.m2). The
# server is unpacked into the cache folder of the user that runs it; as root, that is the ordinary
# user "sonarqube" (created if missing), since Elasticsearch refuses to run as root.
set -euo pipefail

ROOT=$(cd "$(dirname "$0")" && pwd)
SQ_VERSION=${SQ_VERSION:-26.3.0.120487}
SCANNER_VERSION=${SCANNER_VERSION:-8.0.1.6346}
URL=http://127.0.0.1:${SONAR_PORT:-9000}
JDK=${SONAR_JDK:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* 2>/dev/null | head -n 1)}
JDK=${JDK:-${JAVA_HOME:?no JDK: set SONAR_JDK to a JDK 21 or later}}
ADMIN_PASSWORD=${SONAR_ADMIN_PASSWORD:-Local-Admin-Password-1}
M2=${MAVEN_REPO:-$HOME/.m2/repository}

if [ "$(id -u)" = 0 ]; then
  RUN_USER=${SONAR_USER:-sonarqube}
  id "$RUN_USER" >/dev/null 2>&1 || useradd --system --create-home --shell /usr/sbin/nologin "$RUN_USER"
  SQ_PARENT=${SONARQUBE_CACHE:-$(getent passwd "$RUN_USER" | cut -d: -f6)/.cache/hdl-sonarqube}
  AS_USER=(runuser -u "$RUN_USER" --)
else
  RUN_USER=$(id -un)
  SQ_PARENT=${SONARQUBE_CACHE:-${XDG_CACHE_HOME:-$HOME/.cache}/hdl-sonarqube}
  AS_USER=()
fi
SQ_HOME=$SQ_PARENT/sonarqube-$SQ_VERSION
SONAR_SH=("${AS_USER[@]}" env SONAR_JAVA_PATH="$JDK/bin/java" "$SQ_HOME/bin/linux-x86-64/sonar.sh")
PLUGINS="001_briratec/target/sonar-hdl-plugin-*.jar 002_linty/target/sonar-linty-plugin-*.jar 005_tcl/target/sonar-tcl-plugin-*.jar"

# Path of an artifact (group:artifact:version[:packaging]) in the local Maven repository, fetched if missing.
artifact() {
  local g a v p
  IFS=: read -r g a v p <<<"$1"
  local file=$M2/${g//.//}/$a/$v/$a-$v.${p:-jar}
  [ -f "$file" ] || JAVA_HOME=$JDK mvn -B -q -ntp dependency:get -Dartifact="$1" -Dtransitive=false >&2
  echo "$file"
}

status() { curl -s --max-time 5 "$URL/api/system/status" | sed -n 's/.*"status":"\([A-Z_]*\)".*/\1/p'; }

build_plugins() {
  local jar
  for jar in $PLUGINS; do
    if [ ! -f "$ROOT/$jar" ] || [ -n "$(cd "$ROOT" && find pom.xml stubs */pom.xml */src \
        -type f -newer "$jar" -print -quit)" ]; then
      echo "Building the plugins..."
      (cd "$ROOT" && JAVA_HOME=$JDK PATH=$JDK/bin:$PATH mvn -B -q -ntp install -DskipTests)
      return
    fi
  done
}

install_server() {
  if [ ! -d "$SQ_HOME" ]; then
    echo "Unpacking SonarQube $SQ_VERSION (fetched first into $M2 if missing: about 900 MB)..."
    local zip
    zip=$(artifact "org.sonarsource.sonarqube:sonar-application:$SQ_VERSION:zip")
    mkdir -p "$SQ_PARENT"
    unzip -q "$zip" -d "$SQ_PARENT"
  fi
  rm -f "$SQ_HOME"/extensions/plugins/sonar-{hdl,linty,tcl}-plugin-*.jar
  (cd "$ROOT" && cp $PLUGINS "$SQ_HOME/extensions/plugins/")
  # Loopback only, where Elasticsearch only warns about its bootstrap checks (vm.max_map_count...).
  local conf=$SQ_HOME/conf/sonar.properties
  sed -i '/^# start.sh: begin/,/^# start.sh: end/d' "$conf"
  printf '# start.sh: begin\nsonar.web.host=127.0.0.1\nsonar.web.port=%s\nsonar.search.host=127.0.0.1\n# start.sh: end\n' \
    "${URL##*:}" >>"$conf"
  [ "$(id -u)" != 0 ] || chown -R "$RUN_USER": "$SQ_PARENT"
}

start_server() {
  if [ "$(status)" = UP ]; then
    echo "SonarQube is already up at $URL (stop it first to load rebuilt plugins)."
    return
  fi
  build_plugins
  install_server
  "${SONAR_SH[@]}" start
  echo "Waiting for SonarQube at $URL..."
  local i
  for i in $(seq 1 120); do
    [ "$(status)" = UP ] && break
    if ! "${SONAR_SH[@]}" status >/dev/null 2>&1 || [ "$i" = 120 ]; then
      echo "SonarQube did not come up; the end of its logs:" >&2
      tail -n 20 "$SQ_HOME"/logs/{sonar,web,ce,es}.log >&2 2>/dev/null || true
      exit 1
    fi
    sleep 5
  done
  echo "SonarQube is up."
  # SonarQube asks for the initial admin password to be changed: it becomes ADMIN_PASSWORD.
  curl -fsS -o /dev/null -u admin:admin -X POST "$URL/api/users/change_password" \
    -d login=admin -d previousPassword=admin --data-urlencode "password=$ADMIN_PASSWORD" 2>/dev/null || true
}

api() { local path=$1; shift; curl -fsS --max-time 30 -u "admin:$ADMIN_PASSWORD" "$@" "$URL/api/$path"; }

show() {
  local repos
  echo "== plugins"
  api plugins/installed | python3 -c '
import json, sys
for p in json.load(sys.stdin)["plugins"]:
    if p["key"] in ("hdl", "linty", "tcl"): print(p["key"], "-", p["name"], p["version"])'
  echo "== languages"
  api languages/list | python3 -c '
import json, sys
for l in json.load(sys.stdin)["languages"]:
    if l["key"] in ("vhdl", "verilog", "hdl", "tcl"): print(l["key"], "-", l["name"])'
  echo "== rule repositories (rules)"
  repos=$(api rules/repositories | python3 -c '
import json, sys
print(" ".join(r["key"] for r in json.load(sys.stdin)["repositories"] if r["language"] in ("vhdl", "verilog", "hdl", "tcl")))')
  for r in $repos; do
    api "rules/search?repositories=$r&ps=500&f=name,descriptionSections" | python3 -c '
import json, sys
d = json.load(sys.stdin)
described = [r for r in d["rules"] if any(s["content"].strip() for s in r.get("descriptionSections", []))]
print(sys.argv[1], "-", d["total"], "rules,", len(described), "with a description, e.g.", d["rules"][0]["key"], d["rules"][0]["name"])' "$r"
  done
  echo "== built-in quality profiles"
  api qualityprofiles/search | python3 -c '
import json, sys
for p in json.load(sys.stdin)["profiles"]:
    if p["language"] in ("vhdl", "verilog", "hdl", "tcl"): print(p["language"], "-", p["name"], "-", p["activeRuleCount"], "active rules")'
  echo "== settings"
  api settings/list_definitions | python3 -c '
import json, sys
for d in json.load(sys.stdin)["definitions"]:
    if d.get("category") in ("HDL", "TCL", "Linty"): print(d["key"], "-", d.get("name"), "=", d.get("defaultValue", ""))'
}

scan() {
  local scanner name token rc=0
  scanner=$(artifact "org.sonarsource.scanner.cli:sonar-scanner-cli:$SCANNER_VERSION")
  name=example-scan-$(date +%s)
  token=$(api user_tokens/generate -X POST -d "name=$name" -d type=GLOBAL_ANALYSIS_TOKEN |
    sed -n 's/.*"token":"\([^"]*\)".*/\1/p')
  (cd "$ROOT/example" && JAVA_HOME=$JDK "$JDK/bin/java" -cp "$scanner" org.sonarsource.scanner.cli.Main \
    -Dsonar.host.url="$URL" -Dsonar.token="$token" -Dsonar.scanner.skipJreProvisioning=true \
    -Dsonar.scanner.javaOpts=--sun-misc-unsafe-memory-access=allow "$@") || rc=$?
  api user_tokens/revoke -X POST -d "name=$name" || true
  return $rc
}

case "${1:-start}" in
  start)
    start_server
    show
    echo "== scan of example/"
    scan || echo "The scan stopped (exit code $?); its cause is the ERROR line above."
    echo "SonarQube runs at $URL (user admin, password as set at the top of start.sh); stop it with: $0 stop"
    ;;
  scan) shift; scan "$@" ;;
  show) show ;;
  stop) timeout 180 "${SONAR_SH[@]}" stop || timeout 120 "${SONAR_SH[@]}" force-stop ;;
  *) sed -n '3,7p' "$0"; exit 2 ;;
esac

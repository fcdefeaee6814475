#!/bin/bash
# Starts the program against the stand-ins of its remote services (stubs/services.sh: MariaDB with
# TLS and stubs/server/StandInServer.java), building it first when needed, on the current display
# (under Xvfb when there is none). Arguments go to the program, e.g. --user:<u> --pass:<p>.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/services.sh
JAR=target/galvero-1.0.jar
if [ ! -f "$JAR" ] || [ -n "$(find pom.xml src stubs/src -newer "$JAR" -type f 2>/dev/null | head -1)" ]; then
  command -v mvn >/dev/null || { apt-get update -qq; DEBIAN_FRONTEND=noninteractive apt-get install -y -qq maven >/dev/null; }
  mvn -q -B package -DskipTests
fi
dpkg -s libgtk-3-0 >/dev/null 2>&1 || { apt-get update -qq; DEBIAN_FRONTEND=noninteractive apt-get install -y -qq libgtk-3-0 >/dev/null; }  # JavaFX charts
# shellcheck disable=SC2046
set -- $(cat stubs/data/jvm-flags) -jar "$JAR" "$@"
if [ -z "${DISPLAY:-}" ]; then
  command -v xvfb-run >/dev/null || { apt-get update -qq; DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb xauth >/dev/null; }
  exec xvfb-run -a -s "-screen 0 1600x1000x24" java "$@"
fi
exec java "$@"

#!/bin/bash
# Builds and runs the tests: starts MariaDB and the stand-in server (stubs/services.sh),
# then runs Maven under a virtual display, since the tests open the program's Swing windows.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/services.sh
xvfb-run -a -s "-screen 0 1600x1000x24" mvn -B package

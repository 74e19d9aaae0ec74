#!/usr/bin/env bash
# Starts the API server stand-in and launches the app in Robolectric from its launcher activity; ends by itself.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${SERVER_PORT:-8765}
python3 stubs/server/server.py "$port" 2>/dev/null & server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dapi.base.url="http://127.0.0.1:$port/api/" \
  | grep -E '^(==|--|lessons:)'

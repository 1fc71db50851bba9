#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher activity (MainActivity), with Python's static
# file server serving stubs/server/ as the file host, and prints the start screen and the files
# that arrived.
set -eu
cd "$(dirname "$0")"
port=${PORT:-8765}
python3 -m http.server "$port" --bind localhost --directory stubs/server > /dev/null 2>&1 &
trap 'kill $!' EXIT
sleep 1
mvn -q -B test -Dtest=StartApp -Dvashik.fileHost="http://localhost:$port/"

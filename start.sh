#!/usr/bin/env bash
# The start command: boots the app under Robolectric against the stand-in servers (stubs/server) and runs
# the user's steps, one a line (see README: steps tap, type, back, wait, print, png, help).
#   ./start.sh steps.txt      steps from a file
#   ./start.sh < steps.txt    steps from stdin (typed steps too: one a line, Ctrl-D ends)
#   ./start.sh --uat ...      the UAT variant (R.bool.uat true from src/uat/res: the settings' debug tools)
# Builds first when the sources changed since the last build (several minutes), then runs only the start
# class (src/test/java/com/melriro/telematics/start/StartApp.kt). Exit status 1 when a step could not be
# done or the app crashed. Android's log: target/start/logcat.txt.
set -euo pipefail
variant=(); overlay=""
if [ "${1:-}" = --uat ]; then variant=(-Duat); overlay=src/uat/res; shift; fi
cwd=$PWD
cd "$(dirname "$0")"
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx5g -Xss8m}"
out=target/start
mkdir -p "$out"
screen=$out/screen.txt
: > "$screen"
feeder=""
if [ $# -ge 1 ] && [ "$1" != "-" ]; then
  steps=$(cd "$cwd" && realpath "$1")
else
  steps=$PWD/$out/steps.fifo
  rm -f "$steps"; mkfifo "$steps"
  cat <&0 > "$steps" & feeder=$!
fi
tail -n +1 -f "$screen" & tailer=$!
cleanup() {
  kill "$tailer" 2>/dev/null || true
  [ -n "$feeder" ] && kill "$feeder" 2>/dev/null || true
  rm -f "$out/steps.fifo"
}
trap cleanup EXIT
# Maven offline (the local repository: no network needed), online when that lacks a plugin or library the
# build asks for (a fresh machine's first start fetches them)
maven() {
  local log=$1; shift
  mvn -B -o -q "$@" > "$log" 2>&1 || { grep -qE "in offline mode|No plugin found for prefix" "$log" && mvn -B -q "$@" > "$log" 2>&1; }
}
class=target/test-classes/com/melriro/telematics/start/StartApp.class
if [ ! -f "$class" ] || [ -n "$(find src stubs pom.xml keep-out.txt -newer "$class" -print -quit)" ]; then
  echo "(building: mvn test-compile)" >> "$screen"
  maven "$out/build.log" test-compile "${variant[@]}" || { grep -E "ERROR.*(\.kt|\.java)" "$out/build.log" | sort -u | head -40; echo "(build failed: $out/build.log)"; exit 2; }
elif [ "$(cat target/res-variant 2>/dev/null)" != "$overlay" ]; then
  # the other variant's resources were built last: link the resources again (the classes stay)
  echo "(building the resources: mvn generate-sources ${variant[*]})" >> "$screen"
  maven "$out/build.log" generate-sources "${variant[@]}" || { tail -20 "$out/build.log"; echo "(build failed: $out/build.log)"; exit 2; }
fi
status=0
maven "$out/run.log" surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.script="$steps" -Dstart.out="$PWD/$screen" -Dstart.cwd="$cwd" || status=1
sleep 0.5
[ $status = 0 ] || echo "(failed; Maven's output: $out/run.log, Android's log: $out/logcat.txt)"
exit $status

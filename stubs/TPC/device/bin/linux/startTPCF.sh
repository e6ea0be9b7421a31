#!/bin/bash
# Stand-in start script of the storage-control server: starts the stand-in server "server1" in the
# background (its output goes to device/log/server1.log) and returns 0. Its process runs as the
# java of the server's own runtime (device/apps/was/java), the way the plug-in looks for it.
TPC_DIR=$(cd "$(dirname "$0")/../../.." && pwd)
STUBS=$(dirname "$TPC_DIR")
LOG_DIR="$TPC_DIR/device/log"
mkdir -p "$LOG_DIR"
JAVA="${JAVA_HOME:-/nonexistent}/bin/java"
[ -x "$JAVA" ] || JAVA=$(command -v java)
nohup bash -c 'exec -a "$0" "$@"' "$TPC_DIR/device/apps/was/java/bin/java" "$JAVA" -cp "$STUBS/target/classes" \
  standin.device.DeviceServer server1 9550 "$STUBS/director-home/lwi/conf/overrides/database.properties" \
  > "$LOG_DIR/server1.log" 2>&1 < /dev/null &
echo $! > "$LOG_DIR/server1.pid"
echo "server1 starting as process $!"
exit 0

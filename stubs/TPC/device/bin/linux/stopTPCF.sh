#!/bin/bash
# Stand-in stop script of the storage-control server: ends the process that startTPCF.sh started.
LOG_DIR=$(cd "$(dirname "$0")/../../.." && pwd)/device/log
PID_FILE="$LOG_DIR/server1.pid"
if [ ! -f "$PID_FILE" ]; then
  echo "server1 is not running"
  exit 0
fi
PID=$(cat "$PID_FILE")
kill "$PID" 2>/dev/null
for i in $(seq 100); do
  ps -p "$PID" -o stat= 2>/dev/null | grep -qv Z || break
  sleep 0.1
done
rm -f "$PID_FILE"
echo "server1 stopped"
exit 0

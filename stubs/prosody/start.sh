#!/bin/bash
# Stands in for the app's group chat XMPP server: starts Debian's prosody with prosody.cfg.lua
# (data under $PROSODY_DIR, default /tmp/lms-prosody) and waits until 127.0.0.1:5222 answers.
set -e
export PROSODY_DIR="${PROSODY_DIR:-/tmp/lms-prosody}"
mkdir -p "$PROSODY_DIR/data"
if [ -f "$PROSODY_DIR/prosody.pid" ] && kill -0 "$(cat "$PROSODY_DIR/prosody.pid")" 2>/dev/null; then
    exit 0
fi
prosody -D --config "$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
for i in $(seq 1 50); do
    if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then exit 0; fi
    sleep 0.2
done
echo "prosody did not open 127.0.0.1:5222" >&2
cat "$PROSODY_DIR/prosody.err" >&2 2>/dev/null || true
exit 1

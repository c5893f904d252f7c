#!/bin/bash
# Starts Debian's prosody for the chat tests in directory $1 (created), on 127.0.0.1 port $2 (default 15222),
# with the users alice / alice-chat and bob / bob-chat; prints the server's pid once it accepts connections.
# Running it again on the same directory restarts the server with the same users.
# Stop it with: kill $(cat $1/prosody.pid)
set -e
DIR=$1; PORT=${2:-15222}
HERE=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$DIR/data" "$DIR/certs"
sed -e "s|DIR|$DIR|g" -e "s|PORT|$PORT|g" -e "s|USER|$(id -un)|" -e "s|GROUP|$(id -gn)|" "$HERE/prosody.cfg.lua" > "$DIR/prosody.cfg.lua"
if [ ! -e "$DIR/registered" ]; then
  prosodyctl --config "$DIR/prosody.cfg.lua" register alice 127.0.0.1 alice-chat
  prosodyctl --config "$DIR/prosody.cfg.lua" register bob 127.0.0.1 bob-chat
  touch "$DIR/registered"
fi
prosody --config "$DIR/prosody.cfg.lua" -F </dev/null >"$DIR/prosody.out" 2>&1 &
echo $! > "$DIR/prosody.pid"
i=0
until (echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null || [ $i -ge 100 ]; do sleep 0.1; i=$((i+1)); done
echo $(cat "$DIR/prosody.pid")

-- Prosody for the chat tests: plain c2s on 127.0.0.1, no TLS, no s2s, two users (see start.sh).
-- DIR is replaced by start.sh with the temporary directory the server runs in.
-- run as whoever runs the tests (root in CI)
prosody_user = "USER"
prosody_group = "GROUP"
run_as_root = true
pidfile = "DIR/prosody.pid"
data_path = "DIR/data"
log = { info = "DIR/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { PORT }
modules_enabled = { "roster", "saslauth", "disco", "ping", "offline", "posix" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
storage = "internal"

VirtualHost "127.0.0.1"

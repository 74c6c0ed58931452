-- Stands in for the app's group chat XMPP server (the real host is unknown): a local Debian prosody
-- with in-band registration, a multi-user chat component and plain client connections on 127.0.0.1.
-- Data, pid and log go under $PROSODY_DIR (default /tmp/lms-prosody); start.sh creates it.

local dir = ENV_PROSODY_DIR or "/tmp/lms-prosody"
local domain = ENV_XMPP_DOMAIN or "localhost"

run_as_root = true
certificates = dir
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log", error = dir .. "/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "ping", "register", "posix" }
modules_disabled = { "s2s", "tls" }

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost (domain)

Component ("conference." .. domain) "muc"
    muc_room_locking = false
    muc_room_default_persistent = true

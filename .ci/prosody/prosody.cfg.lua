-- The chat server for the app's tests and start: prosody on 127.0.0.1:5222, virtual host "localhost",
-- TLS required with the self-signed certificate that start.sh makes; its files live in YELO_PROSODY_DIR.
local dir = os.getenv("YELO_PROSODY_DIR") or "/tmp/yelo-prosody"

modules_enabled = {
	"roster"; "saslauth"; "tls"; "disco"; "ping"; "smacks"; "lastactivity"; "offline"; "blocklist"; "groups"; "posix";
}
modules_disabled = { "s2s" }

data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
certificates = dir
log = { info = dir .. "/prosody.log" }

c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = true
allow_registration = false
-- all the app's users are each other's contacts, so each sees the others' presence
groups_file = dir .. "/groups.txt"
authentication = "internal_hashed"
limits = {}

VirtualHost "localhost"
	ssl = { certificate = dir .. "/localhost.crt"; key = dir .. "/localhost.key" }

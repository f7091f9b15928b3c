#!/bin/bash
# Starts the chat server (prosody, from Debian's packages) on 127.0.0.1:5222 unless it runs already:
# installs it where missing, makes a self-signed certificate for "localhost" and a Java trust store
# holding it (the tests trust it through javax.net.ssl.trustStore), and registers the app's users
# (the ids of the contacts in stubs/data/yelo.json's chat_init; each user's password is the id;
# all in one group, so each has the others as contacts).
set -e
cd "$(dirname "$0")"
DIR=${YELO_PROSODY_DIR:-/tmp/yelo-prosody}
export YELO_PROSODY_DIR=$DIR
if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then exit 0; fi
if ! command -v prosodyctl >/dev/null; then
  apt-get update -qq && apt-get install -y -qq prosody python3
  prosodyctl stop >/dev/null 2>&1 || true  # the package's own server, if its install started one
fi
mkdir -p "$DIR/data"
if [ ! -f "$DIR/truststore.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost -addext subjectAltName=DNS:localhost \
    -keyout "$DIR/localhost.key" -out "$DIR/localhost.crt" 2>/dev/null
  keytool -importcert -noprompt -alias localhost -file "$DIR/localhost.crt" -keystore "$DIR/truststore.p12" \
    -storetype PKCS12 -storepass yelochat >/dev/null
fi
id prosody >/dev/null 2>&1 && chown -R prosody "$DIR"
CFG="$PWD/prosody.cfg.lua"
echo "[yelo]" > "$DIR/groups.txt"
for id in $(python3 -c 'import json; c = json.load(open("../../stubs/data/yelo.json"))["chat_init"]
print(*[u["id"] for u in c["yelo"] + c["device_contact"]])'); do
  prosodyctl --config "$CFG" register "$id" localhost "$id" >/dev/null
  echo "$id@localhost" >> "$DIR/groups.txt"
done
prosodyctl --config "$CFG" start
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0; sleep 0.2; done
echo "prosody did not start; see $DIR/prosody.log"; exit 1

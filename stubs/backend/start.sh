#!/bin/sh
# Starts the backend stand-in on https://127.0.0.1:443 (stopping an earlier one first).
# Makes, once per host list, a certificate for every name in stubs/hosts and the truststore that the
# app's JVM is given:
#   -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/backend/work/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=changeit
# Needs keytool (JDK), openssl and python3. Verify codes go to stubs/backend/work/outbox.txt.
set -e
cd "$(dirname "$0")"
WORK=work
mkdir -p "$WORK"
PID=$(cat "$WORK/server.pid" 2>/dev/null || true)
if [ -n "$PID" ] && ps -p "$PID" -o args= | grep -q 'server.py'; then
    kill "$PID"
    while kill -0 "$PID" 2>/dev/null; do sleep 0.2; done
fi
NAMES=$(grep -v '^#' ../hosts | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u)
SAN=$(for n in $NAMES; do printf 'dns:%s,' "$n"; done; printf 'ip:127.0.0.1')
if [ "$(cat "$WORK/san.txt" 2>/dev/null)" != "$SAN" ] || [ ! -f "$WORK/truststore.p12" ]; then
    rm -f "$WORK/server.p12" "$WORK/truststore.p12"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=app-service.example" \
        -ext "SAN=$SAN" -keystore "$WORK/server.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
    keytool -exportcert -rfc -alias backend -keystore "$WORK/server.p12" -storepass changeit -file "$WORK/cert.pem" >/dev/null
    keytool -importcert -noprompt -alias backend -file "$WORK/cert.pem" -keystore "$WORK/truststore.p12" \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    openssl pkcs12 -in "$WORK/server.p12" -nocerts -nodes -passin pass:changeit -out "$WORK/key.pem" 2>/dev/null
    printf '%s' "$SAN" > "$WORK/san.txt"
fi
: > "$WORK/outbox.txt"
nohup python3 server.py > "$WORK/server.log" 2>&1 &
echo $! > "$WORK/server.pid"
for i in $(seq 50); do
    if ! kill -0 "$(cat "$WORK/server.pid")" 2>/dev/null; then break; fi
    if python3 -c "import socket; socket.create_connection(('127.0.0.1', 443), 1)" 2>/dev/null; then
        echo "backend stand-in up (pid $(cat "$WORK/server.pid")); log $PWD/$WORK/server.log; outbox $PWD/$WORK/outbox.txt"
        exit 0
    fi
    sleep 0.2
done
echo "backend stand-in did not start; see $PWD/$WORK/server.log" >&2
exit 1

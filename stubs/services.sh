#!/bin/bash
# Starts the stand-ins for the program's remote services, for the program (stubs/run.sh) and the tests:
# MariaDB with TLS (its own data folder stubs/data/mysql, the schema loaded once per account) and
# stubs/server/StandInServer.java on port 443, with a CA and a certificate for the program's host
# names made here at the first run. Idempotent: what already runs is left as it is.
#   bash stubs/services.sh        start (and wait until both answer)
#   bash stubs/services.sh stop   stop what it started
# JVM settings for the program and the tests are written to stubs/data/jvm-flags.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
DATA=$ROOT/stubs/data
TLS=$DATA/tls
SOCK=$DATA/mysqld.sock
PASS=changeit
mkdir -p "$DATA"

if [ "${1:-}" = stop ]; then
  for f in "$DATA/standin.pid" "$DATA/mysqld.pid"; do
    [ -s "$f" ] && kill "$(cat "$f")" 2>/dev/null && echo "stopped $(basename "$f" .pid)"
    rm -f "$f"
  done
  exit 0
fi

# --- packages from Debian when missing ---
need=()
command -v mariadbd >/dev/null || [ -x /usr/sbin/mariadbd ] || need+=(mariadb-server)
command -v openssl >/dev/null || need+=(openssl)
command -v curl >/dev/null || need+=(curl)
command -v keytool >/dev/null || need+=(openjdk-17-jdk-headless)
if [ ${#need[@]} -gt 0 ]; then
  echo "installing ${need[*]}"
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
fi
PATH=$PATH:/usr/sbin

# --- CA, server certificate for the three host names, truststore ---
if [ ! -s "$TLS/truststore.p12" ]; then
  rm -rf "$TLS"; mkdir -p "$TLS"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=GalveRo stand-in CA" \
    -keyout "$TLS/ca.key" -out "$TLS/ca.pem" 2>/dev/null
  openssl req -newkey rsa:2048 -nodes -subj "/CN=tpv.pos-vendor.example" \
    -keyout "$TLS/server.key" -out "$TLS/server.csr" 2>/dev/null
  printf 'subjectAltName=DNS:tpv.pos-vendor.example,DNS:pos.vendor.example,DNS:api.tpv.example,DNS:localhost,IP:127.0.0.1\nextendedKeyUsage=serverAuth\n' > "$TLS/server.ext"
  openssl x509 -req -in "$TLS/server.csr" -CA "$TLS/ca.pem" -CAkey "$TLS/ca.key" -CAcreateserial \
    -days 825 -extfile "$TLS/server.ext" -out "$TLS/server.pem" 2>/dev/null
  openssl pkcs12 -export -in "$TLS/server.pem" -inkey "$TLS/server.key" -certfile "$TLS/ca.pem" \
    -name server -out "$TLS/server.p12" -passout pass:$PASS
  keytool -importcert -noprompt -alias standin-ca -file "$TLS/ca.pem" \
    -keystore "$TLS/truststore.p12" -storetype PKCS12 -storepass $PASS >/dev/null 2>&1
fi

# --- MariaDB ---
sql() { mariadb --no-defaults --socket="$SOCK" -uroot "$@"; }
if ! mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1; then
  if [ ! -d "$DATA/mysql/mysql" ]; then
    mkdir -p "$DATA/mysql"
    mariadb-install-db --no-defaults --datadir="$DATA/mysql" --user=root --auth-root-authentication-method=socket >"$DATA/mysql-install.log" 2>&1
  fi
  setsid nohup mariadbd --no-defaults --user=root --datadir="$DATA/mysql" --socket="$SOCK" \
    --pid-file="$DATA/mysqld.pid" --port=3306 --bind-address=127.0.0.1 --skip-name-resolve \
    --ssl-ca="$TLS/ca.pem" --ssl-cert="$TLS/server.pem" --ssl-key="$TLS/server.key" \
    --character-set-server=utf8mb4 --collation-server=utf8mb4_unicode_ci \
    --log-error="$DATA/mysqld.log" </dev/null >/dev/null 2>&1 &
  pid=$!
  for i in $(seq 1 60); do
    mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1 && break
    { [ "$i" = 60 ] || ! kill -0 $pid 2>/dev/null; } && { echo "MariaDB did not start, see $DATA/mysqld.log"; exit 1; }
    sleep 1
  done
fi

# One database and database user per account of stubs/accounts.properties; the schema is loaded
# into a database only when it is created.
acc() { grep -E "^$1\.$2=" stubs/accounts.properties | head -1 | cut -d= -f2- | sed "s/'/''/g"; }
for user in $(grep -E '^[^#].*\.database=' stubs/accounts.properties | sed 's/\.database=.*//'); do
  db=$(acc "$user" database); dbuser=$(acc "$user" dbUser); dbpass=$(acc "$user" dbPassword)
  if [ -z "$(sql -N -e "SHOW DATABASES LIKE '$db'")" ]; then
    sql -e "CREATE DATABASE \`$db\` CHARACTER SET utf8mb4"
    sql "$db" < src/main/resources/sql/schema.sql
    echo "database $db created"
  fi
  sql -e "CREATE USER IF NOT EXISTS '$dbuser'@'%' IDENTIFIED BY '$dbpass';
          ALTER USER '$dbuser'@'%' IDENTIFIED BY '$dbpass';
          GRANT ALL PRIVILEGES ON \`$db\`.* TO '$dbuser'@'%'; FLUSH PRIVILEGES;"
done

# --- stand-in server ---
up() { curl -s -o /dev/null --cacert "$TLS/ca.pem" --resolve tpv.pos-vendor.example:443:127.0.0.1 https://tpv.pos-vendor.example/; }
if ! up; then
  if [ ! -s "$DATA/standin.cp" ]; then
    mvn -q -B dependency:build-classpath -Dmdep.outputFile="$DATA/standin.cp.all" >"$DATA/mvn-cp.log" 2>&1
    tr ':' '\n' < "$DATA/standin.cp.all" | grep -E '/(core|javase)-[0-9.]+\.jar$|/gson-[0-9.]+\.jar$' | paste -sd: > "$DATA/standin.cp"
  fi
  setsid nohup java -cp "$(cat "$DATA/standin.cp")" -Dstandin.dir="$ROOT/stubs" -Dstandin.data="$DATA" \
    -Dstandin.keystore="$TLS/server.p12" -Dstandin.storepass=$PASS \
    stubs/server/StandInServer.java </dev/null >>"$DATA/standin.log" 2>&1 &
  pid=$!
  echo $pid > "$DATA/standin.pid"
  for i in $(seq 1 60); do
    up && break
    { [ "$i" = 60 ] || ! kill -0 $pid 2>/dev/null; } && { echo "stand-in server did not start, see $DATA/standin.log"; exit 1; }
    sleep 1
  done
fi

bash stubs/printers.sh  # printers: CUPS queues (stubs/printers.sh)
echo "-Duser.language=es -Duser.country=ES -Djdk.net.hosts.file=$ROOT/stubs/hosts -Djavax.net.ssl.trustStore=$TLS/truststore.p12 -Djavax.net.ssl.trustStorePassword=$PASS" > "$DATA/jvm-flags"
echo "services ready (MariaDB 127.0.0.1:3306 TLS, stand-in https :443); JVM flags: $(cat "$DATA/jvm-flags")"

#!/usr/bin/env bash
# Installs (Debian packages, Maven Central jars) and starts on 127.0.0.1 the servers the program uses:
# MariaDB (database dmp, schema src/main/resources/schema.sql and stubs/stand-in-schema.sql), Redis, and a
# standalone HBase 2.5.10 with the Phoenix 5.2.0 coprocessors (ZooKeeper on 127.0.0.1:2181), then creates the
# HBase tables (src/main/resources/hbase-tables.txt) and the Phoenix tables (src/main/resources/phoenix.sql).
# Running it twice does no harm. Data and logs: $DMP_DATA (default /var/tmp/dmp-servers).
set -euo pipefail
cd "$(dirname "$0")/.."
DATA=${DMP_DATA:-/var/tmp/dmp-servers}
mkdir -p "$DATA/conf"

wait_for() { # wait_for SECONDS DESCRIPTION COMMAND...
    local n=$1 what=$2; shift 2
    for _ in $(seq "$n"); do "$@" >/dev/null 2>&1 && return 0; sleep 1; done
    echo "$what did not come up" >&2; return 1
}

missing=""
command -v mysqld >/dev/null 2>&1 || command -v mariadbd >/dev/null 2>&1 || missing="$missing mariadb-server"
command -v redis-server >/dev/null 2>&1 || missing="$missing redis-server"
if [ -n "$missing" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing >/dev/null
fi

# MariaDB
if ! mysqladmin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe --bind-address=127.0.0.1 >"$DATA/mariadb.log" 2>&1 &)
fi
wait_for 60 MariaDB mysqladmin ping
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS dmp DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'dmp'@'localhost' IDENTIFIED BY 'dmp';
CREATE USER IF NOT EXISTS 'dmp'@'127.0.0.1' IDENTIFIED BY 'dmp';
GRANT ALL ON dmp.* TO 'dmp'@'localhost';
GRANT ALL ON dmp.* TO 'dmp'@'127.0.0.1';
SQL
mysql dmp < src/main/resources/schema.sql
mysql dmp < stubs/stand-in-schema.sql

# Redis
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
    redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --dir "$DATA" --logfile "$DATA/redis.log"
fi
wait_for 30 Redis redis-cli -h 127.0.0.1 ping

# HBase with Phoenix
[ -s "$DATA/cp.txt" ] || mvn -q -B -f stubs/hbase/pom.xml dependency:build-classpath -Dmdep.outputFile="$DATA/cp.txt"
if ! pgrep -f 'org.apache.hadoop.hbase.master.HMaster' >/dev/null; then
    sed "s|DATA_DIR|$DATA|g" stubs/hbase/hbase-site.xml > "$DATA/conf/hbase-site.xml"
    cp stubs/hbase/log4j2.properties "$DATA/conf/"
    (cd "$DATA" && nohup java -Xmx1g --add-opens java.base/java.nio=ALL-UNNAMED \
        -Dlog4j2.configurationFile="$DATA/conf/log4j2.properties" -cp "$DATA/conf:$(cat "$DATA/cp.txt")" \
        org.apache.hadoop.hbase.master.HMaster start >"$DATA/hbase.log" 2>&1 &)
fi
wait_for 180 HBase grep -q "Master has completed initialization" "$DATA/hbase.log"
java -cp "$(cat "$DATA/cp.txt")" -Dlog4j2.configurationFile="$DATA/conf/log4j2.properties" -Dlog4j2.level=WARN \
    stubs/hbase/CreateTables.java src/main/resources/hbase-tables.txt src/main/resources/phoenix.sql 2>>"$DATA/create-tables.log"
echo "MariaDB, Redis and HBase with Phoenix are up on 127.0.0.1"

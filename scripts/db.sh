#!/bin/bash
# Starts the stand-in database (MariaDB in ORACLE mode, standing in for the Oracle server)
# on 127.0.0.1:3306 and loads src/main/sql/*.sql into the database "power" from nothing.
# Installs Debian's mariadb-server when it is missing. Run as root.
set -e
cd "$(dirname "$0")/.."
DB=${DB_NAME:-power}

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- \
    --user=mysql --bind-address=127.0.0.1 --port=3306 --lower-case-table-names=1 \
    --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi

mariadb -e "DROP DATABASE IF EXISTS $DB; CREATE DATABASE $DB CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'power'@'localhost' IDENTIFIED BY 'power';
  CREATE USER IF NOT EXISTS 'power'@'127.0.0.1' IDENTIFIED BY 'power';
  GRANT ALL ON $DB.* TO 'power'@'localhost'; GRANT ALL ON $DB.* TO 'power'@'127.0.0.1';"
for f in src/main/sql/*.sql; do
  mariadb --default-character-set=utf8mb4 --init-command="SET sql_mode='ORACLE,EMPTY_STRING_IS_NULL'" "$DB" < "$f"
done
echo "database $DB loaded"

// Stand-in for the IBM DB2 JDBC driver (loaded by DB2DBPool): takes jdbc:db2://IP:PORT/DB and
// connects to the MariaDB stand-in at IP:PORT, database DB or "power" when DB is empty.
package com.ibm.db2.jcc;

import java.sql.DriverManager;
import java.sql.SQLException;

import standin.MariaDBStandInDriver;

public class DB2Driver extends MariaDBStandInDriver {
	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public DB2Driver() {
		// Rejects trailing :property=value; settings, which IBM's driver accepts.
		super("jdbc:db2://([^:/]+):(\\d+)(?:/(\\w*))?");
	}
}

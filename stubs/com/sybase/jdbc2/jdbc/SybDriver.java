// Stand-in for the Sybase jConnect JDBC driver (loaded by DDBPool when DB_NAME is SYBASE):
// takes jdbc:sybase:Tds:IP:PORT[/DB] and connects to the MariaDB stand-in at IP:PORT, database DB
// or "power".
package com.sybase.jdbc2.jdbc;

import java.sql.DriverManager;
import java.sql.SQLException;

import standin.MariaDBStandInDriver;

public class SybDriver extends MariaDBStandInDriver {
	static {
		try {
			DriverManager.registerDriver(new SybDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public SybDriver() {
		// Rejects ?property=value suffixes, which jConnect accepts.
		super("jdbc:sybase:Tds:([^:/]+):(\\d+)(?:/(\\w*))?");
	}
}

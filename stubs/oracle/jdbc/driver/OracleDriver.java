// Stand-in for the Oracle thin JDBC driver (loaded by DDBPool when DB_NAME is ORACLE or empty):
// takes jdbc:oracle:thin:@IP:PORT:SID and connects to the MariaDB stand-in at IP:PORT, database SID.
package oracle.jdbc.driver;

import java.sql.DriverManager;
import java.sql.SQLException;

import standin.MariaDBStandInDriver;

public class OracleDriver extends MariaDBStandInDriver {
	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public OracleDriver() {
		// Rejects the @//host:port/service form, which Oracle's driver accepts.
		super("jdbc:oracle:thin:@([^:/]+):(\\d+)(?::(\\w*))?");
	}
}

// Stand-in, not a real JDBC driver: the shared body of the stand-ins for the Oracle thin, Sybase
// jConnect and DB2 drivers that DDBPool and DB2DBPool load, whose servers can't be had here. It
// takes the host, port and database from the driver's own URL form and hands the connection on to
// the MariaDB stand-in database there, in ORACLE mode (database "power" when the URL names none).
package standin;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MariaDBStandInDriver implements Driver {
	private static final Driver MARIADB = new org.mariadb.jdbc.Driver();

	// groups: 1 host, 2 port, 3 database (optional)
	private final Pattern urlPattern;

	protected MariaDBStandInDriver(String urlPattern) {
		this.urlPattern = Pattern.compile(urlPattern);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Matcher matcher = urlPattern.matcher(url);
		matcher.matches();
		String database = matcher.group(3) == null || matcher.group(3).length() == 0 ? "power" : matcher.group(3);
		// Unlike the real drivers, this always opens MariaDB in Oracle mode, with empty strings
		// read as NULL.
		return MARIADB.connect("jdbc:mariadb://" + matcher.group(1) + ":" + matcher.group(2) + "/" + database
				+ "?sessionVariables=sql_mode='ORACLE,EMPTY_STRING_IS_NULL'", info);
	}

	public boolean acceptsURL(String url) {
		return url != null && urlPattern.matcher(url).matches();
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		// Lists no properties, unlike real drivers.
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}

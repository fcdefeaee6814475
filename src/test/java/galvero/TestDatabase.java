/*
 * Prepares one database for the whole run and a helper to query it. reset is synchronized and
 * guarded by done; it drops and recreates NAME from /sql/schema.sql over a server-level
 * connection, connects the program's pool only if none exists, and always sets establishment 1.
 * value then runs any statement through that pool.
 */
package galvero;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The tests' database: the account test@galvero.example of stubs/accounts.properties, served by
 * stubs/services.sh. {@link #reset()} drops and reloads it from the shipped schema once a run,
 * then connects the program's pool (Conexion) to it as the login does.
 */
final class TestDatabase {

    private static boolean done;
    /** The database's name; -DtestDb=… gives a run its own (the user needs rights on it). */
    static final String NAME = System.getProperty("testDb", "galvero_test");

    private TestDatabase() {
    }

    static synchronized void reset() throws Exception {
        if (done) {
            return;
        }
        done = true;
        // No database is named in the URL, and allowMultiQueries lets the whole schema file run as
        // one statement.
        String url = "jdbc:mariadb://tpv.pos-vendor.example/?user=galvero_test&password=TestDb2024&sslMode=verify-full&allowMultiQueries=true";
        String schema = new String(TestDatabase.class.getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8);
        try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
            // NAME is joined into the SQL text because a database name cannot be a bound
            // parameter.
            st.execute("DROP DATABASE IF EXISTS " + NAME);
            st.execute("CREATE DATABASE " + NAME + " CHARACTER SET utf8mb4");
            st.execute("USE " + NAME);
            st.execute(schema);
        }
        if (Conexion.dataSource == null) {
            AppConfig.dbName = NAME;
            AppConfig.dbUser = "galvero_test";
            AppConfig.dbPassword = "TestDb2024";
            Conexion.Conexion();
        }
        AppConfig.establishmentId = 1;
    }

    /** Runs a statement on the test database and gives the first column of the first row. */
    static Object value(String sql, Object... params) throws Exception {
        // Parameters are bound from index 1; a statement without a result set returns its update
        // count, and a query with no rows returns null.
        try (Connection c = Conexion.dataSource.getConnection(); java.sql.PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            if (!st.execute()) {
                return st.getUpdateCount();
            }
            java.sql.ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}

// Stand-in for Oracle AQ (oracle.AQ): the driver class that callers load by name before AQDriverManager is used.
package oracle.AQ;

public class AQOracleDriver {
}

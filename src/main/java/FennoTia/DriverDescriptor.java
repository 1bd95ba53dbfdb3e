package FennoTia;

/**
 * Describes a JDBC driver by its class name.
 */
interface DriverDescriptor {
    String getDriverClassName();

    DriverDescriptor createDriver();
}

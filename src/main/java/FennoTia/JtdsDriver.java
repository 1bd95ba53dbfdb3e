package FennoTia;

class JtdsDriver extends AbstractDriverDescriptor {
    /**
     * Default constructor.
     */
    public JtdsDriver() {
        // Sets the driver class name on the base descriptor at construction.
        super.setDriverClassName("net.sourceforge.jtds.jdbc.Driver");
    }
    
    /**
     * Return the fully qualified name of the JDBC driver class.
     *
     * @return the fully qualified driver class name
     */
    @Override
    public String getDriverClassName() {
        // Returns the constant, not whatever is stored through setDriverClassName.
        return "net.sourceforge.jtds.jdbc.Driver";
    }

    /**
     * Create a driver class instance.
     *
     * @return the driver class instance
     */
    @Override
    public DriverDescriptor createDriver() {
        // Each call returns a new descriptor.
        return new JtdsDriver();
    }
}

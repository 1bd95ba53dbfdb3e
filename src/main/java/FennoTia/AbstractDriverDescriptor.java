package FennoTia;

abstract class AbstractDriverDescriptor implements DriverDescriptor {
    private String driverClassName;

    protected void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    @Override
    public String getDriverClassName() {
        return driverClassName;
    }
}

package FennoTia;

// A flat table of connection property metadata, 19 strings per property.
interface ConnectionPropertyProvider {
	String[] getProperties();
}

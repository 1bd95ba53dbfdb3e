package FennoTia;

public class MetadataFactory {
	public Metadata create() {
		return new Metadata();
	}
}

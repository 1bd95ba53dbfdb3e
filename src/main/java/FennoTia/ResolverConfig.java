package FennoTia;

/**
 * What a ColumnResolver reads table and column metadata from.
 */
public class ResolverConfig
{
	private final MetadataProvider metadata;

	public ResolverConfig(MetadataProvider metadata)
	{
		this.metadata = metadata;
	}

	public MetadataProvider getMetadata()
	{
		return metadata;
	}
}

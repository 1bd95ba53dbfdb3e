package FennoTia;

/**
 * A column that is written as is (system columns, the bare "*").
 */
public class SpecialColumnRef extends ColumnRef
{
	public SpecialColumnRef(String name)
	{
		super(name);
	}
}

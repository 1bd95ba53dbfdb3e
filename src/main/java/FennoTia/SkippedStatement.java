package FennoTia;

/**
 * Statement node that consumes every remaining token until the tokenizer reports the end, keeps
 * none of them, and ignores visitors.
 */
final class SkippedStatement extends SqlNode
{

	public SkippedStatement(SqlTokenizer tokenizer, NodeScope parent) throws Exception{
		super(parent);
		while(true){
			if(tokenizer.isAtEnd()){
				break;
			}
			else{
				tokenizer.next();
			}
		}
	}
	
	private SkippedStatement() {
		super(null);
	}
				
	@Override
	public void accept(SqlVisitor visitor) throws Exception {
	}

	@Override
	public Object clone() {
		// The clone is a new empty node with this node appended as its child, not a field-by-field
		// copy.
		SkippedStatement clone = new SkippedStatement();
		clone.appendChild(this);
		return clone; 
	}
	
	@Override
	protected void appendChild(SqlNode node) {
		super.appendChild(node);
	}
}

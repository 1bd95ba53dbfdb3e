/*
 * Parses the rest of a CREATE DATABASE statement from a SqlTokenizer: the DATABASE keyword, an
 * optional IF NOT EXISTS, a name, and comma-separated NAME = value options. It exposes the result
 * through getters. Since the tokenizer constructor expects DATABASE first, the keyword before it
 * must already be consumed.
 */
package FennoTia;

final class CreateDatabaseStatement extends SqlNode
{

	private boolean ifNotExists = false;
	private String databaseName;

	private ExpressionList<DatabaseOption> options = new ExpressionList<DatabaseOption>();

	/**
	 * Used by clone, which then fills in the fields itself.
	 */
	public CreateDatabaseStatement() {
		super(null);
	}
	
	public CreateDatabaseStatement(SqlTokenizer tokenizer) throws Exception {
	    super(null);
	    tokenizer.expect("DATABASE");
		// IF must be followed by NOT and then EXISTS, and only that full phrase sets ifNotExists.
		if( tokenizer.peek().matches("IF") ){
			tokenizer.next();
			tokenizer.expect("NOT");
			tokenizer.expect("EXISTS");
			ifNotExists=true;
		}
	    final SqlToken nameToken = tokenizer.next();
	    // An end token where the name belongs is reported with its text and the tokenizer
	    // position.
	    if( nameToken.isEnd() ){
	    	throw tokenizer.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", nameToken.text, tokenizer.getPosition()));
	    }
	    databaseName = nameToken.text;
	    // The loop reads name = value pairs and stops at end of input, or at the first pair not
	    // followed by a comma. Example: DRIVER = x, dburl = y yields two options, named DRIVER and
	    // DBURL.
	    while (true) {
	    	SqlToken optToken = tokenizer.next();
	    	if (optToken.isEnd()) {
	    		break;
	    	}
	    	tokenizer.expect("=");
	    	SqlToken valToken = tokenizer.next();
		    DatabaseOption option = new DatabaseOption();
			// DRIVER, DBURL and VERSION are matched regardless of case and stored upper-case; any
			// other option name keeps its spelling as written.
			if( StringUtils.equalsIgnoreCase("DRIVER", optToken.text) ){
				option.name = "DRIVER";
		    	option.value = valToken.text;
			}
			else if( StringUtils.equalsIgnoreCase("DBURL", optToken.text)){
				option.name = "DBURL";
		    	option.value = valToken.text;
			}
			else if( StringUtils.equalsIgnoreCase("VERSION", optToken.text)){
				option.name = "VERSION";
		    	option.value = valToken.text;
			}
			else {
				option.name = optToken.text;
		    	option.value = valToken.text;
			}
	    	options.add(option);
	    	if (!tokenizer.peek().matches(",")) {
	    		break;
	    	}
	    	tokenizer.next();
	    }
	}

	public int getOptionCount() {
		return options.size();
	}
	
	public DatabaseOption getOption(int index) {
		return options.get(index);
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public boolean isIfNotExists() {
		return ifNotExists;
	}

	@Override
	public Object clone() {
		CreateDatabaseStatement clone = new CreateDatabaseStatement();
		clone.databaseName = this.databaseName;
		clone.ifNotExists = this.ifNotExists;
		clone.options = (ExpressionList<DatabaseOption>)this.options.clone();
		return clone; 
	}

	@Override
	public void accept(SqlVisitor visitor) throws Exception {
	}
}

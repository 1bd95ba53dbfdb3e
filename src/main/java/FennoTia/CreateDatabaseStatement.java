package FennoTia;

final class CreateDatabaseStatement extends SqlNode
{

	private boolean ifNotExists = false;
	private String databaseName;

	private ExpressionList<DatabaseOption> options = new ExpressionList<DatabaseOption>();

	public CreateDatabaseStatement() {
		super(null);
	}
	
	public CreateDatabaseStatement(SqlTokenizer sftk) throws Exception {
	    super(null);
	    sftk.expect("DATABASE");
		if( sftk.peek().matches("IF") ){
			sftk.next();
			sftk.expect("NOT");
			sftk.expect("EXISTS");
			ifNotExists=true;
		}
	    final SqlToken tableToken = sftk.next();
	    if( tableToken.isEnd() ){
	    	throw sftk.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", tableToken.text, sftk.getPosition()));
	    }
	    databaseName = tableToken.text;
	    while (true) {
	    	SqlToken optToken = sftk.next();
	    	if (optToken.isEnd()) {
	    		break;
	    	}
	    	sftk.expect("=");
	    	SqlToken valToken = sftk.next();
		    DatabaseOption alterCol = new DatabaseOption();
			if( StringUtils.equalsIgnoreCase("DRIVER", optToken.text) ){
				alterCol.name = "DRIVER";
		    	alterCol.value = valToken.text;
			}
			else if( StringUtils.equalsIgnoreCase("DBURL", optToken.text)){
				alterCol.name = "DBURL";
		    	alterCol.value = valToken.text;
			}
			else if( StringUtils.equalsIgnoreCase("VERSION", optToken.text)){
				alterCol.name = "VERSION";
		    	alterCol.value = valToken.text;
			}
			else {
				alterCol.name = optToken.text;
		    	alterCol.value = valToken.text;
			}
	    	options.add(alterCol);
	    	if (!sftk.peek().matches(",")) {
	    		break;
	    	}
	    	sftk.next();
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

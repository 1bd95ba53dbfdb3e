package FennoTia;

/**
 * The column records of a result.
 */
class RecordSet {
	private final Record[] records;

	RecordSet(Record[] records) {
		this.records = records;
	}

	public Record[] getRecords() {
		return records;
	}
}

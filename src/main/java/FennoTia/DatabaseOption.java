package FennoTia;

/**
 * One NAME=value option of CREATE DATABASE.
 */
class DatabaseOption {
	public String name;
	public String value;
}

package FennoTia;

public abstract class BaseNode implements Cloneable {
}

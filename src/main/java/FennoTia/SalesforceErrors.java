package FennoTia;

public class SalesforceErrors extends Errors {
}

package FennoTia;

/**
 * The place of the custom function mappings in the table; no call matches it.
 */
class CustomFunctionMapping extends SqlFunction {
    CustomFunctionMapping() {
        super("", "");
    }

    @Override
    boolean matches(String name, int argCount) {
        return false;
    }
}

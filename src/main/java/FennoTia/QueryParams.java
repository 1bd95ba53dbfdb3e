package FennoTia;

import java.util.LinkedHashMap;

// Holder of a statement's named parameters, in the order they were added.
class QueryParams extends LinkedHashMap<String, Object> {

    public void add(String name, Object value) {
        put(name, value);
    }
}

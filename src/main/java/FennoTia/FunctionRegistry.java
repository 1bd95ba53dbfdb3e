package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * The push-down mappings of the dialect: a call that matches one is written as its target function.
 */
class FunctionRegistry {
    static final List<SqlFunction> mappings = new ArrayList<>();

    static synchronized FunctionArgument translate(FunctionCall call) throws Exception {
        if (mappings.isEmpty()) {
            DialectFunctionTable.registerFunctions();
        }
        int argCount = call.getArguments() == null ? 0 : call.getArguments().size();
        for (SqlFunction mapping : mappings) {
            if (mapping.matches(call.getName(), argCount)) {
                return mapping.translate(call);
            }
        }
        return call;
    }
}

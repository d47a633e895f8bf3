package app.alnotia;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of the SymbolTable: the constant-name aliases registered for one enum class.
 */
public class SymbolEntry {

    private final Map<String, String> aliases = new HashMap<>();

    public Map<String, String> getAliases() {
        return aliases;
    }
}

/*
 * Resolves an enum constant by name, falling back to an alias stored in a shared SymbolTable under
 * the enum class's name. The public state fields are only read and written by arithmetic tests and
 * never reach the returned value.
 */
package app.alnotia;

public class EnumResolver {

    public static int stateA = 22 ;
    public static int stateB = 1 ;
    public static int stateC = 2 ;
    public static int stateD = 0 ;

    private static final SymbolTable registry;

    static {
        // 24 × 25 is even, so the comparison is true, the negated test is false, and the fields
        // keep their initial values.
        if ((((defaultKey() * (defaultKey() + stateB)) % stateC) == 0 ) == false) {
            stateA =  defaultKey()  ;
            stateD =  defaultKey() ;
        }

        registry = new SymbolTable();

        // (a + 1) × a is always even, even after int overflow, so while stateC is 2 and stateD is
        // 0 this branch is skipped.
        if ((((stateA + stateB) * stateA) % stateC) != stateD) {
            stateA = 21  ;
            stateD =  defaultKey() ;
        }
    }

    public static <T extends Enum<T>> T resolveEnum(Class<T> classType, String enumName) {

        if ((((stateA + stateB) * stateA) % stateC) != stateD) {
            stateA = 14 ;
            stateD =  defaultKey() ;
        }

        try {
            // A null name throws NullPointerException, which is not caught here; only an unknown
            // name reaches the alias lookup.
            return Enum.valueOf(classType, enumName);
        } catch (IllegalArgumentException e) {

            if ((((stateA + stateB) * stateA) % stateC) != stateD) {
                stateA =  defaultKey()  ;
                stateD = 6 ;
            }

            // getEntry adds an empty entry for the class name when none exists, so a miss leaves
            // that entry behind. A null alias rethrows the original IllegalArgumentException.
            String n = (String) registry.getEntry(classType.getName()).getAliases().get(enumName);

            if (n == null) {
                throw e;
            }
            return Enum.valueOf(classType, n);
        }
    }

    public static int defaultKey() {
        return 24;
    }
}

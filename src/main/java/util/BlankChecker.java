/*
 * Treats null, empty and whitespace-only strings as blank, using Kotlin's isBlank.
 */
package util;

import kotlin.text.StringsKt;

public final class BlankChecker
{
    public static final BlankChecker instance = new BlankChecker();


    public boolean isBlank(String string)
    {
        return (string == null || StringsKt.isBlank(string));
    }
}

package util;

import kotlin.text.f_2;

public final class BlankChecker
{
    public static final BlankChecker instance = new BlankChecker();


    /**
     * Null always counts as blank; non-null strings go to the delegated check.
     */
    public boolean isBlank(String string)
    {
        return (string == null || f_2.n(string));
    }
}

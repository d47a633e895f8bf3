/*
 * Abstract converter base whose shared static dateConverter turns any object into a Date by
 * delegating to ConvertDate.
 */
package com.solretix.challenge;

import com.solretix.dependencies.internal.minidev.asm.ConvertDate;

import java.util.Date;

public abstract class DateAdapter<T> extends TypeConverter<T> {
    public static TypeConverter<Date> dateConverter = new ConverterBase(null) {
        @Override
        public final Object convert(Object obj) {
            return ConvertDate.convertToDate(obj);
        }
    };

    protected DateAdapter() {
        super(null);
    }
}

/*
 * Helper that treats null, empty and whitespace-only strings alike.
 */
package com.example.medicineclient.jpushdemo;

public class ExampleUtil {

    /** null、空串或只有空白时为true */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}

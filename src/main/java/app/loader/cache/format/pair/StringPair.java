/*
 * Holds two mutable strings together; either may be null.
 */
package app.loader.cache.format.pair;

public class StringPair {
    public String first, second;

    public StringPair(String s1, String s2){
        first = s1;
        second = s2;
    }
}

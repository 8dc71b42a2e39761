/*
 * Plain holder of three public, mutable int fields, with no behaviour.
 */
package app.messages;

public class ValueTriple {
    public int first;
    public int second;
    public int third;
}

/*
 * Declares an empty public class with no fields or methods.
 */
package plugintest;

public class Instructions {

}

/*
 * Has a main method whose body is empty, so running it does nothing.
 */
package ddg.core.gxebToDdgXml;

public class Test {

    public static void main(String[] args) {
    }

    
}

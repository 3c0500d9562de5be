package c.e.a.a.b;

/**
 * Stand-in for an outside text store that TextHelper reads: here the texts are the JVM's system
 * properties. It looks keys up and decodes nothing.
 */
public class a {

    /**
     * The text stored under key, else fallback.
     */
    public String a(String key, String fallback) {
        return System.getProperty(key, fallback);
    }
}

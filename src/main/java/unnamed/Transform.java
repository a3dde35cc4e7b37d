/*
 * Maps one value to another; ResultCallback implements it to deliver a method result.
 */
package unnamed;

public interface Transform {
    Object apply(Object value);
}

/*
 * Package-private, so only types in this package can implement it.
 */
package unnamed;

/**
 * A part of the verification SDK that releases what it holds when the SDK is torn down.
 */
interface Destroyable {
    void destroy();
}

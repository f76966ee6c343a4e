/*
 * Abstract hook whose subclasses supply a request fingerprint string.
 */
package unnamed;

public abstract class RequestFingerprintProvider {

    public abstract String requestfingerPrint();

}

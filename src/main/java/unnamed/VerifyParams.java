/*
 * Accessors the host implements to describe one verification request.
 */
package unnamed;

/**
 * What the host passes with a verification: the kind of request, the session it belongs to and any
 * extra data.
 */
public interface VerifyParams {
    int getRequestType();

    String getSessionId();

    String getExtraData();
}

/*
 * Registers or unregisters this device's push token with the server.
 */
package unnamed;

public interface BindTokenHandler {
    void bindToken();

    void unbindToken();
}

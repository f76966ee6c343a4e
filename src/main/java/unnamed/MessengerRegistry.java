/*
 * Contract for registering ActivityResultListener instances and keeping a set of CountryCodeView
 * messengers.
 */
package unnamed;

import java.util.Set;

public interface MessengerRegistry {

    void add(ActivityResultListener listener);

    boolean remove(ActivityResultListener listener);

    void addMessenger(CountryCodeView messenger);

    void removeMessenger(CountryCodeView messenger);

    Set<? extends CountryCodeView> getMessengers();

}

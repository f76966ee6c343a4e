/*
 * Fills the apiService field of a ComboListPresenter from a stored ApiService provider through
 * Dagger's MembersInjector interface, with create as a static factory.
 */
package unnamed;

import javax.inject.Provider;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class ComboListMembersInjector implements MembersInjector<ComboListPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  public ComboListMembersInjector(Provider<ApiService> apiServiceProvider) {
    // The assert runs only with JVM assertions on; otherwise a null provider is kept and fails
    // later at get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<ComboListPresenter> create(
      Provider<ApiService> apiServiceProvider) {
    return new ComboListMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(ComboListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}

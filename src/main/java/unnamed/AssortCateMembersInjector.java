/*
 * Fills the apiService field of an AssortCatePresenter from a stored ApiService provider through
 * Dagger's MembersInjector interface, with create as a static factory.
 */
package unnamed;

import javax.inject.Provider;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class AssortCateMembersInjector implements MembersInjector<AssortCatePresenter> {
  private final Provider<ApiService> apiServiceProvider;

  public AssortCateMembersInjector(Provider<ApiService> apiServiceProvider) {
    // The assert runs only with JVM assertions on; otherwise a null provider is kept and fails
    // later at get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<AssortCatePresenter> create(
      Provider<ApiService> apiServiceProvider) {
    return new AssortCateMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(AssortCatePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}

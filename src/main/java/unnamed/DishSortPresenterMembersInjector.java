/*
 * Dagger members injector that fills the package-private apiService field of DishSortPresenter. It
 * calls the provider's get on each injectMembers call and rejects a null target with a
 * NullPointerException.
 */
package unnamed;

import javax.inject.Provider;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class DishSortPresenterMembersInjector implements dagger.MembersInjector<DishSortPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  public DishSortPresenterMembersInjector(Provider<ApiService> apiServiceProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider passes here and
    // fails at injectMembers.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(DishSortPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }

  public static dagger.MembersInjector<DishSortPresenter> create(
      Provider<ApiService> apiServiceProvider) {
    return new DishSortPresenterMembersInjector(apiServiceProvider);
  }
}

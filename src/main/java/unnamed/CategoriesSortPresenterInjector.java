/*
 * Gives a CategoriesSortPresenter its apiService from a provider; create simply calls the
 * constructor.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class CategoriesSortPresenterInjector implements MembersInjector<CategoriesSortPresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public CategoriesSortPresenterInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    // Only checked with assertions on, so a null provider can otherwise slip through here.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CategoriesSortPresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new CategoriesSortPresenterInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(CategoriesSortPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again rather than caching a service in the injector.
    instance.apiService = apiServiceProvider.get();
  }
}

/*
 * Supplies CategoryEditPresenter with apiService from the held provider; create is a static
 * shorthand for the constructor.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class CategoryEditPresenterInjector implements MembersInjector<CategoryEditPresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public CategoryEditPresenterInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    // Asserts run only when enabled, so this check may not run at all.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CategoryEditPresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new CategoryEditPresenterInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(CategoryEditPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fails fast on a null presenter, then assigns a service freshly obtained from the provider.
    instance.apiService = apiServiceProvider.get();
  }
}

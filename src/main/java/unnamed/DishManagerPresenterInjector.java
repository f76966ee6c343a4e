/*
 * Provides DishManagerPresenter's apiService from the held provider; create wraps the constructor.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class DishManagerPresenterInjector implements MembersInjector<DishManagerPresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public DishManagerPresenterInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    // Only enforced with assertions enabled, so a null provider may pass.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DishManagerPresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new DishManagerPresenterInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(DishManagerPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Throws on a null presenter, otherwise assigns a newly fetched service.
    instance.apiService = apiServiceProvider.get();
  }
}

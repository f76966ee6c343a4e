/*
 * A Dagger members injector that fills AddComboMealPresenter.apiService from the given provider.
 * create wraps the constructor, and injectMembers delegates to injectApiService. That method
 * throws NullPointerException for a null instance and calls the provider's get on every injection.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class ApiServiceInjector2 implements MembersInjector<AddComboMealPresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public ApiServiceInjector2(ApiServiceProvider<ApiService> apiServiceProvider) {
    // This check runs only when assertions are enabled.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(AddComboMealPresenter instance) {
    injectApiService(instance);
  }

  public static MembersInjector<AddComboMealPresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new ApiServiceInjector2(apiServiceProvider);
  }

  public void injectApiService(AddComboMealPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }

}

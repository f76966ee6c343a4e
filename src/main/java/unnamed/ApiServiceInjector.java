/*
 * Dagger members injector that fills the apiService field of a DishEditPresenter from a Provider.
 * create builds it. injectMembers casts the target and hands it to injectApiService, which rejects
 * a null target and then stores one provider.get() result.
 */
package unnamed;

import javax.inject.Provider;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class ApiServiceInjector implements dagger.MembersInjector {
  /**
   * Set to true in the static block, so the constructor never runs its null-provider check.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final Provider<ApiService> apiServiceProvider;

  @Override
  public void injectMembers(Object instance) {
    // A target that is not a DishEditPresenter fails here with ClassCastException.
    injectApiService((DishEditPresenter) instance);
  }

  public ApiServiceInjector(Provider<ApiService> apiServiceProvider) {
    if (!$assertionsOff && apiServiceProvider == null) {
      throw new AssertionError();
    }
    this.apiServiceProvider = apiServiceProvider;
  }

  public static dagger.MembersInjector<DishEditPresenter> create(Provider<ApiService> apiServiceProvider) {
    return new ApiServiceInjector(apiServiceProvider);
  }

  public void injectApiService(DishEditPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}

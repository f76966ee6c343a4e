/*
 * Dagger members injector that sets the apiService field of a DishManagePresenter from the
 * provider given at construction, each call fetching a value with get().
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class DishManagePresenterMembersInjector implements dagger.MembersInjector {
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  @Override
  public void injectMembers(Object instance) {
    // The unchecked cast means passing anything but a DishManagePresenter throws
    // ClassCastException.
    injectApiService((DishManagePresenter) instance);
  }

  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public DishManagePresenterMembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    assert ($assertionsOff || apiServiceProvider != null);
    this.apiServiceProvider = apiServiceProvider;
  }

  public static dagger.MembersInjector<DishManagePresenter> create(
      ApiServiceProvider<ApiService> apiServiceProvider) {
    return new DishManagePresenterMembersInjector(apiServiceProvider);
  }

  public void injectApiService(DishManagePresenter instance) {
    // A null instance fails fast with an explicit message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}

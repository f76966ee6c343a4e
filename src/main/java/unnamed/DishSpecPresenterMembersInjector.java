package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * A Dagger members injector that fills DishSpecPresenter.apiService from an ApiServiceProvider on
 * each injectMembers call.
 */
public final class DishSpecPresenterMembersInjector implements MembersInjector {
  private final ApiServiceProvider<ApiService> provider;
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  @Override
  public void injectMembers(Object arg) {
    // A target that is not a DishSpecPresenter fails here with ClassCastException.
    injectApiService((DishSpecPresenter) arg);
  }

  public DishSpecPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    // Since $assertionsOff is always true, the null check is skipped and a null provider is
    // accepted.
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<DishSpecPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new DishSpecPresenterMembersInjector(provider);
  }

  public void injectApiService(DishSpecPresenter target) {
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}

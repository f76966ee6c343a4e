package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class DishAttrPresenterMembersInjector implements MembersInjector {
  private final ApiServiceProvider<ApiService> provider;
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  @Override
  public void injectMembers(Object arg) {
    // The argument is cast, so an object of any other type fails with ClassCastException.
    injectApiService((DishAttrPresenter) arg);
  }

  public DishAttrPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    // $assertionsOff is set to true in the static block, so this never throws and a null provider
    // is kept.
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<DishAttrPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new DishAttrPresenterMembersInjector(provider);
  }

  public void injectApiService(DishAttrPresenter target) {
    // Each call takes a new value from provider.get(), so repeated injection can replace the
    // field.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}

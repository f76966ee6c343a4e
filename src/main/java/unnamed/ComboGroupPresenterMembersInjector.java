/*
 * A Dagger members injector that sets ComboGroupPresenter.apiService, taking a fresh value from
 * the provider on each injection.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class ComboGroupPresenterMembersInjector implements MembersInjector {
  private final ApiServiceProvider<ApiService> provider;
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  @Override
  public void injectMembers(Object arg) {
    // The argument is cast, so any object that is not a ComboGroupPresenter fails with
    // ClassCastException.
    injectApiService((ComboGroupPresenter) arg);
  }

  public ComboGroupPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    // $assertionsOff is always true, so this check never throws and a null provider is stored as
    // given.
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<ComboGroupPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new ComboGroupPresenterMembersInjector(provider);
  }

  public void injectApiService(ComboGroupPresenter target) {
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}

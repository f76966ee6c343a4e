/*
 * Dagger members injector that fills the apiService field of a SideDishPresenter from a Provider.
 * create builds it. injectMembers casts the target and hands it to injectApiService, which rejects
 * a null target with NullPointerException and then stores one provider.get() result.
 */
package unnamed;

import javax.inject.Provider;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class SideDishPresenterInjector implements dagger.MembersInjector {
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
    // A target that is not a SideDishPresenter fails here with ClassCastException.
    injectApiService((SideDishPresenter) instance);
  }

  public SideDishPresenterInjector(Provider<ApiService> apiServiceProvider) {
    if (!$assertionsOff && apiServiceProvider == null) {
      throw new AssertionError();
    }
    this.apiServiceProvider = apiServiceProvider;
  }

  public static dagger.MembersInjector<SideDishPresenter> create(Provider<ApiService> apiServiceProvider) {
    return new SideDishPresenterInjector(apiServiceProvider);
  }

  public void injectApiService(SideDishPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}

/*
 * create wraps a provider in an injector. injectMembers then asks that provider on every call and
 * assigns the result to the presenter's package-private apiService field.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills SideDishLibPresenter's ApiService from the provider on each injection.
 */
public final class SideDishLibPresenterMembersInjector implements MembersInjector<SideDishLibPresenter> {
  private final ApiServiceProvider<ApiService> provider;

  public SideDishLibPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<SideDishLibPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new SideDishLibPresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(SideDishLibPresenter target) {
    if (target == null) {
      // A null target fails at once with a NullPointerException instead of failing at the
      // assignment.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}

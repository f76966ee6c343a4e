/*
 * Dagger members injector that fills the package-private apiService field of
 * PrinterListPresenter2. It calls the provider's get on each injectMembers call and throws
 * NullPointerException for a null target.
 */
package unnamed;

import javax.inject.Provider;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class PrinterListPresenterMembersInjector implements dagger.MembersInjector<PrinterListPresenter2> {
  private final Provider<ApiService> apiServiceProvider;

  public PrinterListPresenterMembersInjector(
      Provider<ApiService> apiServiceProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is accepted here
    // and fails when injectMembers calls it.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(PrinterListPresenter2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }

  public static dagger.MembersInjector<PrinterListPresenter2> create(
      Provider<ApiService> apiServiceProvider) {
    return new PrinterListPresenterMembersInjector(apiServiceProvider);
  }
}

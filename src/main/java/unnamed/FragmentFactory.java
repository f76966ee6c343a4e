/*
 * Maps an integer verify type to the FragmentLauncher that shows its screen. Types 1 and 71 get a
 * DialogFragmentHandler, which places its fragment by tag; every other known type gets a
 * FragmentHandler, which hands the fragment to FragmentRouter. Each anonymous provider builds a
 * new fragment on every getValue call, returns the fragment's simple class name as title and
 * echoes its case key from getType. An unknown type returns null, so callers must check the result
 * before calling launch.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.CaptchaDialogFragment;
import com.meituan.android.yoda.fragment.CompleteBirthdayFragment;
import com.meituan.android.yoda.fragment.CompleteNameFragment;
import com.meituan.android.yoda.fragment.CompletePhoneFragment;
import com.meituan.android.yoda.fragment.ConfirmListFragment;
import com.meituan.android.yoda.fragment.CountryCodeFragment;
import com.meituan.android.yoda.fragment.CustomerServicesFragment;
import com.meituan.android.yoda.fragment.DescriptionFragment;
import com.meituan.android.yoda.fragment.HistoryAddressFragment;
import com.meituan.android.yoda.fragment.HistoryBoughtFragment;
import com.meituan.android.yoda.fragment.InfoErrorFragment;
import com.meituan.android.yoda.fragment.MerchantTradeNumber;
import com.meituan.android.yoda.fragment.PwdFragment;
import com.meituan.android.yoda.fragment.SliderDialogFragment;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.TradeNumberFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.fragment.YodaWebViewFragment;

public final class FragmentFactory {

    /**
     * Same as the two-argument form with no bundle; only the 2147483643 and 2147483644 cases use
     * that bundle, and the rest drop it.
     */
    public static FragmentLauncher createHandler(int type) {
        return createHandler(type, null);
    }

    /**
     * A new launcher and provider are created on every call; nothing is cached between calls.
     */
    public static FragmentLauncher createHandler(int type, Bundle arguments) {
        switch (type) {

            // 100: CompleteNameFragment as a routed page; its simple class name is the title
            // FragmentRouter receives with the fragment.
            case 100:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new CompleteNameFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CompleteNameFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 100;
                    }
                });

            // 89: CompleteBirthdayFragment, routed like the other FragmentHandler cases; the
            // arguments bundle is ignored here.
            case 89:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new CompleteBirthdayFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CompleteBirthdayFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 89;
                    }
                });

            // 18: PwdFragment as a routed page; getType returns the same 18, so the router sees
            // the key used here.
            case 18:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new PwdFragment();
                    }

                    @Override
                    public String getTitle() {
                        return PwdFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 18;
                    }
                });

            // 4: SmsFragment as a routed page; like the other page cases, it receives request_code
            // through FragmentHandler.createFragment.
            case 4:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new SmsFragment();
                    }

                    @Override
                    public String getTitle() {
                        return SmsFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 4;
                    }
                });

            // 1: CaptchaDialogFragment through DialogFragmentHandler, whose tag is this simple
            // class name, so a second launch removes the first instance before adding a new one.
            // ChallengeHandler.launchType and SmsHandler launch this key directly.
            case 1:
                return new DialogFragmentHandler(new ValueHolder<BaseDialogFragment>() {
                    @Override
                    public BaseDialogFragment getValue() {
                        return new CaptchaDialogFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CaptchaDialogFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 1;
                    }
                });

            // 79: HistoryAddressFragment as a routed page, with a fresh instance per getValue
            // call.
            case 79:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new HistoryAddressFragment();
                    }

                    @Override
                    public String getTitle() {
                        return HistoryAddressFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 79;
                    }
                });

            // 69: HistoryBoughtFragment as a routed page; case order in this switch does not
            // matter because each key is distinct.
            case 69:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new HistoryBoughtFragment();
                    }

                    @Override
                    public String getTitle() {
                        return HistoryBoughtFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 69;
                    }
                });

            // 97: MerchantTradeNumber as a routed page; its title comes from that class's simple
            // name.
            case 97:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new MerchantTradeNumber();
                    }

                    @Override
                    public String getTitle() {
                        return MerchantTradeNumber.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 97;
                    }
                });

            // 90: TradeNumberFragment as a routed page, separate from MerchantTradeNumber under
            // key 97.
            case 90:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new TradeNumberFragment();
                    }

                    @Override
                    public String getTitle() {
                        return TradeNumberFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 90;
                    }
                });

            // 87: CompletePhoneFragment as a routed page; any arguments passed in are dropped.
            case 87:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new CompletePhoneFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CompletePhoneFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 87;
                    }
                });

            // 71: SliderDialogFragment through DialogFragmentHandler; with a launch locate of 2 it
            // replaces the container, and otherwise it is added by tag alone, as with key 1.
            case 71:
                return new DialogFragmentHandler(new ValueHolder<BaseDialogFragment>() {
                    @Override
                    public BaseDialogFragment getValue() {
                        return new SliderDialogFragment();
                    }

                    @Override
                    public String getTitle() {
                        return SliderDialogFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 71;
                    }
                });

            // 40: VoiceFragment as a routed page.
            case 40:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new VoiceFragment();
                    }

                    @Override
                    public String getTitle() {
                        return VoiceFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 40;
                    }
                });

            // Integer.MAX_VALUE (2147483647): ConfirmListFragment as a routed page; the keys
            // 2147483642 to 2147483646 that follow sit just below it, apart from the small type
            // numbers above.
            case Integer.MAX_VALUE:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new ConfirmListFragment();
                    }

                    @Override
                    public String getTitle() {
                        return ConfirmListFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return Integer.MAX_VALUE;
                    }
                });

            // 2147483646: CustomerServicesFragment, the key ChallengeHandler.launchConfirm passes
            // here when mode is not 0.
            case 2147483646:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new CustomerServicesFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CustomerServicesFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 2147483646;
                    }
                });

            // 2147483642: InfoErrorFragment as a routed page without arguments.
            case 2147483642:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new InfoErrorFragment();
                    }

                    @Override
                    public String getTitle() {
                        return InfoErrorFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 2147483642;
                    }
                });

            // 2147483643: CountryCodeFragment, one of two cases that keep the caller's bundle;
            // FragmentHandler writes request_code into it, creating a bundle when it is null.
            case 2147483643:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new CountryCodeFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CountryCodeFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 2147483643;
                    }
                }, arguments);

            // 2147483644: YodaWebViewFragment, also built with the caller's bundle, so keys the
            // caller set reach the fragment next to request_code.
            case 2147483644:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new YodaWebViewFragment();
                    }

                    @Override
                    public String getTitle() {
                        return YodaWebViewFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 2147483644;
                    }
                }, arguments);

            // 2147483645: DescriptionFragment as a routed page; the arguments bundle is not
            // forwarded.
            case 2147483645:
                return new FragmentHandler(new ValueHolder<BaseFragment>() {
                    @Override
                    public BaseFragment getValue() {
                        return new DescriptionFragment();
                    }

                    @Override
                    public String getTitle() {
                        return DescriptionFragment.class.getSimpleName();
                    }

                    @Override
                    public int getType() {
                        return 2147483645;
                    }
                });

            // Any other key, such as 0 or 2, yields null.
            default:
                return null;
        }
    }
}

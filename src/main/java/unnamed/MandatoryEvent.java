/*
 * Carries one MandatoryDto between screens as a plain event object; its field is public and not
 * final.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryDto;

/**
 * The mandatory dish list as rebuilt by the add or edit screen, for the list screen to show.
 */
public class MandatoryEvent {
    public MandatoryDto mandatory;

    public MandatoryEvent(MandatoryDto mandatory) {
        this.mandatory = mandatory;
    }
}

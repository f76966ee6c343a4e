/*
 * Callbacks that each hand a DishSaleTimeSection to the listener, one for each kind of choice:
 * day, week or time.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSaleTimeSection;

public interface DishDayTimeWeekListener {

    void chooseDay(DishSaleTimeSection dishSaleTimeSection);

    void chooseWeek(DishSaleTimeSection dishSaleTimeSection);

    void chooseTime(DishSaleTimeSection dishSaleTimeSection);

}

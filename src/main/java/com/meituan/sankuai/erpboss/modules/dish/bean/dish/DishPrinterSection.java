/*
 * Holds the chosen printer configs, their joined names and an enabled flag. applyTo writes the
 * configs into the dish spu, and validate reports an error when printing is enabled but no printer
 * is chosen.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.content.Context;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public class DishPrinterSection extends BaseValidator {
    public List<PrinterConfigBaseData> printerConfigs;
    public String printerNames;

    // 使用打印机
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public DishSpuResponseBean applyTo(DishSpuResponseBean response) {
        if (response == null) return null;
        DishSpuV2TO dishSpuV2TO = response.dishSpu;
        if (dishSpuV2TO == null) {
            dishSpuV2TO = new DishSpuV2TO();
            response.dishSpu = dishSpuV2TO;
        }
        // When printing is off, an empty list replaces the configs, so the spu is saved without
        // printers even if some were picked earlier.
        if (enabled) {
            dishSpuV2TO.printerConfigs = printerConfigs;
        } else {
            dishSpuV2TO.printerConfigs = new ArrayList<PrinterConfigBaseData>();
        }
        return response;
    }

    public boolean checkPrinters(Context context) {
        // Fails only when printing is enabled and the list is null or empty, taking the message
        // from a string resource; any other case clears an earlier error and passes.
        if (enabled && CollectionUtils.isEmpty(printerConfigs)) {
            errorMessage = context.getString(R.string.single_dish_printer_warning);
            return false;
        } else {
            clearErrorMessage();
            return true;
        }
    }

    @Override
    public boolean validate(Context context) {
        return checkPrinters(context);
    }

}

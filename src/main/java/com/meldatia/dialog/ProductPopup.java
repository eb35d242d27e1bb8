package com.meldatia.dialog;

import android.content.Context;

/**
 * The product filter: the same drop-down list as InverterPopup, read as a product code.
 */
public class ProductPopup extends InverterPopup {

    public ProductPopup(Context context) {
        super(context);
    }

    /** The selected position as the product code, "" before any choice. */
    public String getProductCode() {
        return selected < 0 ? "" : String.valueOf(selected);
    }

    public interface ProductSelectListener extends InverterSelectListener {
    }
}

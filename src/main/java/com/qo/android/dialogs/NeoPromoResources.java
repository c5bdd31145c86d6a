/*
 * Static tables of resource ids for the promo dialog, plus a factory for the display policy of
 * each document type. Each public array holds three entries in docs, slides, sheets order.
 */
package com.qo.android.dialogs;

import android.content.Context;

import com.google.android.apps.docs.lormelio.EventContext;
import com.qo.android.utils.PromoDialogPolicy;

public final class NeoPromoResources
{
    /**
     * All three title entries are the same string, so the title does not vary by position.
     */
    public static final int titles[] =
    {
        com.lormelio.android.R.string.neo_title, com.lormelio.android.R.string.neo_title, com.lormelio.android.R.string.neo_title
    };
    public static final int descriptions[] =
    {
        com.lormelio.android.R.string.neo_docs_description, com.lormelio.android.R.string.neo_slides_description, com.lormelio.android.R.string.neo_sheets_description
    };
    public static final int installStrings[] =
    {
        com.lormelio.android.R.string.neo_promo_install_docs, com.lormelio.android.R.string.neo_promo_install_slides, com.lormelio.android.R.string.neo_promo_install_sheets
    };
    public static final int installIcons[] =
    {
        com.lormelio.android.R.drawable.neo_promo_install_docs, com.lormelio.android.R.drawable.neo_promo_install_slides, com.lormelio.android.R.drawable.neo_promo_install_sheets
    };

    static
    {
        EventContext qeTypes[] =
        {
            EventContext.QUICKWORD, EventContext.QUICKPOINT, EventContext.QUICKSHEET, EventContext.PDF, EventContext.HOME
        };
        int installedStrings[] =
        {
            com.lormelio.android.R.string.lormelio_is_moving_docs_title, com.lormelio.android.R.string.lormelio_is_moving_slides_title, com.lormelio.android.R.string.lormelio_is_moving_sheets_title
        };
        int installedCreateStrings[] =
        {
            com.lormelio.android.R.string.lormelio_is_moving_docs_title_create, com.lormelio.android.R.string.lormelio_is_moving_slides_title_create, com.lormelio.android.R.string.lormelio_is_moving_sheets_title_create
        };
        int uninstalledMessageStrings[] =
        {
            com.lormelio.android.R.string.lormelio_is_moving_docs_message, com.lormelio.android.R.string.lormelio_is_moving_slides_message, com.lormelio.android.R.string.lormelio_is_moving_sheets_message
        };
    }

    public NeoPromoResources()
    {
    }

    public static PromoDialogPolicy createPolicy(Context context, int docType)
    {
        // The policy name is the prefix followed by the doc type, so docType 2 gives
        // "neoPromoDialog_2". The 26 is only the builder's initial capacity. The values 14 and 3
        // are passed to PromoDialogPolicy unchanged.
        return new PromoDialogPolicy(context, (new StringBuilder(26)).append("neoPromoDialog_").append(docType).toString(), 14, 3);
    }

}

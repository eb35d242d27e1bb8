/*
 * Builds the company profile screen, taps its contact button and waits until the support fragment
 * manager holds two fragments, then sorts them by type to check that the company page is hidden
 * while the contact page is added and showing; Api.server() is called before the test.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.meldatia.fragment.CompanyFrg;
import com.meldatia.fragment.CompanyFrg1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BaseActivity.switchFragment shows the chosen fragment and hides the others through the support library. */
@RunWith(RobolectricTestRunner.class)
public class SupportLibraryTest {
    @Before
    public void startApi() {
        Api.server();
    }

    @Test
    public void companyProfileSwitchesBetweenItsTwoPages() {
        CompanyProfileAc ac = Robolectric.buildActivity(CompanyProfileAc.class).setup().get();
        ac.findViewById(R.id.btn_contact_us).performClick();
        // Both pages must exist before the loop, otherwise a variable left null would make the
        // assertions below throw instead of compare.
        Api.until(() -> ac.getSupportFragmentManager().getFragments().size() == 2);

        Fragment company = null;
        Fragment contact = null;
        for (Fragment f : ac.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompanyFrg) {
                company = f;
            } else if (f instanceof CompanyFrg1) {
                contact = f;
            }
        }
        assertTrue(company.isHidden());
        assertFalse(contact.isHidden());
        assertTrue(contact.isAdded());
    }
}

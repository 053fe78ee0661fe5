package com.prinovan.physics_technique.ims.activities;

import com.prinovan.physics_technique.ims.AppFlow;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Start and session: S1 to S6 of the jobs. */
public class SessionTest extends AppFlow {

    @Test
    public void launchRoutesByStoredLogin() {
        assertEquals(OptionScreen.class, startApp().getClass());

        prefs().edit().putString("ID", "1").commit();
        assertEquals(HomeScreen.class, startApp().getClass());

        prefs().edit().clear().putString("BranchID", "1").commit();
        assertEquals(HomeBranchScreen.class, startApp().getClass());
    }
}

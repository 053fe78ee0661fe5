package com.prinovan.physics_technique.ims.interfaces;

public interface PackageInterface {

    /**
     * Called when a package's buy button is tapped. All three are strings: keep the order
     * packageId, amount, packageName.
     */
    void check(String packageId, String amount, String packageName);
}

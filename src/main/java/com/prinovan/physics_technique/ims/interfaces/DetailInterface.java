/*
 * Callback taking an item id and a type, both plain strings.
 */
package com.prinovan.physics_technique.ims.interfaces;

public interface DetailInterface {
    void detail(String id,String type);
}

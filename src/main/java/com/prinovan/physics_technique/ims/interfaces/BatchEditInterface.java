/*
 * Row callbacks whose arguments are all strings, so their order, such as name, status, id for
 * edit, is not checked when compiling.
 */
package com.prinovan.physics_technique.ims.interfaces;

public interface BatchEditInterface {

    void edit(String name,String status,String id);

    void editStaff(String id, String sName, String address,String designation,String phone,String email,String salary);

    void delete(String id);

}

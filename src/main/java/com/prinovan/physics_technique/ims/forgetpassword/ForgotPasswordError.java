/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.prinovan.physics_technique.ims.forgetpassword;

public class ForgotPasswordError {
}

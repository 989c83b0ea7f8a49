/*
 * Request type with no fields, so an instance carries no parameters.
 */
package com.dorrania.main.login.reqbean;

public class GetLoginInfoReq {
}

/*
 * The login store that RegisterViewModel keeps a field for. Nothing creates one or calls it, so it
 * holds no members.
 */
package com.dorritro.creatbotmoblie.data;

public class LoginRepository {
}

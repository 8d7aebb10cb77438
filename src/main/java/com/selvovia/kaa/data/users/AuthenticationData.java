/*
 * A stored login and secret that getAuthBasicHeader turns into an HTTP Basic Authorization value.
 */
package com.selvovia.kaa.data.users;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.selvovia.kaa.data.KAADatabase;

import okhttp3.Credentials;

@Table(database = KAADatabase.class, allFields = true)
public class AuthenticationData {

  @PrimaryKey
  long id;
  String login;
  String secret;

  public String getAuthBasicHeader() {
    // Credentials.basic Base64-encodes login:secret and puts "Basic " in front.
    return Credentials.basic(login, secret);
  }
}

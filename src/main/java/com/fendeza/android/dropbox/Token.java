/*
 * Mutable holder for a Dropbox access token key and secret that DropboxManager fills in.
 */
package com.fendeza.android.dropbox;

public class Token {
  public String key; 
  public String secret;
}

/*
 * Wraps a DropboxAPI client to log in with an app key and secret, and to read, upload, list and
 * delete text files in the user's Dropbox. Each authentication method rebuilds the shared Config
 * through initConfig, passes it to the API, keeps the returned Config and returns its authStatus.
 * The file methods use the same api object. Downloads are collected by downloadDropboxFile into a
 * StringBuffer. Uploads first write the text to an app-private file and then send that file.
 */
package com.fendeza.android.dropbox;

import android.content.Context;

import com.dropbox.client.DropboxAPI;
import com.dropbox.client.DropboxAPI.Config;
import com.dropbox.client.DropboxAPI.Entry;
import com.dropbox.client.DropboxAPI.FileDownload;
import com.fendeza.android.hc.notes.Notes;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class DropboxManager {
  
  /**
   * Only setSyncFolder and getSyncFolder use this field. The file methods take their folder as a
   * parameter, or, in getMetadata, use a local value.
   */
  private String syncFolder = "test";
  private String consumerSecret = "";
  private String consumerKey = "";
  private DropboxAPI api = new DropboxAPI();
  /**
   * Field initializers run before the constructor body, so this first Config is built with an
   * empty key and secret. The authentication methods therefore call initConfig again after the
   * constructor has set them.
   */
  private Config config = initConfig();
  
  
  public DropboxManager(String consumerKey, String consumerSecret){
    this.consumerKey = consumerKey;
    this.consumerSecret = consumerSecret;
  }
  
  private Config initConfig(){
    Config newConfig = api.getConfig(null, false);
    newConfig.consumerKey = consumerKey;
    newConfig.consumerSecret = consumerSecret;
    newConfig.server = "api.dropbox.com";
    newConfig.contentServer = "api-content.dropbox.com";
    newConfig.port = 443;
    // Each rebuilt Config starts with authStatus 0, until the api call replaces the Config.
    newConfig.authStatus = 0;
    return newConfig;
  }
  
  public int doTokenAuthentication(){
    // getAuthToken returns a new Token whose key and secret have never been assigned.
    Token t = getAuthToken();
    config = initConfig();
    config = api.authenticateToken(t.key, t.secret, config);
    return config.authStatus;
  }

  private Token getAuthToken() {
    return new Token();
  }
  
  /**
   * Logs in with a user name and password. When a Token is passed, it copies the access token key
   * and secret from the returned Config into that Token, so the caller can keep them.
   */
  public int doTokenAuth(String username, String password, Token token){
    config = initConfig();
    config = api.authenticate(config, username, password);
    if (token != null) {
      token.key = config.accessTokenKey;
      token.secret = config.accessTokenSecret;
    }
    return config.authStatus;
  }
  
  /**
   * Authenticates with a stored token pair, then writes the token values from the returned Config
   * back into the same Token.
   */
  public int doTokenAuthentication(Token token) {
    config = initConfig();
    config = api.authenticateToken(token.key, token.secret, config);
    if (token != null) {
      token.key = config.accessTokenKey;
      token.secret = config.accessTokenSecret;
    }
    return config.authStatus;
  }
  
  public int doAuthentication(String name, String pass){
    config = initConfig();
    config = api.authenticate(config, name, pass);
    config.isError();
    return config.authStatus;
  }
  
  public Entry getMetadata(String title){
    // This local hides the field, so the path is always under /notes. For title "shop" the path is
    // "/notes/shop.txt".
    String syncFolder = "notes";
    return api.metadata("dropbox", "/"+syncFolder+"/"+title+".txt", 0, "", true);
  }
  
  /**
   * Get the file as a String. Returns null if the file could not be downloaded.
   */
  public String getFileAsText(String folder, String fileName){
    String s = null;
    try {
      StringBuffer body = new StringBuffer();
      // For folder "notes" and file "a.txt" this downloads "/notes/a.txt".
      boolean success = downloadDropboxFile("/" + folder + "/" + fileName, body);
      if (success) {
        s =  body.toString();
      }
    } catch (IOException e) {
    }
    return s;
  }  
  
  /**
   * Stores a text in a file on dropbox.
   * @return true if file was stored to dropbox, else returns false.
   */
  public boolean storeText(String folder, String id, String renderedText) {
 			boolean success = false;
 			if (renderedText != null) {
 				try {
 							// The text is first written to an app-private file named by id,
 							// because putFile uploads a File rather than a String.
 							Context context = Notes.INSTANCE.getApplicationContext();
							FileOutputStream outputStream = context.openFileOutput(id, Context.MODE_PRIVATE);
		             
							OutputStreamWriter outWriter = new OutputStreamWriter(outputStream,  "utf8");
							outWriter.write(new String(renderedText.getBytes(),  "utf8"));
							// Closing flushes the writer, so the file is complete before putFile
							// reads it.
							outWriter.close();
							int status = api.putFile("dropbox", "/"+folder+"/", context.getFileStreamPath(id));
							// A putFile status of 1 is the only result counted as stored.
							success = status == 1;
 				} catch (IOException e) {
						success = false;
 				}
 			}
 			return success;
  }
  
  private boolean downloadDropboxFile(String dbPath, StringBuffer body) throws IOException {
      BufferedInputStream buff = null;
      FileDownload fileDownload = null;
      try {
          fileDownload = api.getFileStream("dropbox", dbPath, null);
          // A null download, or any HTTP code other than 200, falls through to return false, and
          // getFileAsText then returns null.
          if (fileDownload != null && fileDownload.httpCode == 200) {
             buff = new BufferedInputStream(fileDownload.is);
             // Read the file as UTF-8 characters, so none is cut at a buffer boundary.
             Reader reader = new InputStreamReader(buff, "UTF-8");
             char[] buffer = new char[4096];
             int charsRead = 0;
             while ((charsRead = reader.read(buffer)) > 0) {            	 
                 body.append(buffer, 0, charsRead);
             }
             return true;
          }
      } finally {
          // Closes the stream even when reading throws or the download is refused.
          if (buff != null) buff.close();	
          else if (fileDownload != null && fileDownload.is != null) fileDownload.is.close();
      }
      return false;
  }
  public void delete(String path, String file) {
      // Unlike the other methods, this adds no leading slash, so path must carry it. For example,
      // ("/notes", "a.txt") gives "/notes/a.txt".
      api.delete("dropbox", path + "/" + file);
  }
  
  public List<String> getFilesInFolder(String folder){
    List<String> fileList = new ArrayList<String>();
    Entry metadata = api.metadata("dropbox", "/"+ folder, 0, "", true);
    // An error, or a folder without contents, yields an empty list rather than null.
    if (!metadata.isError() && metadata.contents != null) {
      for (Entry e: metadata.contents) {
        fileList.add(e.fileName());
      }
    }
    return fileList;
  }
  
  
  /**
   * Prints debug output to standard out: the /notes metadata, then the name and text of each file,
   * fetched through getFileAsText. An error code is printed, but the method still goes on.
   */
  public void listNoteFiles() {
    Entry metadata = api.metadata("dropbox", "/notes", 0, "", true);
    if (metadata.isError()){
      if (metadata.httpCode == 404) {
        System.out.println("Directory is missing?");
      }
      System.out.println("" + metadata.httpCode);
    }
    
    System.out.println(metadata);
    if (metadata.contents != null) {
      for (Entry e: metadata.contents) {
        System.out.println("body: " + e.fileName());
        System.out.println("=============================");
        System.out.println(getFileAsText("notes", e.fileName()));
        System.out.println("=============================");
      }
    }
  }

  public void setSyncFolder(String syncFolder) {
    this.syncFolder = syncFolder;
  }

  public String getSyncFolder() {
    return syncFolder;
  }
}

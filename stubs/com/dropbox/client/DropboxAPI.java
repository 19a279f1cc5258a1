/*
 * Stand-in for the Dropbox client SDK, which no package registry serves. It is not the SDK: it
 * keeps each Dropbox path as a file under a local folder (system property "dropbox.stub.root",
 * by default "dropbox" under java.io.tmpdir) and has only the members DropboxManager calls.
 * Sign-in is a plain stand-in: any non-empty user name and password, or key and secret, succeed.
 */
package com.dropbox.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DropboxAPI {

	public static class Config {
		public String consumerKey;
		public String consumerSecret;
		public String server;
		public String contentServer;
		public int port;
		/** -1 none, 0 failure, 1 success, 2 network error. */
		public int authStatus = -1;
		public String accessTokenKey;
		public String accessTokenSecret;

		public boolean isError() {
			return authStatus != 1;
		}
	}

	public static class Entry {
		public int httpCode;
		public String path;
		public List<Entry> contents;

		public boolean isError() {
			return httpCode != 200;
		}

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		@Override
		public String toString() {
			return path;
		}
	}

	public static class FileDownload {
		public int httpCode;
		public InputStream is;
	}

	private File resolve(String path) {
		File root = new File(System.getProperty("dropbox.stub.root",
				new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
		return new File(root, path.replaceFirst("^/+", ""));
	}

	private static boolean isSet(String s) {
		return s != null && s.length() > 0;
	}

	public Config getConfig(Config config, boolean keep) {
		return config != null ? config : new Config();
	}

	public Config authenticate(Config config, String username, String password) {
		config.authStatus = isSet(username) && isSet(password) ? 1 : 0;
		if (config.authStatus == 1) {
			config.accessTokenKey = UUID.randomUUID().toString();
			config.accessTokenSecret = UUID.randomUUID().toString();
		}
		return config;
	}

	public Config authenticateToken(String key, String secret, Config config) {
		config.authStatus = isSet(key) && isSet(secret) ? 1 : 0;
		if (config.authStatus == 1) {
			config.accessTokenKey = key;
			config.accessTokenSecret = secret;
		}
		return config;
	}

	public Entry metadata(String root, String path, int fileLimit, String hash, boolean list) {
		File f = resolve(path);
		Entry entry = new Entry();
		entry.path = path;
		entry.httpCode = f.exists() ? 200 : 404;
		if (list && f.isDirectory()) {
			entry.contents = new ArrayList<Entry>();
			String[] names = f.list();
			Arrays.sort(names);
			for (String name : names) {
				Entry child = new Entry();
				child.path = path.replaceFirst("/+$", "") + "/" + name;
				child.httpCode = 200;
				entry.contents.add(child);
			}
		}
		return entry;
	}

	/** Copies the file into the folder toPath; answers 1 once it is stored. */
	public int putFile(String root, String toPath, File file) throws IOException {
		File folder = resolve(toPath);
		folder.mkdirs();
		Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return 1;
	}

	public FileDownload getFileStream(String root, String path, String etag) throws IOException {
		File f = resolve(path);
		FileDownload download = new FileDownload();
		download.httpCode = f.isFile() ? 200 : 404;
		if (f.isFile()) {
			download.is = new FileInputStream(f);
		}
		return download;
	}

	public void delete(String root, String path) {
		resolve(path).delete();
	}
}

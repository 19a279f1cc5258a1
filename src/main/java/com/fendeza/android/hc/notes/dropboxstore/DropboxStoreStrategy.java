package com.fendeza.android.hc.notes.dropboxstore;

import android.util.Log;

import com.fendeza.android.dropbox.DropboxManager;
import com.fendeza.android.dropbox.Token;
import com.fendeza.android.hc.notes.helper.IdGenerator;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.StoreStrategy;
import com.fendeza.android.hc.notes.model.Todo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.joda.time.DateTime;

public class DropboxStoreStrategy implements StoreStrategy {

	private final static String TAG = "DropboxStoreStrategy";

	private static final String CONSUMER_KEY = "DROPBOX_APP_KEY";
	private static final String CONSUMER_SECRET = "DROPBOX_APP_SECRET";
	private static final String JSON_FILE_ENDING = ".json";
	private static final String FOLDER = "notes";
	private static final String TYPE_TODO = "todo";
	private static final String TYPE_NOTE = "note";

	/**
	 * Indentation is switched on in each constructor, so stored files are written as indented
	 * JSON.
	 */
	private ObjectMapper mapper = new ObjectMapper();
	private DropboxManager dm = null;

	private String folder = FOLDER;

	private Token token = null;

	private Queue<String> filesToLoad = new LinkedList<String>();
	private List<DataItem> chunkLoadedDocuments = new ArrayList<DataItem>();

	public DropboxStoreStrategy() {
		mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
		this.dm = new DropboxManager(CONSUMER_KEY, CONSUMER_SECRET);
	}

	/**
	 * Builds a token from the given key and secret and authenticates it right away, so the
	 * instance is ready for folder calls.
	 */
	public DropboxStoreStrategy(String key, String secret, String folder) {
		mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
		this.dm = new DropboxManager(CONSUMER_KEY, CONSUMER_SECRET);
		this.folder = folder;
		token = new Token();
		token.key = key;
		token.secret = secret;
		doTokenAuth(token);
	}

	/**
	 * The status is only logged; no state is kept, and later calls run whatever the outcome.
	 */
	private void doTokenAuth(Token token) {
		int status = dm.doTokenAuthentication(token);
		switch (status) {
		case -1:
			Log.v(TAG, "DROPBOX: none");
			break;
		case 0:
			Log.v(TAG, "DROPBOX: Status failure");
			break;
		case 1:
			Log.v(TAG, "DROPBOX: success");
			break;
		case 2:
			Log.v(TAG, "DROPBOX: Network error");
			break;
		default:
			break;
		}

	}

	@Override
	public List<DataItem> getAllItems() {
		List<DataItem> allDataItems = new ArrayList<DataItem>();

		// Hidden files starting with "." and backup files ending in "~" are skipped; for others,
		// splitting on ".json" leaves the id, e.g. "note-42.json" gives "note-42".
		List<String> fileNames = dm.getFilesInFolder(folder);

		for (String fileName : fileNames) {
			boolean ignore = false;

			if (fileName.startsWith(".") || fileName.endsWith("~")) {
				ignore = true;
			}

			if (!ignore) {
				String[] id = fileName.split(JSON_FILE_ENDING);
				if (id.length > 0) {
					DataItem item = load(id[0]);
					if (item != null) {
						allDataItems.add(item);
					}
				}
			} else {
				Log.v(TAG, "Ignored file [" + fileName + "]");
			}
		}
		return allDataItems;
	}

	@Override
	public DataItem load(String id) {
		DataItem item = null;
		String content;
		try {
			content = dm.getFileAsText(folder, id + JSON_FILE_ENDING);
			String type = id.substring(0, id.indexOf("-"));

			if (type.equals(TYPE_NOTE)) {
				item = mapper.readValue(content, Note.class);
			} else if (type.equals(TYPE_TODO)) {
				item = mapper.readValue(content, Todo.class);
			}
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			return item;
		}

		if (item != null) {
			// Stamping the load time marks the item as matching what is in the store.
			item.setDateLastStored(new DateTime());
		}

		return item;
	}

	@Override
	public void remove(DataItem dataItem) {
		dm.delete(folder, dataItem.getId() + JSON_FILE_ENDING);
	}

	@Override
	public String store(DataItem dataItem) {
		if (dataItem.hasUnsavedChanges()) {
			if (dataItem.getId() == null || dataItem.getId().equals("")) {
				dataItem.setId(IdGenerator.INSTANCE.generate(dataItem));
			}
			DateTime lastStored = dataItem.getDateLastStored();
			// The new time is set before serialising so it ends up in the written JSON; the old
			// value is kept to put back on failure.
			dataItem.setDateLastStored(new DateTime());

			boolean stored = false;
			try {
				stored = writeToStore(mapper.writeValueAsString(dataItem), dataItem);
			} catch (JsonGenerationException e) {
			} catch (JsonMappingException e) {
			} catch (IOException e) {
			}
			// Not stored: the item stays unsaved for the next store, and no id is returned.
			if (!stored) {
				Log.e(TAG, "Storing item failed - " + dataItem.getId());
				dataItem.setDateLastStored(lastStored);
				return null;
			}
		}

		return dataItem.getId();
	}

	private boolean writeToStore(String json, DataItem dataItem) {
		return dm.storeText(folder, dataItem.getId() + JSON_FILE_ENDING, json);
	}

	@Override
	public int getItemLoadCount() {
		chunkLoadedDocuments = new ArrayList<DataItem>();
		List<String> fileNames = dm.getFilesInFolder(folder);

		for (String fileName : fileNames) {
			boolean ignore = false;

			if (fileName.startsWith(".") || fileName.endsWith("~")) {
				ignore = true;
			}

			if (!ignore) {
				String[] id = fileName.split(JSON_FILE_ENDING);
				if (id.length > 0) {
					filesToLoad.add(id[0]);
				}
			} else {
				Log.v(TAG, "Ignored file [" + fileName + "]");
			}
		}
		return filesToLoad.size();
	}

	@Override
	public boolean hasUnloadedDocuments() {
		return filesToLoad.size() > 0;
	}

	@Override
	public void loadChunk() {
		String next = filesToLoad.poll();
		DataItem item = load(next);

		if (item != null) {
			chunkLoadedDocuments.add(item);
		}
	}

	@Override
	public int getLoadedDocumentsCount() {
		return chunkLoadedDocuments.size();
	}

	@Override
	public List<DataItem> getLoadedDocuments() {
		return chunkLoadedDocuments;
	}
}
